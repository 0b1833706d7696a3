/*
 * Adapter for a list of topic rows. Each row shows the poster's name, time and comment count, and
 * a title preceded by flag icons. It can also show a three-column, non-clickable image grid built
 * from a nested HomeGridImageApdater, and a master or admin badge. The constructor sizes grid
 * cells as one third of the screen width minus a dimension, and sizes badges from a drawable's
 * height. setIsShowImage switches between showing the image grid and showing only a picture icon
 * before the title; it defaults to false, so call it before the list is drawn.
 */
package com.velmefen.seeyou.ui.activity.community.block;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velmefen.seeyou.p_community.R;
import com.velmefen.seeyou.ui.activity.community.model.TopicModel;
import com.velmefen.seeyou.ui.view.LoaderImageView;
import com.velmefen.seeyou.ui.view.MeasureGridView;
import com.velmefen.seeyou.util.DeviceUtil;
import com.velmefen.seeyou.util.StringUtil;
import com.velmefen.seeyou.util.skin.SkinEngine;
import com.velmefen.seeyou.util_seeyou.BitmapUtil;
import com.velmefen.seeyou.util_seeyou.ImageLoader;

import java.util.List;

/**
 * 帖子列表
 */
public class TopicListAdapter extends BaseAdapter {

	private List<TopicModel> listModel;
	private Context mContext;
	private boolean is_show_image;
	private LayoutInflater inflater;
	private boolean bJinghuaPage = false;
	/**
	 * Edge of one grid cell in pixels; with a 1080-wide screen and a 120 dimension it is (1080 -
	 * 120) / 3 = 320.
	 */
	float width_height;
	/**
	 * Height of the apk_rank_quan drawable, used as both width and height of the master or admin
	 * badge.
	 */
	private int iconHeight = 0;
	private long lastTime = 0;

	public TopicListAdapter(Activity activity, List<TopicModel> listModel,
			boolean bJinghuaPage) {
		mContext = activity.getApplicationContext();
		this.listModel = listModel;
		this.bJinghuaPage = bJinghuaPage;
		inflater = LayoutInflater.from(activity);
		iconHeight = BitmapUtil.getHeightLocal(mContext,
				R.drawable.apk_rank_quan);
		int total_width = DeviceUtil.getScreenWidth(activity
				.getApplicationContext());
		float dp10 = activity.getApplicationContext().getResources()
				.getDimension(R.dimen.list_icon_height_40);
		width_height = (total_width - dp10) / 3;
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
		// The id is strTopicId parsed as a long, so that field must hold a decimal number or
		// parsing throws NumberFormatException.
		return Long.parseLong(listModel.get(position).strTopicId);
	}

