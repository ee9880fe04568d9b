package com.ixtadex.inspect4all.common.api.v2.model.response.model;

import java.util.List;

import app.dispatch.DraftFunctions;

import collection.EntityList;

import app.model.NotificationMeta;

import ra.b_2;

public class NotificationListModel {

    @b_2("notifications")
    public List<NotificationMetaModel> notifications;

    /**
     * Never returns null. An absent list gives an empty EntityList, so callers need no null check.
     */
    public EntityList<NotificationMeta> getNotificationMetaAsEntity() {

        if (this.notifications == null)
            return new EntityList<>();

        return new EntityList<>(this.notifications, DraftFunctions.KIND_4);

    }

    public int getCount() {
        return this.notifications == null ? 0 : this.notifications.size();
    }

}
