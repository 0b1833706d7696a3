/*
 * Backs a sectioned search-result list inside the community pages, with one section for matching
 * circles (forums) and one for matching topics, or a single section when either list is null or
 * empty. The constructor decides whether there is one section or two. The section, header and row
 * callbacks then remap the section index so that a lone topic list is still drawn with topic rows.
 * Row views are built through a recycled ViewHolder. Taps open the circle or topic screen and log
 * events through MobclickAgent. Binding the last topic row calls the load-more listener, and the
 * join button posts to the server, then marks the model joined and refreshes the list.
 */
package com.velmefen.seeyou.ui.activity.community.search_in_circle;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velmefen.seeyou.p_community.R;
import com.velmefen.seeyou.ui.activity.community.block.CommunityBlockActivity;
import com.velmefen.seeyou.ui.activity.community.controller.CircleController;
import com.velmefen.seeyou.ui.activity.community.controller.CommunityHomeController;
import com.velmefen.seeyou.ui.activity.community.event.CommunityEventDispatcher;
import com.velmefen.seeyou.ui.activity.community.http.CommunityHttpHelper;
import com.velmefen.seeyou.ui.activity.community.model.ForumSummaryModel;
import com.velmefen.seeyou.ui.activity.community.model.SearchByKeywordResultModelForum;
import com.velmefen.seeyou.ui.activity.community.model.SearchByKeywordResultModelTopic;
import com.velmefen.seeyou.ui.activity.community.topicdetail.TopicDetailActivity;
import com.velmefen.seeyou.ui.view.LoaderImageView;
import com.velmefen.seeyou.ui.view.MeasureGridView;
import com.velmefen.seeyou.ui.view.SearchStickHeader.SectionAdapter;
import com.velmefen.seeyou.util.DeviceUtil;
import com.velmefen.seeyou.util.StringUtil;
import com.velmefen.seeyou.util.ThreadUtil;
import com.velmefen.seeyou.util.Use;
import com.velmefen.seeyou.util.UtilSaver;
import com.velmefen.seeyou.util.http.HttpResult;
import com.velmefen.seeyou.util.skin.SkinEngine;
import com.velmefen.seeyou.util_seeyou.ImageLoader;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 圈内关键字搜索页适配器
 * 
 */
public class SearchInCircleByKeyWordAdapter extends SectionAdapter {
	private static final String TAG = "SearchInCircleByKeyWordAdapter" ;
	private Activity mCtx;
	private onLoadMoreListener mListener;
	/**
	 * Both lists are held by reference, not copied, and are read directly by index in row binding
	 * and click handlers, so they must not shrink between binding and a later tap.
	 */
	private List<SearchByKeywordResultModelForum> mForumsData;   // 圈子数据
	private List<SearchByKeywordResultModelTopic> mTopicsData;      // 话题数据

	/**
	 * Side length of each topic thumbnail: (screen width − list_icon_height_40) / 3; e.g. a 1080
	 * px screen with a 120 px dimension gives 320 px.
	 */
	private final float width_height ;  // 图片宽和高
	private boolean mSingleType = false;     // 是否为单类型（圈子、话题二选一）
    private String mKeyWord ;  // 搜索关键字
    
    /**
     * Left at -1, topic rows show "来自 " plus the forum name; any other value shows the publisher's
     * screen name and the ivFrom view.
     */
    private int mBlockId = -1;
    
    /**
     * Keywords already handed to a topic detail screen, compared with StringUtil.isEqual by
     * isClickedKeyword.
     */
    private List<String> listKeyword = new ArrayList<String>();    // 缓存当前搜索后的关键字
    private final int mScreenWidth ;
	
    public interface onLoadMoreListener
    {
    	public void LoadMore();
    }
    

