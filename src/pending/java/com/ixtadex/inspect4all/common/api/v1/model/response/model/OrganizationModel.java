package com.ixtadex.inspect4all.common.api.v1.model.response.model;

import ra.b_2;

/**
 * The key "updated" maps to organizationUpdated.
 */
public class OrganizationModel {
    @b_2("id")
    private String id;

    @b_2("updated")
    private String organizationUpdated;

    @b_2("paymentPlanExpiredAfter")
    private String paymentPlanExpiredAfter;

    @b_2("type")
    private String type;

    /**
     * Can be null; unlike LoginModel.getSettings, no default object is substituted.
     */
    @b_2("settings")
    private OrganizationSettingsModel settings;

    /**
     * Each rights flag is a primitive boolean, so a missing key means no right (false).
     */
    @b_2("rightsCases")
    private boolean hasCasesRights;

    @b_2("rightsSydaVo")
    private boolean hasSydaVoRights;

    @b_2("rightsNotifications")
    private boolean hasNotificationsRights;

    @b_2("rightsTasks")
    private boolean hasTasksRights;

    @b_2("rightsDocx")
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

    public OrganizationSettingsModel getSettings() {
        return settings;
    }

    public String getType() {
        return type;
    }

    /**
     * The method name uses the singular form, while the field and key use the plural.
     */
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
