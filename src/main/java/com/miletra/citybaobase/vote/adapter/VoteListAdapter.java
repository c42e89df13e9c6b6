/*
 * Feeds vote rows to a list view from a list of VoreListBean, reusing inflated rows through a
 * ViewHolder kept in each row's tag. getView fills the title, start and end time, view count and
 * sum, then sets two badge visibilities from the bean's is_voted code. The adapter reads the
 * caller's list directly, so the caller's edits show after notifyDataSetChanged.
 */
package com.miletra.citybaobase.vote.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.citybao.jinhua.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.miletra.citybaobase.vote.bean.VoreListBean;

import java.util.List;

public class VoteListAdapter extends BaseAdapter {
    private List<VoreListBean> mVoteBeanList;
    private Context context;
    private ImageLoader imageLoader;

    public VoteListAdapter(Context context, List<VoreListBean> mVoteBeanList) {
        this.context = context;
        this.mVoteBeanList = mVoteBeanList;

    }

    @Override
    public int getCount() {
        return mVoteBeanList.size();
    }

    @Override
    public Object getItem(int position) {
        return mVoteBeanList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so they shift whenever items are inserted or removed earlier in the
        // list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A row is inflated and its views looked up only once; a recycled row gets its holder back
        // from the tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = View.inflate(context, R.layout.vote_item, null);

            viewHolder.mTitleTV = (TextView) convertView
                    .findViewById(R.id.mTitleTV);
            viewHolder.mTimeTV = (TextView) convertView
                    .findViewById(R.id.mTimeTV);
            viewHolder.mWatchedTV = (TextView) convertView
                    .findViewById(R.id.mWatchedTV);
            viewHolder.mInvolvedTV = (TextView) convertView
                    .findViewById(R.id.mInvolvedTV);
            viewHolder.mInvoledIV = (ImageView) convertView
                    .findViewById(R.id.mInvoledIV);
            viewHolder.mVoteImage = (ImageView) convertView
                    .findViewById(R.id.vote_over);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.mTitleTV.setText(mVoteBeanList.get(position).getTitle());
        viewHolder.mTimeTV.setText("起止时间："
                + mVoteBeanList.get(position).getStart_time()
                + mVoteBeanList.get(position).getEnd_time());
        viewHolder.mWatchedTV
                .setText(mVoteBeanList.get(position).getView_num());
        viewHolder.mInvolvedTV.setText(mVoteBeanList.get(position).getSum());
        // is_voted must be non-null, since equals is called on it. Code 0 or 2 shows mInvoledIV,
        // and any other code hides it.
        if (mVoteBeanList.get(position).getIs_voted().equals("0")
                || mVoteBeanList.get(position).getIs_voted().equals("2")) {
            viewHolder.mInvoledIV.setVisibility(View.VISIBLE);

        } else {
            viewHolder.mInvoledIV.setVisibility(View.GONE);
        }
        // Code 2 or 3 shows the vote_over image. Example: code 1 shows neither badge, 2 shows
        // both, 3 shows only vote_over. Each branch sets visibility both ways because a recycled
        // row keeps the previous row's state.
        if (mVoteBeanList.get(position).getIs_voted().equals("2")
                || mVoteBeanList.get(position).getIs_voted().equals("3")) {
            viewHolder.mVoteImage.setVisibility(View.VISIBLE);
        } else {
            viewHolder.mVoteImage.setVisibility(View.GONE);
        }
        return convertView;
    }

    private class ViewHolder {
        TextView mTitleTV, mTimeTV, mWatchedTV, mInvolvedTV;
        ImageView mInvoledIV;
        ImageView mVoteImage;
    }


}