	public SearchInCircleByKeyWordAdapter(
			List<SearchByKeywordResultModelForum> dataSetF,
			List<SearchByKeywordResultModelTopic> dataSetT,
			Activity context, String keyword, int blockId) {
		mForumsData = dataSetF;
		mTopicsData = dataSetT;
		mCtx = context;
		mKeyWord = keyword;
		// True when either list is null or empty; e.g. 0 forums and 5 topics gives one section,
		// and 3 forums with 4 topics gives two.
		mSingleType = (mForumsData == null || mForumsData.size() <= 0 || mTopicsData == null || mTopicsData
				.size() <= 0) ? true : false;
		this.mBlockId = blockId;

		mScreenWidth = DeviceUtil.getScreenWidth(mCtx.getApplicationContext());
		 // The context must already be set, because the screen width and dimension are read
		 // through it here.
		 width_height = (mScreenWidth - mCtx.getApplicationContext().getResources().getDimension(R.dimen.list_icon_height_40)) / 3f ;
    }
	
	public void setOnLoadMoreListener(onLoadMoreListener listener)
	{
		this.mListener = listener ;
	}

	@Override
	public int numberOfSections() {
		// The section count fixes which indices the other callbacks receive, so single type only
		// ever sees section 0, which they remap.
		return mSingleType ? 1 : 2;
	}

	@Override
	public int numberOfRows(int section) {
		// 判断单类型
		section = mSingleType && (mForumsData == null || mForumsData.size() <= 0) ? 1 : section;
		// 组section
		if (section == 0) {
			return mForumsData == null ? 0 : mForumsData.size();
		} else {
			return mTopicsData == null ? 0 : mTopicsData.size();
		}
	}

	@Override
	public Object getRowItem(int section, int row) {
		// Rows are never looked up through this item; binding and clicks index mForumsData and
		// mTopicsData directly.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public boolean hasSectionHeaderView(int section) {
		return true;
	}

	@Override
	public View getSectionHeaderView(int section, View convertView,
			ViewGroup parent) {
		View view = LayoutInflater.from(mCtx).inflate(
				R.layout.cp_search_by_keyword_lv_header, parent, false);
		TextView tv = (TextView) view
				.findViewById(R.id.cp_search_overall_tv_category);
		// 单类型
		section = mSingleType && mTopicsData != null && mTopicsData.size() > 0 ? 1
				: section;
		if (section == 0) {
			tv.setText("圈子");
		} else {
			tv.setText("话题");
		}

		// The header is inflated, labelled and skinned, but hidden with GONE, so no section title
		// is displayed.
		view.setVisibility(View.GONE);

		SkinEngine.getInstance().setViewBackground(mCtx,
				view.findViewById(R.id.topLline), R.drawable.apk_all_lineone);
		SkinEngine.getInstance().setViewBackground(mCtx,
				view.findViewById(R.id.bottomLine), R.drawable.apk_all_lineone);
		SkinEngine.getInstance().setViewBackground(mCtx, tv,
				R.drawable.apk_all_white);
		SkinEngine.getInstance().setViewTextColor(mCtx, tv, R.color.xiyou_gray);
		return view;
	}

	@Override
	public int getSectionHeaderViewTypeCount() {
		return 2;
	}

	@Override
	public int getSectionHeaderItemViewType(int section) {
		// Maps sections to types 0 and 1, matching the count of 2 returned above.
		return section % 2;
	}

