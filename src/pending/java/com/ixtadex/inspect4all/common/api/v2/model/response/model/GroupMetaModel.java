package com.ixtadex.inspect4all.common.api.v2.model.response.model;

import ra.b_2;

/**
 * Id and version of a group. An absent version reads as 0.
 */
public class GroupMetaModel {

    @b_2("id")
    public String id;

    @b_2("version")
    public long version;

    public String getId() {
        return this.id;
    }

    public long getVersion() {
        return this.version;
    }
}
