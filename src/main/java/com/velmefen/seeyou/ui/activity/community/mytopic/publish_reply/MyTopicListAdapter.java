/*
 * Feeds MyTopicModel rows into a list in which each row is a LeftScrollerView: a check panel on
 * the left, leftMargin pixels wide, and the topic layout on the right, one screen wide. getView
 * reuses rows through a ViewHolder kept in the view tag, then fills in the tags, title, circle
 * name, time, comment count and image grid from the model. setEditMode switches the check panel
 * for every row and redraws the list. Rows inside the visible range given by the caller call
 * doExpand or doClose with 1000, and all other rows call them with 0. The list is held by
 * reference, so the owner changes it and then notifies the adapter.
 */
package com.velmefen.seeyou.ui.activity.community.mytopic.publish_reply;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velmefen.seeyou.p_community.R;
import com.velmefen.seeyou.ui.activity.community.block.HomeGridImageApdater;
import com.velmefen.seeyou.ui.view.LeftScrollerView;
import com.velmefen.seeyou.ui.view.MeasureGridView;
import com.velmefen.seeyou.util.CalendarUtil;
import com.velmefen.seeyou.util.DeviceUtil;
import com.velmefen.seeyou.util.StringUtil;
import com.velmefen.seeyou.util.skin.SkinEngine;

import java.util.List;

public class MyTopicListAdapter extends BaseAdapter {

	private static final String TAG = "MyTopicListAdapter";
	/**
	 * Public and held by reference rather than copied; changes made by the owner show after
	 * notifyDataSetChanged.
	 */
	public List<MyTopicModel> listModel;
	/**
	 * Read in getView; change it only through setEditMode so that the rows are redrawn.
	 */
	private boolean isEditMode;
	private Activity mActivity;
	/**
	 * Visible range set by the caller, used only to choose between 1000 and 0 for the row slide;
	 * both bounds start at 0.
	 */
	private int lastVisiblePosition = 0;
	private int firstVisiblePosition = 0;
	private int mScreenWidth;
	/**
	 * Cell size for the three-column image grid: screen width minus the list_icon_height_40
	 * dimension, divided by 3. Example: a 1080 px screen and a 120 px dimension give (1080 - 120)
	 * / 3 = 320.
	 */
	float width_height;
	private int leftMargin;//左侧呼出编辑区域的空间

	public MyTopicListAdapter(Activity activity, List<MyTopicModel> listModel) {
		this.mActivity = activity;
		this.listModel = listModel;
		mScreenWidth = DeviceUtil.getScreenWidth(mActivity.getApplicationContext());
		width_height = (mScreenWidth - mActivity.getApplicationContext().getResources().getDimension(R.dimen.list_icon_height_40)) / 3.0f;
		leftMargin = (int) mActivity.getApplicationContext().getResources().getDimension(R.dimen.list_icon_height_50);
	}


	public void setLastVisiblePosition(int lastVisiblePosition) {
		this.lastVisiblePosition = lastVisiblePosition;
	}

	
	public void setFirstVisiblePosition(int firstVisiblePosition) {
		this.firstVisiblePosition = firstVisiblePosition;
	}

	@Override
	public int getCount() {
		return listModel.size();
	}

