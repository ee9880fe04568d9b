/*
 * Holds a notification with its name, description, date, company flag, document and user ids,
 * numeric type and version. The type travels as a name: parseType turns it into 1 to 4 on the way
 * in, and NotificationType.toName turns it back for the table and parcels. The date is stored as
 * epoch milliseconds. The model and meta constructors tie lastUpdated to version, and hasChanged
 * compares two notifications by version alone.
 */
package app.model;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import app.common.NotificationsTable;
import app.notification.NotificationType;

import com.ixtadex.inspect4all.common.api.v2.model.response.model.NotificationModel;

import java.util.Objects;

import org.joda.time.DateTime;

public class NotificationEntity extends Entity {
    public String name;
    public String description;
    public DateTime date;
    public boolean isCompanyNotification;
    public final long version;
    public String documentId;
    public String userId;
    public int type;

    public static final Parcelable.Creator<NotificationEntity> CREATOR = new Parcelable.Creator() {
        @Override
        public Object createFromParcel(Parcel in) {
            return new NotificationEntity(in);
        }

        @Override
        public Object[] newArray(int size) {
            return new NotificationEntity[size];
        }
    };

    /**
     * date and version both become the next whole hour from now, with minute and second zeroed and
     * milliseconds kept. For example, 16:48:03.020 gives 17:00:00.020.
     */
    public NotificationEntity() {
        DateTime defaultTime = DateTime.now().withMinuteOfHour(0).withSecondOfMinute(0).plusHours(1);
        this.date = defaultTime;
        version = this.date.getMillis();
    }

    /**
     * The model's type is upper-cased before parsing, so "warning" maps the same way as "WARNING".
     * A null type throws at toUpperCase.
     */
    public NotificationEntity(NotificationModel model) {
        super(model.getId());
        name = model.getName();
        description = model.getDescription();
        date = model.getDate();
        isCompanyNotification = model.isOrganizationNotification();
        version = model.getVersion();
        documentId = model.getDocumentId();
        userId = model.getUserId();
        type = parseType(model.getType().toUpperCase());
        lastUpdated = new DateTime(version);
    }

    public NotificationEntity(Cursor cursor) {
        super(cursor);
        name = cursor.getString(nextColumnIndex());
        description = cursor.getString(nextColumnIndex());
        // The stored milliseconds are rebuilt into a DateTime in the default time zone.
        date = new DateTime(cursor.getLong(nextColumnIndex()));
        isCompanyNotification = cursor.getInt(nextColumnIndex()) != 0;
        version = cursor.getLong(nextColumnIndex());
        documentId = cursor.getString(nextColumnIndex());
        userId = cursor.getString(nextColumnIndex());
        // After upper-casing, any stored name other than SUCCESS, WARNING or CRITICAL reads back
        // as type 1.
        type = parseType(cursor.getString(nextColumnIndex()).toUpperCase());
    }

    public NotificationEntity(Parcel source) {
        super(source);
        name = source.readString();
        description = source.readString();
        date = new DateTime(source.readLong());
        isCompanyNotification = source.readInt() != 0;
        version = source.readLong();
        documentId = source.readString();
        userId = source.readString();
        type = parseType(source.readString().toUpperCase());
    }

    /**
     * Only uuid, version and lastUpdated are set here, and date stays null. Both toContentValues
     * and writeToParcel call date.getMillis(), so date must be set before either is used.
     */
    public NotificationEntity(NotificationMeta notificationMeta) {
        super(notificationMeta.uuid);
        version = notificationMeta.version;
        lastUpdated = new DateTime(version);
    }

    public ContentValues toContentValues() {
        ContentValues values = super.toContentValues();
        values.put("name", name);
        values.put("description", description);
        // The date is put as epoch milliseconds, matching the getLong read in the Cursor
        // constructor.
        values.put("date", date.getMillis());
        values.put("companyNotifcation", isCompanyNotification);
        values.put("version", version);
        values.put("documentId", documentId);
        values.put("userId", userId);
        values.put("type", NotificationType.toName(type));
        return values;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(name);
        dest.writeString(description);
        // Written in the same order and types the Parcel constructor reads, with the date as a
        // long and the flag as an int.
        dest.writeLong(date.getMillis());
        dest.writeInt(isCompanyNotification ? 1 : 0);
        dest.writeLong(version);
        dest.writeString(documentId);
        dest.writeString(userId);
        dest.writeString(NotificationType.toName(type));
    }

    @Override
    public Uri contentUri() {
        return NotificationsTable.contentUri;
    }

    @Override
    public boolean hasChanged(Entity other) {
        // Any object that is not a NotificationEntity counts as changed. Otherwise only version is
        // compared, so a different name or description with the same version reports no change.
        if (!(other instanceof NotificationEntity)) {
            return true;
        } else {
            NotificationEntity otherCasted = (NotificationEntity) other;
            return version != otherCasted.version;
        }
    }

    /**
     * Maps SUCCESS to 2, WARNING to 3, CRITICAL to 4, and anything else to 1. A null throws
     * NullPointerException via requireNonNull. Matching is case-sensitive, which is why every
     * caller upper-cases first.
     */
    public final int parseType(String type) {
        Objects.requireNonNull(type);
        switch (type) {
            case "SUCCESS":
                return 2;
            case "WARNING":
                return 3;
            case "CRITICAL":
                return 4;
            default:
                return 1;
        }
    }
}
