package com.miletra.citybaobase.base.view.chatbox;

/**
 * One emoji of the face panel; its value is the text it puts in the box.
 */
public class Emojicon {
	private final String value;

	public Emojicon(int codePoint) {
		this.value = new String(Character.toChars(codePoint));
	}

	public String getValue() {
		return value;
	}
}
