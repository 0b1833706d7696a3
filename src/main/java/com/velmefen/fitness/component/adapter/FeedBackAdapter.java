/*
 * Renders feedback entries as rows from item_feedback. Each bind first applies skin colours and
 * the divider background, then fills in the date, the sender label and icon, and the message text
 * from a FeedBackModel. User and developer replies are told apart by comparing nType with
 * Reply.TYPE values. The ViewHolder is made once per inflated row and kept in its tag.
 */
package com.velmefen.fitness.component.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velmefen.fitness.R;
import com.velmefen.fitness.persistence.model.FeedBackModel;
import com.velmefen.seeyou.util.Contants;
import com.velmefen.seeyou.util.skin.SkinEngine;
import com.umeng.fb.model.Reply;

import java.util.Calendar;
import java.util.List;

@SuppressLint("ResourceAsColor")
public class FeedBackAdapter extends BaseAdapter {

    private List<FeedBackModel> mRecordLists = null;
    private Context mContext;
    public FeedBackAdapter(Context context,List<FeedBackModel> mRecordList) {
        mRecordLists = mRecordList;
        mContext=context;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list asks for no rows.
        return mRecordLists==null?0:mRecordLists.size();
    }

    @Override
    public Object getItem(int position) {
        return mRecordLists.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh = null;
        if (null == convertView) {
            vh = new ViewHolder();
            // Inflating against the parent without attaching it gives the row the parent's layout
            // params, while leaving the ListView to add the row itself.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_feedback,parent, false);
            vh.initView(convertView);
            convertView.setTag(vh);
        }else
        {
            vh = (ViewHolder)convertView.getTag();
        }

        // Skin styling runs on every bind, recycled or not, so a skin change also reaches rows
        // that were already built.
        fillResource(vh);
        
        final FeedBackModel r = mRecordLists.get(position);
        // Only the date parts come from the Calendar. Its month is zero-based, so +1 turns 0 into
        // 1. For the fifth day of the third month at 9:07 in year Y, the row reads Y-3-5, or Y-3-5
        // 9:7 when Contants.DEBUG is set, since nothing is zero-padded.
        Calendar ca = (Calendar)Calendar.getInstance().clone();
        ca.setTime(r.dateTime);
        int year = ca.get(Calendar.YEAR);//获取年份
        int month=ca.get(Calendar.MONTH)+1;//获取月份
        int day=ca.get(Calendar.DATE);//获取日

        String s = year+"-"+month+"-"+day;
        s+= " " + r.dateTime.getHours() + ":" + r.dateTime.getMinutes();

        if(Contants.DEBUG) vh.tvTime.setText(s);
        else vh.tvTime.setText(year + "-" + month + "-" + day);
        // The two checks are independent; an nType that matches neither keeps whatever label,
        // colour and icon the recycled view already had.
        if(r.nType ==Reply.TYPE.USER_REPLY){
        	 vh.tvWho.setText("我的反馈");
        	 vh.tvWho.setTextColor(mContext.getResources().getColor(R.color.xiyou_brown));
        	 vh.ivIcon.setImageResource(R.drawable.apk_set_myadvice);
        }
        if(r.nType ==Reply.TYPE.DEV_REPLY){
        	 vh.tvWho.setText(mContext.getString(R.string.app_name)+"回复");
        	 vh.tvWho.setTextColor(mContext.getResources().getColor(R.color.xiyou_pink));
        	 vh.ivIcon.setImageResource(R.drawable.apk_set_quavolix);
        }
        vh.tvContent.setText(r.strContent);
        return convertView;
    }

    public class ViewHolder {
        public View line;
        public ImageView ivIcon;
        public TextView tvTime,tvContent,tvWho;

        public void initView(View view){
            line=view.findViewById(R.id.line1);
            tvContent= (TextView) view.findViewById(R.id.tvContent);
            tvTime= (TextView) view.findViewById(R.id.tvTime);
            tvWho= (TextView) view.findViewById(R.id.tvWho);
            ivIcon= (ImageView) view.findViewById(R.id.ivIcon);
        }
    }
    
    /**
     * Any exception from the skin engine is printed and swallowed, so a failed lookup keeps
     * whatever styling was already applied instead of ending the bind.
     */
    private void fillResource(ViewHolder vh){
        try {
            SkinEngine.getInstance().setViewBackground(mContext.getApplicationContext(), vh.line, R.drawable.apk_all_lineone);
            SkinEngine.getInstance().setViewTextColor(mContext.getApplicationContext(),vh.tvWho, R.color.xiyou_green);
            SkinEngine.getInstance().setViewTextColor(mContext.getApplicationContext(),vh.tvTime, R.color.xiyou_gray);
            SkinEngine.getInstance().setViewTextColor(mContext.getApplicationContext(),vh.tvContent, R.color.xiyou_black);
          } catch (Exception e) {
              e.printStackTrace();
          }

    }

    
}
