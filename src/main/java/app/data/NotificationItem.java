package app.data;

import android.database.Cursor;
import android.os.Parcel;

import org.joda.time.DateTime;

import app.model.NotificationEntity;

/**
 * A notification as a list row shows it: its importance (from the type), time, name, whether it is
 * an organisation notification, the form it points to and the document it carries.
 */
public abstract class NotificationItem extends NotificationEntity {

    /**
     * In the order of the type codes 1 to 4.
     */
    public enum Importance {
        INFO, SUCCESS, WARNING, CRITICAL
    }

    public NotificationItem(Cursor cursor) {
        super(cursor);
    }

    public NotificationItem(Parcel parcel) {
        super(parcel);
    }

    public Importance getImportance() {
        return type >= 1 && type <= 4 ? Importance.values()[type - 1] : null;
    }

    public DateTime getTime() {
        return date;
    }

    public String getSubtitle() {
        return name;
    }

    public boolean getShowAction() {
        return isCompanyNotification;
    }

    public String getExtraText() {
        return documentId;
    }

    public abstract boolean hasIcon();

    public abstract int getIconIndex();

    public abstract String getTitle();
}
