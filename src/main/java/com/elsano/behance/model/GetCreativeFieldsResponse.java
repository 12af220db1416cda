/*
 * Carries two lists of creative fields from a response, the full field list and a separate popular
 * list, each null until its setter runs.
 */
package com.elsano.behance.model;

import java.util.List;

public class GetCreativeFieldsResponse {

	private List<BehanceCreativeFilds> fields;
	private List<BehanceCreativeFilds> popular;

	public List<BehanceCreativeFilds> getFields() {
		return fields;
	}

	public void setFields(List<BehanceCreativeFilds> fields) {
		this.fields = fields;
	}

	public List<BehanceCreativeFilds> getPopular() {
		return popular;
	}

	public void setPopular(List<BehanceCreativeFilds> popular) {
		this.popular = popular;
	}

}
