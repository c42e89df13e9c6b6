package com.miletra.citybaobase.interaction.view;

import android.content.Context;
import android.util.AttributeSet;

import com.miletra.citybaobase.base.view.NoScrollListView;

/**
 * The replies under a comment: a list as tall as its rows.
 */
public class MyListView extends NoScrollListView {

	public MyListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
