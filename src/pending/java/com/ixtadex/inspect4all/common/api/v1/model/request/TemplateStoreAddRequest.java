package com.ixtadex.inspect4all.common.api.v1.model.request;

import ra.b_2;

public class TemplateStoreAddRequest {

	@b_2("formTemplateId")
	private final String formTemplateId;
	
	/**
	 * The template id is stored as given; null is not rejected.
	 */
	public TemplateStoreAddRequest(String formTemplateId) {
		this.formTemplateId = formTemplateId;
	}
}
