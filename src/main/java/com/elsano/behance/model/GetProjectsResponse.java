/*
 * Holds a response's project list in a package-visible field, which stays null until setProjects
 * is called.
 */
package com.elsano.behance.model;

import java.util.List;

public class GetProjectsResponse {

	List<BehanceProject> projects;

	public List<BehanceProject> getProjects() {
		return projects;
	}

	public void setProjects(List<BehanceProject> projects) {
		this.projects = projects;
	}

}
