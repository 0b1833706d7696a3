/*
 * Adapts a list of collected posts into swipeable rows for a list view, each row a
 * LeftScrollerView with a check panel on the left and the post layout on the right. setEditModel
 * flips every row between showing and hiding the check panel and triggers a redraw. The host must
 * also supply the first and last visible positions so that only on-screen rows animate. Each row's
 * ViewHolder travels as the view tag and records whether that row is currently expanded, so expand
 * or close runs only when the state changes. Titles show spacers for the help, elite and
 * recommended tag images, and taps on a title go to the onItemClick listener unless a link inside
 * it was tapped.
 */
package com.velmefen.seeyou.ui.activity.community.mytopic.collect;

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
import com.velmefen.seeyou.ui.activity.community.event.CommunityEventDispatcher;
import com.velmefen.seeyou.ui.listener.OnCallBackListener;
import com.velmefen.seeyou.ui.listener.onItemClick;
import com.velmefen.seeyou.ui.view.CustomUrlTextView;
import com.velmefen.seeyou.ui.view.LeftScrollerView;
import com.velmefen.seeyou.ui.view.MeasureGridView;
import com.velmefen.seeyou.util.CalendarUtil;
import com.velmefen.seeyou.util.DeviceUtil;
import com.velmefen.seeyou.util.StringUtil;
import com.velmefen.seeyou.util.skin.SkinEngine;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.util.List;

public class MyNewCollectAdapter extends BaseAdapter {

	private static final String TAG = "MyNewCollectAdapter";

	/**
	 * When true, getView expands rows and shows their check marks; changed only through
	 * setEditModel.
	 */
	private boolean isEditModel = false;
	/**
	 * Both bounds start at 0, so until the setters are called only position 0 counts as visible
	 * and animates.
	 */
	private int lastVisiblePosition = 0;
	private int firstVisiblePosition = 0;
	private List<CollectDynamicModel> models;
	private Activity mActivity;
	/**
	 * Width given to the check panel of each swipe row.
	 */
	private int leftMargin;
	private onItemClick mListener;

	/**
	 * Side of one image cell: (screen width minus the 40-unit dimension) / 3. With a 1080 px
	 * screen and a 120 px dimension, each cell is 320 px.
	 */
	private float width_height;
	private int mScreenWidth;

	private OnCallBackListener onCallBackListener;

	public MyNewCollectAdapter(Activity context, List<CollectDynamicModel> models) {
		this.mActivity = context;
		// The caller's list is kept by reference, so changes to it appear after
		// notifyDataSetChanged.
		this.models = models;
		
		mScreenWidth = DeviceUtil.getScreenWidth(mActivity.getApplicationContext());
		leftMargin = (int) mActivity.getApplicationContext().getResources().getDimension(R.dimen.list_icon_height_50);
		width_height = (mScreenWidth - mActivity.getApplicationContext().getResources().getDimension(R.dimen.list_icon_height_40)) / 3.0F;
	}

	/**
	 * Only stores the flag and redraws; each row reacts in getView by comparing this flag with its
	 * holder's isEdit.
	 */
	public void setEditModel(boolean is_edit_mode) {
		isEditModel = is_edit_mode;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return models.size();
	}

	@Override
	public Object getItem(int i) {
		return models.get(i);
	}

	@Override
	public long getItemId(int i) {

		// Two items with the same cid get the same id.
		return models.get(i).cid;// 覆写作为贴子的唯一标识
	}

