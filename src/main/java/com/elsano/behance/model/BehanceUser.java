/*
 * Holds one user's profile data as read from the API's JSON, exposed through getters. Two helpers
 * build display strings: the location from city, state and country, and the comma-joined creative
 * fields.
 */
package com.elsano.behance.model;

import android.text.TextUtils;

import java.util.List;
import java.util.Map;

/**
 * A user as the API returns it; the field names are the API's JSON keys.
 */
public class BehanceUser {
	private String id;
	private String display_name;
	private String first_name;
	private String last_name;
	private String occupation;
	private String city;
	private String state;
	private String country;
	private String company;
	private String url;
	private String twitter;
	private List<String> fields;
	private Map<String, String> images;
	private Map<String, String> sections;
	private List<Map<String, String>> links;

	public String getId() {
		return id;
	}

	public String getDisplayName() {
		return display_name;
	}

	public String getFirstName() {
		return first_name;
	}

	public String getLastName() {
		return last_name;
	}

	public String getOccupation() {
		return occupation;
	}

	public String getCity() {
		return city;
	}

	public String getState() {
		return state;
	}

	public String getCountry() {
		return country;
	}

	public String getCompany() {
		return company;
	}

	public String getUrl() {
		return url;
	}

	public String getTwitter() {
		return twitter;
	}

	public List<String> getFields() {
		return fields;
	}

	public Map<String, String> getImages() {
		return images;
	}

	public Map<String, String> getSections() {
		return sections;
	}

	public List<Map<String, String>> getLinks() {
		return links;
	}

	/**
	 * City, state and country joined with ", ", leaving out the missing or empty ones.
	 */
	public String getLocationFormatedString() {
		StringBuilder sb = new StringBuilder();
		// The parts are walked in a fixed order, city then state then country, so the output keeps
		// that order whatever is missing.
		for (String part : new String[] { city, state, country }) {
			if (part != null && part.length() > 0) {
				// A separator is written only when the builder already holds text. City "A", state
				// "" and country "C" give "A, C", and three empty parts give "".
				sb.append(sb.length() == 0 ? "" : ", ").append(part);
			}
		}
		return sb.toString();
	}

	/**
	 * Field names joined with ", "; no fields give "".
	 */
	public String getFieldsFormatedString() {
		return fields == null ? "" : TextUtils.join(", ", fields);
	}
}