	@Override
	public void onRowItemClick(AdapterView<?> parent, View view, int section,
			int row, long id) {
		try {
			// 单类型
			section = mSingleType && mTopicsData != null && mTopicsData.size() > 0 ? 1
					: section;
			if (section == 0) {
				// 圈子统计
				MobclickAgent.onEvent(mCtx.getApplicationContext(), "ss-qz");
				CommunityBlockActivity.enterActivity(mCtx,
						mForumsData.get(row).id, false, false, false);
			} else {
				// The search keyword is forwarded only the first time it is seen. After it is
				// recorded, mKeyWord is blanked, so later topics open with an empty keyword, which
				// is then itself recorded.
				if(isClickedKeyword(mKeyWord))  // 判断是否重复搜索
					mKeyWord = "";
				else
					listKeyword.add(mKeyWord);
				
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("身份", "" + UtilSaver.getUserIdentify(mCtx));
				map.put("登录", UtilSaver.getUserId(mCtx) > 0 ? "是" : "否");
				map.put("来源", "搜素");
				MobclickAgent.onEvent(mCtx, "ckzt", map);
				// 话题统计
				MobclickAgent.onEvent(mCtx, "ss-ht");
				Use.trace(TAG , "传递：topic id：为：" + mTopicsData.get(row).id +
						"--->forum_id为：" + mTopicsData.get(row).forum_id);
				TopicDetailActivity.enterActivityWithKeyword(mCtx, mKeyWord,
						"" + mTopicsData.get(row).id ,mTopicsData.get(row).forum_id,false,null
						);
			}
		} catch (Exception ex) {
			// Any failure, such as a stale row index, is printed and the tap is dropped.
			ex.printStackTrace();
		}
	}

	/**
	 * 是否是已经点击关键字
	 * @param keyword
	 * @return
	 */
	private boolean isClickedKeyword(String keyword)
	{
		// Linear scan over every keyword passed so far; returns true on the first match.
		boolean isSame = false ;
		for (String key : listKeyword) 
		{
			if(StringUtil.isEqual(key, keyword))
			{
				isSame = true ;
				break ;
			}
		}
		return isSame ;
	}

