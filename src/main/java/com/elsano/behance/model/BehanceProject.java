/*
 * Holds one project's data as read from the API's JSON, exposed through getters only. Two helpers
 * turn the owners and the creative field names into single comma-separated strings for display.
 */
package com.elsano.behance.model;

import android.text.TextUtils;

import java.util.List;
import java.util.Map;

/**
 * A project as the API returns it; the field names are the API's JSON keys.
 */
public class BehanceProject {
	private String id;
	private String name;
	private Map<String, String> covers;
	private Map<String, String> stats;
	private List<String> fields;
	private List<BehanceUser> owners;
	private List<Map<String, Object>> modules;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public Map<String, String> getCovers() {
		return covers;
	}

	public Map<String, String> getStats() {
		return stats;
	}

	public List<String> getFields() {
		return fields;
	}

	public List<BehanceUser> getOwners() {
		return owners;
	}

	public List<Map<String, Object>> getModules() {
		return modules;
	}

	/**
	 * Joins owner display names with ", ", as SearchProjectsAdapterModel does.
	 */
	public String getOwnersDisplayNamesString() {
		// The delimiter is empty for the first owner and ", " for every owner after it, so owners
		// "A" and "B" give "A, B" with no leading or trailing separator.
		String delim = "";
		StringBuilder sb = new StringBuilder();
		for (BehanceUser behanceUser : this.owners) {
			sb.append(delim).append(behanceUser.getDisplayName());
			delim = ", ";
		}
		return sb.toString();
	}

	public String getFieldsString() {
		return TextUtils.join(", ", fields);
	}
}