	@Override
	public View getView(final int position, View view, ViewGroup viewGroup) {

		ViewHolder viewHolder = null;
		View leftScrollerView = null;
		if (view == null) {
			viewHolder = new ViewHolder();
			// The right panel is given the full screen width, so the row is wider than the screen
			// by the check panel's width.
			leftScrollerView = new LeftScrollerView(mActivity
					.getApplicationContext()) {
				@Override
				protected View getLeftView() {
					return LayoutInflater.from(mActivity).inflate(
							R.layout.layout_check_item, null, false);
				}

				@Override
				protected View getRightView() {

					return LayoutInflater.from(mActivity).inflate(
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



			// View lookup and skin colouring run only for new rows; recycled rows reuse the holder
			// and colours from the tag.
			viewHolder.initView(leftScrollerView);
			viewHolder.fillResources();

			leftScrollerView.setTag(viewHolder);
		} else {
			leftScrollerView = view;
			// Assumes any recycled view was created by this adapter, so its tag is a ViewHolder.
			viewHolder = (ViewHolder) leftScrollerView.getTag();

		}

		final CollectDynamicModel model = models.get(position);

		// 最后一条没有底边线
		if (position == getCount() - 1)
			viewHolder.publish_line.setVisibility(View.GONE);
		else
			viewHolder.publish_line.setVisibility(View.VISIBLE);

		// With tags shown, the icon set gets a 5 dp left and 3 dp top margin; without them, the
		// title itself gets a 10 dp left margin.
		if (hasIcon(model)) {
			viewHolder.llIconSet.setVisibility(View.VISIBLE);
			RelativeLayout.MarginLayoutParams lp = (RelativeLayout.MarginLayoutParams) viewHolder.llIconSet
					.getLayoutParams();
			lp.setMargins(
					DeviceUtil.dip2px(
							mActivity.getApplicationContext(), 5.0F),
					DeviceUtil.dip2px(mActivity.getApplicationContext(), 3.0F), 0,
					0);
			viewHolder.llIconSet.setLayoutParams(lp);
		} else {
			viewHolder.llIconSet.setVisibility(View.GONE);
			RelativeLayout.MarginLayoutParams lp = (RelativeLayout.MarginLayoutParams) viewHolder.tvTopicTitle
					.getLayoutParams();
			lp.setMargins(
					DeviceUtil.dip2px(
							mActivity.getApplicationContext(), 10.0F),
					0, 0, 0);
			viewHolder.tvTopicTitle.setLayoutParams(lp);
		}

		// The null check guards models whose list was replaced; an empty list hides the grid.
		if(model.listImage!=null&&model.listImage.size()>0){
			viewHolder.gvImage.setVisibility(View.VISIBLE);
			handleImage(viewHolder, model);	
		}else
			viewHolder.gvImage.setVisibility(View.GONE);

		handleShowTopOrJinghua(viewHolder, model);

		// Falls back to the author's screen name when StringUtil.isNull reports no forum name.
		if (StringUtil.isNull(model.forumname)) {
			viewHolder.tvCircleName.setText(model.screen_name);
		} else {
			viewHolder.tvCircleName.setText(model.forumname);
		}

		String strTime = CalendarUtil.convertUtcTime(model.ftime);
		viewHolder.tvTime.setText(strTime);
		// The leading space keeps the count apart from the comment drawable set in fillResources.
		viewHolder.tvCommentCount.setText(" " + model.total_review);

		LeftScrollerView swipeLayout = (LeftScrollerView) leftScrollerView;
		if (isEditModel) {
			if (model.isSelected)
				SkinEngine.getInstance().setViewImageDrawable(
						mActivity.getApplicationContext(), viewHolder.ivCheck,
						R.drawable.apk_mine_chose);
			else
				SkinEngine.getInstance().setViewImageDrawable(
						mActivity.getApplicationContext(), viewHolder.ivCheck,
						R.drawable.apk_mine_nochose);

			// Expands only on the transition into edit mode. With first=3 and last=9, position 5
			// animates over 1000 while position 12 jumps at 0, since it is off screen.
			if (swipeLayout != null && !viewHolder.isEdit) {
				if (position <= lastVisiblePosition
						&& position >= firstVisiblePosition) {
					swipeLayout.doExpand(1000);
				} else {
					swipeLayout.doExpand(0);
				}
				viewHolder.isEdit = true;
			}
		} else {
			// Mirror of the expand step: a row closes only if it was expanded.
			if (swipeLayout != null && viewHolder.isEdit) {

				if (position <= lastVisiblePosition
						&& position >= firstVisiblePosition) {
					swipeLayout.doClose(1000);
				} else {
					swipeLayout.doClose(0);
				}
				viewHolder.isEdit = false;
			}

		}

		// Replaced on every bind so the captured position matches the item currently shown in this
		// recycled row.
		viewHolder.tvTopicTitle.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				NBSEventTrace.onClickEvent(v);
				// A tap on a link inside the title sets the view's link flag. Clearing it and
				// returning here stops the same tap from also opening the item.
				if (v instanceof CustomUrlTextView) {
					if (((CustomUrlTextView) v).isLinkClick()) {
						((CustomUrlTextView) v).setLinkClick(false);
						return;
					}
				}

				if (mListener != null) {
					mListener.onItemClickListener(position);
				}
			}
		});

		return leftScrollerView;
	}

	/**
	 * 显示图片网格
	 *
	 * @param viewHolder
	 * @param model
	 */

	public void handleImage(final ViewHolder viewHolder,
			CollectDynamicModel model) {
		// A new grid adapter is built per bind with 3 columns and the precomputed cell size.
		HomeGridImageApdater homeImageApdater = new HomeGridImageApdater(mActivity, model.listImage, 3, width_height, true);
		viewHolder.gvImage.setAdapter(homeImageApdater);

	}

	/**
	 * True when at least one tag image will be shown, which decides the margins in getView.
	 */
	private boolean hasIcon(CollectDynamicModel model) {
		return model.bJinghua || model.bRecommended || model.bHelp;
	}

	/**
	 * 显示 求助 | 精华 | 推荐
	 *
	 */
	private void handleShowTopOrJinghua(ViewHolder viewHolder,
			CollectDynamicModel model) {
			// Tag images and title text are set together in handleHasImage.
			handleHasImage(viewHolder, model);

	}

