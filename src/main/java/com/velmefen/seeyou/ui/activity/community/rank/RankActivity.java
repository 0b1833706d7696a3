/*
 * Shows the member leaderboard of one community, with the signed-in user's own standing in a list
 * header and a timed overlay announcing rank news. enterActivity or getNotifyIntent store the
 * community id and joined flag in static fields before launch. onCreate then runs InitViews, which
 * binds views and the adapter over mRankSet, and InitLogic, which fetches the first page through
 * RankController in a ThreadUtil task. When a page arrives, a head entry whose usrId matches the
 * signed-in user becomes mRankModelMine, and fillUserInfo draws one header state from it. In the
 * normal state handleDialog compares it with a copy saved locally under "rank_<nickname>_<id>",
 * may show an overlay, then saves the new copy, while bLoading keeps the first load, paging and
 * pull-to-refresh from running fetches at once.
 */
package com.velmefen.seeyou.ui.activity.community.rank;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velmefen.seeyou.p_community.R;
import com.velmefen.seeyou.ui.activity.base.BaseActivity;
import com.velmefen.seeyou.ui.activity.community.event.CommunityEventDispatcher;
import com.velmefen.seeyou.ui.listener.OnFollowListener;
import com.velmefen.seeyou.ui.view.FlakeView;
import com.velmefen.seeyou.ui.view.LoadingView;
import com.velmefen.seeyou.ui.view.RoundedImageView;
import com.velmefen.seeyou.ui.view.SearchStickHeader.BadgeImageView;
import com.velmefen.seeyou.ui.view.pulltorefreshview.IScrollerListener;
import com.velmefen.seeyou.ui.view.pulltorefreshview.PullToRefreshBase;
import com.velmefen.seeyou.ui.view.pulltorefreshview.PullToRefreshRankListView;
import com.velmefen.seeyou.util.FileUtil;
import com.velmefen.seeyou.util.NetWorkUtil;
import com.velmefen.seeyou.util.StringUtil;
import com.velmefen.seeyou.util.ThreadUtil;
import com.velmefen.seeyou.util.Use;
import com.velmefen.seeyou.util.UtilSaver;
import com.velmefen.seeyou.util.skin.SkinEngine;
import com.velmefen.seeyou.util_seeyou.ImageLoader;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

