package com.ixtadex.inspect4all.common.api.v1.model.request;

import androidx.activity.result.a_2;

import ra.b_2;

/**
 * Wraps a single alias; the field is final, set only by the constructor, and has no getter.
 */
public class ContentRedirectRequest {

    @b_2("alias")
    private final ContentRedirectAlias alias;

    public ContentRedirectRequest(ContentRedirectAlias alias) {
        this.alias = alias;
    }

    @Override
    public String toString() {
        return a_2.a("ContentRedirectRequest{alias=").append(alias).append('}').toString();
    }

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
