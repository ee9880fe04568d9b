/*
 * Adds the open-draft count to a form row. The count is read after the form columns from the
 * cursor and appended after the form's own fields in a parcel.
 */
package expanded;

import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import app.model.FormEntity;

/**
 * A row of the expanded_form view: the form columns and the number of its open drafts.
 */
public final class Form extends FormEntity {
    public int draftCount;

    public static final Parcelable.Creator<Form> CREATOR = new Parcelable.Creator<Form>() {
        @Override
        public Form createFromParcel(Parcel source) {
            return new Form(source);
        }

        @Override
        public Form[] newArray(int size) {
            return new Form[size];
        }
    };

    public Form(Cursor cursor) {
        super(cursor);
        draftCount = cursor.getInt(nextColumnIndex());
    }

    public Form(Parcel source) {
        super(source);
        // Read after the superclass part, where writeToParcel puts it; any change in order would
        // misalign every later value.
        draftCount = source.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(draftCount);
    }
}