	@Override
	public View getView(int position, View convertView, final ViewGroup parent) {
		try {
			ViewHolder viewHolder;
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = inflater.inflate(
						R.layout.layout_community_block_list_item, parent,
						false);
				viewHolder.initView(mContext, convertView);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}

			// Only the last row gets the plain white selector; every other row gets the selector
			// with a bottom border.
			if (position == getCount() - 1) {
				SkinEngine.getInstance().setViewBackground(
						mContext.getApplicationContext(), convertView,
						R.drawable.apk_all_white_selector);
			} else {
				SkinEngine
						.getInstance()
						.setViewBackground(
								mContext.getApplicationContext(),
								convertView,
								R.drawable.apk_all_spread_kuang_bottom_selector);
			}

			TopicModel model = listModel.get(position);
			viewHolder.tvUserName.setText(model.userModel.strUserName);
			viewHolder.tvTime.setText(model.strShowTime);
			viewHolder.tvCommentCount.setText(" " + model.strTopicCommentCount);
			// 处理标题前的标签图标
			handleShowTopOrJinghua(viewHolder, model);

			// 处理显示图片
			handleImage(viewHolder, model);

			// A master icon takes precedence over an admin icon; with neither, the badge view is
			// removed from layout.
			if (!StringUtil.isNull(model.userModel.master_icon)) {
				viewHolder.ivMasterIcon.setVisibility(View.VISIBLE);
				ViewGroup.LayoutParams layoutParams = viewHolder.ivMasterIcon
						.getLayoutParams();
				layoutParams.height = iconHeight;
				layoutParams.width = iconHeight;
				viewHolder.ivMasterIcon.requestLayout();

				ImageLoader.getInstance().displayImage(
						mContext.getApplicationContext(),
						viewHolder.ivMasterIcon, model.userModel.master_icon,
						0, 0, 0, 0, false, iconHeight, iconHeight, null);
			} else if (!StringUtil.isNull(model.userModel.admin_icon)) {
				ViewGroup.LayoutParams layoutParams = viewHolder.ivMasterIcon
						.getLayoutParams();
				layoutParams.height = iconHeight;
				layoutParams.width = iconHeight;
				viewHolder.ivMasterIcon.requestLayout();

				ImageLoader.getInstance().displayImage(
						mContext.getApplicationContext(),
						viewHolder.ivMasterIcon, model.userModel.admin_icon,
						0, 0, 0, 0, false, iconHeight, iconHeight, null);
				viewHolder.ivMasterIcon.setVisibility(View.VISIBLE);
			} else {
				viewHolder.ivMasterIcon.setVisibility(View.GONE);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return convertView;
	}

	/**
	 * 处理显示图片
	 * 
	 * @param viewHolder
	 * @param model
	 */
	private void handleImage(ViewHolder viewHolder, TopicModel model) {
		if (is_show_image) {
			if (null != model.listTopicImage && model.listTopicImage.size() > 0) {
				viewHolder.gvImage.setVisibility(View.VISIBLE);
				// A new grid adapter is made on every bind, using three columns and isNoClick
				// true, so tapping the images does nothing.
				HomeGridImageApdater homeImageApdater = new HomeGridImageApdater(
						mContext, model.listTopicImage, 3, width_height, true);
				viewHolder.gvImage.setAdapter(homeImageApdater);
			} else {
				viewHolder.gvImage.setVisibility(View.GONE);
			}
		} else {
			viewHolder.gvImage.setVisibility(View.GONE);
		}
	}

	/**
	 * 处理显示图片、置顶还精华
	 * 
	 * @param viewHolder
	 * @param model
	 */
	@SuppressWarnings("unused")
	private void handleShowTopOrJinghua(ViewHolder viewHolder, TopicModel model) {
		// A null image list counts as having no images.
		int size = model.listTopicImage == null ? 0 : model.listTopicImage.size();
		boolean hasImage = false;
		if (size > 0) {
			hasImage = true;
		}
		handleHasImage(viewHolder, model, hasImage);
	}

	/**
	 * 处理组件显示逻辑
	 * 
	 * @param viewHolder
	 * @param model
	 * @param hasImage
	 */
	private void handleHasImage(ViewHolder viewHolder, TopicModel model,
			boolean hasImage) {
		// The row may be recycled, so the icons from its previous topic are removed first.
		viewHolder.llIconSet.removeAllViews();
		StringBuilder sb = new StringBuilder();
		sb.reverse();
		// The picture icon appears only when the grid is hidden, to mark topics whose images are
		// not shown.
		if (!is_show_image) {
			if (hasImage) {
				sb.append("　 ");// 为图标留出位置
				setImageIcon(mContext, viewHolder.llIconSet,
						R.drawable.apk_tata_picture);
			}
		}

		if (model.bHelp) {
			sb.append("　 ");// 为图标留出位置
			setImageIcon(mContext, viewHolder.llIconSet,
					R.drawable.apk_tata_help);
		}

		if (model.bJinghua) {
			sb.append("　 ");// 为图标留出位置
			setImageIcon(mContext, viewHolder.llIconSet,
					R.drawable.apk_tata_jing);
		}

		if (model.bRecommended) {
			sb.append("　 ");// 为图标留出位置
			setImageIcon(mContext, viewHolder.llIconSet,
					R.drawable.apk_tata_recomment);
		}

		// 精华页面不显示最新、最热标签
		if (!bJinghuaPage && model.bFresh) {
			sb.append("　 ");// 为图标留出位置
			setImageIcon(mContext, viewHolder.llIconSet,
					R.drawable.apk_tata_new);
		}

		if (!bJinghuaPage && model.bHot) {
			sb.append("　 ");// 为图标留出位置
			setImageIcon(mContext, viewHolder.llIconSet,
					R.drawable.apk_tata_hot);
		}

		if (model.bOriginal) {

			sb.append("　 ");// 为图标留出位置
			setImageIcon(mContext, viewHolder.llIconSet,
					R.drawable.apk_rank_self);
		}

		// Each shown flag added one padding run and one ImageView, so the title is pushed right by
		// one slot per icon. For example, a help topic that is hot, on a page where bJinghuaPage
		// is false, gets two runs and the help and hot icons, in that order.
		viewHolder.tvTopicTitle.setText(sb.append(model.strTopicTitle));
	}

	/**
	 * 设置多个图标
	 * 
	 * @param activity
	 * @param linearLayout
	 * @param imageId
	 *            图标的资源ID
	 */
	private void setImageIcon(Context activity, LinearLayout linearLayout,
			int imageId) {
		// The icon is set as a background rather than as the image source, at its natural size,
		// with a small right margin as spacing.
		ImageView view = new ImageView(activity);
		view.setBackgroundResource(imageId);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		layoutParams.setMargins(0, 0,
				(int) activity.getResources().getDimension(R.dimen.space_xxxs),
				0);

		view.setLayoutParams(layoutParams);
		linearLayout.addView(view);
	}

	public void setIsShowImage(boolean is_show_image) {
		this.is_show_image = is_show_image;
	}

	private class ViewHolder {
		/**
		 * 图片集合
		 */
		private MeasureGridView gvImage;
		/**
		 * 图标集合
		 */
		private LinearLayout llIconSet;

		/**
		 * 会员标识
		 */
		public LoaderImageView ivMasterIcon;

		/**
		 * 发表人
		 */
		public TextView tvUserName;
		/**
		 * 发表时间
		 */
		public TextView tvTime;
		/**
		 * 评论数量
		 */
		public TextView tvCommentCount;
		/**
		 * 帖子标题
		 */
		public TextView tvTopicTitle;

		private ImageView tvTataUser;
		private ImageView tvTataComment;

		private void initView(Context context, View convertView) {
			gvImage = (MeasureGridView) convertView.findViewById(R.id.gvImage);
			tvTataUser = (ImageView) convertView
					.findViewById(R.id.tvTataUserIcon);
			tvTataComment = (ImageView) convertView
					.findViewById(R.id.tvTataComment);
			tvUserName = (TextView) convertView.findViewById(R.id.tvUserName);
			tvTime = (TextView) convertView.findViewById(R.id.tvTime);
			tvCommentCount = (TextView) convertView
					.findViewById(R.id.tvCommentCount);
			tvTopicTitle = (TextView) convertView
					.findViewById(R.id.tvTopicTitle);
			llIconSet = (LinearLayout) convertView
					.findViewById(R.id.llUserIconSet);
			ivMasterIcon = (LoaderImageView) convertView
					.findViewById(R.id.ivMasterIcon);
			fillResouces(context, convertView);
		}

		@SuppressLint("ResourceAsColor")
		private void fillResouces(Context context, View convertView) {
			try {
				SkinEngine
						.getInstance()
						.setViewBackground(context, convertView,
								R.drawable.apk_all_spread_kuang_bottom_selector);
				SkinEngine.getInstance().setViewTextColor(context, tvUserName,
						R.color.xiyou_gray);
				SkinEngine.getInstance().setViewTextColor(context, tvTime,
						R.color.xiyou_gray);
				SkinEngine.getInstance().setViewTextColor(context,
						tvCommentCount, R.color.xiyou_red);
				SkinEngine.getInstance().setViewTextColor(context, tvTopicTitle,
						R.color.xiyou_black);
				SkinEngine.getInstance().setViewImageDrawable(context,
						tvTataUser, R.drawable.apk_tata_user);
				SkinEngine.getInstance().setViewImageDrawable(context,
						tvTataComment, R.drawable.apk_tata_comment);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

}
