/*
 * Builds the input bar from its layout and passes every action to one OnOperationListener. Send
 * passes the box's current text, each emoji key passes its Emojicon, and the delete key calls
 * selectedBackSpace with null. The bar never edits the text box itself, so inserting and deleting
 * are left to the listener. Taps made before a listener is set are ignored.
 */
package com.miletra.citybaobase.base.view.chatbox;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.citybao.jinhua.R;

/**
 * The input bar under a post or comment: a text box, a send button, and a face panel (opened by
 * the 表情 button) with a few emoji and a delete key.
 */
public class KJChatKeyboard extends LinearLayout {

	/**
	 * Unicode code points; each one becomes a key labelled with its character, laid out in this
	 * order.
	 */
	private static final int[] EMOJI = {0x1F600, 0x1F602, 0x1F60D, 0x1F622, 0x1F621, 0x1F44D, 0x1F389, 0x1F339};

	private final EditText mEditText;
	private final RelativeLayout mFaceRL;
	private OnOperationListener mListener;

	public KJChatKeyboard(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		View.inflate(context, R.layout.chat_keyboard, this);
		mEditText = (EditText) findViewById(R.id.mChatET);
		mFaceRL = (RelativeLayout) findViewById(R.id.mFaceRL);
		findViewById(R.id.mFaceB).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The face button toggles the panel between shown and gone.
				mFaceRL.setVisibility(mFaceRL.getVisibility() == VISIBLE ? GONE : VISIBLE);
			}
		});
		findViewById(R.id.mSendB).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mListener != null) {
					// The text is passed exactly as typed; clearing the box afterwards is left to
					// the listener.
					mListener.send(mEditText.getText().toString());
				}
			}
		});
		LinearLayout emojiLL = (LinearLayout) findViewById(R.id.mEmojiLL);
		for (int codePoint : EMOJI) {
			final Emojicon emoji = new Emojicon(codePoint);
			TextView key = (TextView) View.inflate(context, R.layout.chat_emoji_key, null);
			// A code point above U+FFFF becomes two chars, built by Character.toChars in Emojicon.
			key.setText(emoji.getValue());
			key.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mListener != null) {
						mListener.selectedEmoji(emoji);
					}
				}
			});
			// Width 0 with weight 1 gives every key an equal share of the row; eight keys take an
			// eighth each.
			emojiLL.addView(key, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		}
		findViewById(R.id.mBackSpaceB).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mListener != null) {
					// Passes null, so the listener decides what to delete.
					mListener.selectedBackSpace(null);
				}
			}
		});
	}

	public EditText getEditTextBox() {
		return mEditText;
	}

	public RelativeLayout getFaceRL() {
		return mFaceRL;
	}

	public void setOnOperationListener(OnOperationListener listener) {
		mListener = listener;
	}
}
