/*
 * Parses users with Gson and checks their formatted strings: location parts that are missing or
 * empty are left out of the comma-separated location, and fields are joined with a comma and a
 * space.
 */
package com.elsano.behance.model;

import static org.junit.Assert.assertEquals;

import com.google.gson.Gson;

import org.junit.Test;

public class BehanceUserTest {

	private static BehanceUser user(String json) {
		return new Gson().fromJson(json, BehanceUser.class);
	}

	@Test
	public void locationLeavesOutMissingOrEmptyParts() {
		assertEquals("Lyon, Rhone, France", user(
				"{\"city\":\"Lyon\",\"state\":\"Rhone\",\"country\":\"France\"}")
				.getLocationFormatedString());
		assertEquals("Brno, Czech Republic", user(
				"{\"city\":\"Brno\",\"state\":\"\",\"country\":\"Czech Republic\"}")
				.getLocationFormatedString());
		assertEquals("France", user("{\"country\":\"France\"}").getLocationFormatedString());
	}

	@Test
	public void fieldsAreJoinedWithCommas() {
		assertEquals("UI/UX, Web Design", user("{\"fields\":[\"UI/UX\",\"Web Design\"]}")
				.getFieldsFormatedString());
		// JSON with no fields key still formats to an empty string.
		assertEquals("", user("{}").getFieldsFormatedString());
	}
}