	@Override
	public Object getItem(int position) {
		return listModel.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is the topic id, so it can repeat when the list holds several reply entries
		// for one topic.
		return listModel.get(position).topicid;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();

			// The row is built with the application context, but its layouts are inflated from the
			// activity, so they use the activity's theme.
			convertView = new LeftScrollerView(
					mActivity.getApplicationContext()) {
				@Override
				protected View getLeftView() {
					return LayoutInflater.from(mActivity).inflate(
							R.layout.layout_check_item, null, false);
				}

				@Override
				protected View getRightView() { 
					return LayoutInflater
							.from(mActivity)
							.inflate(
									R.layout.layout_my_publish_and_collect_list_item,
									null, false);
				}

				@Override
				protected int getLeftWidth() {
					return leftMargin;  
				}

				@Override
				protected int getRightWidth() { 
					return mScreenWidth;
				}
			};

			// initView and fillResources run once for each new row; recycled rows keep the views
			// already found and their skin colors.
			viewHolder.initView(convertView);
			viewHolder.fillResources();
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		final MyTopicModel model = listModel.get(position);
		// Hides the divider under the last row only.
		if (position == getCount() - 1) {
			viewHolder.publish_line.setVisibility(View.GONE);
		} else {
			viewHolder.publish_line.setVisibility(View.VISIBLE);
		}
		// Both branches set visibility because the row may be recycled. With tag icons the icon
		// strip gets a 5dp left and 3dp top margin; without them the title gets a 10dp left
		// margin.
		if (hasIcon(model)) {
			viewHolder.llIconSet.setVisibility(View.VISIBLE);
			ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) viewHolder.llIconSet.getLayoutParams();
			lp.setMargins(DeviceUtil.dip2px(mActivity.getApplicationContext(), 5), DeviceUtil.dip2px(mActivity.getApplicationContext(), 3), 0, 0);
			viewHolder.llIconSet.setLayoutParams(lp);
		} else {
			viewHolder.llIconSet.setVisibility(View.GONE);
			ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) viewHolder.tvTopicTitle.getLayoutParams();
			lp.setMargins(DeviceUtil.dip2px(mActivity.getApplicationContext(), 10), 0, 0, 0);
			viewHolder.tvTopicTitle.setLayoutParams(lp);
		}
		// A new grid adapter is built on every bind, so a recycled row does not show the previous
		// topic's images.
		if (model.listTopicImage != null && model.listTopicImage.size() > 0) {
			viewHolder.gvImage.setVisibility(View.VISIBLE);

			handleImage(viewHolder, model);
		} else {
			viewHolder.gvImage.setVisibility(View.GONE);
		}
		handleShowTopOrJinghua(viewHolder, model);

		viewHolder.tvCircleName.setText(model.forum_name);
		// 判断是回复的话题还是自己发表的话题--》分别处理逻辑
		String strTime = "";
		// An empty reviewTime marks a row from the published list, which shows the topic's
		// creation time; reply rows show the reply time.
		if (StringUtil.isNull(model.reviewTime)) {// 说明是自己发表的话题
			strTime = CalendarUtil.convertUtcTime(model.time);
		} else {
			strTime = CalendarUtil.convertUtcTime(model.reviewTime);
		}
		viewHolder.tvTime.setText(strTime);
		// The leading space separates the count from the comment icon set in fillResources.
		viewHolder.tvCommentCount.setText(" " + model.total_review);
		final LeftScrollerView leftScrollerView = (LeftScrollerView) convertView;
		if (isEditMode) {
			if (model.isSelect) {
				SkinEngine.getInstance().setViewImageDrawable(mActivity.getApplicationContext(), viewHolder.ivCheck, R.drawable.apk_mine_chose);
			} else {
				SkinEngine.getInstance().setViewImageDrawable(mActivity.getApplicationContext(), viewHolder.ivCheck, R.drawable.apk_mine_nochose);
			}
			if (leftScrollerView != null) {
				// viewHolder.isEdit remembers the state this recycled view was left in, so a view
				// slides only when the mode changes, not on every bind.
				if (viewHolder.isEdit == false) {
					if (position <= lastVisiblePosition
							&& position >= firstVisiblePosition) {
						leftScrollerView.doExpand(1000);
					}else{
						leftScrollerView.doExpand(0);
					}
					viewHolder.isEdit = true;
				}
			}
			
		} else {
			if (leftScrollerView != null) {
				if (viewHolder.isEdit == true) {
					if (position <= lastVisiblePosition
							&& position >= firstVisiblePosition) {
						leftScrollerView.doClose(1000);
					} else {
						leftScrollerView.doClose(0);
					}
					viewHolder.isEdit = false;
				}
			}
		}
		return convertView;
	}

	/**
	 * Passes three columns and the cell size computed in the constructor.
	 */
	public void handleImage(ViewHolder holder, MyTopicModel model) {// 处理照片
		HomeGridImageApdater homeImageApdater = new HomeGridImageApdater(
				mActivity, model.listTopicImage, 3, width_height,true);
		holder.gvImage.setAdapter(homeImageApdater);
	}

	public class ViewHolder {

		public RelativeLayout rlContainer;
		public ImageView ivCheck;
		public TextView tvCircleName;// 所属哪个圈子

		public TextView tvTopicTitle;// 本条话题的标题

		public TextView tvCommentCount;// 评论数

		public TextView tvTime;// 发表话题的时间点

		public ImageView ivImage;

		public ImageView community_tag_help; // 求帮助标题图标

		public ImageView community_tag_valuable;// 有价值标题图标

		public ImageView community_tag_recommend;// 推荐标题图标

		private LinearLayout llIconSet;

		private MeasureGridView gvImage; // 带图片的列表

		private View publish_line; // 下划线

		/**
		 * Whether this row view is currently opened for editing; it belongs to the view, not the
		 * model, and so it survives recycling.
		 */
		public boolean isEdit = false;

		public void initView(View convertView) {
			publish_line = convertView.findViewById(R.id.publish_line);
			gvImage = (MeasureGridView) convertView.findViewById(R.id.gvImage);
			rlContainer = (RelativeLayout) convertView.findViewById(R.id.rlContainer);
			llIconSet = (LinearLayout) convertView.findViewById(R.id.llUserIconSet);
			ivCheck = (ImageView) convertView.findViewById(R.id.ivCheck);
			tvCircleName = (TextView) convertView.findViewById(R.id.tvCircleName);
			tvTopicTitle = (TextView) convertView.findViewById(R.id.tvTopicTitle);
			tvTime = (TextView) convertView.findViewById(R.id.tvTime);
			tvCommentCount = (TextView) convertView.findViewById(R.id.tvCommentCount);
			ivImage = (ImageView) convertView.findViewById(R.id.ivImage);

			community_tag_help = (ImageView) convertView.findViewById(R.id.community_tag_help);
			community_tag_valuable = (ImageView) convertView.findViewById(R.id.community_tag_valuable);
			community_tag_recommend = (ImageView) convertView.findViewById(R.id.community_tag_recommend);
		}

		@SuppressLint("ResourceAsColor")
		public void fillResources() {
			// 填充换肤相关数据
			SkinEngine.getInstance().setViewBackground(mActivity.getApplicationContext(), rlContainer, R.drawable.apk_all_white_selector);
			SkinEngine.getInstance().setViewTextColor(mActivity.getApplicationContext(), tvCircleName, R.color.xiyou_gray);
			SkinEngine.getInstance().setViewTextColor(mActivity.getApplicationContext(), tvTopicTitle, R.color.xiyou_black);
			SkinEngine.getInstance().setViewTextColor(mActivity.getApplicationContext(), tvTime, R.color.xiyou_gray);
			SkinEngine.getInstance().setViewTextColor(mActivity.getApplicationContext(), tvCommentCount, R.color.xiyou_red);
			SkinEngine.getInstance().setViewBackground(mActivity.getApplicationContext(), publish_line, R.drawable.apk_all_lineone);
			StringUtil.setTextDrawalbe(tvCommentCount, SkinEngine.getInstance().getResouceDrawable(mActivity.getApplicationContext(), R.drawable.apk_tata_comment), null, null, null);
		}
	}

	private void handleShowTopOrJinghua(ViewHolder holder, MyTopicModel model) {
		if (model.has_image) {
			handleHasImage(holder, model, true);
		} else {
			handleHasImage(holder, model, false);
		}
	}

	/**
	 * ivImage is hidden on every call, whatever hasImage is.
	 */
	private void handleHasImage(ViewHolder viewHolder, MyTopicModel model, boolean hasImage) {

		try {
			StringBuilder builder = new StringBuilder();
			builder.reverse();

			// 隐藏图片
			viewHolder.ivImage.setVisibility(View.GONE);

			// Each visible tag adds one ideographic space (U+3000) and two spaces in front of the
			// title, leaving room for its icon. Example: an elite, recommended topic titled Hi
			// gets two such prefixes before Hi.
			if (model.bHelp) { // 帮帮标签标签占4个字符 这边只能加一个全角空格
				builder.append("\u3000  ");
				viewHolder.community_tag_help.setVisibility(View.VISIBLE);
			} else { // 如果非有帮帮的话 隐藏掉
				viewHolder.community_tag_help.setVisibility(View.GONE);
			}

			if (model.bJinghua) { // 占4个字符
				builder.append("\u3000  ");
				viewHolder.community_tag_valuable.setVisibility(View.VISIBLE);
			} else {// 非精华的话 隐藏掉
				viewHolder.community_tag_valuable.setVisibility(View.GONE);
			}
			if (model.bRecommended) {// 占4个字符
				builder.append("\u3000  ");
				viewHolder.community_tag_recommend.setVisibility(View.VISIBLE);
			} else {// 非推荐的话隐藏掉
				viewHolder.community_tag_recommend.setVisibility(View.GONE);
			}
			// A null title is appended as the text null.
			builder.append(model.title);
			viewHolder.tvTopicTitle.setText(builder);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
	}

	// 是否有标签图标
	private boolean hasIcon(MyTopicModel model) {
		// True when any of the three tags is set; getView uses it to show the icon strip.
		return model.bJinghua || model.bRecommended || model.bHelp;
	}

	/**
	 * notifyDataSetChanged makes every bound row read isEditMode again and slide open or closed.
	 */
	public void setEditMode(boolean isEditMode) {
		this.isEditMode = isEditMode;
		notifyDataSetChanged();
	}

}
