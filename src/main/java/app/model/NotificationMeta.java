/*
 * Carries only a notification's uuid and version. A meta can be built from a NotificationEntity,
 * and NotificationEntity has a constructor that turns a meta back into an entity. It has no table
 * of its own, so contentUri returns null.
 */
package app.model;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.ixtadex.inspect4all.common.api.v2.model.response.model.NotificationMetaModel;

public final class NotificationMeta extends Entity {
    public final long version;

    public static final Parcelable.Creator<NotificationMeta> CREATOR = new Parcelable.Creator() {
        @Override
        public Object createFromParcel(Parcel in) {
            return new NotificationMeta(in);
        }

        @Override
        public Object[] newArray(int size) {
            return new NotificationMeta[size];
        }
    };

    public NotificationMeta(NotificationMetaModel model) {
        super(model.getId());
        version = model.getVersion();
    }

    public NotificationMeta(Parcel source) {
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
     * Copies only the uuid and version, dropping the text, date and type of the notification.
     */
    public NotificationMeta(NotificationEntity notificationEntity) {
        super(notificationEntity.uuid);
        version = notificationEntity.version;
    }

    @Override
    public Uri contentUri() {
        return null;
    }

    @Override
    public boolean equals(Object o) {
        // Requires the same class, the same version and Entity.equals to agree. Two metas
        // differing only in version are therefore not equal.
        return o instanceof NotificationMeta && ((NotificationMeta) o).version == this.version && super.equals(o);
    }
}
