/*
 * Carries the list of comments from a comments response; the list stays null until setComments
 * runs.
 */
package com.elsano.behance.model;

import java.util.List;

public class GetCommentsResponse {

	private List<BehanceComment> comments;

	public List<BehanceComment> getComments() {
		return comments;
	}

	public void setComments(List<BehanceComment> comments) {
		this.comments = comments;
	}

}
