package com.elsano.behance.model;

/**
 * A creative field as the API returns it.
 */
public class BehanceCreativeFilds {
	private String name;

	public String getName() {
		return name;
	}
}
