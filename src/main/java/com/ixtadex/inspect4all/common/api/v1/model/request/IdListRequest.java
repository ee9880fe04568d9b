/*
 * Gson request body sending one or more ids as a JSON array under the key id.
 */
package com.ixtadex.inspect4all.common.api.v1.model.request;


import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import com.google.gson.annotations.SerializedName;

public class IdListRequest {

    @SerializedName("id")
    private final List<String> idList;

    public IdListRequest(List<String> idList) {
        // Copies the list so later changes to the caller's list don't alter this request.
        this.idList = new ArrayList<>(idList);
    }

    public IdListRequest(String singleId) {
        this.idList = Collections.singletonList(singleId);
    }

    @Override
    public String toString() {
        return new StringBuilder("IdListRequest{idList=").append(idList).append('}').toString();
    }
}
