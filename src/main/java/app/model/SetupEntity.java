/*
 * Records whether initial setup is done, as a row in the last-updated table. A new record gets a
 * random UUID and the given update time. Rows and parcels restore setupDone after the base fields,
 * and both writers store it as 1 or 0.
 */
package app.model;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import app.common.LastUpdatedTable;

import java.util.UUID;

import org.joda.time.DateTime;

public final class SetupEntity extends Entity {
    public boolean setupDone;

    public static final Parcelable.Creator<SetupEntity> CREATOR = new Parcelable.Creator() {
        @Override
        public Object createFromParcel(Parcel source) {
            return new SetupEntity(source);
        }

        @Override
        public Object[] newArray(int size) {
            return new SetupEntity[size];
        }
    };

    /**
     * Each call makes a fresh random uuid. setupDone keeps its default of false.
     */
    public SetupEntity(DateTime lastUpdated) {
        super(UUID.randomUUID().toString(), lastUpdated);
    }

    public SetupEntity(Cursor cursor) {
        super(cursor);
        // Any non-zero stored value counts as done.
        setupDone = cursor.getInt(nextColumnIndex()) != 0;
    }

    public SetupEntity(Parcel source) {
        super(source);
        setupDone = source.readInt() != 0;
    }

    @Override
    public ContentValues toContentValues() {
        ContentValues values = super.toContentValues();
        values.put("setup_done", setupDone ? 1 : 0);
        return values;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // Written as an int after the base fields, in the same place the Parcel constructor reads
        // it.
        dest.writeInt(setupDone ? 1 : 0);
    }

    @Override
    public Uri contentUri() {
        return LastUpdatedTable.contentUri;
    }
}
