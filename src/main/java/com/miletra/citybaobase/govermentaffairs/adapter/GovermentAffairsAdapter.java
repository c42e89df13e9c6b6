/*
 * Binds a list of GovermentAffairsBean records to list rows that show a title, a creation time and
 * a view count. The adapter keeps the caller's list itself, not a copy, so the list's owner
 * changes that list and then calls notifyDataSetChanged to refresh the rows.
 */
package com.miletra.citybaobase.govermentaffairs.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.citybao.jinhua.R;
import com.miletra.citybaobase.govermentaffairs.bean.GovermentAffairsBean;

import java.util.List;

public class GovermentAffairsAdapter extends BaseAdapter{
    /**
     * Shared with the owner; getCount and getView read it on every call, so it must not be null.
     */
    private List<GovermentAffairsBean> mGovermentAffairsBeanList;
    private Context context;
    public GovermentAffairsAdapter(Context context,List<GovermentAffairsBean> mGovermentAffairsBeanList){
        this.context=context;
        this.mGovermentAffairsBeanList=mGovermentAffairsBeanList;
    }
    @Override
    public int getCount() {
        return mGovermentAffairsBeanList.size();
    }

    @Override
    public Object getItem(int position) {
        return mGovermentAffairsBeanList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is just the position, so an item's id changes whenever items before it are
        // added or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder mViewHolder=null;
        // A fresh row is inflated and its three text views are cached in a ViewHolder tag; a
        // recycled row reuses that tag and skips the lookups.
        if(convertView==null){
            mViewHolder=new ViewHolder();
            convertView=View.inflate(context, R.layout.goverment_affairs_item,null);
            mViewHolder.mTileTV=(TextView)convertView.findViewById(R.id.mTileTV);
            mViewHolder.mTimeTV=(TextView)convertView.findViewById(R.id.mTimeTV);
            mViewHolder.mReadTV=(TextView)convertView.findViewById(R.id.mReadTV);
            convertView.setTag(mViewHolder);
        }else{
            mViewHolder= (ViewHolder) convertView.getTag();
        }
        mViewHolder.mTileTV.setText(mGovermentAffairsBeanList.get(position).getMain_title());
        mViewHolder.mTimeTV.setText(mGovermentAffairsBeanList.get(position).getCreate_time());
        // String concatenation turns the count into text, so a count of 12 displays as "12浏览".
        mViewHolder.mReadTV.setText(mGovermentAffairsBeanList.get(position).getView_num()+"浏览");
        return convertView;
    }

    private class ViewHolder{
        TextView mTileTV;
        TextView mTimeTV;
        TextView mReadTV;
    }
}
