/*
 * Holds the notifications array as NotificationMetaModel objects and converts it into an
 * EntityList of NotificationMeta.
 */
package com.ixtadex.inspect4all.common.api.v2.model.response.model;

import java.util.List;


import app.util.consumer.Mapper;
import collection.EntityList;

import app.model.NotificationMeta;

import com.google.gson.annotations.SerializedName;

public class NotificationListModel {

    @SerializedName("notifications")
    public List<NotificationMetaModel> notifications;

    public EntityList<NotificationMeta> getNotificationMetaAsEntity() {

        // Unlike the case and group lists, a missing array gives an empty EntityList rather than
        // null, so callers can iterate without a check.
        if (this.notifications == null)
            return new EntityList<>();

        return new EntityList<>(this.notifications, (Mapper) model -> new NotificationMeta((NotificationMetaModel) model));

    }

    public int getCount() {
        return this.notifications == null ? 0 : this.notifications.size();
    }

}