	@Override
	public View getRowView(int section, int row, View convertView,
			ViewGroup parent) {
		// 单类型
		section = mSingleType && mTopicsData != null && mTopicsData.size() > 0 ? 1
				: section;
		ViewHolder viewHolder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(mCtx).inflate(
					R.layout.search_by_keyword_items, null);
			viewHolder = new ViewHolder();
			// The holder is built and skinned only when a new view is inflated; recycled views
			// reuse both.
			viewHolder.initView(convertView);
			viewHolder.fillResources();
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		if (section == 0) {
			// 圈子
			viewHolder.linearTopicContainer.setVisibility(View.GONE);
			viewHolder.relativeForumContainer.setVisibility(View.VISIBLE);

			final SearchByKeywordResultModelForum modelForum = mForumsData
					.get(row);
			if(modelForum != null)
			{
				// Dividers by position: a lone row shows only the top line. The first of several
				// shows both lines, a middle row only the bottom one, and the last row neither.
				Use.trace(TAG,"row position:" + row + "  mForumsData.size(): " +mForumsData.size()) ;
				// 判断隐现列表下线设置
				if (row == 0) {
					// 首
					if (row == mForumsData.size() - 1) {
						// 首尾
						Use.trace(TAG, "设置");
						viewHolder.ivForumLine.setVisibility(View.GONE);
					} else {
						viewHolder.ivForumLine.setVisibility(View.VISIBLE);
					}
					viewHolder.topForumLine.setVisibility(View.VISIBLE);
				} else if (row > 0) {
					// 其他
					if (row == mForumsData.size() - 1) {
						// 尾
						viewHolder.ivForumLine.setVisibility(View.GONE);
						viewHolder.topForumLine.setVisibility(View.GONE);
					} else {
						// 中间
						viewHolder.ivForumLine.setVisibility(View.VISIBLE);
						viewHolder.topForumLine.setVisibility(View.GONE);
					}
				}

				// 圈图标
				ImageLoader.getInstance().displayImage(mCtx.getApplicationContext(), viewHolder.ivForumIcon, modelForum.icon,
						R.drawable.apk_mine_photo, R.drawable.apk_mine_photo, 0, 0, false, 0, 0,null);
				// 圈名称
				viewHolder.tvForumTitle.setText(Html.fromHtml(modelForum.name));
				// 圈描述
				viewHolder.tvForumContent.setText(Html
						.fromHtml(modelForum.introduction));
				// 圈更新状态
				viewHolder.tvForumUpdates.setText("今日：" + modelForum.total_updates);
				// 加入状态
				if (modelForum.is_joined) {
					viewHolder.ivForumAdd.setVisibility(View.GONE);
				} else {
					viewHolder.ivForumAdd.setVisibility(View.VISIBLE);
					// The listener is set again on each bind, so a recycled view always joins the
					// circle it currently shows.
					viewHolder.ivForumAdd.setOnClickListener(new View.OnClickListener() {
						public void onClick(View arg0) {
							NBSEventTrace.onClickEvent(arg0);
							handleAddCircle(modelForum, row); // 加入圈子
						}
					});
				}

				// Reads mForumsData again at tap time instead of using modelForum, so the list
				// must still hold this row.
				convertView.setOnClickListener(new View.OnClickListener() {
					public void onClick(View arg0) {
						NBSEventTrace.onClickEvent(arg0);
						// 圈子统计
						MobclickAgent.onEvent(
								mCtx.getApplicationContext(), "ss-qz");
						CommunityBlockActivity.enterActivity(mCtx,
								mForumsData.get(row).id, false, false, false);
					}
				});
			}

		} else {
			// 话题
			viewHolder.linearTopicContainer.setVisibility(View.VISIBLE);
			viewHolder.relativeForumContainer.setVisibility(View.GONE);

			// Topic dividers: the first row shows topicLine unless it is also the last row. The
			// last row swaps to bootomLine, and middle rows keep topicLine only.
			if (row == 0) {
				// 首
				viewHolder.topicLine.setVisibility(View.VISIBLE);
				viewHolder.bootomLine.setVisibility(View.GONE);
				
				if (row == mTopicsData.size() - 1) {
					// 首尾
					viewHolder.topicLine.setVisibility(View.GONE);
				}
			} else if (row == mTopicsData.size() - 1) {
				// 尾
				viewHolder.topicLine.setVisibility(View.GONE);
				viewHolder.bootomLine.setVisibility(View.VISIBLE);
			} else {
				// 其他
				viewHolder.topicLine.setVisibility(View.VISIBLE);
				viewHolder.bootomLine.setVisibility(View.GONE);
			}
			final SearchByKeywordResultModelTopic modelTopic = mTopicsData
					.get(row);

			if (modelTopic != null) {
				handleTopicImage(viewHolder, modelTopic);
				if(mBlockId != -1)
				{
					// 圈子页入口，来源显示为用户名
					viewHolder.ivFrom.setVisibility(View.VISIBLE);
					// Assumes publisher is non-null whenever the list was opened from a circle
					// page.
					viewHolder.tvTopicForumName.setText(modelTopic.publisher.screen_name);
				}else
				{
					// 非圈子页入口，来源显示为圈子名称
					viewHolder.ivFrom.setVisibility(View.GONE);
					viewHolder.tvTopicForumName.setText("来自 " + modelTopic.forum_name);
				}

				// 回复数量
				viewHolder.tvTopicCommentCount.setText(modelTopic.total_review
						+ "");
				// 回复时间
				viewHolder.tvTopicTime.setText(modelTopic.strShowTime);
				handleHasImage(
						viewHolder,
						modelTopic,
						(modelTopic.images != null && modelTopic.images.size() > 0) ? true
								: false);

				// Repeats the topic branch of onRowItemClick, including the one-time keyword rule,
				// for taps on the row view itself.
				convertView.setOnClickListener(new View.OnClickListener() {
					public void onClick(View arg0) {
						NBSEventTrace.onClickEvent(arg0);
						// 判断是否重复搜索
						if(isClickedKeyword(mKeyWord))
							mKeyWord = "";
						else
							listKeyword.add(mKeyWord);
						
						HashMap<String, String> map = new HashMap<String, String>();
						map.put("身份", "" + UtilSaver.getUserIdentify(mCtx));
						map.put("登录", UtilSaver.getUserId(mCtx) > 0 ? "是"
								: "否");
						map.put("来源", "搜素");
						MobclickAgent.onEvent(mCtx, "ckzt", map);
						// 话题统计
						MobclickAgent.onEvent(mCtx, "ss-ht");
						Use.trace(TAG , "传递：topic id：为：" + mTopicsData.get(row).id +
								"--->forum_id为：" + mTopicsData.get(row).forum_id);
						TopicDetailActivity.enterActivityWithKeyword(mCtx,
								mKeyWord,
								"" + mTopicsData.get(row).id,mTopicsData.get(row).forum_id
								,false,null);
					}
				});
			}
		}
		
		// Fires whenever the last topic row is bound, including rebinds after
		// notifyDataSetChanged, so the listener must tolerate repeated calls. Example: with 20
		// topics, binding row 19 triggers it.
		if(mListener != null  && (section == 1 && row == mTopicsData.size() - 1))
		{
			mListener.LoadMore();
		}

		return convertView;
	}

