/*
 * Feeds a list of forum circles in which the user's joined circles come first and recommended ones
 * follow, all held in one combined list that the constructor and updata rebuild. getView binds
 * each recycled row through a ViewHolder and reskins it through SkinEngine. It also shows a
 * section header on the first row of each group and installs tap, add and long-press handlers for
 * that position. Those handlers send analytics events and hand join, pin and quit actions to the
 * OverWidthSwipeViewListener, so those actions do nothing until setOverWidthSwipeViewListener is
 * called. recommendLinkTypeLen, derived from the combined list, decides which joined circles the
 * long-press menu lets the user pin or quit.
 */
package com.velmefen.seeyou.ui.activity.community.main;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velmefen.seeyou.p_community.R;
import com.velmefen.seeyou.ui.activity.community.block.CommunityBlockActivity;
import com.velmefen.seeyou.ui.activity.community.controller.CommunityController;
import com.velmefen.seeyou.ui.activity.community.model.BlockModel;
import com.velmefen.seeyou.ui.activity.community.model.ForumSummaryModel;
import com.velmefen.seeyou.ui.dialog.bottom.BottomMenuDialog;
import com.velmefen.seeyou.ui.dialog.bottom.BottomMenuModel;
import com.velmefen.seeyou.ui.view.LoaderImageView;
import com.velmefen.seeyou.util.StringUtil;
import com.velmefen.seeyou.util.Use;
import com.velmefen.seeyou.util.skin.SkinEngine;
import com.velmefen.seeyou.util_seeyou.ImageLoader;
import com.velmefen.seeyou.util_seeyou.YouMentEventUtils;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 加载自定义的列表
 */
@SuppressLint("ResourceAsColor")
public class CommunityAdapter extends BaseAdapter {

	/**
	 * View type codes returned by getItemViewType: 1 for a joined circle (isForMe) and 2 for a
	 * recommended one; getView and the tap handler branch on them.
	 */
	private final int TYPE_MYQUAN = 1;
	private final int TYPE_RECOMMEND = 2;
	private Activity mContext;
	private LayoutInflater inflater;
	//我加入的圈子
	private List<ForumSummaryModel> myList;
	//界面需要呈现的所有列表，总览
	private List<ForumSummaryModel> allList;

	//置顶、加入、退出操作的监听器
	private OverWidthSwipeViewListener ovListener;

	//用于判断长按时可否置顶、退出的分界位置
	private int recommendLinkTypeLen;

	/**
	 * Builds allList as joined circles followed by recommended ones, so joined rows sit at
	 * positions 0 to myList.size()-1, which getView relies on for header and divider placement.
	 * myList is kept non-null so those size checks never throw.
	 */
	public CommunityAdapter(Activity context, List<ForumSummaryModel> myList, List<ForumSummaryModel> recommendlist) {
		mContext = context;
		allList = new ArrayList<ForumSummaryModel>();
		this.myList = myList != null ? myList : new ArrayList<ForumSummaryModel>();
		inflater = LayoutInflater.from(mContext);

		//选择对应的列表
		if (myList != null && recommendlist != null) {
			if (myList.size() > 0) {
				for (int i = 0; i < myList.size(); i++) {
					allList.add(myList.get(i));
				}
			}
			if (recommendlist.size() > 0) {
				for (int i = 0; i < recommendlist.size(); i++) {
					allList.add(recommendlist.get(i));
				}
			}
		} else if (myList != null) {
			// With only one list supplied, allList refers to that same list object rather than a
			// copy, so later changes to it show up in the adapter; with both lists null, allList
			// stays empty.
			allList = myList;
		} else if (recommendlist != null) {
			allList = recommendlist;
		}

		// The long-press menu compares row positions against this value to decide whether pin and
		// quit are offered.
		recommendLinkTypeLen = CommunityController.getInstance().getRecommendLinkType(allList);

	}

