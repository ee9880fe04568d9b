/*
 * Gson request body carrying one form template id under the key formTemplateId.
 */
package com.ixtadex.inspect4all.common.api.v1.model.request;

import com.google.gson.annotations.SerializedName;

public class TemplateStoreAddRequest {

	@SerializedName("formTemplateId")
	private final String formTemplateId;
	
	public TemplateStoreAddRequest(String formTemplateId) {
		this.formTemplateId = formTemplateId;
	}
}
