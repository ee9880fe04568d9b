/*
 * Holds one version of a form, with its edit and finalize HTML, linked to its form by formUuid. It
 * loads from a FormVersionModel, a table row or a parcel, and writes back through toContentValues
 * and writeToParcel in matching field order. Two overrides tie state to the HTML. A version with
 * neither HTML string is read-only, and such a version stays alive even when marked deleted.
 */
package app.model;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import app.common.FormVersionTable;

import com.ixtadex.inspect4all.common.api.v1.model.response.model.FormVersionModel;

import org.joda.time.DateTime;

public final class FormVersionEntity extends Entity {
    public String formUuid = null;
    public String htmlEdit = null;
    public String htmlFinalize = null;

    public static final Parcelable.Creator<FormVersionEntity> CREATOR = new Parcelable.Creator() {
        @Override
        public Object createFromParcel(Parcel source) {
            return new FormVersionEntity(source);
        }

        @Override
        public Object[] newArray(int size) {
            return new FormVersionEntity[size];
        }
    };

    public FormVersionEntity(FormVersionModel model) {
        super(model.getId(), new DateTime(model.getUpdated()));
        formUuid = model.getFormId();
        htmlEdit = model.getHtmlEdit();
        htmlFinalize = model.getHtmlFinalize();
    }

    public FormVersionEntity(Cursor cursor) {
        super(cursor);
        formUuid = cursor.getString(nextColumnIndex());
        htmlEdit = cursor.getString(nextColumnIndex());
        htmlFinalize = cursor.getString(nextColumnIndex());
    }

    public FormVersionEntity(Parcel source) {
        super(source);
        formUuid = source.readString();
        htmlEdit = source.readString();
        htmlFinalize = source.readString();
    }

    @Override
    public ContentValues toContentValues() {
        ContentValues values = super.toContentValues();
        values.put("form_uuid", formUuid);
        values.put("html_edit", htmlEdit);
        // The column key is html_final, which differs from the field name htmlFinalize.
        values.put("html_final", htmlFinalize);
        return values;
    }

    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(formUuid);
        dest.writeString(htmlEdit);
        dest.writeString(htmlFinalize);
    }

    @Override
    public Uri contentUri() {
        return FormVersionTable.contentUri;
    }

    @Override
    public boolean isReadOnly() {
        // TextUtils.isEmpty treats both null and "" as empty. A version is therefore read-only
        // only when both strings are null or empty, and one non-empty string makes it writable.
        return TextUtils.isEmpty(htmlEdit) && TextUtils.isEmpty(htmlFinalize);
    }

    @Override
    public boolean isAlive() {
        // True when the inherited deleted flag is false, or when both HTML strings are empty. For
        // example, a deleted version with htmlEdit "" and htmlFinalize null counts as alive, while
        // a deleted version with any HTML does not.
        return !deleted || (TextUtils.isEmpty(htmlEdit) && TextUtils.isEmpty(htmlFinalize));
    }

    @Override
    public String toString() {
        // Both HTML bodies are included in full, so the text grows with the form's size.
        return "FormVersionEntity{" +
                "formUuid='" + formUuid + '\'' +
                ", htmlEdit='" + htmlEdit + '\'' +
                ", htmlFinal='" + htmlFinalize + '\'' +
                '}';
    }
}