	/**
	 * 更新列表数据
	 * 
	 * @param myList
	 * @param recommendlist
	 */
	public void updata(List<ForumSummaryModel> myList, List<ForumSummaryModel> recommendlist) {
		// Uses the same merge rules as the constructor; clear runs first so the both-lists branch
		// appends into an emptied list instead of onto old rows.
		allList.clear();
		this.myList = myList != null ? myList : new ArrayList<ForumSummaryModel>();

		if (myList != null && recommendlist != null) {
			if (myList.size() > 0) {
				for (int i = 0; i < myList.size(); i++) {
					allList.add(myList.get(i));
				}
			}

			if (recommendlist.size() > 0) {
				for (int i = 0; i < recommendlist.size(); i++) {
					allList.add(recommendlist.get(i));
				}
			}
		} else if (myList != null) {
			allList = myList;
		} else if (recommendlist != null) {
			allList = recommendlist;
		}

		// Recomputed here because the boundary depends on the rebuilt combined list.
		recommendLinkTypeLen = CommunityController.getInstance().getRecommendLinkType(allList);



		// Rebinds the visible rows so headers, dividers and the new boundary take effect.
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return allList.size();
	}

	@Override
	public Object getItem(int arg0) {
		return allList.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		// Ids are plain positions, so an item's id changes whenever rows are reordered, for
		// example after a pin.
		return arg0;
	}

	@Override    //返回当前item的type
	public int getItemViewType(int position) {
		// The type follows the model's isForMe flag, not the row's position, so the section title
		// text comes from the item itself.
		ForumSummaryModel fourModel = (ForumSummaryModel)getItem(position);
		return fourModel.isForMe ? TYPE_MYQUAN : TYPE_RECOMMEND;
	}

	@Override
	public View getView(final int position, View convertViewList, ViewGroup arg2) {
		final ForumSummaryModel fourModel = allList.get(position);
		int layoutType = getItemViewType(position);
		ViewHolder viewHolder;
		// Both view types inflate the same layout. A new row caches its child views in a
		// ViewHolder stored as the tag, and recycled rows reuse that holder instead of searching
		// again.
		if (convertViewList == null) {
			viewHolder = new ViewHolder();
			convertViewList = inflater.inflate(R.layout.layout_community_recommend, null);
			viewHolder.rlContentContainer = (RelativeLayout)convertViewList.findViewById(R.id.rlContentContainer);
			viewHolder.imgMtop = (ImageView)convertViewList.findViewById(R.id.imgMtop);
			viewHolder.rlRecommendTitle = (RelativeLayout)convertViewList.findViewById(R.id.rlRecommendTitle);
			viewHolder.tvRecommendQuan = (TextView)convertViewList.findViewById(R.id.tvRecommendQuan);
			viewHolder.imgBlock = (LoaderImageView)convertViewList.findViewById(R.id.ivBlock);
			viewHolder.tvBlockTitle = (TextView)convertViewList.findViewById(R.id.tvBlockTitle);
			viewHolder.tvTodayUpdate = (TextView)convertViewList.findViewById(R.id.tvTodayUpdate);
			viewHolder.tvNewestTopic = (TextView)convertViewList.findViewById(R.id.tvNewestTopic);
			viewHolder.line = convertViewList.findViewById(R.id.line);
			viewHolder.imgAdd = (ImageView)convertViewList.findViewById(R.id.imgAdd);
			viewHolder.lineTitleBottom = (ImageView)convertViewList.findViewById(R.id.lineTitleBottom);
			convertViewList.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder)convertViewList.getTag();
		}

		fillResour(viewHolder, convertViewList);//对所有的给出资源图片区分日间和夜间

