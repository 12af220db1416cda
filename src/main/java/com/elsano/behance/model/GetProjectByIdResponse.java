/*
 * Wraps one project from a single-project response, stored through setProjects and read through
 * getProject.
 */
package com.elsano.behance.model;

public class GetProjectByIdResponse {

	private BehanceProject project;

	public BehanceProject getProject() {
		return project;
	}

	public void setProjects(BehanceProject project) {
		this.project = project;
	}

}
