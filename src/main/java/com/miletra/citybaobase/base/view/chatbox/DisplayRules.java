package com.miletra.citybaobase.base.view.chatbox;

import android.text.Editable;
import android.widget.EditText;

/**
 * Editing rules of the chat box.
 */
public class DisplayRules {

	/**
	 * Deletes the character before the cursor; an emoji (a surrogate pair, with its variation
	 * selector if it has one) goes whole.
	 */
	public static void backspace(EditText editText) {
		int end = editText.getSelectionStart();
		if (end <= 0) {
			return;
		}
		Editable text = editText.getText();
		int start = Character.offsetByCodePoints(text, end, -1);
		if (text.charAt(start) == '\uFE0F' && start > 0) {
			start = Character.offsetByCodePoints(text, start, -1);
		}
		text.delete(start, end);
	}
}
