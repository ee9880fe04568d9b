/*
 * Adds the five joined names to a case row and carries them through both a cursor and a parcel.
 * Each constructor lets CaseEntity read its own part first and then fills the names; writeToParcel
 * appends them after the superclass part in the same order the constructors read them.
 */
package expanded;

import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import app.model.CaseEntity;

/**
 * A case row read from the expanded_case view: the case columns followed by the names the view
 * joins in (group, assignee, user, reporter and origin document).
 */
public class ExpandedCase extends CaseEntity {
    public String groupName;
    public String assigneeName;
    public String userName;
    public String creatorName;
    public String documentName;

    public ExpandedCase(final Cursor cursor) {
        super(cursor);
        // The names are taken one after another through nextColumnIndex, so their order here must
        // follow the column order of expanded_case; swapping two lines would swap the names shown.
        groupName = cursor.getString(this.nextColumnIndex());
        assigneeName = cursor.getString(this.nextColumnIndex());
        userName = cursor.getString(this.nextColumnIndex());
        creatorName = cursor.getString(this.nextColumnIndex());
        documentName = cursor.getString(this.nextColumnIndex());
    }

    public ExpandedCase(final Parcel parcel) {
        super(parcel);
        // Parcel reads are positional: this order must match writeToParcel exactly, or the
        // assignee, for example, would come back as the group name.
        groupName = parcel.readString();
        assigneeName = parcel.readString();
        userName = parcel.readString();
        creatorName = parcel.readString();
        documentName = parcel.readString();
    }

    @Override
    public void writeToParcel(final Parcel parcel, int flags) {
        super.writeToParcel(parcel, flags);
        parcel.writeString(groupName);
        parcel.writeString(assigneeName);
        parcel.writeString(userName);
        parcel.writeString(creatorName);
        parcel.writeString(documentName);
    }

    public static final Parcelable.Creator<ExpandedCase> CREATOR = new Parcelable.Creator<ExpandedCase>() {
        public ExpandedCase createFromParcel(final Parcel source) {
            return new ExpandedCase(source);
        }

        public ExpandedCase[] newArray(final int size) {
            return new ExpandedCase[size];
        }
    };
}
