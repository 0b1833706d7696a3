/*
 * Lists TopicModel entries as rows from item_home. The first row also shows a fixed section header
 * and a top divider, and every row except the last shows a bottom divider. Each row's image is
 * loaded through ImageLoader at a 75 by 55 dp size. Row views are recycled, with their ViewHolder
 * stored in the tag.
 */
package com.velmefen.fitness.component.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velmefen.fitness.R;
import com.velmefen.fitness.persistence.model.TopicModel;
import com.velmefen.seeyou.ui.view.LoaderImageView;
import com.velmefen.seeyou.util.DeviceUtil;
import com.velmefen.seeyou.util_seeyou.ImageLoader;

import java.util.List;

public class FitnessHomeAdapter extends BaseAdapter {
    private Context mContext;
    private List<TopicModel> mDataSet;

    public FitnessHomeAdapter(Context context, List<TopicModel> mDatas) {
        this.mContext = context;
        this.mDataSet = mDatas;
    }

    @Override
    public int getCount() {
        // Count, item and id all treat a null list as empty, so with no data the list shows no
        // rows.
        return this.mDataSet != null ? mDataSet.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return this.mDataSet != null ? mDataSet.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return this.mDataSet != null ? position : 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh = null;
        if (convertView == null) {
            // Inflating with a null root drops the layout_ attributes of the row's root view. The
            // holder is built once here and found again through the tag.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_home, null);
            vh = new ViewHolder(convertView);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
            TopicModel data = mDataSet.get(position);
            // Header and top divider are set in both branches, so a recycled view that was once
            // row 0 does not carry its header to another position.
            if(position==0){
                vh.ll_header.setVisibility(View.VISIBLE);
                vh.tvHeader.setText("减肥方案与案例");
                vh.divier.setVisibility(View.VISIBLE);
            }else{
                vh.ll_header.setVisibility(View.GONE);
                vh.divier.setVisibility(View.GONE);
            }
            // With a single topic, row 0 is also the last row, so it shows the header but no
            // bottom divider.
            if(position==getCount()-1){ // last item
                vh.dividerBottom.setVisibility(View.GONE);
            }else{
                vh.dividerBottom.setVisibility(View.VISIBLE);
            }
            vh.tvTitle.setText(data.topic_title);
            vh.tvRead.setText(String.valueOf(data.total_review));
            vh.tvSubTitle.setText(data.user_screen_name);
            // The same drawable fills two image slots in this call. The 75 and 55 dp sizes are
            // converted to pixels by DeviceUtil.dip2px for this device.
            ImageLoader.getInstance().displayImage(mContext, vh.ivIcon, data.getTopic_img(), R.drawable.apk_quavolix_two, R.drawable.apk_quavolix_two, -1, R.color.dynamic_image_bg, false, DeviceUtil.dip2px(mContext,75),DeviceUtil.dip2px(mContext,55),null);

        return convertView;
    }

    private class ViewHolder {

        private TextView tvHeader,tvTitle,tvSubTitle,tvRead;
        private LinearLayout ll_header;
        private LoaderImageView ivIcon;
        private View divier,dividerBottom;

        public ViewHolder(View convertView) {
            tvHeader= (TextView) convertView.findViewById(R.id.tvHeader);
            ivIcon=(LoaderImageView)convertView.findViewById(R.id.ivIcon);
            tvTitle=(TextView)convertView.findViewById(R.id.tvTitle);
            tvSubTitle=(TextView)convertView.findViewById(R.id.tvSubTitle);
            tvRead=(TextView)convertView.findViewById(R.id.tvRead);
            divier=convertView.findViewById(R.id.vDivider);
            ll_header=(LinearLayout)convertView.findViewById(R.id.ll_header);
            dividerBottom=convertView.findViewById(R.id.vDividerBottom);
        }

    }
}