	/**
	 * 处理文章标题
	 *
	 */
	private void handleHasImage(ViewHolder viewHolder, CollectDynamicModel model) {
		try {
			StringBuilder builder = new StringBuilder();
			builder.reverse();
			viewHolder.ivImage.setVisibility(View.GONE);
			// Each visible tag adds one spacer before the title. With help and elite set, the
			// title starts after two spacers; recommended alone gives one.
			if (model.bHelp) {// 求助
				builder.append("　  ");
				viewHolder.community_tag_help.setVisibility(View.VISIBLE);
			} else {
				viewHolder.community_tag_help.setVisibility(View.GONE);
			}

			if (model.bJinghua) {// 精华
				builder.append("　  ");
				viewHolder.community_tag_valuable.setVisibility(View.VISIBLE);
			} else {
				viewHolder.community_tag_valuable.setVisibility(View.GONE);
			}

			if (model.bRecommended) {// 推荐
				builder.append("　  ");
				viewHolder.community_tag_recommend.setVisibility(View.VISIBLE);
			} else {
				viewHolder.community_tag_recommend.setVisibility(View.GONE);

			}

			// 类型 3 为说说
			if (model.type == 3) {
				viewHolder.tvTopicTitle.setHtmlUrlTextDynamic(model.content,
						CommunityEventDispatcher.getInstance()
								.getIsParseShuoshuoUrl(
										mActivity.getApplicationContext()));
			} else {
				viewHolder.tvTopicTitle.setText(builder.append(model.title));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Caches one row's child views; isEdit is the row's own expanded state, which survives
	 * recycling because the holder stays on the view.
	 */
	public class ViewHolder {

		private LinearLayout llIconSet;

		private View publish_line;
		private MeasureGridView gvImage;

		public RelativeLayout rlContainer;

		public ImageView ivCheck;
		private TextView tvCircleName;// 作者
		public CustomUrlTextView tvTopicTitle;// 作者说
		public TextView tvTime;
		public TextView tvCommentCount;
		public ImageView ivImage;
		public ImageView community_tag_help; // 求助
		public ImageView community_tag_valuable; // 精华
		public ImageView community_tag_recommend; // 推荐

		public boolean isEdit = false;

		public void initView(View convertView) {
			// 最后一条没有底边线
			publish_line = convertView.findViewById(R.id.publish_line);
			gvImage = (MeasureGridView) convertView.findViewById(R.id.gvImage);
			rlContainer = (RelativeLayout) convertView
					.findViewById(R.id.rlContainer);
			llIconSet = (LinearLayout) convertView
					.findViewById(R.id.llUserIconSet);
			ivCheck = (ImageView) convertView.findViewById(R.id.ivCheck);
			tvCircleName = (TextView) convertView
					.findViewById(R.id.tvCircleName);
			tvTopicTitle = (CustomUrlTextView) convertView
					.findViewById(R.id.tvTopicTitle);
			tvTime = (TextView) convertView.findViewById(R.id.tvTime);
			tvCommentCount = (TextView) convertView
					.findViewById(R.id.tvCommentCount);
			ivImage = (ImageView) convertView.findViewById(R.id.ivImage);

			community_tag_help = (ImageView) convertView
					.findViewById(R.id.community_tag_help);
			community_tag_valuable = (ImageView) convertView
					.findViewById(R.id.community_tag_valuable);
			community_tag_recommend = (ImageView) convertView
					.findViewById(R.id.community_tag_recommend);
		}

		@SuppressLint("ResourceAsColor")
		public void fillResources() {
			SkinEngine.getInstance().setViewBackground(
					mActivity.getApplicationContext(), rlContainer,
					R.drawable.apk_all_white_selector);
			SkinEngine.getInstance().setViewTextColor(
					mActivity.getApplicationContext(), tvCircleName,
					R.color.xiyou_gray);
			SkinEngine.getInstance().setViewTextColor(
					mActivity.getApplicationContext(), tvTopicTitle,
					R.color.xiyou_black);
			SkinEngine.getInstance().setViewTextColor(
					mActivity.getApplicationContext(), tvTime,
					R.color.xiyou_gray);
			SkinEngine.getInstance().setViewTextColor(
					mActivity.getApplicationContext(), tvCommentCount,
					R.color.xiyou_red);
			SkinEngine.getInstance().setViewBackground(
					mActivity.getApplicationContext(), publish_line,
					R.drawable.apk_all_lineone);

			StringUtil.setTextDrawalbe(
					tvCommentCount,
					SkinEngine.getInstance().getResouceDrawable(
							mActivity.getApplicationContext(),
							R.drawable.apk_tata_comment), null, null, null);
		}
	}

	/**
	 * Updated by the host, for example while scrolling, so that edit-mode changes animate only
	 * rows in the first-to-last range.
	 */
	public void setLastVisiblePosition(int lastVisiblePosition) {
		this.lastVisiblePosition = lastVisiblePosition;
	}

	public void setFirstVisiblePosition(int firstVisiblePosition) {
		this.firstVisiblePosition = firstVisiblePosition;
	}

	/**
	 * The listener receives the adapter position of the tapped title.
	 */
	public void setOnItemClick(onItemClick listener) {
		this.mListener = listener;
	}

	public void setOnCallBack(OnCallBackListener onCallBackListener) {
		this.onCallBackListener = onCallBackListener;
	}


}
