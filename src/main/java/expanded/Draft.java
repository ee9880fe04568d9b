package expanded;

import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import app.model.DraftEntity;

/**
 * A row of the expanded_draft view: the draft columns, then the uuid, name and icon of the draft's
 * form. The form columns are null (icon 0) while the draft's form version or form is not stored.
 */
public final class Draft extends DraftEntity {
    /** form_uuid: the form on the server the draft belongs to. */
    public String remoteId;
    /** form_name, shown under the draft's own name. */
    public String description;
    /** form_icon */
    public int icon;

    public static final Parcelable.Creator<Draft> CREATOR = new Parcelable.Creator<Draft>() {
        @Override
        public Draft createFromParcel(Parcel source) {
            return new Draft(source);
        }

        @Override
        public Draft[] newArray(int size) {
            return new Draft[size];
        }
    };

    public Draft(Cursor cursor) {
        super(cursor);
        remoteId = cursor.getString(nextColumnIndex());
        description = cursor.getString(nextColumnIndex());
        icon = cursor.getInt(nextColumnIndex());
    }

    public Draft(Parcel source) {
        super(source);
        remoteId = source.readString();
        description = source.readString();
        icon = source.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(remoteId);
        dest.writeString(description);
        dest.writeInt(icon);
    }
}
