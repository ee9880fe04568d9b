/*
 * Database and parcel form of a single stored assets version string, layered on the shared Entity
 * columns and parcel fields and stored through the assets table URI.
 */
package app.model;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import app.common.AssetsTable;

/**
 * Represents the assets version in the database.
 *
 */
public final class AssetsVersion extends Entity {
    public String assetsVersion;

    public AssetsVersion(final Cursor cursor) {
        super(cursor);
        // Read after the Entity constructor has consumed its columns, since nextColumnIndex
        // continues from where the base class stopped.
        assetsVersion = cursor.getString(this.nextColumnIndex());
    }

    public AssetsVersion(final Parcel parcel) {
        super(parcel);
        assetsVersion = parcel.readString();
    }

    /**
     * Goes through Entity's no-argument constructor, so the record gets a fresh random UUID and
     * the current time as lastUpdated.
     */
    public AssetsVersion(final String assetsVersion) {
        this.assetsVersion = assetsVersion;
    }

    @Override
    public Uri contentUri() {
        return AssetsTable.contentUri;
    }

    @Override
    public ContentValues toContentValues() {
        final ContentValues cv = super.toContentValues();
        cv.put("assets_version", assetsVersion);
        return cv;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        super.writeToParcel(parcel, flags);
        // Written after the base fields, in the same order the Parcel constructor reads them.
        parcel.writeString(assetsVersion);
    }

    public static final Parcelable.Creator<AssetsVersion> CREATOR = new Parcelable.Creator<AssetsVersion>() {
        @Override
        public AssetsVersion createFromParcel(Parcel source) {
            return new AssetsVersion(source);
        }

        @Override
        public AssetsVersion[] newArray(int size) {
            return new AssetsVersion[size];
        }
    };
}
