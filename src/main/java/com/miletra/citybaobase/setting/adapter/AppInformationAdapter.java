/*
 * Turns a list of version entries into reply_item rows in the update dialog. Each row shows "V",
 * the version, two spaces and the content, with the update time below.
 */
package com.miletra.citybaobase.setting.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.citybao.jinhua.R;
import com.miletra.citybaobase.setting.bean.updateContentBean;

import java.util.ArrayList;

/**
 * Rows of the version history in the update dialog.
 */
public class AppInformationAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * The caller's list is kept as given, not copied.
     */
    private ArrayList<updateContentBean> mList;

    public AppInformationAdapter(Context context, ArrayList<updateContentBean> list) {
        mContext = context;
        mList = list;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public updateContentBean getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids follow the order and don't stay with an entry.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated only when there is none to reuse; both texts are set every time.
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.reply_item, null);
        }
        // For example, version_no "2.1" and content "fixes" show as "V2.1  fixes".
        updateContentBean bean = getItem(position);
        ((TextView) convertView.findViewById(R.id.mReplyTV)).setText("V" + bean.getVersion_no() + "  " + bean.getContent());
        ((TextView) convertView.findViewById(R.id.mReplyTimeTV)).setText(bean.getUpdate_time());
        return convertView;
    }
}
