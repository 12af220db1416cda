/*
 * Holds the user data that the user search list shows. It is filled field by field through
 * setters. The id, display name, images and joined field names are read back through getters.
 */
package com.elsano.behance.model;

import android.text.TextUtils;

import java.util.List;
import java.util.Map;

/**
 * Model for the search users feature
 * 
 */
public class SearchUsersAdapterModel {
	private String mUserId;
	private String mCity;
	private String mCompany;
	private String mCountry;
	private String mDisplayName;
	private List<String> mFields;
	private String mFirstName;
	private Map<String, String> mImages;
	private String mLastName;
	private String mOcupation;
	private String mState;

	public String getUserId() {
		return mUserId;
	}

	/**
	 * The value set here is the one getUserId returns, so the id given to the list row comes from
	 * this call.
	 */
	public void setId(String userId) {
		this.mUserId = userId;
	}

	public void setCity(String city) {
		this.mCity = city;
	}

	public void setCompany(String company) {
		this.mCompany = company;
	}

	public void setCountry(String country) {
		this.mCountry = country;
	}

	public String getDisplayName() {
		return mDisplayName;
	}

	public void setDisplayName(String displayName) {
		this.mDisplayName = displayName;
	}

	public void setFields(List<String> fields) {
		this.mFields = fields;
	}

	public void setFirstName(String firstName) {
		this.mFirstName = firstName;
	}

	public Map<String, String> getImages() {
		return mImages;
	}

	public void setImages(Map<String, String> images) {
		this.mImages = images;
	}

	public void setLastName(String lastName) {
		this.mLastName = lastName;
	}

	public void setOcupation(String ocupation) {
		this.mOcupation = ocupation;
	}

	public void setState(String state) {
		this.mState = state;
	}

	/**
	 * Joins the field names with ", ", as SearchProjectsAdapterModel does.
	 */
	public String getFieldsString() {
		// Joins the list in its own order, so ["A", "B"] gives "A, B" and an empty list gives "".
		return TextUtils.join(", ", mFields);
	}
}
