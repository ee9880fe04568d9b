/*
 * Form template record that is read from a database row, a parcel or a version-1 API model and can
 * be written to a parcel; with no content URI and no toContentValues override, only the shared
 * Entity columns would go into ContentValues.
 */
package app.model;

import android.database.Cursor;
import android.net.Uri;
import android.os.Parcel;

import com.ixtadex.inspect4all.common.api.v1.model.response.model.FormTemplate;

public final class FormTemplate2 extends Entity {
    public int iconId;
    public String name;
    public String text;
    public String formUuid;
    public String picture;
    public String example;

    public FormTemplate2(final Cursor cursor) {
        super(cursor);
        // These six columns follow the four Entity columns, whose reads advance the shared
        // cursorPosition first.
        iconId = cursor.getInt(this.nextColumnIndex());
        name = cursor.getString(this.nextColumnIndex());
        text = cursor.getString(this.nextColumnIndex());
        formUuid = cursor.getString(this.nextColumnIndex());
        picture = cursor.getString(this.nextColumnIndex());
        example = cursor.getString(this.nextColumnIndex());
    }

    @Override
    public Uri contentUri() {
        // No table URI is defined for templates, so callers get null.
        return null;
    }

    @Override
    public void writeToParcel(final Parcel parcel, int flags) {
        // The six fields follow the base fields in the same order the Parcel constructor reads
        // them.
        super.writeToParcel(parcel, flags);
        parcel.writeInt(iconId);
        parcel.writeString(name);
        parcel.writeString(text);
        parcel.writeString(formUuid);
        parcel.writeString(picture);
        parcel.writeString(example);
    }

    public FormTemplate2(final Parcel parcel) {
        super(parcel);
        iconId = parcel.readInt();
        name = parcel.readString();
        text = parcel.readString();
        formUuid = parcel.readString();
        picture = parcel.readString();
        example = parcel.readString();
    }

    public FormTemplate2(final FormTemplate formTemplate) {
        // The template id becomes the uuid, and the Entity constructor sets lastUpdated to the
        // current time.
        super(formTemplate.getId());

        iconId = formTemplate.getIconId();
        name = formTemplate.getName();
        text = formTemplate.getText();
        formUuid = formTemplate.getFormUuid();
        picture = formTemplate.getPicture();
        example = formTemplate.getExample();
    }

    public static final Creator<FormTemplate2> CREATOR = new Creator<FormTemplate2>() {
        @Override
        public FormTemplate2 createFromParcel(Parcel source) {
            return new FormTemplate2(source);
        }

        @Override
        public FormTemplate2[] newArray(int size) {
            return new FormTemplate2[size];
        }
    };
}
