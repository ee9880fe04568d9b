package com.ixtadex.inspect4all.common.api.v1.model.request;

import androidx.activity.result.a_2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import ra.b_2;

public class IdListRequest {

    @b_2("id")
    private final List<String> idList;

    public IdListRequest(List<String> idList) {
        // Copied, so later changes to the caller's list are not seen.
        this.idList = new ArrayList<>(idList);
    }

    public IdListRequest(String singleId) {
        // Immutable one-element list; a null id becomes one null element.
        this.idList = Collections.singletonList(singleId);
    }

    @Override
    public String toString() {
        return a_2.a("IdListRequest{idList=").append(idList).append('}').toString();
    }
}
