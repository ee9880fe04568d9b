/*
 * Holds one organization's rights, type, asset blob ids and payment plan expiry, built from an API
 * model, a Parcel or a Cursor. toContentValues and writeToParcel write the fields in the same
 * order in which the Cursor and Parcel constructors read them back after the Entity base fields. A
 * field that is added or moved must therefore change in all four places together. Booleans become
 * 1/0 integers, and the expiry date travels as its string form and is parsed back with
 * DateTime.parse.
 */
package app.model;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import app.common.OrganizationTable;

import com.ixtadex.inspect4all.common.api.v1.model.response.model.OrganizationModel;
import com.ixtadex.inspect4all.common.api.v1.model.response.model.OrganizationSettingsModel;

import org.joda.time.DateTime;

public final class OrganizationRecord extends Entity {
    /**
     * Never filled from the API model; it only carries a value that came from a Parcel or a
     * Cursor.
     */
    public String colorsUuid = null;
    public String appLogoUuid = null;
    public String appManualUuid = null;
    public boolean docxRights = false;
    public boolean sydaVoRights = false;
    public boolean tasksRights = false;
    public boolean notificationsRights = false;
    public DateTime paymentPlanExpiredAfter = null;
    public String type = null;
    public boolean caseRights = false;

    public OrganizationRecord(OrganizationModel model) {
        super(model.getId(), new DateTime(model.getOrganizationUpdated()));
        docxRights = model.hasDocxRights();
        sydaVoRights = model.hasSydaVoRights();
        tasksRights = model.hasTasksRights();
        notificationsRights = model.hasNotificationsRights();
        type = model.getType();

        OrganizationSettingsModel settings = model.getSettings();
        // Without settings the constructor returns early, so the logo and manual ids, the expiry
        // date and caseRights keep their defaults, even though the last two are read from the
        // model rather than from the settings.
        if (settings == null) {
            return;
        }

        if (settings.getAppLogoId() != null) {
            appLogoUuid = settings.getAppLogoId().getBlobId();
        }
        if (settings.getAppManualId() != null) {
            appManualUuid = settings.getAppManualId().getBlobId();
        }
        paymentPlanExpiredAfter = new DateTime(model.getPaymentPlanExpiredAfter());
        caseRights = model.hasCaseRights();
    }

    public final boolean isTrial() {
        // Comparing from the literal side makes a null type simply return false.
        return "Trial".equals(type);
    }

    public final boolean isGuest() {
        return "Guest".equals(type);
    }

    public final boolean isShared() {
        return "Shared".equals(type);
    }

    @Override
    public final ContentValues toContentValues() {
        ContentValues values = super.toContentValues();
        // Keys must match the table columns behind OrganizationTable.contentUri. docxRights goes
        // in as a Boolean, while the other rights are stored as 1 or 0.
        values.put("colors_uui", colorsUuid);
        values.put("app_logo_uuid", appLogoUuid);
        values.put("app_manual_uuid", appManualUuid);
        values.put("rights_docx", docxRights);
        // A null expiry is stored as null, which the Cursor constructor reads back as a null
        // DateTime instead of parsing it.
        values.put("payment_plan_expired_after", paymentPlanExpiredAfter == null ? null : paymentPlanExpiredAfter.toString());
        values.put("rights_draft_share", sydaVoRights ? 1 : 0);
        values.put("rights_tasks", tasksRights ? 1 : 0);
        values.put("rights_notifications", notificationsRights ? 1 : 0);
        values.put("org_type", type);
        values.put("rights_cases", caseRights ? 1 : 0);
        return values;
    }

    @Override
    public final Uri contentUri() {
        return OrganizationTable.contentUri;
    }

    /* -------------------------------------------------------------------------------------------
     *  Parcelable
     * ------------------------------------------------------------------------------------------- */

    public static final Parcelable.Creator<OrganizationRecord> CREATOR =
            new Parcelable.Creator<OrganizationRecord>() {
                public OrganizationRecord createFromParcel(Parcel in) {
                    return new OrganizationRecord(in);
                }

                public OrganizationRecord[] newArray(int size) {
                    return new OrganizationRecord[size];
                }
            };

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        super.writeToParcel(parcel, flags);
        parcel.writeString(colorsUuid);
        parcel.writeString(appLogoUuid);
        parcel.writeString(appManualUuid);
        parcel.writeInt(docxRights ? 1 : 0);
        // Written as a nullable string so the read side can tell a missing date from a set one:
        // null stays null, while a set date round-trips through toString and DateTime.parse.
        parcel.writeString(paymentPlanExpiredAfter == null ? null : paymentPlanExpiredAfter.toString());
        parcel.writeInt(sydaVoRights ? 1 : 0);
        parcel.writeInt(tasksRights ? 1 : 0);
        parcel.writeInt(notificationsRights ? 1 : 0);
        parcel.writeString(type);
        parcel.writeInt(caseRights ? 1 : 0);
    }

    public OrganizationRecord(Parcel parcel) {
        super(parcel);
        colorsUuid = parcel.readString();
        appLogoUuid = parcel.readString();
        appManualUuid = parcel.readString();
        // Any nonzero int reads as true, matching the 1/0 written by writeToParcel.
        docxRights = parcel.readInt() != 0;
        String date = parcel.readString();
        paymentPlanExpiredAfter = date == null ? null : DateTime.parse(date);
        sydaVoRights = parcel.readInt() != 0;
        tasksRights = parcel.readInt() != 0;
        notificationsRights = parcel.readInt() != 0;
        type = parcel.readString();
        caseRights = parcel.readInt() != 0;
    }

    public OrganizationRecord(Cursor cursor) {
        super(cursor);
        // Read in the same order in which toContentValues writes the keys, each through
        // nextColumnIndex.
        colorsUuid = cursor.getString(nextColumnIndex());
        appLogoUuid = cursor.getString(nextColumnIndex());
        appManualUuid = cursor.getString(nextColumnIndex());
        docxRights = cursor.getInt(nextColumnIndex()) != 0;
        String date = cursor.getString(nextColumnIndex());
        paymentPlanExpiredAfter = date == null ? null : DateTime.parse(date);
        sydaVoRights = cursor.getInt(nextColumnIndex()) != 0;
        tasksRights = cursor.getInt(nextColumnIndex()) != 0;
        notificationsRights = cursor.getInt(nextColumnIndex()) != 0;
        type = cursor.getString(nextColumnIndex());
        caseRights = cursor.getInt(nextColumnIndex()) != 0;
    }
}
