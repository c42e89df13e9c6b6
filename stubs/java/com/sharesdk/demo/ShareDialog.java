/*
 * Stand-in for the ShareSDK demo's share dialog (not served by any registry): it shows itself when
 * built, with a grid of the share targets (each item a map whose "ItemText" names the target) and
 * a cancel button.
 */
package com.sharesdk.demo;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.SimpleAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ShareDialog {

    private static final String[] TARGETS = {"微信好友", "微信朋友圈", "新浪微博"};

    private final AlertDialog mDialog;
    private final GridView mGridView;
    private final Button mCancelButton;

    public ShareDialog(Context context) {
        List<HashMap<String, Object>> items = new ArrayList<>();
        for (String target : TARGETS) {
            HashMap<String, Object> item = new HashMap<>();
            item.put("ItemText", target);
            items.add(item);
        }
        mGridView = new GridView(context);
        mGridView.setNumColumns(TARGETS.length);
        mGridView.setAdapter(new SimpleAdapter(context, items, android.R.layout.simple_list_item_1,
                new String[]{"ItemText"}, new int[]{android.R.id.text1}));
        mCancelButton = new Button(context);
        mCancelButton.setText("取消");
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(Color.WHITE);
        content.addView(mGridView);
        content.addView(mCancelButton);
        mDialog = new AlertDialog.Builder(context).setTitle("分享到").setView(content).create();
        mDialog.show();
    }

    public void setCancelButtonOnClickListener(View.OnClickListener listener) {
        mCancelButton.setOnClickListener(listener);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        mGridView.setOnItemClickListener(listener);
    }

    public void dismiss() {
        mDialog.dismiss();
    }
}
