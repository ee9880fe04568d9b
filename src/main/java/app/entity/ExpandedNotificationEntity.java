/*
 * Reads a notification and then the form name and icon index, from a cursor or a parcel. It writes
 * them back to a parcel in the same order. The form name supplies the title, and an icon is shown
 * only when that name is non-empty.
 */
package app.entity;

import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import app.data.NotificationItem;

/**
 * A row of the expanded_notification view: the notification columns followed by the name and icon
 * of the form behind its document.
 */
public class ExpandedNotificationEntity extends NotificationItem {
    public String formName;
    public int formIcon;

    public ExpandedNotificationEntity(Cursor cursor) {
        super(cursor);
        // These two are read right after the parent's columns through nextColumnIndex, so the
        // query must list the form name and then the icon after the notification columns.
        formName = cursor.getString(nextColumnIndex());
        formIcon = cursor.getInt(nextColumnIndex());
    }

    public ExpandedNotificationEntity(Parcel parcel) {
        super(parcel);
        formName = parcel.readString();
        formIcon = parcel.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The parent's fields go first and these two last, matching the parcel constructor's read
        // order. Changing one order without the other corrupts the restored object.
        super.writeToParcel(dest, flags);
        dest.writeString(formName);
        dest.writeInt(formIcon);
    }

    public final boolean hasForm() {
        return !TextUtils.isEmpty(formName);
    }

    @Override
    public boolean hasIcon() {
        // A null or empty form name means no icon, whatever formIcon holds.
        return hasForm();
    }

    @Override
    public int getIconIndex() {
        return formIcon;
    }

    @Override
    public String getTitle() {
        return formName;
    }

    public static final Parcelable.Creator<ExpandedNotificationEntity> CREATOR = new Parcelable.Creator<ExpandedNotificationEntity>() {
        public ExpandedNotificationEntity createFromParcel(Parcel source) {
            return new ExpandedNotificationEntity(source);
        }

        public ExpandedNotificationEntity[] newArray(int size) {
            return new ExpandedNotificationEntity[size];
        }
    };
}
