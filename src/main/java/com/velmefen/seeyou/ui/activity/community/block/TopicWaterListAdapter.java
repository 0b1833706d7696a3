/*
 * Binds TopicModel items into waterfall list cards. getView inflates a row or reuses one, caching
 * its child views in a ViewHolder, then resets the card's top margin. It then fills the image, tag
 * label, title, praise and comment counts, badge icons and a remote mark icon. The image width is
 * half the screen width less an 18dp gap, and its height is scaled from the source size that
 * BitmapUtil reads from the URL. Badges are added as ImageViews to a row over the title, and the
 * title is prefixed with spaces so its text starts after them. The isJinghua flag changes the
 * margins of the first two positions and hides the fresh badge.
 */
package com.velmefen.seeyou.ui.activity.community.block;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velmefen.seeyou.p_community.R;
import com.velmefen.seeyou.ui.activity.community.model.TopicModel;
import com.velmefen.seeyou.ui.view.LoaderImageView;
import com.velmefen.seeyou.util.DeviceUtil;
import com.velmefen.seeyou.util.StringUtil;
import com.velmefen.seeyou.util.Use;
import com.velmefen.seeyou.util.skin.SkinEngine;
import com.velmefen.seeyou.util_seeyou.BitmapUtil;
import com.velmefen.seeyou.util_seeyou.ImageLoader;

public class TopicWaterListAdapter extends ArrayAdapter<TopicModel> {
	private static final String TAG = "TopicWaterListAdapter";
    private final LayoutInflater mLayoutInflater;
    private Context mContext;
    /**
     * Defaults to 200 until the constructor replaces it with the device screen width in pixels.
     */
    private int mScreenWidth = 200;// 宽度
    
