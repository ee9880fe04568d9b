/*
 * Stores one group member's initials, name and email, keyed by uuid and versioned like
 * GroupEntity. A member built from a GroupMemberModel or a GroupMemberMeta takes lastUpdated from
 * its version. One built from a row or a parcel gets its base fields from the Entity constructor.
 * The fields are written by toContentValues and writeToParcel in the order the Cursor and Parcel
 * constructors read them.
 */
package app.model;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import app.common.GroupMembersTable;

import com.ixtadex.inspect4all.common.api.v2.model.response.model.GroupMemberModel;

import org.joda.time.DateTime;

public final class GroupMemberEntity extends Entity {
    public final long version;
    public String initials;
    public String name;
    public String email;

    public static final Parcelable.Creator<GroupMemberEntity> CREATOR = new Parcelable.Creator() {
        @Override
        public Object createFromParcel(Parcel in) {
            return new GroupMemberEntity(in);
        }

        @Override
        public Object[] newArray(int size) {
            return new GroupMemberEntity[size];
        }
    };

    /**
     * The default version is the next whole hour from now, with minute and second zeroed and
     * milliseconds kept. For example, 08:12:40.100 gives 09:00:00.100. All text fields stay null.
     */
    public GroupMemberEntity() {
        DateTime defaultTime = DateTime.now().withMinuteOfHour(0).withSecondOfMinute(0).plusHours(1);
        version = defaultTime.getMillis();
    }

    /**
     * lastUpdated is derived from the model's version read as epoch milliseconds, not from a
     * separate timestamp.
     */
    public GroupMemberEntity(GroupMemberModel model) {
        super(model.getId());
        version = model.getVersion();
        initials = model.getInitials();
        name = model.getName();
        email = model.getEmail();
        lastUpdated = new DateTime(version);
    }

    public GroupMemberEntity(Cursor cursor) {
        super(cursor);
        // The columns are read as version, initials, name, email, the same order toContentValues
        // puts them.
        version = cursor.getLong(nextColumnIndex());
        initials = cursor.getString(nextColumnIndex());
        name = cursor.getString(nextColumnIndex());
        email = cursor.getString(nextColumnIndex());
    }

    public GroupMemberEntity(Parcel source) {
        super(source);
        version = source.readLong();
        initials = source.readString();
        name = source.readString();
        email = source.readString();
    }

    /**
     * Builds a record from metadata only: uuid and version are set, while initials, name and email
     * stay null.
     */
    public GroupMemberEntity(GroupMemberMeta groupMemberMeta) {
        super(groupMemberMeta.uuid);
        version = groupMemberMeta.version;
        lastUpdated = new DateTime(version);
    }

    public ContentValues toContentValues() {
        ContentValues values = super.toContentValues();
        values.put("version", version);
        values.put("initials", initials);
        values.put("name", name);
        values.put("email", email);
        return values;
    }

    @Override
    public boolean isEditable() {
        return false;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order long then three strings must match the Parcel constructor.
        super.writeToParcel(dest, flags);
        dest.writeLong(version);
        dest.writeString(initials);
        dest.writeString(name);
        dest.writeString(email);
    }

    @Override
    public Uri contentUri() {
        return GroupMembersTable.contentUri;
    }
}