		// With joined circles, row 0 shows the title without the top spacer imgMtop, and the first
		// recommended row at index myList.size() shows both. For example, with 3 joined circles
		// rows 0 and 3 get headers. With no joined circles only row 0 gets the title and spacer.
		// Every other row hides both, which is needed because recycled rows keep their earlier
		// visibility.
		if (myList.size() > 0) {
			if (position == myList.size()) {
				viewHolder.rlRecommendTitle.setVisibility(View.VISIBLE);
				viewHolder.imgMtop.setVisibility(View.VISIBLE);
			} else if (position == 0) {
				viewHolder.rlRecommendTitle.setVisibility(View.VISIBLE);
				viewHolder.imgMtop.setVisibility(View.GONE);
			} else {
				viewHolder.rlRecommendTitle.setVisibility(View.GONE);
				viewHolder.imgMtop.setVisibility(View.GONE);
			}
		} else {
			if (position == 0) {
				viewHolder.rlRecommendTitle.setVisibility(View.VISIBLE);
				viewHolder.imgMtop.setVisibility(View.VISIBLE);
			} else {
				viewHolder.rlRecommendTitle.setVisibility(View.GONE);
				viewHolder.imgMtop.setVisibility(View.GONE);
			}
		}

		// Hides the divider on the last row and on the last joined row just above the recommended
		// header; with no joined circles myList.size()-1 is -1 and that branch never matches.
		if (position == allList.size() - 1) {
			viewHolder.line.setVisibility(View.GONE);
		} else if (position == myList.size() - 1) {
			viewHolder.line.setVisibility(View.GONE);
		} else {
			viewHolder.line.setVisibility(View.VISIBLE);
		}

		// The header text shows the joined count, e.g. 我的…(3), and only recommended rows show the
		// add button.
		if (layoutType == TYPE_MYQUAN) {
			viewHolder.tvRecommendQuan.setText("我的" + StringUtil.getTataQuanName() + "(" + myList.size() + ")");
			viewHolder.imgAdd.setVisibility(View.GONE);
		} else {
			viewHolder.tvRecommendQuan.setText("推荐" + StringUtil.getTataQuanName());
			viewHolder.imgAdd.setVisibility(View.VISIBLE);
		}

		// A missing icon uses the default drawable, which also serves as the loading and error
		// image for remote icons sized by getRoundImageWH.
		if (StringUtil.isNull(fourModel.icon)) {
			viewHolder.imgBlock.setImageResource(R.drawable.apk_quavolix_three);
		} else {
			ImageLoader.getInstance().displayImage(mContext.getApplicationContext(), viewHolder.imgBlock, fourModel.icon, R.drawable.apk_quavolix_three,
					R.drawable.apk_quavolix_three, 0, 0, false, ImageLoader.getRoundImageWH(mContext
							.getApplicationContext()), ImageLoader.getRoundImageWH(mContext.getApplicationContext()), null);
		}

		viewHolder.tvBlockTitle.setText(fourModel.name);

		viewHolder.tvNewestTopic.setText(fourModel.newest_topic_title);

		//link_type大于0的圈子不显示今日更新数
		if (fourModel.link_type > 0) {
			viewHolder.tvTodayUpdate.setVisibility(View.GONE);
		} else {
			viewHolder.tvTodayUpdate.setVisibility(View.VISIBLE);
			// Counts above 100000 are shown divided by 10000 with a w suffix, e.g. 250000 becomes
			// 25w when updateTotal is an integer; 100000 itself prints in full.
			if (fourModel.updateTotal > 100000) {
				viewHolder.tvTodayUpdate.setText("今日：" + fourModel.updateTotal / 10000 + "w");
			} else {
				viewHolder.tvTodayUpdate.setText("今日：" + fourModel.updateTotal);
			}
		}

