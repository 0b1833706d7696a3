/*
 * Renders the activity's shared topic list as rows built from the search_by_keyword_item_topic
 * layout, reusing rows through a ViewHolder that is bound and skinned only when a row is inflated.
 * Each bind resets the divider lines by position and builds a fresh image grid adapter. It
 * rebuilds the flag icons with a matching padded title, and limits the body text once the title
 * has been laid out. Tapping a row logs analytics events and opens the topic detail screen.
 * width_height, the image cell size, is computed once in the constructor from the screen width.
 */
package com.velmefen.seeyou.ui.activity.community.search_in_circle;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velmefen.seeyou.p_community.R;
import com.velmefen.seeyou.ui.activity.community.model.TopicModel;
import com.velmefen.seeyou.ui.activity.community.topicdetail.TopicDetailActivity;
import com.velmefen.seeyou.ui.view.MeasureGridView;
import com.velmefen.seeyou.util.DeviceUtil;
import com.velmefen.seeyou.util.UtilSaver;
import com.velmefen.seeyou.util.skin.SkinEngine;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;

public class SearchInCircleByTagResultAdapter extends BaseAdapter {
	private Context mContext;
	/**
	 * Kept by reference, not copied. The activity adds to and clears this list, then calls
	 * notifyDataSetChanged.
	 */
	private List<TopicModel> mTopicList;
	/**
	 * -1 switches rows to showing the source block name instead of the author.
	 */
	private int mTagId;
	private final int mScreenWidth;
	private final float width_height;

	public SearchInCircleByTagResultAdapter(Context context, List<TopicModel> topicList, int tagId) {
		mContext = context;
		mTopicList = topicList;
		mTagId = tagId;
		mScreenWidth = DeviceUtil.getScreenWidth(mContext.getApplicationContext());
		// A third of the screen width minus a margin dimension. For example, a 1080 px screen and
		// a 60 px dimension give (1080 - 60) / 3 = 340.
		width_height = (mScreenWidth - mContext.getApplicationContext().getResources()
				.getDimension(R.dimen.list_icon_height_40)) / 3;
	}

	@Override
	public int getCount() {
		return mTopicList.size();
	}

