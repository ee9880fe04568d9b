/*
 * Lightweight case record carrying only a uuid and a version, built from a two-column cursor, a
 * parcel or an API meta model; it has no table URI, so contentUri returns null.
 */
package app.model;

import android.database.Cursor;
import android.net.Uri;
import android.os.Parcel;

import com.ixtadex.inspect4all.common.api.v2.model.response.model.CaseMetaModel;

public final class CaseMeta extends Entity {
    public final long version;

    @Override
    public Uri contentUri() {
        return null;
    }

    @Override
    public boolean equals(final Object object) {
        // Equal only when both uuid and version match; hashCode from Entity uses uuid alone, which
        // stays consistent because equal objects share a uuid.
        return object instanceof CaseMeta && (((CaseMeta) object).version == version) && super.equals(object);
    }

    public CaseMeta(final Cursor cursor) {
        // Reads column 0 as uuid and column 1 as version directly instead of the Entity cursor
        // layout, so localId stays -1 and lastUpdated is the time of construction.
        super(cursor.getString(0));
        version = cursor.getLong(1);
    }

    public CaseMeta(Parcel parcel) {
        super(parcel);
        version = parcel.readLong();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeLong(version);
    }

    public CaseMeta(final CaseMetaModel metaModel) {
        super(metaModel.getId());
        version = metaModel.getVersion();
    }

    public static final Creator<CaseMeta> CREATOR = new Creator<CaseMeta>() {
        @Override
        public CaseMeta createFromParcel(Parcel source) {
            return new CaseMeta(source);
        }

        @Override
        public CaseMeta[] newArray(int size) {
            return new CaseMeta[size];
        }
    };
}
