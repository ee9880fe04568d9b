package entities;

import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import app.model.TaskEntity;

/**
 * A row of the expanded_task view: the task columns followed by the name and icon of the form the
 * task is carried out with.
 */
public class Task extends TaskEntity {
    public String formName;
    public int formIcon;

    public Task(final Cursor cursor) {
        super(cursor);
        formName = cursor.getString(this.nextColumnIndex());
        formIcon = cursor.getInt(this.nextColumnIndex());
    }

    public Task(final Parcel parcel) {
        super(parcel);
        formName = parcel.readString();
        formIcon = parcel.readInt();
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        super.writeToParcel(parcel, flags);
        parcel.writeString(formName);
        parcel.writeInt(formIcon);
    }

    public static final Parcelable.Creator<Task> CREATOR = new Parcelable.Creator<Task>() {
        public Task createFromParcel(final Parcel source) {
            return new Task(source);
        }

        public Task[] newArray(final int size) {
            return new Task[size];
        }
    };
}