@SuppressLint("ResourceAsColor")
public class RankActivity extends BaseActivity implements View.OnClickListener,
		PullToRefreshBase.OnRefreshListener {

	/**
	 * Community id read by every fetch (parsed with StringUtil.getInt) and used in the local
	 * storage key; being static, it holds whatever the last call to enterActivity or
	 * getNotifyIntent stored.
	 */
	private static String mCommId = "0";

	/**
	 * Joined flag from the same launch calls; fillUserInfo shows the "not joined" header when it
	 * is false and the user is signed in.
	 */
	private static boolean mIsJoinCommunity = false;

	/**
	 * Milliseconds an overlay stays up and the light spins before hidePromotedLayer is posted;
	 * showPromotedLayer passes the same 5000 as a literal.
	 */
	private static final long DIALOG_DISAPPEAR_DURATION = 5000;

	/**
	 * The signed-in user's own ranking entry, lifted from the head of a fetched page; null until
	 * one arrives, so the header clicks and the title-bar button check it and show a toast
	 * instead.
	 */
	private RankModel mRankModelMine = null;

	/**
	 * Set before each background fetch and cleared in its onFinish; every fetch path and the
	 * scroll listener check it, so at most one fetch started here is pending at a time.
	 */
	private boolean bLoading = false;

	/**
	 * Offset handed to getRankModel: the current list size for the first load and for paging, 0
	 * for a refresh.
	 */
	private int mCount = 0;

	private PullToRefreshRankListView mLvContainer;
	private ListView mLv;

	private RelativeLayout mRootLayoutContainer;

	private RoundedImageView mIvAvatar;
	private TextView mTvUsrName;
	private TextView tvExpertName;
	private TextView tvTotalScore;
	private TextView tvScoreLevel;
	private TextView mTvSubTitle;
	private TextView mTvRank;
	private TextView mTvContribution;
	private TextView mTvRankDesc;
	private TextView mTvRankValue;
	private TextView mTvContributionValue;
	private TextView mTvRankDescValue;
	private ImageView mTvLink;
	private LoadingView mLoadingView;

	private ImageView mIvStarL;
	private ImageView mIvStarM;
	private ImageView mIvStarT;

	private TextView tvNoNetwork;

	private ImageView mIvLight;
	private TextView mCvrIvPromotion;
	private TextView mCvrTvRankChanged;

	private View moreView;
	/**
	 * Set by onScroll and compared with the adapter count. Example: first visible item 5 with 8
	 * items visible gives 11, so an idle scroll loads more only when the adapter holds exactly 11
	 * entries.
	 */
	private int visibleLastIndex = 0;
	/**
	 * Becomes true in loadMore once the list holds 100 or more entries; after that loadMore shows
	 * the cap message instead of fetching.
	 */
	private boolean bDisableFootView = false;
	private TextView loadMoreView;
	private ProgressBar moreProgressBar;
	/**
	 * Set by every overlay method. handleDialog tests it before the top-three and current-rank
	 * overlays, so those two stay off once any overlay has been shown in this activity instance;
	 * the rank-change branch does not test it.
	 */
	private boolean bDisableDialogs = false;

	/**
	 * Rows shown by mAdapter. InitLogic and loadMore append to it, onRefresh clears and refills
	 * it, and InitLogic and onRefresh take the user's own entry off its head.
	 */
	private List<RankModel> mRankSet;
	private RankListAdapter mAdapter;

	/**
	 * Ranks that showPromotedLayer gives a dedicated badge background.
	 */
	public static final int RANK_1ST = 1;
	public static final int RANK_2ND = 2;
	public static final int RANK_3RD = 3;
	
	/**
	 * MSG_INITIAL_FLAG makes mHandler pick the user's entry and redraw the header; MSG_UPDATE_FLAG
	 * only refreshes the adapter, and loadMore sends it after appending a page.
	 */
	private static final int MSG_INITIAL_FLAG = 1001;
	private static final int MSG_UPDATE_FLAG = 1002;

	/**
	 * A fresh view is built by each overlay method and inserted at index 0 of
	 * mRootLayoutContainer; hidePromotedLayer pauses and removes it, and onPause and onResume
	 * pause and resume the latest one.
	 */
	private FlakeView mFlakeView;

	private LinearLayout llUserInfo;
	private LinearLayout llData;
	private ImageView ivWave;
	private ImageView ivFloatWave;

	/**
	 * InitViews must run first: InitLogic reads mLoadingView and mRankSet, both set up there.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		InitViews();
		InitLogic();
	}

	@Override
	public int getLayoutId() {
		return R.layout.layout_rank;
	}

	/**
	 * Fills the third header figure and loads the small avatar; handleDialog calls it after saving
	 * the model. A rank below the member count shows either the distance to the board with a
	 * dedicated avatar drawable (ranks 101 to 99999) or the share of members beaten. A rank equal
	 * to or above totalMembers shows the distance after the rank_previou_increment text.
	 */
	private void setIncrementalInfo() {
		// 当前用户不是最后一名
		if (mRankModelMine.rank <= mRankModelMine.totalMembers - 1) {
			// Ranks 1 to 100 and 100000 or more fall to the percentage branch; only 101 to 99999
			// take this one.
			if (mRankModelMine.rank > 100 && mRankModelMine.rank < 100000) {
				mTvRankDesc.setText("离上榜差");
				mTvRankDescValue.setText(getPinkSpan(mRankModelMine.distance));
				mIvAvatar.setImageResource(R.drawable.rank_state_after_100);
			} else {
				// 当前用户打败了的圈友比例
				mTvRankDesc.setText("");
				// Share beaten as a float percent turned to text. Example: rank 50 of 200 gives (1
				// - 50/200) * 100 = 75.0, shown as "75.0%".
				String f = ""
						+ (1 - (mRankModelMine.rank + 0.0000001f) / mRankModelMine.totalMembers)
						* 100;
				mTvRankDesc.append("打败圈友");
				// Rank 1 is fixed at 100% rather than computed.
				if (mRankModelMine.rank == 1)
					mTvRankDescValue.setText(getPinkSpan("100%"));
				else {
					// Keeps at most two digits after the decimal point by cutting the string, not
					// rounding. If the float text has fewer than two decimals, the cut stops at
					// the end of the string.
					mTvRankDescValue
							.setText(getPinkSpan(f.substring(0,
									Math.min(f.indexOf(".") + 3, f.length())) + "%"));
				}

			}

		} else {
			// 当前用户是最后一名
			mTvRankDesc.setText(R.string.rank_previou_increment);
			// The same distance appears twice, appended to the description and in the value field.
			mTvRankDesc.append(getPinkSpan(" " + mRankModelMine.distance + "分"));
			mTvRankDescValue.setText(getPinkSpan(mRankModelMine.distance));
		}

		// 有头像地址时从网络加载头像
		if (mRankModelMine != null
				&& !StringUtil.isNull(mRankModelMine.model.small)) {
			ImageLoader.getInstance().loadImage(getApplicationContext(),
					mRankModelMine.model.small, 0, 0,
					new ImageLoader.onCallBack() {

						@Override
						public void onSuccess(ImageView imageView,
								Bitmap bitmap, String url, Object... obj) {
							if (bitmap != null) {
								mIvAvatar.setCornerRadius(10);
								mIvAvatar.setOval(true);
								mIvAvatar
										.setScaleType(ImageView.ScaleType.CENTER_CROP);
								mIvAvatar.setImageBitmap(bitmap);
							}
						}

						@Override
						public void onFail(String url, Object... obj) {

						}

						@Override
						public void onProgress(int total, int progess) {

						}

						@Override
						public void onExtend(Object... object) {
						}
					});
		} else {
			CommunityEventDispatcher.getInstance().showMyPhoto(this, mIvAvatar,
					R.drawable.apk_mine_photo, false, null);
		}
	}

	/**
	 * Draws the header for the current mRankModelMine. Every rank widget is first hidden; the
	 * branches then go in order: not signed in, not joined, no rank or beyond 100000, banned,
	 * normal. Only the normal branch reveals the rank widgets and calls handleDialog. Whatever the
	 * branch, showMyPhoto runs at the end; any exception is printed and leaves the header as far
	 * as it got.
	 */
	private void fillUserInfo() {
		try {
			mTvRank.setText(R.string.rank);
			mTvContribution.setText(R.string.rank_contribution);

			mTvContribution.setVisibility(View.GONE);
			mTvRankDesc.setVisibility(View.GONE);
			findViewById(R.id.rank_tv_rank_divider).setVisibility(View.GONE);
			findViewById(R.id.rank_tv_rank_divider2).setVisibility(View.GONE);
			mTvRank.setVisibility(View.GONE);
			mTvRankValue.setVisibility(View.GONE);
			mTvRankDescValue.setVisibility(View.GONE);
			mTvContributionValue.setVisibility(View.GONE);
			mTvSubTitle.setVisibility(View.GONE);

			// A totalScore of -10000 is treated like a missing model and hides the score line.
			if (mRankModelMine == null || mRankModelMine.totalScore == -10000) {
				tvTotalScore.setVisibility(View.GONE);
			} else {
				tvTotalScore.setVisibility(View.VISIBLE);
				tvTotalScore.setText("等级积分：" + mRankModelMine.totalScore);
			}

			if (mRankModelMine != null && mRankModelMine.scoreLevel > 0) {
				tvScoreLevel.setText(String.valueOf(mRankModelMine.scoreLevel));
				tvScoreLevel.setVisibility(View.VISIBLE);
			} else
				tvScoreLevel.setVisibility(View.GONE);
			// 认证用户显示V标
			if (mRankModelMine != null && mRankModelMine.isvip > 0) {
				// A new badge view is built on every call for a model with isvip above 0.
				BadgeImageView bvVerify = new BadgeImageView(
						getApplicationContext(), mIvAvatar);
				bvVerify.setBadgePosition(4);
				bvVerify.setImageResource(R.drawable.apk_personal_v);
				bvVerify.show();
			}

			// 1.未登录：
			if (UtilSaver.getUserId(getApplicationContext()) <= 0) {
				mTvSubTitle.setText("登录"
						+ getResources().getString(R.string.app_name)
						+ "就可以参与排名哟！");
				mIvAvatar.setImageResource(R.drawable.rank_state_not_login);
				mTvSubTitle.setVisibility(View.VISIBLE);
				mTvLink.setVisibility(View.VISIBLE);
				findViewById(R.id.rank_header_line).setVisibility(View.INVISIBLE);
			}
			// 2.未加入圈：
			else if (!mIsJoinCommunity) {
				mIvAvatar.setImageResource(R.drawable.rank_state_not_join);
				mTvSubTitle.setVisibility(View.VISIBLE);
				mTvSubTitle.setText("你还未加入该圈子哟！");
				findViewById(R.id.rank_header_line).setVisibility(View.INVISIBLE);
				mTvLink.setVisibility(View.VISIBLE);
				findViewById(R.id.rank_ll_promote_link).setVisibility(
						View.VISIBLE);

			}
			// 3.没有排名或排名在100000后：
			else if (mRankModelMine == null || mRankModelMine.rank == -1
					|| mRankModelMine.rank > 100000) {
				// Any saved model from an earlier visit triggers the "dropped out of 100000"
				// overlay through showCurrentState(-1), for the no-rank case as well as ranks
				// above 100000.
				RankModel model = (RankModel) FileUtil.getObjectFromLocal(
						getApplicationContext(), "rank_"
								+ UtilSaver.getUserCircleNickName(getApplicationContext()) + "_" + mCommId);
				if (model != null)
					showCurrentState(-1);
				// A null mRankModelMine that reaches this branch is shown as having no rank yet.
				if (mRankModelMine == null || mRankModelMine.rank == -1)
					mTvSubTitle.setText("你目前还没有排名，先去和姐妹们讨论话题吧~");
				else
					mTvSubTitle.setText("很遗憾~ 你未进入该圈前100000名哦，继续加油！");
				findViewById(R.id.rank_header_line).setVisibility(View.INVISIBLE);
				mIvAvatar.setImageResource(R.drawable.rank_state_after_100);
				mTvSubTitle.setVisibility(View.VISIBLE);

				mTvLink.setVisibility(View.VISIBLE);
				findViewById(R.id.rank_ll_promote_link).setVisibility(
						View.VISIBLE);
			}
			// 正常排名
			else {
				// 账号已被封
				if (mRankModelMine != null && mRankModelMine.status != 0) {
					mTvLink.setVisibility(View.GONE);
					mTvSubTitle.setText("你因违反" + StringUtil.getTataQuanName() + "规则已被封号！");
					mTvSubTitle.setVisibility(View.VISIBLE);
					findViewById(R.id.rank_header_line).setVisibility(View.INVISIBLE);
				} else {
					mTvSubTitle.setVisibility(View.GONE);
					mTvContribution.setVisibility(View.VISIBLE);
					mTvRankDesc.setVisibility(View.VISIBLE);
					mTvRank.setVisibility(View.VISIBLE);
					mTvContributionValue.setVisibility(View.VISIBLE);
					mTvRankDescValue.setVisibility(View.VISIBLE);
					mTvRankValue.setVisibility(View.VISIBLE);
					findViewById(R.id.rank_tv_rank_divider).setVisibility(View.VISIBLE);
					findViewById(R.id.rank_tv_rank_divider2).setVisibility(View.VISIBLE);
					findViewById(R.id.rank_header_line).setVisibility(View.VISIBLE);

					// 有头像地址时从网络加载头像
					if (mRankModelMine.imgUrl != null) {
						ImageLoader.getInstance().loadImage(
								getApplicationContext(),
								mRankModelMine.model.medium.replaceAll("\\\\",
										""), 0, 0, new ImageLoader.onCallBack() {

									@Override
									public void onSuccess(ImageView imageView,
											Bitmap bitmap, String url,
											Object... obj) {
										if (bitmap != null)
											mIvAvatar.setImageBitmap(bitmap);

									}

									@Override
									public void onFail(String url,
											Object... obj) {

									}

									@Override
									public void onExtend(Object... object) {
									}

									@Override
									public void onProgress(int total,
											int progess) {

									}
								});
					}

					// Each star fades from 0 to 1 over 1300 ms; because finalVisible is false,
					// getAlphaAnimation sets it GONE when the fade ends.
					mIvStarL.startAnimation(getAlphaAnimation(0, 1, false,
							mIvStarL));
					mIvStarM.startAnimation(getAlphaAnimation(0, 1, false,
							mIvStarM));
					mIvStarT.startAnimation(getAlphaAnimation(0, 1, false,
							mIvStarT));
					mTvRankValue.setText(getPinkSpan(mRankModelMine.rank));
					mTvContributionValue.setText(getPinkSpan(mRankModelMine.score
							+ "分"));

					if (mRankModelMine != null)
						if (mRankModelMine.rank == mRankModelMine.totalMembers) {
							mTvSubTitle.setVisibility(View.VISIBLE);
							mTvSubTitle.setText("Oh no！你一不小心垫底了~");
						}
					if (mRankModelMine != null) {
						if (!TextUtils.isEmpty(mRankModelMine.expertName)) {
							tvExpertName.setText(mRankModelMine.expertName);
							tvExpertName.setVisibility(View.VISIBLE);
						} else
							tvExpertName.setVisibility(View.GONE);
					}
					// The listener is set only here, so llData opens the score page only after a
					// normal-state header has been drawn.
					llData.setOnClickListener(this);
					//弹窗UI
					handleDialog();
				}
			}
			// 自己的图像
			CommunityEventDispatcher.getInstance().showMyPhoto(this, mIvAvatar,
					R.drawable.apk_mine_photo, false, null);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Chooses the overlay for a ranked user, then stores the current model. The saved copy is read
	 * before saveObjectToLocal overwrites it, so the comparison is against the previous visit.
	 * Ranks 1 to 3 go to handleShowLayer while bDisableDialogs is clear; otherwise a saved model
	 * with usrId above 0 gives a rank-change overlay, and no usable saved model gives a
	 * current-rank overlay for ranks 1 to 99999.
	 */
	private void handleDialog() {
		// 最后一次，存放在本地的rankmodel
		RankModel model = (RankModel) FileUtil.getObjectFromLocal(
				getApplicationContext(), "rank_"
						+ UtilSaver.getUserCircleNickName(getApplicationContext()) + "_" + mCommId);
		// 前三名
		if (!bDisableDialogs && mRankModelMine.rank > 0
				&& mRankModelMine.rank < 4)
			handleShowLayer();
		// 与本地保存的上次排名比较
		else {
			// Ranks 1 to 3 also reach here once bDisableDialogs is set, and are then compared like
			// any other rank.
			if (model != null && model.usrId > 0) {
				// 排名上升
				if (model.rank > mRankModelMine.rank) {
					// The rank number fell, so the user moved up. Example: saved 50, now 30 gives
					// -20, shown as a rise of 20.
					showRankChangedState(-(model.rank - mRankModelMine.rank));
				}
				// 排名下降
				else if (model.rank < mRankModelMine.rank) {
					// Example: saved 30, now 50 gives +20, shown as a drop of 20.
					showRankChangedState(mRankModelMine.rank - model.rank);
				}
				// 排名没有变化
				else if (model.rank == mRankModelMine.rank) {

				}
			} else {
				if (!bDisableDialogs && mRankModelMine.rank > 0
						&& mRankModelMine.rank < 100000)
					showCurrentState(mRankModelMine.rank);
			}
		}
		// The key combines the stored nickname and community id, so each nickname and community
		// keep their own last-seen rank.
		FileUtil.saveObjectToLocal(getApplicationContext(), mRankModelMine,
				"rank_" + UtilSaver.getUserCircleNickName(getApplicationContext()) + "_" + mCommId);
		setIncrementalInfo();
	}

	/**
	 * Hides the overlay only while it is visible. With doAnim and a visible flake view, the flakes
	 * fade over 1300 ms, then the container fades over 500 ms after a 1300 ms delay and is set
	 * GONE when that ends; otherwise it is hidden at once. Either way the flake view is paused and
	 * removed from the container within this call.
	 */
	private void hidePromotedLayer(boolean doAnim) {
		if (mRootLayoutContainer.getVisibility() == View.VISIBLE) {
			// 粒子淡出后隐藏弹出层
			if (doAnim && mFlakeView.getVisibility() == View.VISIBLE) {
				mFlakeView.startAnimation(getAlphaAnimation(1, 0, false,
						mFlakeView));
				ObjectAnimator objAnimB = ObjectAnimator
						.ofFloat(mRootLayoutContainer, "alpha", 1.0f, 0.0f);
				objAnimB.setStartDelay(1300);
				objAnimB.setDuration(500);
				AnimatorSet s1 = new AnimatorSet();
				s1.playTogether(objAnimB);
				s1.start();
				objAnimB.addListener(new Animator.AnimatorListener() {

					@Override
					public void onAnimationStart(Animator animator) {

					}

					@Override
					public void onAnimationEnd(Animator animator) {
						mRootLayoutContainer.setVisibility(View.GONE);
					}

					@Override
					public void onAnimationCancel(Animator animator) {

					}

					@Override
					public void onAnimationRepeat(Animator animator) {

					}
				});
			} else {
				// Taken by taps, back presses, and overlays whose flake view is not VISIBLE, such
				// as the drop and out-of-100000 states.
				mRootLayoutContainer.clearAnimation();
				mRootLayoutContainer.setVisibility(View.GONE);
			}
			if (mFlakeView != null) {
				mFlakeView.pause();
			}
			mRootLayoutContainer.removeView(mFlakeView);

		}
	}

	private void handleShowLayer() {
		// Today at 19:00:00 and, below, tomorrow at 19:00:00, in local time.
		Calendar calendarToday = (Calendar) Calendar.getInstance().clone();
		calendarToday.set(Calendar.HOUR_OF_DAY, 19);
		calendarToday.set(Calendar.MINUTE, 0);
		calendarToday.set(Calendar.SECOND, 0);

		Calendar calendarTomorrow = (Calendar) Calendar.getInstance().clone();
		calendarTomorrow.add(Calendar.DAY_OF_MONTH, 1);
		calendarTomorrow.set(Calendar.HOUR_OF_DAY, 19);
		calendarTomorrow.set(Calendar.MINUTE, 0);
		calendarTomorrow.set(Calendar.SECOND, 0);

		Calendar calendarNow = Calendar.getInstance();
		// 判断弹出层是否已经显示过
		boolean bShowed = RankController.getInstance().isShowed(this,calendarNow,mCommId);
		if (bShowed) {
			/**
			 * 推算出显示时间，记录在缓存中
			 */
			Calendar calendar = Calendar.getInstance();
			// 已过今天19点
			if (calendar.getTimeInMillis() - calendarToday.getTimeInMillis() > 0) {
				// Example: at 20:30 the record holds today 19:00; at 10:00 it holds tomorrow
				// 19:00. calendarTomorrow is stored in both cases.
				calendar = calendarToday;
			}
			// 未到今天19点
			else {
				calendar = calendarTomorrow;
			}
			RankShowModel model = new RankShowModel();
			model.calendarToday = calendar;
			model.strBlockId = mCommId;
			model.bShowed = true;
			model.calendarTomorrow = calendarTomorrow;
			RankController.getInstance().addShowModelToCache(this, model);

		} else {

			/**
			 * 推算出显示时间，记录在缓存中
			 */
			Calendar calendar = Calendar.getInstance();
			// 已过今天19点
			if (calendar.getTimeInMillis() - calendarToday.getTimeInMillis() > 0) {
				calendar = calendarToday;
			}
			// 未到今天19点
			else {
				calendar = calendarTomorrow;
			}
			RankShowModel model = new RankShowModel();
			model.calendarToday = calendar;
			model.strBlockId = mCommId;
			model.bShowed = true;
			model.calendarTomorrow = calendarTomorrow;
			RankController.getInstance().addShowModelToCache(this, model);
			
			// The record is cached before the overlay is shown.
			showPromotedLayer();
		}
	}

	/**
	 * Shows the top-three promotion overlay: flakes, a light rotating 720 degrees over 5 seconds,
	 * and the expert name on a per-rank badge background. It is hidden after 5000 ms; any
	 * exception is printed.
	 */
	@SuppressLint("NewApi")
	private void showPromotedLayer() {
		try {
			bDisableDialogs = true;
			mFlakeView = new FlakeView(getApplicationContext());
			// Build.VERSION.SDK is the API level as a string; setLayerType exists from level 11.
			if (Integer.parseInt(Build.VERSION.SDK) >= 11) {
				mFlakeView.setLayerType(View.LAYER_TYPE_NONE, null);
			}
			// Index 0 places the flakes behind the container's other children.
			mRootLayoutContainer.addView(mFlakeView, 0);
			mFlakeView.addFlakes(mFlakeView.getNumFlakes());
			ObjectAnimator objAnimLight = ObjectAnimator.ofFloat(mIvLight,
					"rotation", 0.0f, 720f);

			objAnimLight.setDuration(DIALOG_DISAPPEAR_DURATION);
			objAnimLight.start();
			// Only handleShowLayer calls this, and only for ranks 1 to 3, so one case always
			// matches.
			switch (mRankModelMine.rank) {
			case RANK_1ST:
				mCvrIvPromotion.setText(mRankModelMine.expertName);
				mCvrIvPromotion.setBackgroundResource(R.drawable.apk_tata__one);
				break;
			case RANK_2ND:
				mCvrIvPromotion.setText(mRankModelMine.expertName);
				mCvrIvPromotion.setBackgroundResource(R.drawable.apk_tata__tow);
				break;
			case RANK_3RD:
				mCvrIvPromotion.setText(mRankModelMine.expertName);
				mCvrIvPromotion
						.setBackgroundResource(R.drawable.apk_tata__three);
				break;
			}
			mRootLayoutContainer.setVisibility(View.VISIBLE);
			mRootLayoutContainer.postDelayed(new Runnable() {

				@Override
				public void run() {
					hidePromotedLayer(true);

				}
			}, 5000);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Shows the current-rank overlay; increment holds the rank to show, or -1 for the
	 * out-of-100000 state. For a rank, flakes and the light run; for -1 the light is hidden and
	 * the flake view stays GONE, so the posted auto-hide takes hidePromotedLayer's immediate path.
	 */
	private void showCurrentState(int increment) {
		bDisableDialogs = true;
		mCvrIvPromotion.setVisibility(View.GONE);
		mCvrTvRankChanged.setVisibility(View.VISIBLE);
		mCvrTvRankChanged.setVisibility(View.VISIBLE);
		// The flake view starts GONE and is shown only in the ranked branch.
		mFlakeView = new FlakeView(getApplicationContext());
		mRootLayoutContainer.addView(mFlakeView, 0);
		mFlakeView.addFlakes(mFlakeView.getNumFlakes());
		mFlakeView.setVisibility(View.GONE);

		// 有排名
		if (increment != -1) {
			mCvrTvRankChanged.setText("你当前排名");
			mCvrTvRankChanged.append(getPinkSpan(increment));

			mCvrTvRankChanged.append("名");
			mCvrTvRankChanged.setBackgroundResource(R.drawable.rank_level_grow);
			mFlakeView.setVisibility(View.VISIBLE);
			// 灯光动画
			ObjectAnimator objAnimLight = ObjectAnimator.ofFloat(mIvLight,
					"rotation", 0.0f, 720f);
			objAnimLight.setDuration(DIALOG_DISAPPEAR_DURATION);
			objAnimLight.start();
		}
		// 跌出100000名
		else {
			mCvrTvRankChanged.setText("你已跌出100000名");
			mCvrTvRankChanged.setBackgroundResource(R.drawable.rank_level_fall);
			mFlakeView.setNumFlakes(0);
			mIvLight.setVisibility(View.INVISIBLE);
		}
		mRootLayoutContainer.setVisibility(View.VISIBLE);
		// The overlay stays up until this posted hide runs or the user taps it or presses back.
		mRootLayoutContainer.postDelayed(new Runnable() {

			@Override
			public void run() {
				hidePromotedLayer(true);
			}
		}, DIALOG_DISAPPEAR_DURATION);
	}

	/**
	 * Shows the rank-change overlay; increment is the new rank minus the saved rank. A drop hides
	 * the light and flakes, so its auto-hide is immediate; a rise keeps the flakes and fades out.
	 * Zero shows nothing, though a flake view has already been added, and handleDialog never
	 * passes zero.
	 */
	@SuppressLint("NewApi")
	private void showRankChangedState(int increment) {
		bDisableDialogs = true;
		mFlakeView = new FlakeView(getApplicationContext());
		mRootLayoutContainer.addView(mFlakeView, 0);
		mFlakeView.addFlakes(mFlakeView.getNumFlakes());

		mCvrIvPromotion.setVisibility(View.GONE);
		mCvrTvRankChanged.setVisibility(View.VISIBLE);
		if (Integer.parseInt(Build.VERSION.SDK) >= 11) {
			mFlakeView.setLayerType(View.LAYER_TYPE_NONE, null);
		}

		// 与上次相比：
		if (increment != 0) {
			if (increment > 0) {
				mCvrTvRankChanged.setText("哎哟,比上次下降了");
				mCvrTvRankChanged.append(getPinkSpan(Math.abs(increment)));
				mCvrTvRankChanged.append("名");
				mCvrTvRankChanged.setBackgroundResource(R.drawable.rank_level_fall);
				mIvLight.setVisibility(View.INVISIBLE);
				mFlakeView.setVisibility(View.INVISIBLE);
				mFlakeView.setNumFlakes(0);
			} else if (increment < 0) {
				mCvrTvRankChanged.setText("赞呀!比上次上升了");
				mCvrTvRankChanged.append(getPinkSpan(Math.abs(increment)));
				mCvrTvRankChanged.append("名");
				mCvrTvRankChanged.setBackgroundResource(R.drawable.rank_level_grow);
			}
			// The light spins in both directions, though after a drop it is invisible.
			ObjectAnimator objAnimLight = ObjectAnimator.ofFloat(mIvLight,
					"rotation", 0.0f, 720f);
			objAnimLight.setDuration(DIALOG_DISAPPEAR_DURATION);
			objAnimLight.start();
			mRootLayoutContainer.setVisibility(View.VISIBLE);
			mRootLayoutContainer.postDelayed(new Runnable() {

				@Override
				public void run() {
					hidePromotedLayer(true);
				}
			}, DIALOG_DISAPPEAR_DURATION);
		}
	}

	/**
	 * Built with the activity on the main thread and bound to its looper, so messages run there.
	 * Every message first hides the loading view. MSG_INITIAL_FLAG takes the head entry as
	 * mRankModelMine when it belongs to the signed-in user, without removing it from the list, and
	 * redraws the header.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			mLoadingView.hide();
			switch (msg.what) {
			case MSG_INITIAL_FLAG:
				if (mRankSet != null && mRankSet.size() > 0) {
					if (UtilSaver.getUserId(getApplicationContext()) > 0) {
						if (mRankSet.get(0).usrId == UtilSaver
								.getUserId(getApplicationContext())){
							mRankModelMine = mRankSet.get(0);
						}	
					}
					fillUserInfo();
					mAdapter.notifyDataSetChanged();
				}
				break;
			case MSG_UPDATE_FLAG:
				mAdapter.notifyDataSetChanged();
				break;
			}
		}
	};

	/**
	 * Loads the first page; a call while bLoading is set does nothing. A failed fetch becomes an
	 * empty list, which handleNoResult then treats as no result. On finish the page is appended,
	 * the user's own head entry is lifted out, and the footer, no-network hint and listeners are
	 * updated.
	 */
	private void InitLogic() {
		if (!bLoading) {
			mLoadingView.setStatus(this, 1);
			mCount = mRankSet.size();
			bLoading = true;
			ThreadUtil.addTaskForCommunity(getApplicationContext(), false, "",
					new ThreadUtil.ITasker() {

						@Override
						public Object onExcute() {
							List<RankModel> rankModel;
							try {
								rankModel = RankController.getInstance()
										.getRankModel(RankActivity.this,
												StringUtil.getInt(mCommId), mCount);
							} catch (Exception e) {
								e.printStackTrace();
								rankModel = new ArrayList<RankModel>();
							}
							return rankModel;
						}

						@Override
						public void onFinish(Object result) {
							try {
								mLvContainer.onRefreshComplete();
								bLoading = false;
								List<RankModel> list = (List<RankModel>) result;
								if (list != null) {
									mRankSet.addAll(list);
									// fillUserInfo runs here only for a signed-in user, so this
									// path never draws the not-signed-in header text.
									if (UtilSaver
											.getUserId(getApplicationContext()) > 0) {
										if (mRankSet.size() > 0 && mRankSet.get(0).usrId == UtilSaver
												.getUserId(getApplicationContext())){
											mRankModelMine = mRankSet.get(0);
											// Removing the head keeps the user's own entry out of
											// the rows; the mHandler path does not remove it.
											mRankSet.remove(0);
										}								
										fillUserInfo();
									}
								} else {
									CommunityEventDispatcher
											.getInstance()
											.showMyPhoto(RankActivity.this,
													mIvAvatar,
													R.drawable.apk_mine_photo,
													false, null);
								}
								updateFooter(2);
								mLvContainer.onRefreshComplete();
								handleNoResult(list);
								// setListener runs again, replacing the listeners InitViews set.
								setListener();
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					});
		}
	}

	/**
	 * Only a null or empty result with no network changes the loading view (status 3) and shows
	 * the no-network text; an empty result while online leaves both as they are.
	 */
	private void handleNoResult(List<RankModel> list) {
		try {
			if (list == null || list.size() == 0) {
				// 无网络提示
				if (!NetWorkUtil.queryNetWork(RankActivity.this)) {
					mLoadingView.setStatus(this, 3);
					tvNoNetwork.setVisibility(View.VISIBLE);
				}
			} else {
				mLoadingView.hide();
				tvNoNetwork.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Binds every view and builds the list. The header must be bound by initListViewHeader before
	 * fillResources and showMyPhoto, which use its views, and mRankSet and mAdapter must exist
	 * before InitLogic runs.
	 */
	private void InitViews() {
		mLoadingView = (LoadingView) findViewById(R.id.rank_loadingview);
		mLoadingView.setOnClickListener(this);

		ivFloatWave = (ImageView) findViewById(R.id.ivFloatWave);
		ivFloatWave.setVisibility(View.INVISIBLE);
		// 弹出层相关
		mIvLight = (ImageView) findViewById(R.id.rank_iv_light);
		mCvrIvPromotion = (TextView) findViewById(R.id.rank_iv_promotion);
		mCvrTvRankChanged = (TextView) findViewById(R.id.rank_tv_rankchanged);

		mLvContainer = (PullToRefreshRankListView) findViewById(R.id.rank_plv);
		mLv = mLvContainer.getRefreshableView();
		mLvContainer.setOnRefreshListener(this);

		// The help button opens the rule page from mRankModelMine, or shows a toast until that has
		// loaded.
		getTitleBar().setBottomViewRes(-1)
				.setTitle(R.string.rank_board)
				.setRightButtonListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						NBSEventTrace.onClickEvent(v);
						if (mRankModelMine != null
								&& !TextUtils.isEmpty(mRankModelMine.ruleUrl)) {
							MobclickAgent.onEvent(getApplicationContext(),
									"drt-gzsm");
							CommunityEventDispatcher.getInstance()
									.jumpToWebview(getApplicationContext(),
											mRankModelMine.ruleUrl, "", true, null);
						} else {
							Use.showToast(getApplicationContext(), "数据未加载完成，请重试");
						}

					}
				}).setRightButtonRes(R.drawable.icon_wonder_selector);

		getTitleBar().setLeftButtonListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				NBSEventTrace.onClickEvent(v);
				finish();
			}
		});
		mRootLayoutContainer = (RelativeLayout) findViewById(R.id.rank_rl_container);
		mRootLayoutContainer.setOnClickListener(this);

		View mListHeader = this.getLayoutInflater().inflate(
				R.layout.layout_community_rank_list_header, null);
		initListViewHeader(mListHeader);
		// The header is added before setAdapter, which ListView requires on older platform
		// versions.
		mLv.addHeaderView(mListHeader);

		moreView = LayoutInflater.from(RankActivity.this).inflate(
				R.layout.listfooter_more, null);
		moreProgressBar = (ProgressBar) moreView
				.findViewById(R.id.pull_to_refresh_progress);
		loadMoreView = (TextView) moreView.findViewById(R.id.load_more);
		moreProgressBar.setVisibility(View.GONE);
		// The footer starts hidden; updateFooter reveals it.
		moreView.setVisibility(View.GONE);
		mLv.addFooterView(moreView);

		mRankSet = new ArrayList<RankModel>();
		mAdapter = new RankListAdapter(RankActivity.this, mRankSet, 3);
		mLv.setAdapter(mAdapter);

		mLvContainer.getRefreshableView().setOnScrollListener(
				new AbsListView.OnScrollListener() {

					@Override
					public void onScrollStateChanged(AbsListView view,
							int scrollState) {
						int lastIndex = mAdapter.getCount();
						Use.trace("RankActivity", "bLoading：" + bLoading
								+ "-->visibleLastIndex:" + visibleLastIndex
								+ "--->lastIndex:" + lastIndex);
						// Loads more only when scrolling stops, no fetch is pending and
						// visibleLastIndex equals the adapter count.
						if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
								&& !bLoading && visibleLastIndex == lastIndex) {
							loadMore();
						}
					}

					@Override
					public void onScroll(AbsListView view,
							int firstVisibleItem, int visibleItemCount,
							int totalItemCount) {
						visibleLastIndex = firstVisibleItem - 2
								+ visibleItemCount;
					}

				});
		CommunityEventDispatcher.getInstance().showMyPhoto(this, mIvAvatar,
				R.drawable.apk_mine_photo, false, null);

		fillResources();
		setListener();
	}

	/**
	 * Applies skinned backgrounds and text colors through SkinEngine; it reads header views, so
	 * initListViewHeader must have run.
	 */
	private void fillResources() {
		// 中间部分背景
		SkinEngine.getInstance().setViewBackground(getApplicationContext(),
				llUserInfo, R.drawable.apk_all_white);
		SkinEngine.getInstance().setViewBackground(getApplicationContext(),
				ivWave, R.drawable.ptn_wavy_line);
		SkinEngine.getInstance().setViewBackground(getApplicationContext(),
				ivFloatWave, R.drawable.ptn_wavy_line);

		SkinEngine
				.getInstance()
				.setViewImageDrawable(getApplicationContext(),
						(ImageView) findViewById(R.id.rank_header_line),
						R.drawable.apk_all_lineone);
		SkinEngine.getInstance().setViewBackground(getApplicationContext(),
				findViewById(R.id.rank_tv_rank_divider),
				R.drawable.apk_all_linetow);
		SkinEngine.getInstance().setViewBackground(getApplicationContext(),
				findViewById(R.id.rank_tv_rank_divider2),
				R.drawable.apk_all_linetow);

		SkinEngine.getInstance().setViewTextColor(getApplicationContext(),
				mTvUsrName, R.color.xiyou_brown);
		SkinEngine.getInstance().setViewTextColor(getApplicationContext(),
				tvTotalScore, R.color.xiyou_gray);
		SkinEngine.getInstance().setViewTextColor(getApplicationContext(),
				mTvSubTitle, R.color.xiyou_gray);
		SkinEngine.getInstance().setViewTextColor(getApplicationContext(),
				mTvRank, R.color.xiyou_gray);
		SkinEngine.getInstance().setViewTextColor(getApplicationContext(),
				mTvContribution, R.color.xiyou_gray);
		SkinEngine.getInstance().setViewTextColor(getApplicationContext(),
				mTvRankDesc, R.color.xiyou_gray);
		SkinEngine.getInstance().setViewTextColor(getApplicationContext(),
				mTvRankValue, R.color.xiyou_pink);
		SkinEngine.getInstance().setViewTextColor(getApplicationContext(),
				mTvContributionValue, R.color.xiyou_pink);
		SkinEngine.getInstance().setViewTextColor(getApplicationContext(),
				mTvRankDescValue, R.color.xiyou_pink);

	}

	// 监听事件 ，用于实时更新界面
	private void setListener() {
		try {
			((PullToRefreshRankListView.InternalListView) mLvContainer.getRefreshableView())
					.setScrollViewListener(new IScrollerListener() {

						@Override
						public void onScrollChanged(View scrollView, int x,
								int y, int oldx, int oldy) {
							// 滚动监听
							int location[] = new int[2];
							scrollView.getLocationInWindow(location);
							int loc[] = new int[2];
							ivWave.getLocationOnScreen(loc);
							Use.trace("--->" + loc[1] + "----->" + location[1]);
							// Logs when the wave image's screen y is at or above the list's window
							// y; no view changes here.
							if (loc[1] <= location[1]) {
								Use.trace("RankActivity", "显示浮动UI");
							}
						}
					});
			mLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					try {
						// Position 0 is the header, so row p maps to mRankSet index p - 1; a list
						// with a single entry ignores clicks.
						if (mRankSet != null && mRankSet.size() > 1 && position > 0
								&& position <= mRankSet.size()) {
							MobclickAgent.onEvent(getApplicationContext(),
									"drt-zl");
							final int index = position;
							CommunityEventDispatcher.getInstance()
									.jumpToPersonActivity(
											RankActivity.this,
											mRankSet.get(position - 1).usrId,
											3,
											new OnFollowListener() {
												@Override
												public void OnFollow(int isFollow) {
													// Follow codes 0 and 2 mark the row as not followed,
													// 1, 3 and 4 as followed; any other code leaves it
													// and just refreshes the list.
													if (isFollow == 0
															|| isFollow == 2)
														mRankSet.get(index - 1).isFollow = false;
													else if (isFollow == 1
															|| isFollow == 3
															|| isFollow == 4)
														mRankSet.get(index - 1).isFollow = true;
													mAdapter.notifyDataSetChanged();
												}
											});

						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

			});
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Binds the header views and hooks clicks on the avatar, expert name, level and rules link to
	 * onClick; an exception is printed and can leave later fields null.
	 */
	private void initListViewHeader(View view) {
		try {
			llUserInfo = (LinearLayout) view.findViewById(R.id.rank_ll_usrinf);

			ivWave = (ImageView) view.findViewById(R.id.ivWave);

			tvNoNetwork = (TextView) view.findViewById(R.id.tvNoNetwork);
			tvNoNetwork.setVisibility(View.GONE);

			mIvAvatar = (RoundedImageView) view.findViewById(R.id.rank_iv_avatar);
			mIvAvatar.setOnClickListener(this);
			mTvUsrName = (TextView) view.findViewById(R.id.rank_tv_username);
			tvExpertName = (TextView) view.findViewById(R.id.tvExpertName);
			tvExpertName.setOnClickListener(this);

			tvTotalScore = (TextView) view.findViewById(R.id.tvTotalScore);
			tvScoreLevel = (TextView) view.findViewById(R.id.tvScoreLevel);
			tvScoreLevel.setOnClickListener(this);

			mTvRank = (TextView) view.findViewById(R.id.rank_tv_rank);
			mTvContribution = (TextView) view.findViewById(R.id.rank_tv_contribution);
			mTvRankDesc = (TextView) view.findViewById(R.id.rank_tv_promote_rankdesc);
			mTvRankValue = (TextView) view.findViewById(R.id.rank_tv_rank_value);
			mTvContributionValue = (TextView) view.findViewById(R.id.rank_tv_contribution_value);
			mTvRankDescValue = (TextView) view
					.findViewById(R.id.rank_tv_promote_rankdesc_value);
			llData = (LinearLayout) view.findViewById(R.id.llData);

			mTvSubTitle = (TextView) view.findViewById(R.id.rank_tv_sub_title);
			mTvLink = (ImageView) view.findViewById(R.id.rank_tv_promote_link);
			mTvLink.setOnClickListener(this);

			mIvStarL = (ImageView) view.findViewById(R.id.rank_star_large);
			mIvStarM = (ImageView) view.findViewById(R.id.rank_star_medium);
			mIvStarT = (ImageView) view.findViewById(R.id.rank_star_tiny);

			String usrName = UtilSaver
					.getUserCircleNickName(getApplicationContext());
			// The stored nickname replaces the layout's text only when it has non-space
			// characters.
			if (usrName != null && usrName.trim().length() > 0 && !usrName.equals(""))
				mTvUsrName.setText(usrName);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		int id = v.getId();
		if (id == R.id.rank_tv_promote_link || id == R.id.rank_ll_promote_link) {
			MobclickAgent.onEvent(getApplicationContext(), "drt-gzsm");
			if (mRankModelMine != null
					&& !TextUtils.isEmpty(mRankModelMine.ruleUrl)) {
				CommunityEventDispatcher.getInstance().jumpToWebview(
						RankActivity.this, mRankModelMine.ruleUrl, "", true, null);
			} else {
				Use.showToast(getApplicationContext(), "数据未加载完成，请重试");
			}
		} else if (id == R.id.rank_rl_container) {
			// Tapping the overlay hides it at once.
			hidePromotedLayer(false);
		} else if (id == R.id.tvExpertName) {
			if (mRankModelMine != null
					&& !TextUtils.isEmpty(mRankModelMine.expertUrl)) {
				CommunityEventDispatcher.getInstance().jumpToWebview(
						RankActivity.this, mRankModelMine.expertUrl, "", true, null);
			} else {
				Use.showToast(getApplicationContext(), "数据未加载完成，请重试");
			}
		} else if (id == R.id.llData) {
			MobclickAgent.onEvent(getApplicationContext(), "drt-jfmx");

			if (mRankModelMine != null
					&& !TextUtils.isEmpty(mRankModelMine.scoreUrl)) {
				CommunityEventDispatcher.getInstance().jumpToWebview(
						RankActivity.this, mRankModelMine.scoreUrl, "", true, null);
			} else {
				Use.showToast(getApplicationContext(), "数据未加载完成，请重试");
			}
		}
	}

	/**
	 * Wraps any value's string form in the font tag after a non-breaking space and parses it to
	 * Spanned. Example: 12 becomes a space followed by 12 in the tag's color.
	 */
	private Spanned getPinkSpan(Object obj) {
		return Html.fromHtml("&nbsp;<font color='#ff87a0'>" + obj + "<font>");
	}

	/**
	 * 设置FootView显示状态
	 * 
	 * @param state -1 加载失败，0/2 加载完成，1 加载中
	 */
	private void updateFooter(int state) {
		// States 0 and 2 show the footer only when the list has entries; values other than -1, 0,
		// 1 and 2 change nothing.
		switch (state) {
		case 0:
		case 2: {
			if (mRankSet != null && mRankSet.size() > 0)
				moreView.setVisibility(View.VISIBLE);
			else
				moreView.setVisibility(View.GONE);
			moreProgressBar.setVisibility(View.GONE);
			loadMoreView.setText("数据都加载完了哦！");
		}
			break;
		case 1: {
			moreView.setVisibility(View.VISIBLE);
			moreProgressBar.setVisibility(View.VISIBLE);
			loadMoreView.setText("正在加载更多...");
		}
			break;
		case -1: {
			moreView.setVisibility(View.VISIBLE);
			moreProgressBar.setVisibility(View.GONE);
			loadMoreView.setText("加载失败！");
		}
			break;
		}
	}

	/**
	 * Pages further down. The footer switches to loading before any check, so a call while a fetch
	 * is pending leaves it so until that fetch's onFinish resets it. With 100 entries held it
	 * shows the cap message instead of fetching. On finish the page is appended and mHandler
	 * refreshes the adapter.
	 */
	private void loadMore() {
		updateFooter(1);
		mCount = mRankSet.size();
		// Example: with 100 entries this is true, and the cap message replaces the loading text.
		bDisableFootView = (mCount >= 100);
		if (!bLoading) {
			if (!bDisableFootView) {
				bLoading = true;
				ThreadUtil.addTaskForCommunity(getApplicationContext(), false,
						"", new ThreadUtil.ITasker() {

							@Override
							public Object onExcute() {
								List<RankModel> rankModel;
								try {
									rankModel = RankController
											.getInstance()
											.getRankModel(
													RankActivity.this,
													StringUtil
															.getInt(mCommId),
													mCount);
								} catch (Exception e) {
									e.printStackTrace();
									rankModel = new ArrayList<RankModel>();
								}
								return rankModel;
							}

							@Override
							public void onFinish(Object result) {
								bLoading = false;
								if (result != null) {
									// Any exception in the fetch gives an empty list, which
									// appends nothing.
									mRankSet.addAll((List<RankModel>) result);
									mHandler.sendEmptyMessage(MSG_UPDATE_FLAG);
								}
								updateFooter(2);
							}
						});
			} else {
				loadMoreView.setText("仅显示前100名的圈友~");
				moreView.setVisibility(View.VISIBLE);
				moreProgressBar.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Fades v between the given alphas over 1300 ms and, when it ends, sets v VISIBLE if
	 * finalVisible is true, otherwise GONE.
	 */
	private AlphaAnimation getAlphaAnimation(int fromAlpha, int toAlpha,
			final boolean finalVisible, final View v) {
		AlphaAnimation anim = new AlphaAnimation(fromAlpha, toAlpha);
		anim.setDuration(1300);
		anim.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				if (finalVisible)
					v.setVisibility(View.VISIBLE);
				else
					v.setVisibility(View.GONE);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}
		});
		return anim;
	}

	/**
	 * Pull-to-refresh: refetches from offset 0 and replaces the list; a call while a fetch is
	 * pending does nothing. Unlike InitLogic, the head entry is lifted out as the user's own only
	 * when its rank is not 1, so a first-placed user stays in the list and mRankModelMine keeps
	 * its earlier value. The header is redrawn only when the new list is non-empty.
	 */
	@Override
	public void onRefresh() {
		tvNoNetwork.setVisibility(View.GONE);
		if (!bLoading) {
			mCount = 0;
			bLoading = true;
			ThreadUtil.addTaskForCommunity(getApplicationContext(), false, "",
					new ThreadUtil.ITasker() {

						@Override
						public Object onExcute() {
							List<RankModel> rankModel;
							try {
								rankModel = RankController.getInstance()
										.getRankModel(RankActivity.this,
												StringUtil.getInt(mCommId), mCount);
							} catch (Exception e) {
								e.printStackTrace();
								rankModel = new ArrayList<RankModel>();
							}
							return rankModel;
						}

						@Override
						public void onFinish(Object result) {
							bLoading = false;
							if (mRankSet != null) {
								mRankSet.clear();
								// The result is cast without a check; onExcute returns a list in
								// every case.
								mRankSet.addAll((List<RankModel>) result);
								if (mRankSet != null && mRankSet.size() > 0) {
									if (UtilSaver.getUserId(getApplicationContext()) > 0) {
										if (mRankSet.get(0).usrId == UtilSaver
												.getUserId(getApplicationContext())
												&& mRankSet.get(0).rank != 1) {
											mRankModelMine = mRankSet.get(0);
											mRankSet.remove(0);
										}
									}
									fillUserInfo();
									mAdapter.notifyDataSetChanged();
								}
								updateFooter(2);
								mLvContainer.onRefreshComplete();
							}
						}
					});
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Stops the flake animation while the activity is in the background.
		if (mFlakeView != null)
			mFlakeView.pause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (mFlakeView != null) {
			mFlakeView.resume();
		}
	}

	/**
	 * Stores the id and joined flag in the statics, then starts the activity; an empty id starts
	 * nothing. FLAG_ACTIVITY_NEW_TASK lets a non-Activity context start it.
	 */
	public static void enterActivity(Context activity, String strBlockId,
			Boolean joined) {
		if (!TextUtils.isEmpty(strBlockId)) {
			mCommId = strBlockId;
			mIsJoinCommunity = joined;
			Intent intent = new Intent();
			intent.setClass(activity, RankActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			activity.startActivity(intent);
		}
	}

	public static Intent getNotifyIntent(Context activity, String strBlockId,
			Boolean joined) {
		// The statics are set when the intent is built, not when it is used, so a later call to
		// either launcher changes what this intent will show.
		mCommId = strBlockId;
		mIsJoinCommunity = joined;
		Intent intent = new Intent();
		intent.setClass(activity, RankActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		return intent;
	}

	@Override
	public void onBackPressed() {
		// Back first closes a visible overlay without animation; the next press finishes.
		if (mRootLayoutContainer.getVisibility() == View.VISIBLE)
			hidePromotedLayer(false);
		else
			finish();
	}

}
