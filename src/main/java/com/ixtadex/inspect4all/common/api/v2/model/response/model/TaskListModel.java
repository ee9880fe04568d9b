/*
 * Holds the tasks array as TaskMetaModel objects and converts it into an EntityList of TaskMeta;
 * the count is 0 when the array is absent.
 */
package com.ixtadex.inspect4all.common.api.v2.model.response.model;

import java.util.List;


import app.util.consumer.Mapper;
import collection.EntityList;

import app.model.TaskMeta;

import com.google.gson.annotations.SerializedName;

public class TaskListModel {
    @SerializedName("tasks")
    public List<TaskMetaModel> tasks;

    public EntityList<TaskMeta> getTaskMetaAsEntity() {

        // A missing array gives an empty EntityList, so this method never returns null.
        if (this.tasks == null)
            return new EntityList<>();

        return new EntityList<>(this.tasks, (Mapper) model -> new TaskMeta((TaskMetaModel) model));

    }

    public int getCount() {
        return this.tasks == null ? 0 : this.tasks.size();
    }
}
