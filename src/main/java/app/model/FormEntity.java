/*
 * Represents a form definition, filled from a FormModel, from a row of the form table or from a
 * parcel. It is written back to the table by toContentValues or to a parcel by writeToParcel, both
 * in the same field order as the readers. Booleans travel as integers, and any non-zero value
 * reads back as true. The nested FormIcons maps the stored iconIndex to a drawable, with a
 * fallback for indexes outside the array.
 */
package app.model;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import app.common.FormTable;

import com.ixtadex.inspect4all.R;
import com.ixtadex.inspect4all.common.api.v1.model.response.model.FormModel;

import org.joda.time.DateTime;

public class FormEntity extends Entity {
    /**
     * Every constructor below assigns all nine fields, so these initial values are overwritten on
     * every path.
     */
    public String formName = null;
    public String activeVersionUuid = null;
    /**
     * -1 lies outside iconResIds, so getIconRes would map it to the fallback icon.
     */
    public int iconIndex = -1;
    public boolean hasTitlePage = false;
    public String outputPictureUuid = null;
    public boolean isDemo = false;
    public boolean isNew = false;
    public boolean isReadOnly = false;
    public boolean isHidden = false;
    public static final Parcelable.Creator<FormEntity> CREATOR = new Parcelable.Creator() {
        @Override
        public Object createFromParcel(Parcel source) {
            return new FormEntity(source);
        }

        @Override
        public Object[] newArray(int size) {
            return new FormEntity[size];
        }
    };

    /**
     * Copies a model field by field. The model's update time becomes the base lastUpdated, and
     * isNew is set false whatever the model holds.
     */
    public FormEntity(FormModel model) {
        super(model.getId(), new DateTime(model.getUpdated()));
        formName = model.getName();
        activeVersionUuid = model.getActiveFormVersion();
        iconIndex = model.getIcon();
        hasTitlePage = model.isTitlePage();
        outputPictureUuid = model.getOutputPictureId();
        isDemo = model.isDemo();
        isNew = false;
        isReadOnly = model.isReadOnly();
        isHidden = model.isHidden();
    }

    /**
     * Reads the nine columns in the order toContentValues lists them, each at the index
     * nextColumnIndex() yields for that call. Integer flags read true for any non-zero value.
     */
    public FormEntity(Cursor cursor) {
        super(cursor);
        formName = cursor.getString(nextColumnIndex());
        activeVersionUuid = cursor.getString(nextColumnIndex());
        iconIndex = cursor.getInt(nextColumnIndex());
        hasTitlePage = cursor.getInt(nextColumnIndex()) != 0;
        outputPictureUuid = cursor.getString(nextColumnIndex());
        isDemo = cursor.getInt(nextColumnIndex()) != 0;
        isNew = cursor.getInt(nextColumnIndex()) != 0;
        isReadOnly = cursor.getInt(nextColumnIndex()) != 0;
        isHidden = cursor.getInt(nextColumnIndex()) != 0;
    }

    public FormEntity(Parcel source) {
        // Reads must mirror writeToParcel exactly: two strings, an int, an int flag, a string,
        // then four int flags. A mismatch in order or type shifts every later field.
        super(source);
        formName = source.readString();
        activeVersionUuid = source.readString();
        iconIndex = source.readInt();
        hasTitlePage = source.readInt() != 0;
        outputPictureUuid = source.readString();
        isDemo = source.readInt() != 0;
        isNew = source.readInt() != 0;
        isReadOnly = source.readInt() != 0;
        isHidden = source.readInt() != 0;
    }

    @Override
    public ContentValues toContentValues() {
        // Keys are the form table's column names. The booleans are put as Boolean values, and the
        // Cursor constructor reads them back with getInt.
        ContentValues values = super.toContentValues();
        values.put("name", formName);
        values.put("active_form_version_uuid", activeVersionUuid);
        values.put("icon_index", iconIndex);
        values.put("has_title_page", hasTitlePage);
        values.put("output_picture_uuid", outputPictureUuid);
        values.put("demo", isDemo);
        values.put("new", isNew);
        values.put("read_only", isReadOnly);
        values.put("hidden", isHidden);
        return values;
    }

    public void writeToParcel(Parcel dest, int flags) {
        // Writes the fields in the same order and types that the Parcel constructor reads them.
        super.writeToParcel(dest, flags);
        dest.writeString(formName);
        dest.writeString(activeVersionUuid);
        dest.writeInt(iconIndex);
        dest.writeInt(hasTitlePage ? 1 : 0);
        dest.writeString(outputPictureUuid);
        dest.writeInt(isDemo ? 1 : 0);
        dest.writeInt(isNew ? 1 : 0);
        dest.writeInt(isReadOnly ? 1 : 0);
        dest.writeInt(isHidden ? 1 : 0);
    }

    public Uri contentUri() {
        return FormTable.contentUri;
    }

    public static final class FormIcons {
        /**
         * The stored iconIndex is a position in this array. Inserting or reordering entries
         * therefore changes the icon of every saved form whose index is at or after that point.
         */
        public static final int[] iconResIds = new int[]{
                R.drawable.ic_purchase_form,
                R.drawable.ic_checklist,
                R.drawable.ic_picture,
                R.drawable.ic_banknotes,
                R.drawable.ic_qr_barcode,
                R.drawable.ic_building,
                R.drawable.ic_electro_device,
                R.drawable.ic_gas_industry,
                R.drawable.ic_apartments,
                R.drawable.ic_caduceus,
                R.drawable.ic_car_battery,
                R.drawable.ic_clinic,
                R.drawable.ic_cottage,
                R.drawable.ic_dashboard,
                R.drawable.ic_delivery,
                R.drawable.ic_deployment,
                R.drawable.ic_dna_helix,
                R.drawable.ic_doctors_bag,
                R.drawable.ic_engine,
                R.drawable.ic_foreclosure,
                R.drawable.ic_handle_with_care,
                R.drawable.ic_hospital,
                R.drawable.ic_in_transit,
                R.drawable.ic_law,
                R.drawable.ic_medical_thermometer,
                R.drawable.ic_microscope,
                R.drawable.ic_packaging,
                R.drawable.ic_physics,
                R.drawable.ic_syringe,
                R.drawable.ic_test_tube,
                R.drawable.ic_tire,
                R.drawable.ic_treatment_plan,
                R.drawable.ic_triangular_bandage,
                R.drawable.ic_university
        };

        /**
         * Returns the drawable at index, or ic_purchase_form (which is also entry 0) for any
         * negative index or any index at or past the 34 entries. For example, -1 and 34 both give
         * ic_purchase_form, and 1 gives ic_checklist.
         */
        public static int getIconRes(final int index) {
            if (index >= 0 && index < iconResIds.length) {
                return iconResIds[index];
            } else {
                return R.drawable.ic_purchase_form;
            }
        }
    }
}
