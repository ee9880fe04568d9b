/*
 * Describes a user's organization as filled by Gson: its id, update stamp, plan expiry, type,
 * nested settings, and five rights flags. The flags are primitive booleans, so each is false when
 * its key is missing. Settings can be null, which passes null on to callers looking for colours or
 * logos. There is no toString override, so UserModel's toString prints this object in Object's
 * default form.
 */
package com.ixtadex.inspect4all.common.api.v1.model.response.model;

import com.google.gson.annotations.SerializedName;

public class OrganizationModel {
    @SerializedName("id")
    private String id;

    /**
     * The JSON key "updated" is stored as organizationUpdated.
     */
    @SerializedName("updated")
    private String organizationUpdated;

    /**
     * The expiry is kept as a raw string; nothing here parses it or compares it to the current
     * time.
     */
    @SerializedName("paymentPlanExpiredAfter")
    private String paymentPlanExpiredAfter;

    @SerializedName("type")
    private String type;

    @SerializedName("settings")
    private OrganizationSettingsModel settings;

    /**
     * Keys with the "rights" prefix map to fields with the "has" prefix. hasCaseRights returns
     * hasCasesRights even though its name uses the singular.
     */
    @SerializedName("rightsCases")
    private boolean hasCasesRights;

    @SerializedName("rightsSydaVo")
    private boolean hasSydaVoRights;

    @SerializedName("rightsNotifications")
    private boolean hasNotificationsRights;

    @SerializedName("rightsTasks")
    private boolean hasTasksRights;

    @SerializedName("rightsDocx")
    private boolean hasDocxRights;

    public String getId() {
        return id;
    }

    public String getOrganizationUpdated() {
        return organizationUpdated;
    }

    public String getPaymentPlanExpiredAfter() {
        return paymentPlanExpiredAfter;
    }

    /**
     * Returns null when "settings" was absent, with no fallback like the one in
     * LoginModel.getSettings.
     */
    public OrganizationSettingsModel getSettings() {
        return settings;
    }

    public String getType() {
        return type;
    }

    public boolean hasCaseRights() {
        return hasCasesRights;
    }

    public boolean hasSydaVoRights() {
        return hasSydaVoRights;
    }

    public boolean hasNotificationsRights() {
        return hasNotificationsRights;
    }

    public boolean hasTasksRights() {
        return hasTasksRights;
    }

    public boolean hasDocxRights() {
        return hasDocxRights;
    }
}
