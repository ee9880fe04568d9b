/*
 * One repository class that serves three sources chosen by variant. 0 maps the colors table to
 * ColorsEntity, 1 maps the last-updated table to SetupEntity, and any other value maps the
 * expanded case view to ExpandedCase.
 */
package app.database;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import app.common.ColorsTable;
import app.common.LastUpdatedTable;
import app.data.Repository;
import app.db.views.ExpandedCaseView;
import app.model.ColorsEntity;
import app.model.Entity;
import app.model.SetupEntity;
import expanded.ExpandedCase;

public final class VariantListingDao2 extends Repository {

    /**
     * Chosen once in the constructor. getContentUri and fromCursor switch on it with matching
     * cases, so a change to one switch needs the same change in the other.
     */
    public final int variant;

    public VariantListingDao2(final Context context, final int variant) {
        super(context);
        this.variant = variant;
    }

    @Override
    public final Uri getContentUri() {
        switch (this.variant) {
            case 0:
                return ColorsTable.contentUri;
            case 1:
                return LastUpdatedTable.contentUri;
            default:
                return ExpandedCaseView.CONTENT_URI;
        }
    }

    @Override
    public final Entity fromCursor(final Cursor cursor) {
        switch (this.variant) {
            case 0:
                return new ColorsEntity(cursor);
            case 1:
                return new SetupEntity(cursor);
            default:
                return new ExpandedCase(cursor);
        }
    }
}
