/*
 * Gson request body carrying one redirect alias, with a toString that shows that alias.
 */
package com.ixtadex.inspect4all.common.api.v1.model.request;


import com.google.gson.annotations.SerializedName;

public class ContentRedirectRequest {

    @SerializedName("alias")
    private final ContentRedirectAlias alias;

    public ContentRedirectRequest(ContentRedirectAlias alias) {
        this.alias = alias;
    }

    @Override
    public String toString() {
        return new StringBuilder("ContentRedirectRequest{alias=").append(alias).append('}').toString();
    }

    /**
     * Gson writes each constant by its name, so renaming a constant changes the value the request
     * sends.
     */
    public enum ContentRedirectAlias {
        Contact,
        Support,
        Pricing,
        EndUserAgreement,
        PrivacyPolicy,
        TemplateStore,
        RevokedSession,
        AccountDeletion
    }
}
