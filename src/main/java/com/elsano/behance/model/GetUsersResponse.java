/*
 * Carries a response's list of users, which stays null until setUsers is called.
 */
package com.elsano.behance.model;

import java.util.List;

public class GetUsersResponse {

	private List<BehanceUser> users;

	public List<BehanceUser> getUsers() {
		return users;
	}

	public void setUsers(List<BehanceUser> users) {
		this.users = users;
	}

}
