/*
 * Holds the one user object that a user lookup response carries.
 */
package com.elsano.behance.model;

public class GetUserByIdResponse {

	private BehanceUser user;

	public BehanceUser getUser() {
		return user;
	}

}
