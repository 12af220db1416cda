/*
 * Holds one search result for display: id, cover URL, name, field names, owners and counts as
 * strings, plus two helpers that join the owner display names and the field names into
 * comma-separated text.
 */
package com.elsano.behance.model;

import java.util.List;

/**
 * Model for the search projects feature
 * 
 */
public class SearchProjectsAdapterModel {
	private String mProjectId;
	private String mProjectCoverUrl;
	private String mProjectName;
	private List<String> mFields;
	private List<BehanceUser> mOwners;
	private String mNumberOfViews;
	private String mNumberOfAppreciations;
	private String mNumberOfComments;

	public String getProjectId() {
		return mProjectId;
	}

	public void setProjectId(String projectId) {
		this.mProjectId = projectId;
	}

	public String getProjectCoverUrl() {
		return mProjectCoverUrl;
	}

	public void setProjectCoverUrl(String projectCoverUrl) {
		this.mProjectCoverUrl = projectCoverUrl;
	}

	public String getProjectName() {
		return mProjectName;
	}

	public void setProjectName(String projectName) {
		this.mProjectName = projectName;
	}

	public List<String> getFields() {
		return mFields;
	}

	public void setFields(List<String> fields) {
		this.mFields = fields;
	}

	public List<BehanceUser> getOwners() {
		return mOwners;
	}

	public void setOwners(List<BehanceUser> owners) {
		this.mOwners = owners;
	}

	public String getNumberOfViews() {
		return mNumberOfViews;
	}

	public void setNumberOfViews(String numberOfViews) {
		this.mNumberOfViews = numberOfViews;
	}

	public String getNumberOfAppreciations() {
		return mNumberOfAppreciations;
	}

	public void setNumberOfAppreciations(String numberOfAppreciations) {
		this.mNumberOfAppreciations = numberOfAppreciations;
	}

	public String getNumberOfComments() {
		return mNumberOfComments;
	}

	public void setNumberOfComments(String numberOfComments) {
		this.mNumberOfComments = numberOfComments;
	}

	/**
	 * Starts with an empty delimiter and switches to ", " after the first element, so separators
	 * fall only between items: owners A and B give "A, B", one owner gives "A", and an empty list
	 * gives "". mOwners must be set first, since the loop dereferences it.
	 */
	public String getOwnersDisplayNamesString() {
		String delim = "";
		StringBuilder sb = new StringBuilder(delim);
		for (BehanceUser behanceUser : this.mOwners) {
			sb.append(delim).append(behanceUser.getDisplayName());
			delim = ", ";
		}
		return sb.toString();
	}

	/**
	 * Joins the field names the same way, so ["illustration", "typography"] gives "illustration,
	 * typography"; mFields must be set before this is called.
	 */
	public String getFieldsString() {
		String delim = "";
		StringBuilder sb = new StringBuilder(delim);
		for (String s : this.mFields) {
			sb.append(delim).append(s);
			delim = ", ";
		}
		return sb.toString();
	}

}
