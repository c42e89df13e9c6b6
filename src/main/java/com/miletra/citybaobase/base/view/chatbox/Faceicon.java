package com.miletra.citybaobase.base.view.chatbox;

/**
 * A picture face; the face panel offers emoji only.
 */
public class Faceicon {
}