		// Listeners are reinstalled on every bind so the captured position and model match the
		// row's current item after recycling. A tap logs event 46 with the 1-based position, opens
		// the circle's block screen, then reports a joined or recommended analytics event.
		convertViewList.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				NBSEventTrace.onClickEvent(view);
				YouMentEventUtils.getInstance().buildJsonAddCache(mContext, 46, position + 1);
				CommunityBlockActivity.enterActivity(mContext, new BlockModel(fourModel), false, false);
				// For joined circles it also reports which 1-based slot was entered; any exception
				// from that report is caught and printed, so it cannot undo the screen change
				// already started.
				if (getItemViewType(position) == TYPE_MYQUAN) {
					MobclickAgent.onEvent(mContext.getApplicationContext(), "ttq-wdqz");
					try {
						HashMap<String, String> maps = new HashMap<String, String>();
						maps.put("进入圈子数", StringUtil.getString(position + 1));
						MobclickAgent.onEvent(mContext, "ttq-qz", maps);
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					MobclickAgent.onEvent(mContext.getApplicationContext(), "ttq-tj");
				}
			}
		});

        setLisenter(fourModel, convertViewList, viewHolder, position);
        
		return convertViewList;
	}

	/**
	 * Installs the add button and long-press handlers for one row; both forward to ovListener and
	 * do nothing while it is null.
	 */
	private void setLisenter(final ForumSummaryModel fourModel, View convertViewList, ViewHolder viewHolder, final int position) {
		//点击加入
		viewHolder.imgAdd.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				NBSEventTrace.onClickEvent(view);
				Use.trace("ttq-jr");
				MobclickAgent.onEvent(mContext, "ttq-jr");

				YouMentEventUtils.getInstance().buildJsonAddCache(mContext, 46, position + 1);

				MobclickAgent.onEvent(mContext, "jrqz");
				if (ovListener != null) {
					// Type 2 asks the listener to join this circle; the long-press quit path uses
					// type 1.
					ovListener.OnActionView(fourModel, 2);
				}
			}
		});

		//弹框置顶，退出圈子
		convertViewList.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View view) {
				// Only joined circles with link_type 0 get the menu; returning false for others
				// leaves the long press unconsumed.
				if (fourModel.isForMe && fourModel.link_type == 0) {
					List<BottomMenuModel> list = new ArrayList<BottomMenuModel>();
					// Pin needs a position strictly above recommendLinkTypeLen, and quit needs at
					// least that value. With a boundary of 2, row 2 gets only 退出 and row 3 gets 置顶
					// and 退出. Rows 0 and 1 get an empty menu that is still shown and still
					// consumes the press.
					if (position > recommendLinkTypeLen) {
						BottomMenuModel bottomMenuModel = new BottomMenuModel();
						bottomMenuModel.title = "置顶";
						list.add(bottomMenuModel);
					}
					if (position >= recommendLinkTypeLen) {
						// The tcqz event is counted when the quit entry is offered, before the
						// user picks anything.
						YouMentEventUtils.getInstance().countEvent(mContext.getApplicationContext(), "tcqz", -334, null);
						BottomMenuModel bottomMenuModel2 = new BottomMenuModel();
						bottomMenuModel2.title = "退出";
						list.add(bottomMenuModel2);
					}
					BottomMenuDialog bottomMenuDialog = new BottomMenuDialog(mContext, list);
					bottomMenuDialog.setOnMenuSelectListener(new BottomMenuDialog.OnMenuSelectListener() {
						@Override
						public void OnSelect(int index, String title) {
							// The index depends on which entries were added. Above the boundary,
							// index 0 is pin and calls OnUpTop with the row position. At the
							// boundary, index 0 is the lone quit entry and calls OnActionView with
							// type 1.
							if (index == 0) {
								if (position > recommendLinkTypeLen) {
									if (ovListener != null) {
										Use.trace("ttq-zd");
										YouMentEventUtils.getInstance().countEvent(mContext, "ttq-zd", -334, null);
										ovListener.OnUpTop(position);
									}
								} else {
									if (ovListener != null) {
										Use.trace("ttq-tc");
										YouMentEventUtils.getInstance().countEvent(mContext, "ttq-tc", -334, null);
										ovListener.OnActionView(fourModel, 1);
									}
								}
							} else if (index == 1) {
								// Index 1 exists only when both entries are present, so it always
								// means quit.
								if (ovListener != null) {
									YouMentEventUtils.getInstance().countEvent(mContext, "ttq-tc", -334, null);
									ovListener.OnActionView(fourModel, 1);
								}
							}
						}
					});
					bottomMenuDialog.show();
					return true;
				}
				return false;
			}
		});

	}

	/**
	 * 给各种资源填充背景图片
	 * @param viewHolder
	 * @param convertViewList
	 */
	private void fillResour(ViewHolder viewHolder, View convertViewList) {
		// Skin resources are reapplied on every bind so recycled rows pick up the current skin;
		// the null checks skip holder fields that getView did not fill.
		if (viewHolder.rlContentContainer != null) {
			SkinEngine.getInstance().setViewBackground(mContext, viewHolder.rlContentContainer, R.drawable.apk_all_white_selector);
		}
		if (viewHolder.rlMyQuanTitle != null) {
			SkinEngine.getInstance().setViewBackground(mContext, viewHolder.rlMyQuanTitle, R.drawable.apk_all_white);
		}
		if (viewHolder.rlRecommendTitle != null) {
			SkinEngine.getInstance().setViewBackground(mContext, viewHolder.rlRecommendTitle, R.drawable.apk_all_white);
		}
		if (viewHolder.tvMyQuan != null) {
			SkinEngine.getInstance().setViewTextColor(mContext, viewHolder.tvMyQuan, R.color.xiyou_gray);
		}
		if (viewHolder.tvRecommendQuan != null) {
			SkinEngine.getInstance().setViewTextColor(mContext, viewHolder.tvRecommendQuan, R.color.xiyou_gray);
		}
		if (viewHolder.tvBlockTitle != null) {
			SkinEngine.getInstance().setViewTextColor(mContext, viewHolder.tvBlockTitle, R.color.xiyou_my_activity_title_color);
		}
		if (viewHolder.tvTodayUpdate != null) {
			SkinEngine.getInstance().setViewTextColor(mContext, viewHolder.tvTodayUpdate, R.color.xiyou_red);
		}
		if (viewHolder.tvNewestTopic != null) {
			SkinEngine.getInstance().setViewTextColor(mContext, viewHolder.tvNewestTopic, R.color.xiyou_gray);
		}
		SkinEngine.getInstance().setViewBackground(mContext, viewHolder.line, R.drawable.apk_all_lineone);
		SkinEngine.getInstance().setViewBackground(mContext, viewHolder.lineTitleBottom, R.drawable.apk_all_lineone);
		SkinEngine.getInstance().setViewBackground(mContext, convertViewList.findViewById(R.id.imgMtop), R.drawable.bottom_bg);
		SkinEngine.getInstance().setViewImageDrawable(mContext,viewHolder.imgAdd, R.drawable.btn_detail_add_selector);
	}

	/**
	 * Per-row cache of child views, stored as the row's tag so findViewById runs only when a row
	 * is first inflated.
	 */
	private class ViewHolder {
		private RelativeLayout rlContentContainer = null;
		private RelativeLayout rlMyQuanTitle = null;
		private TextView tvMyQuan = null;
		private ImageView imgMtop = null;
		RelativeLayout rlRecommendTitle = null;
		TextView tvRecommendQuan = null;
		ImageView imgAdd = null;
		View line = null;
		ImageView lineTitleBottom=null;
		LoaderImageView imgBlock = null;
		TextView tvBlockTitle = null;
		TextView tvTodayUpdate = null;
		TextView tvNewestTopic = null;
	}

	/**
	 * 设置置顶、加入、退出操作的监听器
	 * @param ovListener
	 */
	public void setOverWidthSwipeViewListener(OverWidthSwipeViewListener ovListener) {
		this.ovListener = ovListener;
	}

	/**
	 * Receives row actions: OnActionView with type 2 to add a circle and type 1 to quit one, and
	 * OnUpTop with the row position to pin it.
	 */
	public static interface OverWidthSwipeViewListener {
		public void OnActionView(ForumSummaryModel item, int type);

		public void OnUpTop(int position);
	}
}
