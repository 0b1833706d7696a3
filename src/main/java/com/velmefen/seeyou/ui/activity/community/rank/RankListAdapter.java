/*
 * Binds a list of RankModel entries to rows of a ranking list. Each row shows score, rank, name,
 * expert title, activity counters, avatar, rank hat icon, a movement arrow and a follow button.
 * getView inflates rank_list_item only for new rows and caches the child views in a ViewHolder
 * that has the skin colours applied. It then rebinds every field from the model at that position.
 * Tapping follow on an unfollowed entry goes through addFollowFriendID, which checks login, sends
 * the request on a background task and, on success, sets isFollow on the shared model so later
 * binds draw the followed icon.
 */
package com.velmefen.seeyou.ui.activity.community.rank;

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
import com.velmefen.seeyou.ui.activity.community.controller.CommunityController;
import com.velmefen.seeyou.ui.activity.community.http.CommunityHttpHelper;
import com.velmefen.seeyou.ui.view.LoaderImageView;
import com.velmefen.seeyou.ui.view.SearchStickHeader.BadgeImageView;
import com.velmefen.seeyou.util.DeviceUtil;
import com.velmefen.seeyou.util.ExtendOperationController;
import com.velmefen.seeyou.util.StringUtil;
import com.velmefen.seeyou.util.ThreadUtil;
import com.velmefen.seeyou.util.Use;
import com.velmefen.seeyou.util.UtilSaver;
import com.velmefen.seeyou.util.http.HttpResult;
import com.velmefen.seeyou.util.skin.SkinEngine;
import com.velmefen.seeyou.util_seeyou.ImageLoader;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

@SuppressLint("ResourceAsColor")
public class RankListAdapter extends BaseAdapter {
	/**
	 * Held by reference, not copied. getCount, getItem and getView read it live, and a successful
	 * follow changes isFollow on its elements.
	 */
	private List<RankModel> listModel;
	private Activity mContext;
	private String TAG = "RankListAdapter";
	/**
	 * Placeholder width that the constructor replaces with the device screen width; setImageSize
	 * derives the avatar size from it.
	 */
	private int mScreenWidth = 480;
	/**
	 * Passed unchanged to the follow request as its source id.
	 */
	private int fromId;

	public RankListAdapter(Activity mContext, List<RankModel> listModel,
			int fromID) {
		super();
		this.mContext = mContext;
		this.listModel = listModel;
		this.fromId = fromID;
		mScreenWidth = DeviceUtil.getScreenWidth(mContext);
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
		// The row id is just the position, so ids change when the list order changes.
		return position;
	}

