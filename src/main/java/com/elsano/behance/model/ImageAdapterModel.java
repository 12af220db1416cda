/*
 * Holds the display values for one project tile: id, cover image URL, name, and the like, view and
 * comment counts. Every value is a string, so no number parsing or formatting happens in this
 * class.
 */
package com.elsano.behance.model;

/**
 * the model that is used by the adapter
 * 
 */
public class ImageAdapterModel {
	private String mProjectId;
	private String mProjectCoverUrl;
	private String mProjectName;
	private String mProjectNrOfLikes;
	private String mProjectNrOfViews;
	private String mProjectNrOfComments;

	/**
	 * Takes the six values in field order; since all are plain strings, swapping the likes, views
	 * and comments arguments still compiles and would show the wrong count in each place.
	 */
	public ImageAdapterModel(String projectId, String mProjectCoverUrl,
			String mProjectName, String mProjectNrOfLikes,
			String mProjectNrOfViews, String mProjectNrOfComments) {
		super();
		this.mProjectId = projectId;
		this.mProjectCoverUrl = mProjectCoverUrl;
		this.mProjectName = mProjectName;
		this.mProjectNrOfLikes = mProjectNrOfLikes;
		this.mProjectNrOfViews = mProjectNrOfViews;
		this.mProjectNrOfComments = mProjectNrOfComments;
	}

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

	public void setProjectName(String mProjectName) {
		this.mProjectName = mProjectName;
	}

	/**
	 * Returns the value stored as likes, which is set through setProjectNrOfLikes; the getter and
	 * setter differ in name but share one field.
	 */
	public String getProjectNrOfAppreciations() {
		return mProjectNrOfLikes;
	}

	public void setProjectNrOfLikes(String mProjectNrOfLikes) {
		this.mProjectNrOfLikes = mProjectNrOfLikes;
	}

	public String getProjectNrOfViews() {
		return mProjectNrOfViews;
	}

	public void setProjectNrOfViews(String mProjectNrOfViews) {
		this.mProjectNrOfViews = mProjectNrOfViews;
	}

	public String getProjectNrOfComments() {
		return mProjectNrOfComments;
	}

	public void setProjectNrOfComments(String mProjectNrOfComments) {
		this.mProjectNrOfComments = mProjectNrOfComments;
	}

}