    /**
     * Set through setIsJinghua. When true, positions 0 and 1 get the wave-free top margin and the
     * fresh badge is never shown.
     */
    private boolean isJinghua = false;
	public TopicWaterListAdapter(Activity context, int textViewResourceId) {
		super(context, textViewResourceId);
		// Only the inflater is built from the Activity; skin, margin and image-loader calls use
		// this application context.
		mContext = context.getApplicationContext();
		mLayoutInflater =LayoutInflater.from(context);
		mScreenWidth = DeviceUtil.getScreenWidth(context.getApplicationContext());
	}
	public void setIsJinghua(boolean is){
		isJinghua = is;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// A new row is inflated without being attached, and its holder looks up the views and
		// applies the skin once. A recycled row gets its holder back from the tag.
		if (convertView == null) {
			convertView = mLayoutInflater.inflate(R.layout.layout_waterfall_list_item, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.initView(convertView);
            viewHolder.fillResources(convertView);
            convertView.setTag(viewHolder);
		}else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		RelativeLayout.LayoutParams lParams;
		// The margin is set on every bind, not only at inflation, because a recycled row may still
		// carry the margin set for another position.
		if(isJinghua){
			if(position == 0 || position ==1){
				lParams = (RelativeLayout.LayoutParams)viewHolder.rlContainer.getLayoutParams();
				lParams.topMargin = DeviceUtil.getMarginTopWithoutWave(mContext);
				viewHolder.rlContainer.requestLayout();
			}else {
				lParams = (RelativeLayout.LayoutParams)viewHolder.rlContainer.getLayoutParams();
				lParams.topMargin  = DeviceUtil.dip2px(mContext, 6);
				viewHolder.rlContainer.requestLayout();
			}
		}else {
			lParams = (RelativeLayout.LayoutParams)viewHolder.rlContainer.getLayoutParams();
			lParams.topMargin  = DeviceUtil.dip2px(mContext, 6);
			viewHolder.rlContainer.requestLayout();
		}
		TopicModel topicModel = getItem(position);
		handleShowImage(topicModel,viewHolder,position);
		// This runs after handleShowImage and overrides the label visibility it set. An empty tag
		// name gives INVISIBLE, which keeps the label's space, even when handleShowImage chose
		// GONE.
		if(StringUtil.isNull(topicModel.strTagName)){
			viewHolder.tvMarkContent.setVisibility(View.INVISIBLE);
		}else {
			viewHolder.tvMarkContent.setText(topicModel.strTagName);
			viewHolder.tvMarkContent.setVisibility(View.VISIBLE);
		}
		// handleShowTopOrJinghua below replaces this text with the space-prefixed title, so that
		// is what ends up shown.
		viewHolder.tvTopicTitle.setText(topicModel.strTopicTitle);
		viewHolder.tvZan.setText(StringUtil.getShortNum(topicModel.nPraiseCount));
		// The comment count is held as a string and parsed to an int before it is shortened.
		viewHolder.tvComment.setText(StringUtil.getShortNum(StringUtil.getInt(topicModel.strTopicCommentCount)));
		handleShowTopOrJinghua(viewHolder, topicModel);
		handleITaoMark(viewHolder.ivITaoMark, topicModel.iTaoMarkIcon);
		return convertView;
	}
	
	/**
	 * The first icon in the row gets no left margin, and each later icon gets space_xxs. Any
	 * exception is printed and that icon is left out.
	 */
	private void setImageIcon(Context activity, LinearLayout linearLayout,int drawableid)
	{
		try
		{
			ImageView imageView = new ImageView(activity);
			imageView.setBackgroundResource(drawableid);
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
			if(linearLayout.getChildCount() == 0){
				layoutParams.setMargins(0, 0, 0, 0);
			}else {
				layoutParams.setMargins((int)(activity.getResources().getDimension(R.dimen.space_xxs)), 0, 0, 0);
			}
			imageView.setLayoutParams(layoutParams);
			linearLayout.addView(imageView);
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	private void handleHasImage(ViewHolder viewHolder,TopicModel topicModel,boolean isImage){
			// 每个标签图标在标题前预留相应的空格
			StringBuilder sb = new StringBuilder();
			// The icon row is cleared first; otherwise a recycled row would keep the previous
			// topic's badges.
			viewHolder.llIconSet.removeAllViews();
			if (topicModel.bTop){
				setImageIcon(mContext, viewHolder.llIconSet,R.drawable.apk_tata_ding);
				// The top badge reserves nine spaces and every other badge seven, so a topic that
				// is both top and hot starts its title after 16 spaces.
				sb.append("         ");
			}
			if (topicModel.bHelp)
			{
				setImageIcon(mContext, viewHolder.llIconSet,R.drawable.apk_tata_help);
				sb.append("       ");
			}
			if (topicModel.bJinghua){
				setImageIcon(mContext, viewHolder.llIconSet,R.drawable.apk_tata_jing);
				sb.append("       ");
			}
			if (topicModel.bRecommended){
				setImageIcon(mContext, viewHolder.llIconSet, R.drawable.apk_tata_recomment);
				sb.append("       ");
			}
			if (!isJinghua)
			{
				if (topicModel.bFresh)
				{
					setImageIcon(mContext, viewHolder.llIconSet,R.drawable.apk_tata_new);
					sb.append("       ");
				}
			}
			if (topicModel.bHot){
				setImageIcon(mContext, viewHolder.llIconSet, R.drawable.apk_tata_hot);
				sb.append("       ");
			}
			if (topicModel.bOriginal){
				setImageIcon(mContext, viewHolder.llIconSet, R.drawable.apk_rank_self);
				sb.append("       ");
			}
			// The row is hidden when no badge was added, so an empty row takes no space above the
			// title.
			int iconCount = viewHolder.llIconSet.getChildCount();
			if(iconCount == 0){
				viewHolder.llIconSet.setVisibility(View.GONE);
			}else {
				viewHolder.llIconSet.setVisibility(View.VISIBLE);
			}
			viewHolder.tvTopicTitle.setText(sb.append(topicModel.strTopicTitle));
	}
	
	/**
	 * Only the first URL in listTopicImage is shown. A null or empty list hides both the image and
	 * the tag label.
	 */
	private void handleShowImage(TopicModel topicModel,ViewHolder viewHolder,int position){
		try {
			if(topicModel.listTopicImage != null && topicModel.listTopicImage.size() != 0){
				viewHolder.tvMarkContent.setVisibility(View.VISIBLE);
				viewHolder.imageView.setVisibility(View.VISIBLE);
				SkinEngine.getInstance().setViewBackground(mContext, viewHolder.imageView, R.color.dynamic_image_bg);
				String url = topicModel.listTopicImage.get(0);
				if(url != null && !url.equals("")){
					Use.trace(TAG, "position:"+position+"图片地址为："+url);
					int target_w = 0;
					RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) viewHolder.imageView.getLayoutParams();
					int[] imgs = BitmapUtil.getWidthHeightByUrl(url);
					if(imgs != null && imgs.length == 2){
						Use.trace("获取图片宽高为："+imgs[0]+"<-->"+imgs[1]);
						// Example: with a 1080px screen and dip2px(18) = 54, the target width is
						// (1080 - 54) / 2 = 513.
						target_w = (mScreenWidth-DeviceUtil.dip2px(mContext, 18))/2;
						params.width = target_w;
						// The multiply and divide are integer operations, so the fraction is lost
						// before the value is stored in the float. For an 800x600 source at width
						// 513, 600*513/800 gives 384, which is capped at half the screen height.
						float temp = imgs[1]*target_w/imgs[0];
						if(temp>DeviceUtil.getScreenHeight(mContext)/2){
							params.height = DeviceUtil.getScreenHeight(mContext)/2;
						}else {
							params.height = (int) temp;
						}
						Use.trace("转换后图片宽高为："+params.width+"<-->"+params.height);
						// A width above 2000 falls back to WRAP_CONTENT, and a height above 2000
						// falls back to a third of the screen height.
						if(params.width>2000){
							params.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
						}
						if(params.height>2000){
							params.height = DeviceUtil.getScreenHeight(mContext)/3;
						}
						viewHolder.imageView.requestLayout();
						// The thumbnail URL is requested at the computed card size, together with
						// the source width.
						url = BitmapUtil.getThumbUrl(mContext.getApplicationContext(),url, params.width, params.height,imgs[0]);
					}
					// When the size lookup does not return two values, target_w stays 0 and the
					// height is whatever the layout already holds.
					ImageLoader.getInstance().displayImage(mContext.getApplicationContext(), viewHolder.imageView, url, R.drawable.apk_quavolix_two, R.drawable.apk_remind_noimage, 0, 0, false, target_w, params.height, null);
				}else {
					SkinEngine.getInstance().setViewBackground(mContext, viewHolder.imageView, R.color.dynamic_image_bg);
				}
			}else {
				viewHolder.imageView.setVisibility(View.GONE);
				viewHolder.tvMarkContent.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			// Any failure while binding the image is printed only, and getView goes on to fill the
			// remaining fields.
			e.printStackTrace();
		}
	}
	
	private void handleShowTopOrJinghua(ViewHolder viewHolder,TopicModel topicModel){
		// Counts the topic's images, then hands off to handleHasImage to rebuild the badges and
		// the prefixed title.
		int imageCount = topicModel.listTopicImage.size();
		boolean isImage = false;
		if(imageCount>0){
			isImage = true;
		}
		if (topicModel.bTop || (topicModel.bTop && topicModel.bJinghua))
		{
			handleHasImage(viewHolder, topicModel, isImage);
		}
		else
		{
			handleHasImage(viewHolder, topicModel, isImage);
		}
	}
	
	/**
	 * An empty mark URL hides the icon. Otherwise the icon is shown and loaded with 0 for the
	 * placeholder, error and size arguments.
	 */
	private void handleITaoMark(LoaderImageView taoMarkIcon,String taoSpanrc){
		if(StringUtil.isNull(taoSpanrc)){
			taoMarkIcon.setVisibility(View.GONE);
			return;
		}
		taoMarkIcon.setVisibility(View.VISIBLE);
		ImageLoader.getInstance().displayImage(mContext.getApplicationContext(), taoMarkIcon, taoSpanrc,0, 0, 0, 0, false, 0, 0, null);
		
	}
	
	/**
	 * Caches a row's child views so a recycled row skips the findViewById lookups. One instance is
	 * stored as each row's tag.
	 */
	private class ViewHolder {
		private LoaderImageView imageView;
		public LoaderImageView ivITaoMark;
		private LinearLayout llIconSet;
		public RelativeLayout rlContainer;
		public TextView tvComment;
		public TextView tvMarkContent;
		public TextView tvTopicTitle;
		public TextView tvZan;

		private void initView(View convertView) {
			rlContainer = (RelativeLayout) convertView.findViewById(R.id.rlContainer);
			tvMarkContent = (TextView) convertView.findViewById(R.id.tvMarkContent);
			tvTopicTitle = (TextView) convertView.findViewById(R.id.tvTopicTitle);
			tvZan = (TextView) convertView.findViewById(R.id.tvZan);
			tvComment = (TextView) convertView.findViewById(R.id.tvComment);
			ivITaoMark = (LoaderImageView) convertView.findViewById(R.id.ivITaoMark);
			llIconSet = (LinearLayout) convertView.findViewById(R.id.llUserIconSet);
			imageView = (LoaderImageView) convertView.findViewById(R.id.ivImage);
		}

		@SuppressLint("ResourceAsColor")
		public void fillResources(View view) {
			SkinEngine.getInstance().setViewBackground(mContext.getApplicationContext(), rlContainer, R.drawable.apk_all_kuang_rightangle_selector);
			SkinEngine.getInstance().setViewTextColor(mContext.getApplicationContext(), tvTopicTitle, R.color.xiyou_black);
		}
	}
}
