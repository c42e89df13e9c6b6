/*
 * Stand-in for the rockerhieu emojicon library (not served by any registry): a text box for text
 * with emoji, which the platform's EditText draws itself.
 */
package com.rockerhieu.emojicon;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

public class EmojiconEditText extends EditText {

    public EmojiconEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
