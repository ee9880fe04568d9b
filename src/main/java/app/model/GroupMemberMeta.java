/*
 * Carries only a member's uuid and version. A meta can be built from a GroupMemberEntity, and
 * GroupMemberEntity has a constructor that turns a meta back into an entity. It has no table of
 * its own, so contentUri returns null.
 */
package app.model;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.ixtadex.inspect4all.common.api.v2.model.response.model.GroupMemberMetaModel;

public final class GroupMemberMeta extends Entity {
    public final long version;

    public static final Parcelable.Creator<GroupMemberMeta> CREATOR = new Parcelable.Creator() {
        @Override
        public Object createFromParcel(Parcel in) {
            return new GroupMemberMeta(in);
        }

        @Override
        public Object[] newArray(int size) {
            return new GroupMemberMeta[size];
        }
    };

    public GroupMemberMeta(GroupMemberMetaModel model) {
        super(model.getId());
        version = model.getVersion();
    }

    public GroupMemberMeta(Parcel source) {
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
     * Copies only the uuid and version, dropping the member's initials, name and email.
     */
    public GroupMemberMeta(GroupMemberEntity groupMemberEntity) {
        super(groupMemberEntity.uuid);
        version = groupMemberEntity.version;
    }

    @Override
    public Uri contentUri() {
        return null;
    }

    @Override
    public boolean equals(final Object o) {
        // Requires the same class, the same version and Entity.equals to agree. Two metas that
        // differ in version are never equal, whatever Entity.equals decides.
        return o instanceof GroupMemberMeta && ((GroupMemberMeta) o).version == this.version && super.equals(o);
    }
}