	/**
	 * 内部ViewHolder类
	 */
	private class ViewHolder {
		private LinearLayout llContainer;
		public RelativeLayout relativeForumContainer;
		public LoaderImageView ivForumIcon;
		public TextView tvForumTitle, tvForumContent, tvForumUpdates;
		public ImageView ivForumAdd;
		public View ivForumLine, topForumLine;

		public LinearLayout linearTopicContainer;
		public TextView tvTopicTitle, tvTopicContent, tvTopicForumName,
				tvTopicTime, tvTopicCommentCount;
		public MeasureGridView gvImage;

		public LinearLayout llIconSet; // 加精... 容器
		public View topicLine, bootomLine,ivFrom;     // 线条

		/**
		 * 初始化
		 * 
		 * @param convertView
		 */
		private void initView(View convertView) {
			llContainer = (LinearLayout) convertView.findViewById(R.id.llContainer);

			relativeForumContainer = (RelativeLayout) convertView
					.findViewById(R.id.relativeForumContainer);
			ivForumIcon = (LoaderImageView) convertView.findViewById(R.id.ivForumIcon);
			tvForumTitle = (TextView) convertView.findViewById(R.id.tvForumTitle);
			tvForumContent = (TextView) convertView
					.findViewById(R.id.tvForumContent);
			tvForumUpdates = (TextView) convertView
					.findViewById(R.id.tvForumUpdates);
			ivForumAdd = (ImageView) convertView.findViewById(R.id.ivForumAdd);
			ivForumLine = convertView.findViewById(R.id.ivForumLine);
			topForumLine = convertView.findViewById(R.id.topForumLine);

			linearTopicContainer = (LinearLayout) convertView
					.findViewById(R.id.linearTopicContainer);
			tvTopicTitle = (TextView) convertView.findViewById(R.id.tvTopicTitle);
			tvTopicContent = (TextView) convertView
					.findViewById(R.id.tvTopicContent);
			gvImage = (MeasureGridView) convertView.findViewById(R.id.gv_image);
			tvTopicForumName = (TextView) convertView
					.findViewById(R.id.tvTopicForumName);
			tvTopicTime = (TextView) convertView.findViewById(R.id.tvTopicTime);
			tvTopicCommentCount = (TextView) convertView
					.findViewById(R.id.tvTopicCommentCount);

			llIconSet = (LinearLayout) convertView
					.findViewById(R.id.llUserIconSet);
			topicLine = convertView.findViewById(R.id.topicLine);
			bootomLine = convertView.findViewById(R.id.BottomLine);
			
			ivFrom = convertView.findViewById(R.id.ivFrom);
		}

