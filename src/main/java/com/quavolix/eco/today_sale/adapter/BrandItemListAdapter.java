/*
 * Adapts two kinds of rows, brand areas and single sale items, into one list whose order the show
 * type chooses. Each row inflates the same layout, and a ViewHolder switches between two brand
 * layouts and one item layout. Before each bind, skin resources are reapplied. Sale items with a
 * countdown are ticked by the shared TimerController, whose callback decrements their down_count
 * and redraws the list. Clicks send the user to a brand area screen, a web item page or a native
 * item page, and every target gets the source set through setSource.
 */
package com.quavolix.eco.today_sale.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velmefen.seeyou.ui.activity.base.BaseFasterAdapter;
import com.velmefen.seeyou.ui.listener.OnCallBackListener;
import com.velmefen.seeyou.ui.view.LoaderImageView;
import com.velmefen.seeyou.util.DeviceUtil;
import com.velmefen.seeyou.util.NetWorkUtil;
import com.velmefen.seeyou.util.StringUtil;
import com.velmefen.seeyou.util.Use;
import com.velmefen.seeyou.util.skin.SkinEngine;
import com.velmefen.seeyou.util_seeyou.BitmapUtil;
import com.velmefen.seeyou.util_seeyou.ImageLoader;
import com.quavolix.eco.R;
import com.quavolix.eco.today_sale.model.BrandItemModel;
import com.quavolix.eco.today_sale.model.TodaySaleItemModel;
import com.quavolix.eco.today_sale.model.TodaySaleTempModel;
import com.quavolix.eco.today_sale.ui_activity.CommodityDetailWebViewActivity;
import com.quavolix.eco.today_sale.ui_activity.SpecialConcertActivity;
import com.quavolix.eco.today_sale.ui_activity.TimerController;
import com.quavolix.eco.util.AliBaichuanUtil;
import com.quavolix.eco.util.EventsUtils;
import com.quavolix.eco.util.SpannableUtil;
import com.quavolix.eco.view.SpecialConcertCountDownTimerView;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BrandItemListAdapter extends BaseFasterAdapter {
	
	private static final String TAG = "BrandItemListAdapter";
	
	/**
	 * Set on each initConst call; every resource, image and click call in the adapter reads it, so
	 * initConst must run before any view is bound.
	 */
	private Activity mContext;

	/**
	 * Rows actually shown. Every position argument in this class, including the stored countdown
	 * positions, indexes this list.
	 */
	private List<TodaySaleTempModel> mTotalList = new ArrayList<TodaySaleTempModel>();

	/**
	 * Backing list of brand rows, wrapped as type 0. resetTypeData rebuilds mTotalList from it
	 * without new data.
	 */
	private List<TodaySaleTempModel> mBrandItemList = new ArrayList<TodaySaleTempModel>();

	/**
	 * Backing list of sale rows, wrapped as type 1.
	 */
	private List<TodaySaleTempModel> mSaleList = new ArrayList<TodaySaleTempModel>();
	
	/**
	 * Show types passed to the constructors, loadData and resetTypeData. initConst treats any
	 * value other than 0, 1 and 2 like type 3, with brand rows first.
	 */
	final int SHOWTYPE_ZHUANCHANG = 0;
	final int SHOWTYPE_SHANGPIN = 1;
	final int SHOWTYPE_SHANGPIN_AND_SHOWTYPE_ZHUANCHANG = 2; // 先显示商品模块，再显示品牌专场模块
	final int SHOWTYPE_ZHUANCHANG_AND_SHOWTYPE_SHANGPIN = 3; // 先显示品牌专场模块，再显示商品模块

	// 需要倒计时刷新的位置
	private ArrayList<Integer> updateCountDownTimerViewPosList = new ArrayList<Integer>();

	// style 1

	private int mScreenWidth;

	/**
	 * Side margin of 10dp in pixels. Subtracted twice from the screen width to get the content
	 * width.
	 */
	private int mSpace;

	/**
	 * Size of the style 1 picture. It starts as the content width by 110dp, and each style 1 bind
	 * then overwrites both values with the size it computed.
	 */
	private int mImageViewWidth;

	private int mImageViewHeight;

	// style 2

	private int mStyleTwoSpaceBetween;

	/**
	 * Style 2 square sides. A right square is half the left one, so the two stacked right squares
	 * match the left square's height.
	 */
	private int mLeftImageWidthHeight;
	private int mRightImageViewWidthHeight;

	// style 3
	private int mT3ImageViewWidth;

	/**
	 * Pixel size of the text_size_s dimension. It sizes the shop icon put in front of item titles.
	 */
	private int textSizeSp16;

	/**
	 * Wraps each brand model as type 0 and each sale model as type 1, so getViewBase can pick a
	 * layout from the wrapper's type. A null list just adds no rows.
	 */
	public BrandItemListAdapter(List<BrandItemModel> bList, List<TodaySaleItemModel> sList, Activity context, int type) {
		mBrandItemList.clear();
		mSaleList.clear();
		mTotalList.clear();

		if (bList != null) {
			for (int i = 0; i < bList.size(); i++) {
				TodaySaleTempModel temp = new TodaySaleTempModel();
				temp.type = 0;
				temp.brandItemModel = bList.get(i);
				mBrandItemList.add(temp);
			}
		}

		if (sList != null) {
			Log.e("AAA","sList size:"+sList.size());
			for (int i = 0; i < sList.size(); i++) {
				TodaySaleTempModel temp = new TodaySaleTempModel();
				temp.type = 1;
				temp.todaySaleItemModel = sList.get(i);
				mSaleList.add(temp);
			}
		}

		// Runs after both backing lists are filled, because initConst copies them into mTotalList
		// and then scans that list for countdowns.
		initConst(context, type);
	}

	/**
	 * Takes lists that are already wrapped. addAll copies the element references, so countdown
	 * decrements change the caller's model objects too.
	 */
	public BrandItemListAdapter(List<TodaySaleTempModel> blist, List<TodaySaleTempModel> sTlist, Activity context, int type, int full) {
		mBrandItemList.clear();
		mSaleList.clear();
		mTotalList.clear();

		if (blist != null) {
			mBrandItemList.addAll(blist);
		}

		if (sTlist != null) {
			mSaleList.addAll(sTlist);
		}

		initConst(context, type);
	}

	/**
	 * Replaces all data, rebuilds the visible list and calls notifyDataSetChanged.
	 */
	public void loadData(Activity context, List<BrandItemModel> bList, List<TodaySaleItemModel> sList, int type) {
		// Clearing all three lists first matters here: initConst only appends to mTotalList, so a
		// reload without the clear would add the new rows after the old ones.
		mBrandItemList.clear();
		mSaleList.clear();
		mTotalList.clear();

		if (bList != null) {
			for (int i = 0; i < bList.size(); i++) {
				TodaySaleTempModel temp = new TodaySaleTempModel();
				temp.type = 0;
				temp.brandItemModel = bList.get(i);
				mBrandItemList.add(temp);
			}
		}

		if (sList != null) {
			Log.e("AAA","sList size:"+sList.size());
			for (int i = 0; i < sList.size(); i++) {
				TodaySaleTempModel temp = new TodaySaleTempModel();
				temp.type = 1;
				temp.todaySaleItemModel = sList.get(i);
				mSaleList.add(temp);
			}
		}

		initConst(context, type);
		notifyDataSetChanged();
	}

	/**
	 * Builds mTotalList from the backing lists, then measures layout sizes from the current
	 * screen, then starts or stops the countdown. mContext is set before the dip conversions and
	 * before doTimeCountAction, because both read it.
	 */
	private void initConst(Activity context, int type) {
		// Example: type 2 puts sale rows before brand rows, and type 3 or any unlisted value puts
		// brand rows first.
		if (type == SHOWTYPE_ZHUANCHANG) {
			mTotalList.addAll(mBrandItemList);
		} else if (type == SHOWTYPE_SHANGPIN) {
			mTotalList.addAll(mSaleList);
		} else if (type == SHOWTYPE_SHANGPIN_AND_SHOWTYPE_ZHUANCHANG) {
			mTotalList.addAll(mSaleList);
			mTotalList.addAll(mBrandItemList);
		} else {
			mTotalList.addAll(mBrandItemList);
			mTotalList.addAll(mSaleList);
		}
		mContext = context;
		mSpace = DeviceUtil.dip2px(mContext.getApplicationContext(), 10);
		mScreenWidth = DeviceUtil.getScreenWidth(mContext.getApplicationContext());
		// Example: a 1080px screen at density 3 gives mSpace 30, so the picture width is 1080 - 60
		// = 1020.
		mImageViewWidth = mScreenWidth - mSpace * 2;
		mImageViewHeight = DeviceUtil.dip2px(mContext.getApplicationContext(), 110);

		mStyleTwoSpaceBetween = DeviceUtil.dip2px(mContext.getApplicationContext(), 6);

		// Example: with 1080px, a 30px margin and an 18px gap, (1080 - 60 - 18) * 2 / 3 = 668, and
		// the right squares are 334 each, stacking to 668.
		mLeftImageWidthHeight = (mScreenWidth - mSpace * 2 - mStyleTwoSpaceBetween) * 2 / 3;
		mRightImageViewWidthHeight = mLeftImageWidthHeight / 2;

		// Style 3 picture is a square 150dp on each side.
		mT3ImageViewWidth = DeviceUtil.dip2px(mContext.getApplicationContext(), 150);
		textSizeSp16 = context.getResources().getDimensionPixelOffset(R.dimen.text_size_s);
		// Runs last, so the countdown scan sees the freshly built mTotalList.
		doTimeCountAction();
	}

	/**
	 * Returns the live list, not a copy. Changes made through it show on the next redraw.
	 */
	public List<TodaySaleTempModel> getList() {
		return mTotalList;
	}
	
	public void resetTypePinpaiData(int type) {
		resetTypeData(SHOWTYPE_ZHUANCHANG);
	
	}
	
	public void resetTypeShangpingData() {
		resetTypeData(SHOWTYPE_SHANGPIN);
	}
	
	public void resetTypeShowAllData() {
		resetTypeData(SHOWTYPE_SHANGPIN_AND_SHOWTYPE_ZHUANCHANG);
	}
	
	/**
	 * Switches the visible rows without touching the backing lists. Unlike initConst, any type
	 * other than 0 and 1 puts brand rows first, including type 2.
	 */
	public void resetTypeData(int type) {
		mTotalList.clear();
		if (type == SHOWTYPE_ZHUANCHANG) {
			mTotalList.addAll(mBrandItemList);
		} else if (type == SHOWTYPE_SHANGPIN) {
			mTotalList.addAll(mSaleList);
		} else{
			mTotalList.addAll(mBrandItemList);
			mTotalList.addAll(mSaleList);
		}
		notifyDataSetChanged();
		// Called after the list is rebuilt because the countdown positions depend on the new row
		// order.
		doTimeCountAction();
	}
	
	@Override
	public int getCountBase() {
		// Row count follows mTotalList only. Backing rows that the current show type hides are not
		// counted.
		return mTotalList.size();
	}

	@Override
	public Object getItemBase(int position) {
		return mTotalList.get(position);
	}

	/**
	 * Every row reports the same id 0, so nothing in this adapter tells rows apart by id.
	 */
	@Override
	public long getItemIdBase(int position) {
		return 0;
	}

	/**
	 * Added to web item URLs and passed to every screen a click opens. It is read when a click
	 * happens, so a later setSource call affects listeners that are already bound.
	 */
	private String mSource = "";

	public void setSource(String source) {
		this.mSource = source;
	}

	/**
	 * Holds the views of all three row styles from one inflated layout. Because any row can be
	 * recycled for any style, the show methods set every section's visibility on each bind.
	 */
	private class ViewHolder {
		LinearLayout brand_item_ly;
		RelativeLayout brand_item_header_one;
		TextView brand_item_header_title, brand_item_header_discount, brand_item_header_des;
		RelativeLayout brand_item_pictures_one;
		LinearLayout left_up_tag;
		TextView left_up_tag_1;
		TextView left_up_tag_2;
		LoaderImageView left_up_tag_img1;
		LoaderImageView left_up_tag_img2;
		LoaderImageView pic;
		View divider_item_one;
		TextView ren_qi;
		ImageView ren_qi_tip;

		LinearLayout popular_ly;
		TextView chaozhi;
		RelativeLayout brand_item_header_two;
		TextView title_top, title_bottom;
		LinearLayout brand_item_pictures_two;
		RelativeLayout left;
		LoaderImageView left_iv;
		TextView left_price_tv;
		View line3, line4;
		LinearLayout right;
		RelativeLayout right1;
		LoaderImageView right_1_iv;
		TextView right_top_price_tv;
		RelativeLayout right2;
		LoaderImageView right_2_iv;
		TextView right_bottom_price_tv;
		View divider_item_two;
		TextView title_right_des;
		RelativeLayout rl_shangxin;
		ImageView iv_shangxin_red, t3_iv_shangxin_red;
		TextView tv_shagnxin;
		View divider_shangxin;

		LinearLayout brand_item_style1;

		/**
		 * Looks every view up once per inflated row. The show methods and the fill methods then
		 * need no more findViewById calls.
		 */
		private void bindViews(View v) {
			brand_item_style1 = (LinearLayout) v.findViewById(R.id.brand_item_style1);
			brand_item_ly = (LinearLayout) v.findViewById(R.id.brand_item_ly);
			brand_item_header_one = (RelativeLayout) v.findViewById(R.id.brand_item_header_one);
			brand_item_header_title = (TextView) v.findViewById(R.id.brand_item_header_title);
			brand_item_header_discount = (TextView) v.findViewById(R.id.brand_item_header_discount);
			brand_item_header_des = (TextView) v.findViewById(R.id.brand_item_header_des);
			brand_item_pictures_one = (RelativeLayout) v.findViewById(R.id.brand_item_pictures_one);

			////////////// tags //////////////
			left_up_tag = (LinearLayout) v.findViewById(R.id.left_up_tag);
			left_up_tag_1 = (TextView) v.findViewById(R.id.left_up_tag_1);
			left_up_tag_2 = (TextView) v.findViewById(R.id.left_up_tag_2);
			left_up_tag_img1 = (LoaderImageView) v.findViewById(R.id.left_up_tag_img1);
			left_up_tag_img2 = (LoaderImageView) v.findViewById(R.id.left_up_tag_img2);

			////////////// tags //////////////

			pic = (LoaderImageView) v.findViewById(R.id.pic);
			divider_item_one = v.findViewById(R.id.divider_item_one);
			ren_qi = (TextView) v.findViewById(R.id.ren_qi);
			ren_qi_tip = (ImageView) v.findViewById(R.id.ren_qi_tip);

			chaozhi = (TextView) v.findViewById(R.id.choazhi);
			popular_ly = (LinearLayout) v.findViewById(R.id.popular_ly);

			brand_item_header_two = (RelativeLayout) v.findViewById(R.id.brand_item_header_two);
			title_top = (TextView) v.findViewById(R.id.title_top);
			title_bottom = (TextView) v.findViewById(R.id.title_bottom);
			brand_item_pictures_two = (LinearLayout) v.findViewById(R.id.brand_item_pictures_two);
			left = (RelativeLayout) v.findViewById(R.id.rl_left);
			left_iv = (LoaderImageView) v.findViewById(R.id.rl_left_iv);
			left_price_tv = (TextView) v.findViewById(R.id.left_price_tv);
			line3 = v.findViewById(R.id.line3);
			right = (LinearLayout) v.findViewById(R.id.right);
			right1 = (RelativeLayout) v.findViewById(R.id.right1);
			right_1_iv = (LoaderImageView) v.findViewById(R.id.right_1_iv);
			right_top_price_tv = (TextView) v.findViewById(R.id.right_top_price_tv);
			line4 = v.findViewById(R.id.line4);
			right2 = (RelativeLayout) v.findViewById(R.id.right2);
			right_2_iv = (LoaderImageView) v.findViewById(R.id.right_2_iv_2);
			right_bottom_price_tv = (TextView) v.findViewById(R.id.right_bottom_price_tv);
			divider_item_two = v.findViewById(R.id.divider_item_two);
			title_right_des = (TextView) v.findViewById(R.id.title_right_des);

			rl_shangxin = (RelativeLayout) v.findViewById(R.id.rl_shangxin);
			iv_shangxin_red = (ImageView) v.findViewById(R.id.iv_shangxin_red);
			t3_iv_shangxin_red = (ImageView) v.findViewById(R.id.t3_iv_shangxin_red);

			tv_shagnxin = (TextView) v.findViewById(R.id.tv_shagnxin);

			divider_shangxin = v.findViewById(R.id.divider_shangxin);

			// The style 3 views belong to the same layout, so they are bound here too. That keeps
			// t3_ly and the timer views non-null whatever style the row first shows.
			initThree(v);
		}

		/**
		 * Finds the item row views, the countdown strip and the countdown timer view.
		 */
		public void initThree(View view) {
			t3_ly = (LinearLayout) view.findViewById(R.id.t3_ly);
			t3_infoly = (LinearLayout) view.findViewById(R.id.t3_infoly);
			t3_tv_off_line = (TextView) view.findViewById(R.id.t3_tv_off_line);
			t3_llContainer = (LinearLayout) view.findViewById(R.id.t3_llContainer);
			t3_ll_adapter_base = (RelativeLayout) view.findViewById(R.id.t3_ll_adapter_base_rly);
			t3_rl_shangxin = (RelativeLayout) view.findViewById(R.id.t3_rl_shangxin);
			t3_rl_shade = (RelativeLayout) view.findViewById(R.id.t3_rl_shade);
			t3_iv_image = (LoaderImageView) view.findViewById(R.id.t3_iv_image_pic);
			t3_tvTagsLeftTop = (TextView) view.findViewById(R.id.t3_tvTagsLeftTop);
			t3_brand_item_tag = (TextView) view.findViewById(R.id.t3_brand_item_tag);
			t3_divider = view.findViewById(R.id.t3_divider);
			t3_shangxin_divider = view.findViewById(R.id.t3_shangxin_divider);
			t3_hide_divider = view.findViewById(R.id.t3_hide_divider);
			t3_title = (TextView) view.findViewById(R.id.t3_title);
			t3_price = (TextView) view.findViewById(R.id.t3_price);
			t3_original_price = (TextView) view.findViewById(R.id.t3_original_price);
			t3_product_tip_tv1 = (TextView) view.findViewById(R.id.t3_product_tip_tv1);
			t3_product_tip_tv2 = (TextView) view.findViewById(R.id.t3_product_tip_tv2);
			t3_panic_buying_btv = (TextView) view.findViewById(R.id.t3_panic_buying_btv);
			t3_brand_title = (TextView) view.findViewById(R.id.t3_brand_title);

			rl_time = (LinearLayout) view.findViewById(R.id.rl_time);
			t3_llContainer = (LinearLayout) view.findViewById(R.id.t3_llContainer);
			tvTimeTags = (TextView) view.findViewById(R.id.tvTimeTags);
			countdown_timer = (SpecialConcertCountDownTimerView) view.findViewById(R.id.countdown_timer);
		}

		private TextView t3_brand_item_tag, t3_tv_off_line, t3_brand_title;
		private RelativeLayout t3_rl_shade;
		private LoaderImageView t3_iv_image;
		private TextView t3_tvTagsLeftTop;
		private View t3_divider, t3_hide_divider, t3_shangxin_divider;
		private LinearLayout t3_ly;
		private TextView tvTimeTags;
		private SpecialConcertCountDownTimerView countdown_timer;
		private RelativeLayout t3_rl_shangxin;

		private TextView t3_title;

		private TextView t3_original_price;

		private TextView t3_price;

		private TextView t3_panic_buying_btv;

		private TextView t3_product_tip_tv1;

		private TextView t3_product_tip_tv2;

		private LinearLayout rl_time;

		private RelativeLayout t3_ll_adapter_base;
		private LinearLayout t3_llContainer;
		private LinearLayout t3_infoly;

		/**
		 * Brand style 1: one large picture with a text header. The style 2 and item sections are
		 * hidden.
		 */
		public void showOne() {
			brand_item_style1.setVisibility(View.VISIBLE);
			brand_item_header_two.setVisibility(View.GONE);
			brand_item_pictures_two.setVisibility(View.GONE);
			divider_item_two.setVisibility(View.GONE);

			divider_item_one.setVisibility(View.VISIBLE);
			brand_item_header_one.setVisibility(View.VISIBLE);
			brand_item_pictures_one.setVisibility(View.VISIBLE);
			t3_ly.setVisibility(View.GONE);
		}

		/**
		 * Brand style 2: a header plus one large picture and two small ones. The style 1 header,
		 * picture and divider are hidden.
		 */
		public void showTwo() {
			brand_item_style1.setVisibility(View.VISIBLE);
			brand_item_header_two.setVisibility(View.VISIBLE);
			brand_item_pictures_two.setVisibility(View.VISIBLE);
			divider_item_two.setVisibility(View.VISIBLE);

			brand_item_header_one.setVisibility(View.GONE);
			brand_item_pictures_one.setVisibility(View.GONE);
			divider_item_one.setVisibility(View.GONE);
			t3_ly.setVisibility(View.GONE);
		}

		/**
		 * Item rows: only the t3 container stays visible, and every brand section is hidden.
		 */
		public void showThree() {

			brand_item_style1.setVisibility(View.GONE);
			brand_item_header_two.setVisibility(View.GONE);
			brand_item_pictures_two.setVisibility(View.GONE);
			divider_item_two.setVisibility(View.GONE);
			brand_item_header_one.setVisibility(View.GONE);
			brand_item_pictures_one.setVisibility(View.GONE);
			divider_item_one.setVisibility(View.GONE);
			t3_ly.setVisibility(View.VISIBLE);

		}
	}

	/**
	 * Finds the sale rows that need a ticking countdown and hooks a tick listener onto the shared
	 * TimerController, or stops the timer when none is needed. Called from initConst and
	 * resetTypeData whenever mTotalList is rebuilt.
	 */
	private void doTimeCountAction() {
		final List<TodaySaleTempModel> tempList = getList();

		Log.e(TAG, "isTimerStart());" + isTimerStart());

		// Without a network connection the timer is stopped and each sale row's down_count is set
		// to 0. Every timed row then shows the ended tag.
		if (NetWorkUtil.queryNetWork(mContext)) {
			if (isTimerStart()) {
				// Positions are recomputed from scratch because the rebuilt list may order rows
				// differently.
				updateCountDownTimerViewPosList.clear();
				for (int i = 0; i < tempList.size(); i++) {
					TodaySaleTempModel item = tempList.get(i);

					// Only sale rows carry a countdown. Brand rows are skipped.
					if (item.type != 1) {
						continue;
					}
					TodaySaleItemModel model = item.todaySaleItemModel;

					// 最多记录 4 个需要倒计时的位置
					if ((model.timer_type == 1 || model.timer_type == 2)) {
						// Only the first four countdown rows in list order are recorded. Any later
						// timed row keeps its down_count unchanged between ticks.
						if (updateCountDownTimerViewPosList.size() < 4) {
							updateCountDownTimerViewPosList.add(i);
							Use.trace("倒计时出现位置: " + i);
						}
					}
				}
				// 开启时间统一轮询
				if (!TimerController.getInstance().isStart()) {
					// The TimerController is a shared singleton, so it is started only if it is
					// not already running.
					TimerController.getInstance().start();
				}
				// The listener captures tempList, which is mTotalList itself. resetTypeData clears
				// and refills that same list, and rerunning this method keeps the stored positions
				// in step with it.
				TimerController.getInstance().setOnCallBackListener(new OnCallBackListener() {

					@Override
					public void OnCallBack(Object object) {
						// Ticks that arrive after the timer has stopped change nothing.
						if (TimerController.getInstance().isStart()) {
							for (int a : updateCountDownTimerViewPosList) {
								// Each tick lowers down_count by 1 for each recorded position.
								// Example: a row at 60 shows 59 after one tick and reaches the
								// ended state at 0.
								tempList.get(a).todaySaleItemModel.down_count = tempList.get(a).todaySaleItemModel.down_count - 1;
							}
							// The whole list is redrawn each tick so that handleCountDownTimerView
							// shows the new values.
							notifyDataSetChanged();
						}
					}
				});
			} else {
				TimerController.getInstance().stop();
				Log.e(TAG, "TimerController.getInstance().stop();");
			}
		} else {
			TimerController.getInstance().stop();
			// Brand rows have no todaySaleItemModel, so only type 1 rows are touched.
			for (TodaySaleTempModel item : tempList) {
				if (item.type == 1) {
					item.todaySaleItemModel.down_count = 0;
				}
			}
			notifyDataSetChanged();
		}

	}

	/**
	 * Inflates one shared layout for every row and reapplies skin resources on each bind. It then
	 * chooses the item layout or a brand style from the row's wrapper type and area_style, and
	 * finally sets the divider state for the last row.
	 */
	@SuppressWarnings("deprecation")
	@Override
	public View getViewBase(int position, View convertView, ViewGroup parent) {
		Use.trace("BrandItemListAdapter", "getView position:" + position);
		ViewHolder viewholder;
		// A new row gets its ViewHolder stored as the view tag, and a recycled row reads it back.
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.today_sale_area_style_1, null);
			viewholder = new ViewHolder();
			viewholder.bindViews(convertView);
			convertView.setTag(viewholder);
		} else {
			viewholder = (ViewHolder) convertView.getTag();
		}
		// Skin resources are set before the branch code, so the backgrounds a branch changes
		// later, such as the ended tag, override the skin defaults.
		fillResource(viewholder);

		TodaySaleTempModel bean = mTotalList.get(position);
		// Type 1 marks a sale item, and any other type is a brand row.
		if (bean.type == 1) {
			viewholder.showThree();

			try {

				final TodaySaleItemModel model = bean.todaySaleItemModel;
				handleImage(viewholder, model);
				// An item with id 0 or less keeps its row space but shows no content, because
				// INVISIBLE still takes part in layout.
				if (model.id > 0) {
					viewholder.t3_ll_adapter_base.setVisibility(View.VISIBLE);
					handleUIData(viewholder, model, position);
					setLisenner(viewholder, model);
					handleCountDownTimerView(viewholder, model, position);
				} else {
					viewholder.t3_ll_adapter_base.setVisibility(View.INVISIBLE);
				}

			} catch (Exception e) {
				// A failure while binding one item row is printed and skipped, leaving whatever
				// that row had already set.
				e.printStackTrace();
			}
		} else {
			BrandItemModel product = bean.brandItemModel;
			Use.trace("BrandItemListAdapter", "area_style:" + product.area_style);
			
			// area_style 1 picks the single large picture layout, and 2 picks the three picture
			// layout.
			if (product.area_style == 1) {

				viewholder.showOne();

				// 上新
				if (product.isShowShangxin && !StringUtil.isNull(product.shangxinName)) {
					viewholder.tv_shagnxin.setText(product.shangxinName);
					viewholder.rl_shangxin.setVisibility(View.VISIBLE);
				} else {
					viewholder.rl_shangxin.setVisibility(View.GONE);
				}

				viewholder.brand_item_header_des.setText(product.remain_time);
				viewholder.brand_item_header_title.setText(product.name);
				if (StringUtil.isNull(product.description)) {
					viewholder.brand_item_header_discount.setVisibility(View.GONE);
				} else {
					viewholder.brand_item_header_discount.setVisibility(View.VISIBLE);
					viewholder.brand_item_header_discount.setText(product.description);
				}

				// Icon tags take priority. Text tags are shown only when tag_icons is empty, and
				// at most the first two of either kind are used.
				if (product.tag_icons.size() > 0) {// 显示图片的tag
					if (product.tag_icons.size() == 1) {
						if (StringUtil.isNull(product.tag_icons.get(0))) {
							viewholder.left_up_tag_img1.setVisibility(View.GONE);
						} else {
							viewholder.left_up_tag_img1.setVisibility(View.VISIBLE);
							int[] widthHeight = BitmapUtil.getWidthHeightByUrl(product.tag_icons.get(0));

							viewholder.left_up_tag_img1.getLayoutParams().width = widthHeight[0];
							viewholder.left_up_tag_img1.getLayoutParams().height = widthHeight[1];
							viewholder.left_up_tag_img1.requestLayout();
							ImageLoader.getInstance().displayImage(mContext.getApplicationContext(), viewholder.left_up_tag_img1, product.tag_icons.get(0), 0, 0, 0, 0, false, 0, 0, null);
						}

						viewholder.left_up_tag_img2.setVisibility(View.GONE);
					} else {
						viewholder.left_up_tag_img1.setVisibility(View.VISIBLE);
						viewholder.left_up_tag_img2.setVisibility(View.VISIBLE);

						int[] widthHeight = BitmapUtil.getWidthHeightByUrl(product.tag_icons.get(0));
						viewholder.left_up_tag_img1.getLayoutParams().width = widthHeight[0];
						viewholder.left_up_tag_img1.getLayoutParams().height = widthHeight[1];
						viewholder.left_up_tag_img1.requestLayout();

						int[] widthHeight2 = BitmapUtil.getWidthHeightByUrl(product.tag_icons.get(1));
						viewholder.left_up_tag_img2.getLayoutParams().width = widthHeight2[0];
						viewholder.left_up_tag_img2.getLayoutParams().height = widthHeight2[1];
						viewholder.left_up_tag_img2.requestLayout();
						ImageLoader.getInstance().displayImage(mContext.getApplicationContext(), viewholder.left_up_tag_img1, product.tag_icons.get(0), 0, 0, 0, 0, false, 0, 0, null);
						ImageLoader.getInstance().displayImage(mContext.getApplicationContext(), viewholder.left_up_tag_img2, product.tag_icons.get(1), 0, 0, 0, 0, false, 0, 0, null);
					}
				} else {// 显示文字的tag

					viewholder.left_up_tag_img1.setVisibility(View.GONE);
					viewholder.left_up_tag_img2.setVisibility(View.GONE);

					if (product.tag.size() == 0) {
						viewholder.left_up_tag_1.setVisibility(View.GONE);
						viewholder.left_up_tag_2.setVisibility(View.GONE);
					} else if (product.tag.size() == 1) {

						if (StringUtil.isNull(product.tag.get(0))) {
							viewholder.left_up_tag_1.setVisibility(View.GONE);
						} else {
							viewholder.left_up_tag_1.setText(product.tag.get(0));
							viewholder.left_up_tag_1.setVisibility(View.VISIBLE);
						}

						viewholder.left_up_tag_2.setVisibility(View.GONE);
					} else {
						viewholder.left_up_tag_1.setText(product.tag.get(0));
						viewholder.left_up_tag_2.setText(product.tag.get(1));

						viewholder.left_up_tag_1.setVisibility(View.VISIBLE);
						viewholder.left_up_tag_2.setVisibility(View.VISIBLE);
					}
				}

				// The picture's height comes from the image's own aspect ratio, read from its URL.
				// If no ratio can be read, the picture falls back to full width by 110dp.
				RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) viewholder.pic.getLayoutParams();
				int[] widthHeight = BitmapUtil.getTaeWidthHeightByUrl(product.one_item_pic);

				if (widthHeight != null && widthHeight.length == 2) {

					Use.trace("获取图片宽高为：" + widthHeight[0] + "<-->" + widthHeight[1]);
					// This writes back into the adapter-wide fields; each style 1 row measures
					// from the full content width, even after the else branch sets -1.
					params.width = mScreenWidth - mSpace * 2;
					// Multiplying before dividing keeps integer precision. Example: width 1020
					// with a 750x300 image gives 1020 * 300 / 750 = 408.
					params.height = params.width * widthHeight[1] / widthHeight[0];

					Use.trace("转换后图片宽高为：" + params.width + "<-->" + params.height);
					mImageViewWidth = params.width;
					mImageViewHeight = params.height;
				} else {
					// -1 equals MATCH_PARENT in Android layout params, so the picture fills its
					// parent's width.
					mImageViewWidth = -1;
					mImageViewHeight = DeviceUtil.dip2px(mContext.getApplicationContext(), 110);
					params.width = mImageViewWidth;
					params.height = mImageViewHeight;
				}

				// A popularity of "0" is treated like a missing one and hides the block.
				if (StringUtil.isNull(product.popularity) || product.popularity.equals("0")) {
					viewholder.popular_ly.setVisibility(View.GONE);
				} else {
					viewholder.popular_ly.setVisibility(View.VISIBLE);
					viewholder.ren_qi.setText(product.popularity);
				}

				// INVISIBLE, not GONE, so the row keeps the same layout whether or not a custom
				// tag is present.
				if (StringUtil.isNull(product.custom_tag)) {
					viewholder.chaozhi.setVisibility(View.INVISIBLE);
				} else {
					viewholder.chaozhi.setVisibility(View.VISIBLE);
					viewholder.chaozhi.setText(product.custom_tag);
				}

				// Uses the size just computed for this row. Clicks on the picture and on the
				// header both open the brand area at the left item id.
				handleImage(mImageViewWidth, mImageViewHeight, viewholder.pic, product.one_item_pic, product);// 最大图片
				setProductListener(viewholder.pic, product.brand_area_id, product.activity_id, product.left_item_id);
				setProductListener(viewholder.brand_item_header_one, product.brand_area_id, product.activity_id, product.left_item_id);
			}

			///////////////////  style 2 ///////////////////
			else if (product.area_style == 2) {

				viewholder.showTwo();
				// 上新
				if (product.isShowShangxin && !StringUtil.isNull(product.shangxinName)) {
					viewholder.tv_shagnxin.setText(product.shangxinName);
					viewholder.rl_shangxin.setVisibility(View.VISIBLE);
				} else {
					viewholder.rl_shangxin.setVisibility(View.GONE);
				}

				// Thumbnail size for the logo, taken from dimension resources.
				int w = (int) mContext.getResources().getDimension(R.dimen.list_icon_height_80);
				int h = (int) mContext.getResources().getDimension(R.dimen.space_xxl);
				BitmapUtil.getTeaThumbUrl(mContext.getApplicationContext(), product.logo, w, h);
				setHeaderListener(viewholder.brand_item_header_two, product);

				viewholder.title_right_des.setText(product.remain_time);
				viewholder.title_top.setText(product.name);
				if (StringUtil.isNull(product.description)) {
					viewholder.title_bottom.setVisibility(View.GONE);
				} else {
					viewholder.title_bottom.setVisibility(View.VISIBLE);
					viewholder.title_bottom.setText(product.description);
				}

				// Prices go through StringUtil.getPriceFormat after conversion to String. The left
				// one is prefixed with its own tag text.
				viewholder.left_price_tv.setText(product.left_item_tag + "￥" + StringUtil.getPriceFormat(product.left_item_price + ""));
				viewholder.right_top_price_tv.setText("￥" + StringUtil.getPriceFormat(product.rt_item_price + ""));
				viewholder.right_bottom_price_tv.setText("￥" + StringUtil.getPriceFormat(product.rb_item_price + ""));

				// The left picture and the two right pictures are all square. Each one opens the
				// brand area at its own item id.
				handleImage(mLeftImageWidthHeight, mLeftImageWidthHeight, viewholder.left_iv, product.left_item_pic, product);
				setProductListener(viewholder.left_iv, product.brand_area_id, product.activity_id, product.left_item_id);
				handleImage(mRightImageViewWidthHeight, mRightImageViewWidthHeight, viewholder.right_1_iv, product.rt_item_pic, product);
				setProductListener(viewholder.right_1_iv, product.brand_area_id, product.activity_id, product.rt_item_id);
				handleImage(mRightImageViewWidthHeight, mRightImageViewWidthHeight, viewholder.right_2_iv, product.rb_item_pic, product);
				setProductListener(viewholder.right_2_iv, product.brand_area_id, product.activity_id, product.rb_item_id);
			}
		}
		/*****最后一条去掉分割线 *******/
		if (position + 1 == getCount()) {
			viewholder.divider_item_two.setVisibility(View.INVISIBLE);
			viewholder.t3_hide_divider.setVisibility(View.INVISIBLE);

		} else {
			viewholder.divider_item_two.setVisibility(View.VISIBLE);
			viewholder.t3_hide_divider.setVisibility(View.VISIBLE);
		}

		return convertView;
	}

	/**
	 * Shows the countdown strip from timer_type and down_count. Called after handleUIData, so the
	 * ended text and background here replace the left top tag set there.
	 */
	private void handleCountDownTimerView(ViewHolder holder, TodaySaleItemModel model, int pos) {
		if (model.timer_type == 0) {
			// 不显示
			holder.rl_time.setVisibility(View.GONE);
		} else {
			// A down_count of 0 or below counts as ended, whatever timer_type says. Example:
			// timer_type 2 with down_count 0 shows the ended tag and hides the strip.
			if (model.down_count <= 0) {
				// 已结束
				holder.t3_tvTagsLeftTop.setText("结束");

				SkinEngine.getInstance().setViewBackground(mContext.getApplicationContext(), holder.t3_tvTagsLeftTop, R.drawable.apk_bg_b2c_blacktab);
				holder.rl_time.setVisibility(View.GONE);
			} else {
				// 倒计时
				holder.rl_time.setVisibility(View.VISIBLE);
				holder.countdown_timer.setTime(model.down_count);
				// timer_type 1 is labeled as time until start, and 2 or any other nonzero value as
				// time remaining.
				if (model.timer_type == 1) { // 距开始
					holder.tvTimeTags.setText("距开始");
				} else { // 剩余
					holder.tvTimeTags.setText("剩余");
				}
			}
		}
	}

	/**
	 * Returns true as soon as any sale row in mTotalList has timer_type 1 or 2 and a nonzero
	 * down_count. A negative down_count also counts as nonzero.
	 */
	private boolean isTimerStart() {
		boolean isTimerStart = false;

		for (TodaySaleTempModel item : getList()) {
			if (item.type != 1) {
				continue;
			}
			TodaySaleItemModel model = item.todaySaleItemModel;
			// Example: one row with timer_type 1 and down_count 30 is enough to start polling. A
			// row with timer_type 2 and down_count 0 is not.
			if (model.down_count != 0 && (model.timer_type == 1 || model.timer_type == 2)) {
				isTimerStart = true;
				break; // 只要任一个商品存在倒计时，轮询开始
			}
		}

		return isTimerStart;
	}

	/**
	 * Sizes the item picture as a 150dp square and reuses the same layout params on the shade
	 * overlay, so the overlay covers exactly the picture. The countdown strip gets the same width.
	 */
	public void handleImage(ViewHolder holder, final TodaySaleItemModel model) {
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.t3_iv_image.getLayoutParams();
		params.height = mT3ImageViewWidth;
		params.width = mT3ImageViewWidth;
		holder.t3_iv_image.requestLayout();
		holder.t3_rl_shade.setLayoutParams(params);
		holder.rl_time.getLayoutParams().width = mT3ImageViewWidth;

		// Asks for a thumbnail URL at the requested size. The resource ids passed next serve as
		// placeholder, failure image and background while loading.
		String url = BitmapUtil.getTeaThumbUrl(mContext.getApplicationContext(), model.picture, mImageViewWidth, params.height);
		ImageLoader.getInstance().displayImage(
				mContext.getApplicationContext(),
				holder.t3_iv_image,
				url,
				R.drawable.apk_quavolix_two,
				R.drawable.apk_remind_noimage,
				R.drawable.apk_quavolix_two,
				R.color.dynamic_image_bg,
				false,
				mImageViewWidth,
				params.height,
				null

				);
	}

	/**
	 * Sets the item row's click action in priority order: a redirect brand area wins, then
	 * sttag_type 6 blocks any jump, then redirect_type chooses a web page (1) or the native item
	 * page.
	 */
	private void setLisenner(ViewHolder holder, final TodaySaleItemModel model) {

		holder.t3_llContainer.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				NBSEventTrace.onClickEvent(v);
				EventsUtils.getInstance().countEvent(mContext, "ppzc-spxq", -334, "");
				// A nonzero redirect_brand_area_id opens that brand area with no activity or item
				// id, tagged as "item".
				if (model.redirect_brand_area_id != 0) {
					SpecialConcertActivity.enter(mContext, model.redirect_brand_area_id, 0, 0, mSource, "item");
				} else {
					// sttag_type 为 6 时不跳转
					if (model.sttag_type != 6) {
						// redirect_type 1 opens the stored URL in a web view. Any other value
						// opens the item natively by item_id through AliBaichuanUtil.
						if (model.redirect_type == 1) {//跳网页
							String url = model.redirect_url;
							// source is added only if the URL does not already contain that text,
							// joined with ? or & depending on whether a query exists. Example:
							// "item?id=5" with source "home" becomes "item?id=5&source=home".
							if (!model.redirect_url.contains("source")) {
								if (model.redirect_url.contains("?")) {
									url = model.redirect_url + "&source=" + mSource;
								} else {
									url = model.redirect_url + "?source=" + mSource;
								}
							}
							// tab is always added with &, so the example becomes
							// "item?id=5&source=home&tab=item".
							url = url + "&tab=item";
							// The page title depends on shop_type: 1 picks one label, and any
							// other value picks the second.
							CommodityDetailWebViewActivity.doLoginIgnoreNightMode(mContext.getApplicationContext(), url, model.shop_type == 1 ? "淘宝商品" : "天猫商品", new OnCallBackListener() {
								@Override
								public void OnCallBack(Object object) {
									// The web page reports the liked state back. The stored
									// redirect_url is rewritten so the next click opens with that
									// state, while the source and tab additions are not stored.
									int is_liked = (Integer) object;
									String url_one = model.redirect_url.replace("is_liked=0", "is_liked=" + is_liked);
									String url_two = url_one.replace("is_liked=1", "is_liked=" + is_liked);
									model.redirect_url = url_two;
								}
							});
						} else {//跳原生
							// Opens the native item page with the item id, shop type and current
							// source.
							new AliBaichuanUtil(mContext).showItemDetailByItemId(model.item_id, model.shop_type, mSource);
						}
					}

				}
			}
		});
	}

	/**
	 * Fills the item row's texts, tags and prices. It runs only for items with a positive id,
	 * after handleImage and before the listener and countdown are set.
	 */
	private void handleUIData(ViewHolder holder, final TodaySaleItemModel model, int position) {

		if (!StringUtil.isNull(model.update_msg)) {
			holder.t3_rl_shangxin.setVisibility(View.VISIBLE);
			holder.t3_brand_title.setText(model.update_msg);
			// The first row in the list has no line above its update banner.
			if (position == 0) {
				holder.t3_shangxin_divider.setVisibility(View.GONE);
			} else {
				holder.t3_shangxin_divider.setVisibility(View.VISIBLE);
			}
			
		} else {
			holder.t3_rl_shangxin.setVisibility(View.GONE);
			holder.t3_shangxin_divider.setVisibility(View.GONE);
		}

		//tag(品牌专场)
		if (StringUtil.isNull(model.brand_area_tag)) {
			holder.t3_brand_item_tag.setVisibility(View.INVISIBLE);
		} else {
			holder.t3_brand_item_tag.setText(model.brand_area_tag);
			holder.t3_brand_item_tag.setVisibility(View.VISIBLE);
		}

		//商品标题
		if (model.shop_type == 2) {//天猫
			// shop_type 2 and 1 put different icons in front of the title and pass different size
			// arguments: twice the text size for 2, and the text size plus 5 for 1.
			SpannableUtil.setSpanInTextFirst(mContext, holder.t3_title, model.name, R.drawable.tmail_icon, textSizeSp16 * 2, textSizeSp16);
		} else if (model.shop_type == 1) {//淘宝
			SpannableUtil.setSpanInTextFirst(mContext, holder.t3_title, model.name, R.drawable.taobao_icon, textSizeSp16 + 5, textSizeSp16);
		} else {
			holder.t3_title.setText(model.name);
		}

		//商品原价
		holder.t3_original_price.setText("￥" + StringUtil.getPriceFormat(model.original_price + ""));
		// setFlags replaces every paint flag. Anti-alias therefore has to be switched back on
		// after the strike through is set.
		holder.t3_original_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
		holder.t3_original_price.getPaint().setAntiAlias(true);

		//商品现价
		holder.t3_price.setText("￥" + StringUtil.getPriceFormat(model.vip_price + ""));

		//抢购按钮
		holder.t3_panic_buying_btv.setText(model.purchase_btn);

		//商品属性
		if (model.promotion_text_arr != null && model.promotion_text_arr.size() > 0) {
			// At most two promotion texts are shown. With exactly one, the second view is
			// INVISIBLE so the row layout stays the same.
			if (model.promotion_text_arr.size() == 1) {
				holder.t3_product_tip_tv1.setVisibility(View.VISIBLE);
				holder.t3_product_tip_tv2.setVisibility(View.INVISIBLE);
				if (StringUtil.isNull(model.promotion_text_arr.get(0))) {
					holder.t3_product_tip_tv1.setVisibility(View.INVISIBLE);
				} else {
					holder.t3_product_tip_tv1.setVisibility(View.VISIBLE);
					holder.t3_product_tip_tv1.setText(model.promotion_text_arr.get(0));
				}

			} else {
				// With two or more entries, the first two are shown as they are, even if one is
				// empty.
				holder.t3_product_tip_tv1.setVisibility(View.VISIBLE);
				holder.t3_product_tip_tv2.setVisibility(View.VISIBLE);
				holder.t3_product_tip_tv1.setText(model.promotion_text_arr.get(0));
				holder.t3_product_tip_tv2.setText(model.promotion_text_arr.get(1));
			}
		} else {
			// A null or empty list hides both views but keeps their space.
			holder.t3_product_tip_tv1.setVisibility(View.INVISIBLE);
			holder.t3_product_tip_tv2.setVisibility(View.INVISIBLE);
		}

		handleIvTagsBackGround(holder, model);

	}

	/**
	 * Sets the left top tag, the off line text, the shade overlay and the price color from
	 * sttag_text and sttag_type.
	 */
	public void handleIvTagsBackGround(ViewHolder holder, TodaySaleItemModel model) {
		// Starts from a known state on every bind: shade hidden, tag shown only when sttag_text is
		// not empty, price in red. This undoes whatever a recycled row's previous item set.
		holder.t3_rl_shade.setVisibility(View.GONE);

		if (StringUtil.isNull(model.sttag_text)) {
			holder.t3_tvTagsLeftTop.setVisibility(View.GONE);
		} else {
			holder.t3_tvTagsLeftTop.setVisibility(View.VISIBLE);
			holder.t3_tvTagsLeftTop.setText(model.sttag_text);
		}

		holder.t3_tv_off_line.setText(model.sttag_text);
		holder.t3_price.setTextColor(mContext.getResources().getColor(R.color.xiyou_red));
		// Types 1, 2 and 5 force the tag visible with a red background. Type 3 hides both tag and
		// shade. Type 4 shows the shade only. Type 6 shows the shade and turns the price black.
		// Any other type keeps the start state.
		switch (model.sttag_type) {
		case 1:
			holder.t3_rl_shade.setVisibility(View.GONE);
			holder.t3_tvTagsLeftTop.setVisibility(View.VISIBLE);
			SkinEngine.getInstance().setViewBackground(mContext.getApplicationContext(), holder.t3_tvTagsLeftTop, R.drawable.apk_bg_b2c_redprice);
			break;
		case 2:
			holder.t3_tvTagsLeftTop.setVisibility(View.VISIBLE);
			holder.t3_rl_shade.setVisibility(View.GONE);
			SkinEngine.getInstance().setViewBackground(mContext.getApplicationContext(), holder.t3_tvTagsLeftTop, R.drawable.apk_bg_b2c_redprice);
			break;
		case 3:
			holder.t3_rl_shade.setVisibility(View.VISIBLE);
			holder.t3_tvTagsLeftTop.setVisibility(View.GONE);
			holder.t3_rl_shade.setVisibility(View.GONE);
			SkinEngine.getInstance().setViewBackground(mContext.getApplicationContext(), holder.t3_tvTagsLeftTop, R.drawable.apk_bg_b2c_redprice);
			break;
		case 4:
			holder.t3_tvTagsLeftTop.setVisibility(View.GONE);
			holder.t3_rl_shade.setVisibility(View.VISIBLE);
			SkinEngine.getInstance().setViewBackground(mContext.getApplicationContext(), holder.t3_tvTagsLeftTop, R.drawable.apk_bg_b2c_redprice);
			break;
		case 5:
			holder.t3_tvTagsLeftTop.setVisibility(View.VISIBLE);
			holder.t3_rl_shade.setVisibility(View.GONE);
			SkinEngine.getInstance().setViewBackground(mContext.getApplicationContext(), holder.t3_tvTagsLeftTop, R.drawable.apk_bg_b2c_redprice);
			break;
		// Type 6 is also the type for which setLisenner disables the click jump.
		case 6:
			holder.t3_rl_shade.setVisibility(View.VISIBLE);
			holder.t3_tvTagsLeftTop.setVisibility(View.GONE);
			SkinEngine.getInstance().setViewTextColor(mContext.getApplicationContext(), holder.t3_price, R.color.xiyou_black);
			break;

		default:
			break;
		}

	}

	/**
	 * A header click opens the whole brand area with item id 0, tagged as "brand_area".
	 */
	private void setHeaderListener(View imageView, final BrandItemModel model) {
		imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSEventTrace.onClickEvent(v);
				EventsUtils.getInstance().countEvent(mContext, "zxtm-pp", -334, "");
				SpecialConcertActivity.enter(mContext, model.brand_area_id, model.activity_id, 0, mSource, "brand_area");

			}
		});

	}

	/**
	 * Values are copied into final parameters when the listener is created, so a click uses the
	 * ids of the item bound at that time.
	 */
	private void setProductListener(View imageView, final int brand_area_id, final int activity_id, final int item_id) {
		imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSEventTrace.onClickEvent(v);
				EventsUtils.getInstance().countEvent(mContext, "zxtm-pp", -334, "");
				SpecialConcertActivity.enter(mContext, brand_area_id, activity_id, item_id, mSource, "brand_area");

			}
		});

	}

	/**
	 * Shows infoStr with its first run of digits in red. If there are no digits, the text is set
	 * plainly.
	 */
	private void setPinkEndTime(TextView tvView, String infoStr) {
		String subStr = getNumbers(infoStr);
		if (StringUtil.isNull(subStr)) {
			tvView.setText(infoStr);
		} else {
			tvView.setText(StringUtil.getSpannableStringBuilder(mContext, infoStr, subStr, R.color.xiyou_red));
		}
	}

	/**
	 * Returns the first maximal run of digits, or an empty string when there is none. Example:
	 * "ends in 3 days 12 hours" returns "3".
	 */
	public String getNumbers(String content) {
		Pattern pattern = Pattern.compile("\\d+");
		Matcher matcher = pattern.matcher(content);
		if (matcher.find()) {
			return matcher.group(0);
		} else {
			return "";
		}
	}

	/**
	 * Sets the picture and its direct parent to the same width and height, then loads a thumbnail
	 * requested at that size. A -1 width makes both match their parents.
	 */
	public void handleImage(int imageViewWidth, int imageViewHeight, LoaderImageView imgView, String img_url, BrandItemModel model) {
		// Resizing the parent keeps the container the same size as the picture it holds, so
		// neighbouring views line up.
		if (imgView.getParent() != null) {
			((ViewGroup) imgView.getParent()).getLayoutParams().width = imageViewWidth;
			((ViewGroup) imgView.getParent()).getLayoutParams().height = imageViewHeight;
			((ViewGroup) imgView.getParent()).requestLayout();
		}
		imgView.getLayoutParams().width = imageViewWidth;
		imgView.getLayoutParams().height = imageViewHeight;
		imgView.requestLayout();
		// The thumbnail is requested at the view's size, so the image size matches the view and
		// needs no scaling.
		String url = BitmapUtil.getTeaThumbUrl(mContext.getApplicationContext(), img_url, imageViewWidth, imageViewHeight);
		ImageLoader.getInstance().displayImage(
				mContext.getApplicationContext(),
				imgView,
				url,
				R.drawable.apk_quavolix_two,
				R.drawable.apk_remind_noimage,
				R.drawable.apk_quavolix_two,
				R.color.dynamic_image_bg,
				false,
				imageViewWidth,
				imageViewHeight,
				null);
	}

	/**
	 * 
	 * 功能：涉及换肤的资源需要在这里重新赋值
	 * 
	 * @param holder
	 */
	@SuppressLint("ResourceAsColor")
	private void fillResource(ViewHolder holder) {
		// An exception here is printed, and the skin assignments after it are skipped for this
		// bind only.
		try {
			SkinEngine.getInstance().setViewBackground(	mContext.getApplicationContext(), holder.brand_item_ly, R.drawable.apk_all_white);
			SkinEngine.getInstance().setViewBackground(	mContext.getApplicationContext(), holder.brand_item_style1, R.drawable.apk_all_white);
			holder.iv_shangxin_red.setImageResource(R.drawable.apk_mall_redline);
			SkinEngine.getInstance().setViewBackground(	mContext.getApplicationContext(), holder.t3_rl_shangxin.findViewById(R.id.divider_shangxin), R.drawable.apk_all_lineone);
			SkinEngine.getInstance().setViewBackground(	mContext.getApplicationContext(), holder.divider_shangxin, R.drawable.apk_all_lineone);

			SkinEngine.getInstance().setViewTextColor(mContext.getApplicationContext(), holder.brand_item_header_title, R.color.xiyou_black);
			// ----------------------Style
			// 1------------------------------------------------
			SkinEngine.getInstance().setViewTextColor(mContext.getApplicationContext(), holder.left_up_tag_1, R.color.xiyou_white);
			SkinEngine.getInstance().setViewBackground(mContext.getApplicationContext(), holder.left_up_tag_1, R.drawable.apk_bg_b2c_redad);
			SkinEngine.getInstance().setViewTextColor(mContext.getApplicationContext(), holder.left_up_tag_2, R.color.xiyou_white);
			SkinEngine.getInstance().setViewBackground(mContext.getApplicationContext(), holder.left_up_tag_2, R.drawable.apk_bg_b2c_orangead);
			SkinEngine.getInstance().setViewBackground(mContext.getApplicationContext(), holder.divider_item_one, R.drawable.apk_all_lineone);

			SkinEngine.getInstance().setViewBackground(mContext.getApplicationContext(), holder.ren_qi_tip, R.drawable.apk_ic_b2c_moods);

			SkinEngine.getInstance().setViewTextColor(mContext.getApplicationContext(), holder.chaozhi, R.color.xiyou_white);
			SkinEngine.getInstance().setViewBackground(mContext.getApplicationContext(), holder.chaozhi, R.drawable.apk_bg_b2c_redflag);

			SkinEngine.getInstance().setViewBackground(mContext.getApplicationContext(), holder.popular_ly, R.drawable.apk_bg_b2c_moods);
			// ----------------------Style
			// 2------------------------------------------------
			SkinEngine.getInstance().setViewTextColor(mContext.getApplicationContext(), holder.title_top, R.color.xiyou_black);
			SkinEngine.getInstance().setViewBackground(mContext.getApplicationContext(), holder.line3, R.drawable.apk_all_lineone);
			SkinEngine.getInstance().setViewBackground(mContext.getApplicationContext(), holder.line4, R.drawable.apk_all_lineone);
			SkinEngine.getInstance().setViewBackground(mContext.getApplicationContext(), holder.divider_item_two, R.drawable.apk_all_lineone);
			SkinEngine.getInstance().setViewTextColor(mContext.getApplicationContext(), holder.title_right_des, R.color.style_2_top_right_color);
			// Item row resources are applied on every bind too, whatever style the row shows,
			// because the same view can later be recycled as an item row.
			fillResourceThree(mContext.getApplicationContext(), holder);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * The Context parameter shadows the field, and it receives the application context from
	 * fillResource.
	 */
	@SuppressLint("ResourceAsColor")
	private void fillResourceThree(Context mContext, ViewHolder holder) {
		try {
			// Skin colors and backgrounds for the item row: the container, shade, tags, prices,
			// promotion chips, countdown strip and dividers.
			SkinEngine.getInstance().setViewBackground(mContext.getApplicationContext(), holder.t3_ll_adapter_base, R.drawable.apk_all_white_selector);
			SkinEngine.getInstance().setViewBackground(mContext.getApplicationContext(), holder.t3_rl_shade, R.color.count_down_timer_layout_background);
			SkinEngine.getInstance().setViewTextColor(mContext.getApplicationContext(), holder.t3_tv_off_line, R.color.xiyou_white);
			SkinEngine.getInstance().setViewBackground(mContext.getApplicationContext(), holder.t3_tvTagsLeftTop, R.drawable.apk_bg_b2c_redprice);
			SkinEngine.getInstance().setViewTextColor(mContext.getApplicationContext(), holder.t3_tvTagsLeftTop, R.color.xiyou_white);
			SkinEngine.getInstance().setViewTextColor(mContext.getApplicationContext(), holder.t3_original_price, R.color.xiyou_gray);
			SkinEngine.getInstance().setViewTextColor(mContext.getApplicationContext(), holder.t3_title, R.color.xiyou_black);
			SkinEngine.getInstance().setViewTextColor(mContext.getApplicationContext(), holder.t3_panic_buying_btv, R.color.xiyou_gray);
			SkinEngine.getInstance().setViewBackground(mContext.getApplicationContext(), holder.t3_divider, R.drawable.apk_all_lineone);
			SkinEngine.getInstance().setViewBackground(mContext.getApplicationContext(), holder.t3_product_tip_tv1, R.drawable.red_round_stroke);
			SkinEngine.getInstance().setViewBackground(mContext.getApplicationContext(), holder.t3_product_tip_tv2, R.drawable.red_round_stroke);
			SkinEngine.getInstance().setViewBackground(mContext.getApplicationContext(), holder.rl_time, R.color.count_down_timer_layout_background);
			SkinEngine.getInstance().setViewTextColor(mContext.getApplicationContext(), holder.tvTimeTags, R.color.xiyou_white);
			SkinEngine.getInstance().setViewBackground(mContext.getApplicationContext(), holder.t3_infoly, R.drawable.apk_all_white_selector);
			SkinEngine.getInstance().setViewBackground(mContext.getApplicationContext(), holder.t3_iv_shangxin_red, R.drawable.red_bottom_line);
			SkinEngine.getInstance().setViewBackground(mContext.getApplicationContext(), holder.t3_hide_divider, R.drawable.apk_all_lineone);
			SkinEngine.getInstance().setViewBackground(mContext.getApplicationContext(), holder.t3_shangxin_divider, R.drawable.apk_all_lineone);

		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
}
