/*
 * One repository class that serves three sources chosen by variant. 0 reads the assets table as
 * AssetsVersion, 1 reads the user table as UserEntity, and any other value reads the expanded form
 * view as Form. getContentUri and fromCursor must switch on the same values so each source's rows
 * become the matching entity.
 */
package app.database;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import app.common.AssetsTable;
import app.common.UserTable;
import app.data.Repository;
import app.db.views.ExpandedFormView;
import app.model.AssetsVersion;
import app.model.Entity;
import app.model.UserEntity;
import expanded.Form;

public final class VariantListingDao extends Repository {

    /**
     * Fixed at construction; every value other than 0 and 1 selects the expanded form view.
     */
    public final int variant;

    public VariantListingDao(final Context context, final int variant) {
        super(context);
        this.variant = variant;
    }

    @Override
    public final Uri getContentUri() {
        switch (this.variant) {
            case 0:
                return AssetsTable.contentUri;
            case 1:
                return UserTable.contentUri;
            default:
                return ExpandedFormView.CONTENT_URI;
        }
    }

    public final UserEntity asCaseItem() {
        // The cast assumes variant 1, which is the only variant for which fromCursor builds a
        // UserEntity.
        return (UserEntity) super.findFirst();
    }

    @Override
    public final Entity fromCursor(final Cursor cursor) {
        switch (this.variant) {
            case 0:
                return new AssetsVersion(cursor);
            case 1:
                return new UserEntity(cursor);
            default:
                return new Form(cursor);
        }
    }
}