		/**
		 * 设置 皮肤资源
		 */
		@SuppressLint("ResourceAsColor")
		private void fillResources()
		{
			// Skinning failures are printed and leave the default resources in place rather than
			// aborting row creation.
			try {
				SkinEngine.getInstance().setViewBackground(mCtx, llContainer, R.drawable.apk_all_white_selector);
				SkinEngine.getInstance().setViewBackground(mCtx, linearTopicContainer, R.drawable.apk_all_white_selector);
				SkinEngine.getInstance().setViewBackground(mCtx, ivForumLine, R.drawable.apk_all_lineone);
				SkinEngine.getInstance().setViewBackground(mCtx, topForumLine, R.drawable.apk_all_lineone);
				SkinEngine.getInstance().setViewBackground(mCtx, topicLine, R.drawable.apk_all_lineone);
				SkinEngine.getInstance().setViewBackground(mCtx, bootomLine, R.drawable.apk_all_lineone);
				
				SkinEngine.getInstance().setViewTextColor(mCtx, tvForumTitle, R.color.xiyou_brown);
				
				SkinEngine.getInstance().setViewTextColor(mCtx, tvForumContent, R.color.xiyou_gray);
				SkinEngine.getInstance().setViewTextColor(mCtx, tvForumUpdates, R.color.xiyou_red);
				SkinEngine.getInstance().setViewTextColor(mCtx, tvTopicTitle, R.color.xiyou_black);
				SkinEngine.getInstance().setViewTextColor(mCtx, tvTopicContent, R.color.xiyou_gray);
				SkinEngine.getInstance().setViewTextColor(mCtx, tvTopicForumName, R.color.xiyou_gray);
				SkinEngine.getInstance().setViewTextColor(mCtx, tvTopicTime, R.color.xiyou_gray);
				SkinEngine.getInstance().setViewTextColor(mCtx, tvTopicCommentCount, R.color.xiyou_red);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
	}
	
	
	
	
	/**
	 * 图片数据处理
	 * 
	 * @param holder
	 * @param model
	 */
	private void handleTopicImage(ViewHolder holder,
			SearchByKeywordResultModelTopic model) {
		// A new grid adapter is made on every bind, with the image list, 3 and the precomputed
		// thumbnail size.
		SearchInCircleResultGridImageAdapter adapter = new SearchInCircleResultGridImageAdapter(
				mCtx, model.images, 3, width_height,true);
		holder.gvImage.setAdapter(adapter);
	}

	/**
	 * 有图文字的处理，label 字段
	 * 
	 * @param viewHolder
	 * @param model
	 * @param isHasImage
	 */
	private void handleHasImage(final ViewHolder viewHolder,
			final SearchByKeywordResultModelTopic model, boolean isHasImage) {
		// Clearing first is required because recycled rows would otherwise keep the badges of the
		// topic they showed before.
		viewHolder.llIconSet.removeAllViews(); // 清空

		StringBuilder builder = new StringBuilder();
		// Reversing the still-empty builder changes nothing.
		builder.reverse();
		// Badges are tested in the order help, elite, recommended, new, hot. Each adds six
		// non-breaking spaces to the title and one icon to llIconSet, so the text padding grows
		// with the icon count: two badges give twelve spaces.
		if (model.for_help) {
			builder.append("&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;");
			setImageIcon(mCtx, viewHolder.llIconSet, R.drawable.apk_tata_help);
		}
		if (model.is_elite) {
			builder.append("&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;");
			setImageIcon(mCtx, viewHolder.llIconSet, R.drawable.apk_tata_jing);
		}
		if (model.is_recommended) {
			builder.append("&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;");
			setImageIcon(mCtx, viewHolder.llIconSet,
					R.drawable.apk_tata_recomment);
		}
		if (model.is_new) {
			builder.append("&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;");
			setImageIcon(mCtx, viewHolder.llIconSet, R.drawable.apk_tata_new);
		}
		if (model.is_hot) {
			builder.append("&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;");
			setImageIcon(mCtx, viewHolder.llIconSet, R.drawable.apk_tata_hot);
		}
		// The title is treated as HTML together with the padding, so markup in model.title is
		// rendered.
		builder.append(model.title);
		viewHolder.tvTopicTitle.setText(Html.fromHtml(builder.toString()));

		// Posting defers the check until the title has been laid out, when getLineCount returns a
		// real value. A two-line title limits the content to one line, and any other count allows
		// two, ended with an ellipsis.
		viewHolder.tvTopicTitle.post(new Runnable() {
			public void run() {
				int titleLineCount = viewHolder.tvTopicTitle.getLineCount();
				if (titleLineCount == 2) {
					viewHolder.tvTopicContent.setMaxLines(1);
				} else {
					viewHolder.tvTopicContent.setMaxLines(2);
				}

				viewHolder.tvTopicContent.setEllipsize(TextUtils.TruncateAt.END); // 超出...
				viewHolder.tvTopicContent
						.setText(Html.fromHtml(model.content));
			}
		});
	}

	/**
	 * 图标选择
	 * 
	 * @param context
	 * @param linearLayout
	 * @param iconId
	 */
	private void setImageIcon(Context context, LinearLayout linearLayout,
			int iconId) {
		// 图标
		ImageView imageView = new ImageView(context);
		// The icon is drawn as the view's background and sized by wrap_content to the drawable.
		imageView.setBackgroundResource(iconId);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// A right margin of space_xxs separates consecutive badge icons.
		layoutParams.setMargins(0, 0, (int) context.getResources()
				.getDimension(R.dimen.space_xxs), 0);
		imageView.setLayoutParams(layoutParams);

		// 添加控件
		linearLayout.addView(imageView);
	}
	
	/**
	 * 加入圈子相关操作
	 */
	private void handleAddCircle(final SearchByKeywordResultModelForum model , final int position)
	{
		try {
			// A user id of zero or less counts as logged out; the user gets a toast and is sent to
			// login, and no request is made.
			if(UtilSaver.getUserId(mCtx) <= 0)
			{
				Use.showToast(mCtx, mCtx.getResources().getString(R.string.login_if_youwant_something)) ;
				CommunityEventDispatcher.getInstance().jumptoLogin(mCtx , false) ;
			}else
			{
				// The HTTP call runs in onExcute and its HttpResult is handed to onFinish, which
				// updates the list.
				ThreadUtil.addTaskForCommunity(mCtx, false, mCtx
						.getResources().getString(R.string.add_circle_ing),
						new ThreadUtil.ITasker() {
							public Object onExcute() {
								CommunityHttpHelper helper = new CommunityHttpHelper();
								HttpResult result = helper.addCircle(mCtx, String.valueOf(model.id));
								return result;
							}
							
							public void onFinish(Object result) {
								HttpResult tmp = (HttpResult) result;
								if(tmp.isSuccess())
								{
									Use.showToast(mCtx, mCtx.getResources().getString(R.string.add_circle_success)) ;
									// Marking the shared model joined and calling
									// notifyDataSetChanged rebinds the row, which then hides the
									// add button.
									model.is_joined = true ; 
									notifyDataSetChanged() ;
									
									// 转换内存圈子模型		
									ForumSummaryModel forumSummaryModel = new ForumSummaryModel();
									// The joined circle is copied into a ForumSummaryModel, with
									// the introduction used both as description and latest topic
									// title. It is then added to the local circle list and
									// announced through CircleController.
									forumSummaryModel.id = Integer.valueOf(model.id);
									forumSummaryModel.name = model.mSaveName;
									forumSummaryModel.des = model.introduction;
									forumSummaryModel.newest_topic_title = model.introduction;
									forumSummaryModel.icon = model.icon ;
									CommunityHomeController.getInstance(mCtx).addCircleToLocal(forumSummaryModel) ;
									CircleController.getInstance(mCtx.getApplicationContext()).notifyCircleAdd(forumSummaryModel);
									
								}else
								{
									// A failure toast is shown only when the result has not
									// already shown its own message.
									if(!tmp.isShowed())
										Use.showToast(mCtx, "加入圈子失败");
								}
							}
						});
			}
		} catch (Exception e) {
			// Errors in the login check or task setup are printed and the join is abandoned.
			e.printStackTrace();
		}
	}
}
