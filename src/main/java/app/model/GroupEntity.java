/*
 * Stores a group and whether the user may add cases to it, keyed by uuid and versioned. The
 * GroupModel and GroupMeta constructors set lastUpdated from version, so the update time follows
 * the version. Rows and parcels restore version, name and the rights flag in the order
 * toContentValues and writeToParcel emit them. isEditable always returns false for groups.
 */
package app.model;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import app.common.GroupsTable;

import com.ixtadex.inspect4all.common.api.v2.model.response.model.GroupModel;

import org.joda.time.DateTime;

public final class GroupEntity extends Entity {
    /**
     * Final and set in every constructor. When turned into lastUpdated it is read as epoch
     * milliseconds.
     */
    public final long version;
    public String name;
    public boolean allowedToAddCases;

    public static final Parcelable.Creator<GroupEntity> CREATOR = new Parcelable.Creator() {
        @Override
        public Object createFromParcel(Parcel in) {
            return new GroupEntity(in);
        }

        @Override
        public Object[] newArray(int size) {
            return new GroupEntity[size];
        }
    };

    /**
     * The default version is the current time with minute and second set to zero plus one hour,
     * keeping the milliseconds. For example, 10:37:12.345 gives 11:00:00.345 as millis. name stays
     * null and allowedToAddCases stays false.
     */
    public GroupEntity() {
        DateTime defaultTime = DateTime.now().withMinuteOfHour(0).withSecondOfMinute(0).plusHours(1);
        version = defaultTime.getMillis();
    }

    public GroupEntity(GroupModel model) {
        super(model.getId());
        version = model.getVersion();
        name = model.getName();
        allowedToAddCases = model.getAllowedToAddCases();
        lastUpdated = new DateTime(version);
    }

    public GroupEntity(Cursor cursor) {
        super(cursor);
        version = cursor.getLong(nextColumnIndex());
        name = cursor.getString(nextColumnIndex());
        allowedToAddCases = cursor.getInt(nextColumnIndex()) != 0;
    }

    public GroupEntity(Parcel source) {
        super(source);
        version = source.readLong();
        name = source.readString();
        allowedToAddCases = source.readByte() != 0x00;
    }

    /**
     * Builds a record from metadata only: uuid and version are set, while name stays null and
     * allowedToAddCases stays false.
     */
    public GroupEntity(GroupMeta groupMeta) {
        super(groupMeta.uuid);
        version = groupMeta.version;
        lastUpdated = new DateTime(version);
    }

    public ContentValues toContentValues() {
        ContentValues values = super.toContentValues();
        values.put("version", version);
        values.put("name", name);
        // Stored as 1 or 0 here but as a single byte in parcels. Both readers treat any non-zero
        // value as true.
        values.put("rights_add_case", allowedToAddCases ? 1 : 0);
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
        // The order long, string, byte must match the Parcel constructor's reads.
        super.writeToParcel(dest, flags);
        dest.writeLong(version);
        dest.writeString(name);
        dest.writeByte((byte) (allowedToAddCases ? 1 : 0));
    }

    @Override
    public Uri contentUri() {
        return GroupsTable.contentUri;
    }
}
