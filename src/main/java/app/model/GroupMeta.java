/*
 * Carries only a group's uuid and version. A meta can be built from a GroupEntity, and GroupEntity
 * has a constructor that turns a meta back into an entity. It has no table of its own, so
 * contentUri returns null.
 */
package app.model;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.ixtadex.inspect4all.common.api.v2.model.response.model.GroupMetaModel;

public final class GroupMeta extends Entity {
    public final long version;

    public static final Parcelable.Creator<GroupMeta> CREATOR = new Parcelable.Creator() {
        @Override
        public Object createFromParcel(Parcel in) {
            return new GroupMeta(in);
        }

        @Override
        public Object[] newArray(int size) {
            return new GroupMeta[size];
        }
    };

    public GroupMeta(GroupMetaModel model) {
        super(model.getId());
        version = model.getVersion();
    }

    public GroupMeta(Parcel source) {
        // Reads the version after the base fields, mirroring writeToParcel.
        super(source);
        version = source.readLong();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeLong(version);
    }

    /**
     * Copies only the uuid and version, dropping the name and the rights flag.
     */
    public GroupMeta(GroupEntity groupEntity) {
        super(groupEntity.uuid);
        version = groupEntity.version;
    }

    @Override
    public Uri contentUri() {
        return null;
    }

    @Override
    public boolean equals(final Object o) {
        // Requires the same class, the same version and Entity.equals to agree, so a version
        // difference alone makes two metas unequal.
        return o instanceof GroupMeta && ((GroupMeta) o).version == this.version && super.equals(o);
    }
}
