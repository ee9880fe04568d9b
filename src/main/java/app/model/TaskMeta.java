/*
 * Minimal task record with a uuid and a version, built from an API meta model, a parcel or an
 * existing TaskEntity, and compared on both values; it has no content URI.
 */
package app.model;

import android.net.Uri;
import android.os.Parcel;

import com.ixtadex.inspect4all.common.api.v2.model.response.model.TaskMetaModel;

public final class TaskMeta extends Entity {
    public final long version;

    public TaskMeta(final TaskMetaModel model) {
        super(model.getId());
        this.version = model.getVersion();
    }

    public TaskMeta(final Parcel parcel) {
        super(parcel);
        version = parcel.readLong();
    }

    public TaskMeta(final TaskEntity entity) {
        super(entity.uuid);
        // Copies only uuid and version; lastUpdated becomes the current time rather than the
        // entity's.
        this.version = entity.version;
    }

    @Override
    public Uri contentUri() {
        return null;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        super.writeToParcel(dest, flags);
        dest.writeLong(version);
    }

    @Override
    public boolean equals(final Object object) {
        // Equal only when the other object is a TaskMeta with the same version and, via
        // Entity.equals, the same uuid.
        return object instanceof TaskMeta && (((TaskMeta) object).version == version) && super.equals(object);
    }

    public static final Creator<TaskMeta> CREATOR = new Creator<TaskMeta>() {
        @Override
        public TaskMeta createFromParcel(Parcel source) {
            return new TaskMeta(source);
        }

        @Override
        public TaskMeta[] newArray(int size) {
            return new TaskMeta[size];
        }
    };
}
