package com.elsano.behance.model;

/**
 * A comment as the API returns it; created_on is in seconds.
 */
public class BehanceComment {
	private BehanceUser user;
	private String comment;
	private String created_on;

	public BehanceUser getUser() {
		return user;
	}

	public String getComment() {
		return comment;
	}

	public String getCreated_on() {
		return created_on;
	}
}
