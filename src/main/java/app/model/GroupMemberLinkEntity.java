/*
 * Links one group to one member by their ids and carries its own version. New links are built from
 * the two ids alone. Rows of the group relations table and parcels restore version, groupId and
 * groupMemberId in that order, matching toContentValues and writeToParcel.
 */
package app.model;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import app.common.GroupRelationsTable;

import org.joda.time.DateTime;

/**
 * Entity object for the relational
 * junction table linking groups
 * and group members
 */
public final class GroupMemberLinkEntity extends Entity {
    public final long version;
    public String groupId;
    public String groupMemberId;

    public static final Parcelable.Creator<GroupMemberLinkEntity> CREATOR = new Parcelable.Creator() {
        @Override
        public Object createFromParcel(Parcel in) {
            return new GroupMemberLinkEntity(in);
        }

        @Override
        public Object[] newArray(int size) {
            return new GroupMemberLinkEntity[size];
        }
    };

    /**
     * Version defaults to the next whole hour from now, with minute and second zeroed,
     * milliseconds kept and one hour added. For example, 14:05:30.250 gives 15:00:00.250. Unlike
     * the group and member classes, lastUpdated is not set from it here.
     */
    public GroupMemberLinkEntity(String groupId, String groupMemberId) {
        DateTime defaultTime = DateTime.now().withMinuteOfHour(0).withSecondOfMinute(0).plusHours(1);
        version = defaultTime.getMillis();
        this.groupId = groupId;
        this.groupMemberId = groupMemberId;
    }

    public GroupMemberLinkEntity(Cursor cursor) {
        super(cursor);
        // Read order version, groupId, groupMemberId matches the keys in toContentValues.
        version = cursor.getLong(nextColumnIndex());
        groupId = cursor.getString(nextColumnIndex());
        groupMemberId = cursor.getString(nextColumnIndex());
    }

    public GroupMemberLinkEntity(Parcel source) {
        super(source);
        version = source.readLong();
        groupId = source.readString();
        groupMemberId = source.readString();
    }

    public ContentValues toContentValues() {
        ContentValues values = super.toContentValues();
        // Both ids are stored as plain strings, and nothing here checks that they name an existing
        // group or member.
        values.put("version", version);
        values.put("group_id", groupId);
        values.put("group_member_id", groupMemberId);
        return values;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written as a long then two strings, mirroring the Parcel constructor.
        super.writeToParcel(dest, flags);
        dest.writeLong(version);
        dest.writeString(groupId);
        dest.writeString(groupMemberId);
    }

    @Override
    public Uri contentUri() {
        return GroupRelationsTable.contentUri;
    }
}
