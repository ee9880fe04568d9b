package com.ixtadex.inspect4all.common.api.v2.model.response.model;

import java.util.List;

import app.dispatch.ModelFunctions;

import collection.EntityList;

import app.model.TaskMeta;

import ra.b_2;

public class TaskListModel {
    @b_2("tasks")
    public List<TaskMetaModel> tasks;

    /**
     * Never returns null. An absent list gives an empty EntityList; getCount then gives 0.
     */
    public EntityList<TaskMeta> getTaskMetaAsEntity() {

        if (this.tasks == null)
            return new EntityList<>();

        return new EntityList<>(this.tasks, ModelFunctions.KIND_5);

    }

    public int getCount() {
        return this.tasks == null ? 0 : this.tasks.size();
    }
}
