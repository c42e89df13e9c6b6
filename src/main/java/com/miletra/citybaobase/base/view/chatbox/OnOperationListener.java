package com.miletra.citybaobase.base.view.chatbox;

/**
 * What the chat keyboard hands its screen: the text to send, and the faces, emoji and delete key
 * picked in its face panel.
 */
public interface OnOperationListener {

	void send(String content);

	void selectedFace(Faceicon content);

	void selectedEmoji(Emojicon emoji);

	void selectedBackSpace(Emojicon back);
}
