/*
 * A template category with an icon id, a name and its templates. It can be built from a database
 * cursor row, from a Parcel, or from an API FormTemplateCategory. The Parcel constructor reads its
 * fields in the same order writeToParcel writes them, after the Entity base part.
 */
package app.template;

import android.database.Cursor;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.ixtadex.inspect4all.common.api.v1.model.response.model.FormTemplateCategory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.draw.ProjectComparator;

import app.model.Entity;
import app.model.FormTemplate2;

public final class TemplateCategoryItem extends Entity {
    public int iconId;
    public String name;
    public List<FormTemplate2> templates;

    public TemplateCategoryItem(Cursor cursor) {
        super(cursor);
        // The icon id and the name come from the next column indexes handed out by the Entity
        // base, so the cursor must list them in that order.
        this.iconId = cursor.getInt(nextColumnIndex());
        this.name = cursor.getString(nextColumnIndex());
        // A cursor row carries no templates, so the list starts empty.
        this.templates = new ArrayList<>();
    }

    @Override
    public final Uri contentUri() {
        // Categories have no content URI of their own, so null is returned.
        return null;
    }

    @Override
    public final void writeToParcel(final Parcel parcel, final int flags) {
        super.writeToParcel(parcel, flags);
        parcel.writeInt(this.iconId);
        parcel.writeString(this.name);
        parcel.writeTypedList(this.templates);
    }

    public static final Parcelable.Creator<TemplateCategoryItem> CREATOR = new Parcelable.Creator<TemplateCategoryItem>() {
        @Override
        public final TemplateCategoryItem createFromParcel(final Parcel parcel) {
            return new TemplateCategoryItem(parcel);
        }

        @Override
        public final TemplateCategoryItem[] newArray(final int size) {
            return new TemplateCategoryItem[size];
        }
    };

    public TemplateCategoryItem(final Parcel parcel) {
        super(parcel);
        // The read order must mirror writeToParcel: base part, icon id, name, templates; any
        // mismatch shifts every later field.
        this.iconId = parcel.readInt();
        this.name = parcel.readString();
        this.templates = parcel.createTypedArrayList(FormTemplate2.CREATOR);
    }

    public TemplateCategoryItem(FormTemplateCategory templateCategory) {
        super(templateCategory.getId());
        this.iconId = templateCategory.getIconId();
        this.name = templateCategory.getName();
        this.templates = templateCategory.getTemplatesAsEntities();
        // Templates are sorted by ProjectComparator.templateComparator as they are taken from the
        // API object.
        Collections.sort(this.templates, ProjectComparator.templateComparator);
    }
}
