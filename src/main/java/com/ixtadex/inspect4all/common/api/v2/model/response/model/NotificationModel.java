/*
 * Gson data holder for one v2 notification. Every getter returns its raw field, except getDate,
 * which turns the stored text into a Joda date on each call.
 */
package com.ixtadex.inspect4all.common.api.v2.model.response.model;

import com.google.gson.annotations.SerializedName;

import org.joda.time.DateTime;

/**
 * One notification. date is an ISO-8601 string; type is success, warning or critical (anything
 * else counts as info).
 */
public class NotificationModel {

    @SerializedName("id")
    public String id;

    @SerializedName("version")
    public long version;

    @SerializedName("name")
    public String name;

    @SerializedName("description")
    public String description;

    @SerializedName("date")
    public String date;

    /**
     * False when the key is missing from the JSON.
     */
    @SerializedName("organizationNotification")
    public boolean organizationNotification;

    @SerializedName("documentId")
    public String documentId;

    @SerializedName("userId")
    public String userId;

    @SerializedName("type")
    public String type;

    public String getId() {
        return this.id;
    }

    public long getVersion() {
        return this.version;
    }

    public String getName() {
        return this.name;
    }

    public String getDescription() {
        return this.description;
    }

    /**
     * Joda parses the ISO-8601 text into a new DateTime on each call. Text it cannot parse throws
     * IllegalArgumentException. A null date gives the current time, because Joda reads null as
     * now.
     */
    public DateTime getDate() {
        return new DateTime(this.date);
    }

    public boolean isOrganizationNotification() {
        return this.organizationNotification;
    }

    public String getDocumentId() {
        return this.documentId;
    }

    public String getUserId() {
        return this.userId;
    }

    public String getType() {
        return this.type;
    }
}
