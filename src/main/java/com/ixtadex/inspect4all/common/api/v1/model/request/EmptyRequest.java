/*
 * Request body with no fields, which Gson writes as an empty JSON object.
 */
package com.ixtadex.inspect4all.common.api.v1.model.request;

public class EmptyRequest {

    public EmptyRequest() { }
}
