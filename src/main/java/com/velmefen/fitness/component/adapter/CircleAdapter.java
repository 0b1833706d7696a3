/*
 * Binds a list of strings to rows inflated from item_circle, keeping each row's ViewHolder in the
 * view tag so recycled rows skip the lookups. Only the first row shows its string, as a header.
 * Other rows hide the header and take nothing else from the data, so getCount alone decides how
 * many rows appear.
 */
package com.velmefen.fitness.component.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velmefen.fitness.R;

import java.util.List;

public class CircleAdapter extends BaseAdapter {
    public Context mContext;
    /**
     * Held by reference: getCount reads its size on each call, so rows follow the caller's list
     * once the adapter is notified of a change.
     */
    public List<String> mDataSet;

    public CircleAdapter(Context context, List<String> mDatas) {
        this.mContext = context;
        this.mDataSet = mDatas;
    }

    @Override
    public int getCount() {
        return mDataSet.size();
    }

    @Override
    public Object getItem(int position) {
        // Row lookups through getItem get no data; getView reads mDataSet directly instead.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A row is inflated and tagged with a new holder only when no recycled view is passed in.
        // A recycled view already carries its holder, so the findViewById calls run once per row
        // view.
        ViewHolder vh ;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_circle, null);
            vh = new ViewHolder(convertView);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        final String data = mDataSet.get(position);
        // Visibility is set in both branches because a recycled view that was row 0 would
        // otherwise keep its header at a later position.
        if(position == 0){
            vh.tvHeader.setVisibility(View.VISIBLE);
            vh.tvHeader.setText(data);
        }else{
            vh.tvHeader.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Caches the child views of one inflated row; of these fields, getView uses only tvHeader.
     */
    private class ViewHolder {
        
        public RelativeLayout rlHeader;
        public TextView tvHeader;
        public ImageView lineTitleTop;
        public ImageView lineTitleBottom;
        
        public ImageView ivBlockIcon;
        public TextView tvBlockTitle;
        public TextView tvTodayUpdate;
        public TextView tvLastTopic;
        public RelativeLayout rl;
        public ImageView ivAddCircle;
        
        public RelativeLayout rlContnet;
        public LinearLayout llContentContainer;
        public ImageView bottomLine;

        public ViewHolder(View convertView) {
            lineTitleTop = (ImageView) convertView.findViewById(R.id.lineTitleTop);
            tvHeader = (TextView) convertView.findViewById(R.id.tvHeader);
            lineTitleBottom=(ImageView)convertView.findViewById(R.id.lineTitleBottom);
            rlHeader = (RelativeLayout) convertView.findViewById(R.id.rlHeader);
            ivBlockIcon = (ImageView) convertView.findViewById(R.id.ivBlockIcon);
            tvBlockTitle = (TextView) convertView.findViewById(R.id.tvBlockTitle);
            tvTodayUpdate = (TextView) convertView.findViewById(R.id.tvTodayUpdate);
            tvLastTopic = (TextView) convertView.findViewById(R.id.tvLastTopic);
            rlHeader = (RelativeLayout) convertView.findViewById(R.id.rlHeader);
            rl=(RelativeLayout)convertView.findViewById(R.id.rl);
            rlContnet = (RelativeLayout) convertView.findViewById(R.id.rlContnet);
            llContentContainer = (LinearLayout) convertView.findViewById(R.id.llContentContainer);
            ivAddCircle=(ImageView)convertView.findViewById(R.id.ivAddCircle);
            rlContnet=(RelativeLayout)convertView.findViewById(R.id.rlContnet);
            lineTitleTop=(ImageView)convertView.findViewById(R.id.lineTitleTop);
            lineTitleBottom=(ImageView)convertView.findViewById(R.id.lineTitleBottom);
            bottomLine=(ImageView)convertView.findViewById(R.id.bottomLine);
            llContentContainer=(LinearLayout)convertView.findViewById(R.id.llContentContainer);
        }

    }
}
