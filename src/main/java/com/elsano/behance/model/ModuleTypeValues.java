/*
 * Enumerates module kinds, where toString gives each constant's lowercase text, such as "image"
 * for IMAGE, instead of its name.
 */
package com.elsano.behance.model;

public enum ModuleTypeValues {
	IMAGE("image"), TEXT("text"), VIDEO("video"), AUDIO("audio"), EMBED(
			"embed");

	private final String mText;

	private ModuleTypeValues(String text) {
		this.mText = text;
	}

	@Override
	public String toString() {
		return mText;
	}
}