	@Override
	public View getView(final int position, View view, ViewGroup arg2)
	{

		try
		{
			Use.trace(TAG, "getTitleView:" + position);
			// A fresh holder is built on each call, but a recycled view replaces it with the
			// holder stored in its tag.
			ViewHolder holder = new ViewHolder();
			if (view == null)
			{
				view = LayoutInflater.from(mContext).inflate(R.layout.rank_list_item, arg2, false);
				holder.llContainer = (LinearLayout) view.findViewById(R.id.llContainer);
				holder.tvContribute = (TextView) view.findViewById(R.id.it_rank_list_tv_contribute);
				holder.tvContributeLable = (TextView) view.findViewById(R.id.it_rank_list_tv_lable);
				holder.tvUsrName = (TextView) view.findViewById(R.id.it_rank_list_tv_usrname);
				holder.tvRank = (TextView) view.findViewById(R.id.it_rank_list_tv_rank);
				holder.ivState = (ImageView) view.findViewById(R.id.it_rank_list_iv_state);
				holder.ivAvatar = (LoaderImageView) view.findViewById(R.id.it_rank_list_iv_avatar);
				holder.tvAvatarRank = (TextView) view.findViewById(R.id.it_rank_list_iv_rank);
				holder.ivAvatarRank_hat = (LoaderImageView) view.findViewById(R.id.it_rank_list_iv_rank_hat);
				holder.tvTopic = (TextView) view.findViewById(R.id.it_rank_expmenu_tv_topic);
				holder.tvChkIn = (TextView) view.findViewById(R.id.it_rank_expmenu_tv_checkin);
				holder.tvJinghua = (TextView) view.findViewById(R.id.it_rank_expmenu_tv_jinghua);
				holder.tvRecommand = (TextView) view.findViewById(R.id.it_rank_expmenu_tv_recommand);
				holder.tvTopicLable = (TextView) view.findViewById(R.id.it_rank_expmenu_tv_topic_first);
				holder.tvChkInLable = (TextView) view.findViewById(R.id.it_rank_expmenu_tv_checkin_first);
				holder.tvJinghuaLable = (TextView) view.findViewById(R.id.it_rank_expmenu_tv_jinghua_first);
				holder.tvRecommandLable = (TextView) view.findViewById(R.id.it_rank_expmenu_tv_recommand_first);
				holder.ivFollow = (ImageView) view.findViewById(R.id.ivFollow);
				holder.rlAvatar = (RelativeLayout) view.findViewById(R.id.rlAvatar);
				holder.ivSanjiao = (ImageView) view.findViewById(R.id.ivSanjiao);
				holder.line = view.findViewById(R.id.line);
				// Skin colours are applied only here, at inflation, so recycled rows keep them
				// without being re-skinned.
				holder.fillResources();
				view.setTag(holder);
			}
			else
			{
				holder = (ViewHolder) view.getTag();
			}
			final RankModel obj = listModel.get(position);

			// The follow button is hidden for platform app id "4" and shown otherwise. Both
			// branches are needed because a recycled row may carry the other state.
			if (UtilSaver.getPlatFormAppId().equals("4"))
			{
				holder.ivFollow.setVisibility(View.GONE);
			}
			else
			{
				holder.ivFollow.setVisibility(View.VISIBLE);
			}
			// 设置是否已关注
			if (obj.isFollow)
			{
				SkinEngine.getInstance().setViewImageDrawable(mContext, holder.ivFollow, R.drawable.apk_all_rightarrow);
			}
			else
			{
				SkinEngine.getInstance().setViewImageDrawable(mContext, holder.ivFollow,
						R.drawable.apk_friend_add_follow);
			}
			// Counters are appended to "" to turn the ints into text; passing an int straight to
			// setText would be read as a resource id.
			holder.tvTopic.setText(obj.totalTopic + "");
			holder.tvChkIn.setText(obj.totalCheckin + "");
			holder.tvJinghua.setText(obj.totalJinghua + "");
			holder.tvRecommand.setText(obj.totalRecommand + "");
			setImageSize(holder.ivAvatar);
			holder.tvContribute.setText(obj.score + "");// 积分
			holder.tvRank.setText(obj.rank + "");
			holder.tvUsrName.setText(obj.displayName + "");
			holder.tvAvatarRank.setText(obj.expertName);
			// 前3红色，4-70紫色，70名以后绿色
			if (obj.rank <= 3)
			{
				holder.tvAvatarRank.setBackgroundResource(R.drawable.apk_tata_redmarkone);
			}
			else if (obj.rank <= 70)
			{
				holder.tvAvatarRank.setBackgroundResource(R.drawable.apk_tata_purplemarkone);
			}
			else
			{
				holder.tvAvatarRank.setBackgroundResource(R.drawable.apk_tata_greenmark);
			}

			holder.ivAvatarRank_hat.setVisibility(View.GONE);
			// 加载头像
			if (obj.model.small != null)
			{
				Use.trace(TAG, "头像地址为：" + obj.model.small);
				ImageLoader.getInstance().displayImage(mContext.getApplicationContext(), holder.ivAvatar,
						obj.model.medium, R.drawable.apk_mine_photo, R.drawable.apk_mine_photo,
						0, 0, true,0,0,null);
			}
			
			// The verify badge is created once per holder, anchored to rlAvatar at position 4 with
			// fixed margins, and then reused. Rows with isvip of 0 or less hide it only if it is
			// currently showing.
			if(obj.isvip > 0){
				if(holder.bvVerify == null){
					holder.bvVerify = new BadgeImageView(mContext, holder.rlAvatar);
					holder.bvVerify.setBadgePosition(4);
					holder.bvVerify.setImageResource(R.drawable.apk_personal_v);
					holder.bvVerify.setBadgeMargin(
							mContext.getResources().getDimensionPixelSize(R.dimen.space_xxxs), 
							mContext.getResources().getDimensionPixelSize(R.dimen.space_s));
				}
				holder.bvVerify.show();
			}else{
				if(holder.bvVerify != null && holder.bvVerify.isShown()){
					holder.bvVerify.hide();
				}
			}

			// 加载积分帽子
			holder.ivAvatarRank_hat.setVisibility(View.VISIBLE);
			// Backslashes are stripped from rankIcon before it is used as the image URL.
			ImageLoader.getInstance().displayImage(mContext.getApplicationContext(),
					holder.ivAvatarRank_hat, obj.rankIcon.replaceAll("\\\\", ""), R.drawable.apk_mine_photo,
					R.drawable.apk_mine_photo, 0, 0, false,0,0,null);

			// 1正，负，等于为箭头方向不一样
			if (obj.incremental >= 1)
			{
				holder.ivState.setImageResource(R.drawable.rank_level_grow_arrow);
			}
			else if (obj.incremental < 0)
			{
				holder.ivState.setImageResource(R.drawable.rank_level_fall_arrow);
			}
			else
			{
				holder.ivState.setImageResource(R.drawable.rank_level_none_arrow);
			}

			// A new listener replaces the previous one on each bind and captures this position's
			// model, so a recycled row acts on the entry it now shows. Clicks on an already
			// followed entry do nothing.
			holder.ivFollow.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View addFollow) {
					NBSEventTrace.onClickEvent(addFollow);
					try
					{
						if (!obj.isFollow)
						{
							MobclickAgent.onEvent(mContext, "drt-gz");
							addFollowFriendID(obj, (ImageView) addFollow);
						}
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}
				}
			});
		}
		catch (Exception e)
		{
			// Any exception while binding is only logged, and the view is returned as it stands,
			// possibly partly bound.
			e.printStackTrace();
		}
		return view;
	}

	/**
	 * Makes the avatar a square one fifth of the screen width; for example, a 1080 px wide screen
	 * gives 216 x 216. requestLayout makes the changed size take effect.
	 */
	private void setImageSize(ImageView imageView)
	{// 根据屏幕宽度动态设置控件尺寸
		ViewGroup.LayoutParams lp = imageView.getLayoutParams();
		lp.width = mScreenWidth / 5;
		lp.height = mScreenWidth / 5;
		imageView.requestLayout();
	}

	/**
	 * Caches a row's child views in the row's tag. It is an inner class so that fillResources can
	 * reach mContext.
	 */
	private class ViewHolder {
		private LinearLayout llContainer;
		private RelativeLayout rlAvatar;
		private BadgeImageView bvVerify;
		
		private TextView tvContribute, tvContributeLable, tvUsrName, tvRank;
		private ImageView ivState;
		private View line;
		private LoaderImageView ivAvatar, ivAvatarRank_hat;
		private TextView tvAvatarRank;
		private TextView tvTopic, tvChkIn, tvJinghua, tvRecommand;
		private TextView tvTopicLable, tvChkInLable, tvJinghuaLable, tvRecommandLable;
		private ImageView ivFollow, ivSanjiao;

		private void fillResources() {
			try {
				SkinEngine.getInstance().setViewBackground(mContext, llContainer, R.drawable.apk_all_white_selector);
				SkinEngine.getInstance().setViewTextColor(mContext, tvContribute, R.color.xiyou_black);
				SkinEngine.getInstance().setViewTextColor(mContext, tvContributeLable, R.color.xiyou_black);
				SkinEngine.getInstance().setViewTextColor(mContext, tvUsrName, R.color.xiyou_brown);
				SkinEngine.getInstance().setViewTextColor(mContext, tvRank, R.color.xiyou_pink);
				SkinEngine.getInstance().setViewTextColor(mContext, tvTopic, R.color.xiyou_gray);
				SkinEngine.getInstance().setViewTextColor(mContext, tvChkIn, R.color.xiyou_gray);
				SkinEngine.getInstance().setViewTextColor(mContext, tvJinghua, R.color.xiyou_gray);
				SkinEngine.getInstance().setViewTextColor(mContext, tvRecommand, R.color.xiyou_gray);
				SkinEngine.getInstance().setViewTextColor(mContext, tvTopicLable, R.color.xiyou_gray);
				SkinEngine.getInstance().setViewTextColor(mContext, tvChkInLable, R.color.xiyou_gray);
				SkinEngine.getInstance().setViewTextColor(mContext, tvJinghuaLable, R.color.xiyou_gray);
				SkinEngine.getInstance().setViewTextColor(mContext, tvRecommandLable, R.color.xiyou_gray);
				SkinEngine.getInstance().setViewImageDrawable(mContext, ivSanjiao, R.drawable.apk_all_rank_separator);
				SkinEngine.getInstance().setViewBackground(mContext, line, R.drawable.apk_all_lineone);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Nothing is sent unless checkLoginAndNickname returns true. The request then runs through
	 * ThreadUtil with a progress text, and onFinish updates both the model and the tapped icon.
	 */
	private void addFollowFriendID(final RankModel model,
			final ImageView ivFollow) {

		if (CommunityController.getInstance().checkLoginAndNickname(
				mContext,
				mContext.getResources().getString(
						R.string.login_if_youwant_something), "设置昵称后才能发表回复哦~"))
		{

			ThreadUtil.addTaskForCommunity(mContext, false, "正在关注",
					new ThreadUtil.ITasker() {

						@Override
						public Object onExcute() {
							HttpResult httpResult;
							// Exceptions from the request are swapped for a new HttpResult, so
							// onFinish always receives a result object to inspect.
							try {
								httpResult = new CommunityHttpHelper()
										.getAddFriendFollow(mContext,
												model.usrId, fromId);
							} catch (Exception e) {
								e.printStackTrace();
								httpResult = new HttpResult();
							}
							return httpResult;
						}

						@Override
						public void onFinish(Object obj) {
							try {
								HttpResult httpResult = (HttpResult) obj;
								// Only code 200 counts as success. The model is marked followed so
								// later binds keep the arrow icon, the tapped view switches at
								// once, and an extended notification operation is fired with a
								// fixed code and the user id.
								if (httpResult.code == 200) {
									Use.showToast(mContext, "关注成功");
									model.isFollow = true;
									ivFollow.setImageResource(R.drawable.apk_all_rightarrow);
									ExtendOperationController
											.getInstance()
											.doNotificationExtendOperation(
													1478525,
													model.usrId);
								} else {
									String message = httpResult
											.getErrorMessage();
									// The server's error message is shown when present, otherwise
									// a generic failure text.
									if (StringUtil.isNull(message)) {
										message = "关注失败";
									}
									Use.showToast(mContext, message);
								}

							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					});

		}

	}
}