	@Override
	public Object getItem(int position) {
		return mTopicList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Row ids are just positions; they are not stable topic ids.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if(convertView == null) {
			convertView = View.inflate(mContext, R.layout.search_by_keyword_item_topic, null);
			viewHolder = new ViewHolder();

			viewHolder.bindViews(convertView);

			// Skinning happens only at inflate time. Recycled rows keep their colors and get only
			// the data rebound.
			viewHolder.fillResource();

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		viewHolder.linearTopicContainer.setVisibility(View.VISIBLE);

		// Position 0 and middle rows show the top line. The last row shows the bottom line
		// instead. A single-item list shows neither, for example size 1 with position 0 hides both
		// lines.
		if(position == 0) {
			viewHolder.topicLine.setVisibility(View.VISIBLE);
			viewHolder.bottomLine.setVisibility(View.GONE);
			if(position == mTopicList.size() - 1) {
				viewHolder.topicLine.setVisibility(View.GONE);
			}
		} else {
			if(position == mTopicList.size() - 1) {
				viewHolder.topicLine.setVisibility(View.GONE);
				viewHolder.bottomLine.setVisibility(View.VISIBLE);
			} else {
				viewHolder.topicLine.setVisibility(View.VISIBLE);
				viewHolder.bottomLine.setVisibility(View.GONE);
			}
		}
		TopicModel modelTopic = mTopicList.get(position);

		if(modelTopic != null) {
			// 处理图片
			handleTopicImage(viewHolder, modelTopic);
			// With tagId -1 the row shows "来自 " plus the block name and hides ivFrom. Any other
			// tag id shows the author name.
			if (mTagId != -1) {
				viewHolder.ivFrom.setVisibility(View.VISIBLE);
				viewHolder.tvTopicForumName.setText(modelTopic.userModel.strUserName);
			} else {
				viewHolder.ivFrom.setVisibility(View.GONE);
				viewHolder.tvTopicForumName.setText("来自 " + modelTopic.strBelongBlockName);
			}
			viewHolder.tvTopicCommentCount.setText("" + modelTopic.strTopicCommentCount);
			viewHolder.tvTopicTime.setText(modelTopic.strShowTime);

			boolean hasImgs = false;

			if(modelTopic.listTopicImage != null && modelTopic.listTopicImage.size() > 0) {
				hasImgs = true;
			}

			// 处理标题内容
			handleHasImage(viewHolder, modelTopic, hasImgs);

			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					NBSEventTrace.onClickEvent(view);
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("身份", "" + UtilSaver.getUserIdentify(mContext));
					map.put("登录", UtilSaver.getUserId(mContext) <= 0 ? "否" : "是");
					map.put("来源", "搜素");
					MobclickAgent.onEvent(mContext, "ckzt", map);
					MobclickAgent.onEvent(mContext, "ss-ht");
					// The item is read again at click time from the shared list. The block id must
					// be numeric, because Integer.parseInt throws on anything else.
					TopicDetailActivity.enterActivity(mContext, "" + mTopicList.get(position).strTopicId, Integer.parseInt(mTopicList.get(position).strBelongBlockId),
							false, null);
				}
			});
		}

		return convertView;
	}

	/**
	 * 处理图片
	 */
	private void handleTopicImage(final ViewHolder holder, final TopicModel model) {
		// A new grid adapter is made on every bind, so a recycled row never shows the previous
		// topic's images.
		SearchInCircleResultGridImageAdapter adapter = new SearchInCircleResultGridImageAdapter(mContext, model.listTopicImage, 3,
				width_height, true);
		holder.gvImage.setAdapter(adapter);
	}

	/**
	 * 处理标题内容
	 */
	@SuppressWarnings("deprecation")
	private void handleHasImage(final ViewHolder viewHolder, final TopicModel obj, boolean hasImage) {
		// Recycled rows still hold the earlier icons, so the icon row is emptied before the flags
		// add theirs.
		viewHolder.llIconSet.removeAllViews();
		StringBuilder builder = new StringBuilder();
		builder.reverse();
		if(obj.bHelp) {
			// Each flag adds one padding pair to the title and one icon, in the same order. For
			// example, bHelp and bHot together give two pairs and two icons.
			builder.append("　 ");
			setImageIcon(mContext, viewHolder.llIconSet, R.drawable.apk_tata_help);
		}
		if(obj.bJinghua) {
			builder.append("　 ");
			setImageIcon(mContext, viewHolder.llIconSet, R.drawable.apk_tata_jing);
		}
		if(obj.bRecommended) {
			builder.append("　 ");
			setImageIcon(mContext, viewHolder.llIconSet, R.drawable.apk_tata_recomment);
		}
		if(obj.bFresh) {
			builder.append("　 ");
			setImageIcon(mContext, viewHolder.llIconSet, R.drawable.apk_tata_new);
		}
		if(obj.bHot) {
			builder.append("　 ");
			setImageIcon(mContext, viewHolder.llIconSet, R.drawable.apk_tata_hot);
		}

		viewHolder.tvTopicTitle.setText(Html.fromHtml(builder.append(obj.strTopicTitle).toString()));

		viewHolder.tvTopicTitle.post(new Runnable() {
			@Override
			public void run() {
				// Read inside post, after layout, when the line count is known. A 2-line title
				// limits the body to 1 line; any other count allows 2.
				int titleLineCount = viewHolder.tvTopicTitle.getLineCount();
				if(titleLineCount == 2) {
					viewHolder.tvTopicContent.setMaxLines(1);
				} else {
					viewHolder.tvTopicContent.setMaxLines(2);
				}
				viewHolder.tvTopicContent.setEllipsize(TextUtils.TruncateAt.END);
				viewHolder.tvTopicContent.setText(Html.fromHtml(obj.strTopicContent));
			}
		});

	}

	private void setImageIcon(final Context context, final LinearLayout linearLayout, final int iconId) {
		ImageView imageView = new ImageView(context);
		imageView.setBackgroundResource(iconId);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// The right margin of space_xxs keeps consecutive icons apart.
		params.setMargins(0, 0, (int) context.getResources().getDimension(R.dimen.space_xxs), 0);
		imageView.setLayoutParams(params);
		linearLayout.addView(imageView);
	}

	class ViewHolder {
		public LinearLayout linearTopicContainer, llIconSet;

		public View topicLine, ivFrom, bottomLine;
		public TextView tvTopicTitle, tvTopicForumName, tvTopicTime, tvTopicCommentCount, tvTopicContent;

		public MeasureGridView gvImage;

		private void bindViews(View v) {
			// Looks up every child view once per inflated row so that later binds need no
			// findViewById calls.
			linearTopicContainer = (LinearLayout) v.findViewById(R.id.linearTopicContainer);
			topicLine = v.findViewById(R.id.topicLine);

			llIconSet = (LinearLayout) v.findViewById(R.id.llUserIconSet);
			tvTopicTitle = (TextView) v.findViewById(R.id.tvTopicTitle);
			tvTopicContent = (TextView) v.findViewById(R.id.tvTopicContent);
			gvImage = (MeasureGridView) v.findViewById(R.id.gv_image);
			ivFrom = v.findViewById(R.id.ivFrom);
			tvTopicForumName = (TextView) v.findViewById(R.id.tvTopicForumName);

			tvTopicTime = (TextView) v.findViewById(R.id.tvTopicTime);
			tvTopicCommentCount = (TextView) v.findViewById(R.id.tvTopicCommentCount);
			bottomLine = v.findViewById(R.id.BottomLine);
		}

		private void fillResource() {
			// Exceptions are swallowed so a skin failure still leaves a usable row.
			try {
				SkinEngine.getInstance().setViewBackground(mContext, linearTopicContainer, R.drawable.apk_all_white_selector);
				SkinEngine.getInstance().setViewBackground(mContext, topicLine, R.drawable.apk_all_lineone);

				SkinEngine.getInstance().setViewBackground(mContext, bottomLine, R.drawable.apk_all_lineone);
				SkinEngine.getInstance().setViewTextColor(mContext, tvTopicTitle, R.color.xiyou_black);
				SkinEngine.getInstance().setViewTextColor(mContext, tvTopicContent, R.color.xiyou_gray);
				SkinEngine.getInstance().setViewTextColor(mContext, tvTopicForumName, R.color.xiyou_gray);

				SkinEngine.getInstance().setViewTextColor(mContext, tvTopicTime, R.color.xiyou_gray);
				SkinEngine.getInstance().setViewTextColor(mContext, tvTopicCommentCount, R.color.xiyou_red);

			} catch (Exception ex) {
				ex.printStackTrace();
			}

		}

	}
}
