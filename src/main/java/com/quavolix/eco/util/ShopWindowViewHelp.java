/*
 * Builds and refreshes a block of promotional tiles inside a caller-supplied vertical
 * LinearLayout. Each ShopWindowModel's style picks one of three layouts: one full-width tile, two
 * tiles split 40/60, or a tall left tile beside a right column of two stacked tiles. The parts of
 * each layout are separated by 1px skinned dividers. Every tile is inflated by
 * createShopWindowItemView, which fills the texts, sizes the picture through handleImage, sets the
 * countdown and wires a click listener that counts events and hands navigation to EcoController.
 * createShopWindowView(list) rebuilds all rows from scratch. createShopWindowView(list, tag)
 * remembers the last layout type and, when it is unchanged, rebinds the existing tiles by child
 * position instead of inflating new ones.
 */
package com.quavolix.eco.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velmefen.seeyou.ui.view.LoaderImageView;
import com.velmefen.seeyou.util.DeviceUtil;
import com.velmefen.seeyou.util.StringUtil;
import com.velmefen.seeyou.util.skin.SkinEngine;
import com.velmefen.seeyou.util_seeyou.BitmapUtil;
import com.velmefen.seeyou.util_seeyou.ImageLoader;
import com.quavolix.eco.R;
import com.quavolix.eco.main.EcoController;
import com.quavolix.eco.today_sale.model.ShopWindowActivityModel;
import com.quavolix.eco.today_sale.model.ShopWindowModel;
import com.quavolix.eco.view.ShopWindowCountDownTimerView;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class ShopWindowViewHelp {
	/**
	 * Same values as ViewGroup.LayoutParams.MATCH_PARENT (-1) and WRAP_CONTENT (-2);
	 * createItemView uses them for the row layout params.
	 */
	private static final int MP = -1;
	private static final int WC = -2;
	private Context mApplicationContext;

	/**
	 * Container owned by the caller; both createShopWindowView overloads clear and fill it, and
	 * the tag overload also reads its children back by index.
	 */
	LinearLayout mShopWindow;
	/**
	 * Used for resources, inflation, dividers and the EcoController jump; mApplicationContext is
	 * used for screen size, dp conversion, skinning, image loading and event counting.
	 */
	Activity activity;

	private static final int SHOWCASE_ONE_COLUMN = 1;
	private static final int SHOWCASE_TWO_COLUMN = 2;
	private static final int SHOWCASE_THREE_COLUMN = 3;

	/**
	 * Layout type (1, 2 or 3) last drawn by createShopWindowView(list, tag). A value of 0 means
	 * none, so the next call keeps whatever is in the container. Passing a type in from an earlier
	 * helper lets a new helper rebind views it did not create itself.
	 */
	private int lastShowWindowStype;

	public ShopWindowViewHelp(Activity act, Context context, LinearLayout lyView , int lastType) {
		mShopWindow = lyView;
		activity = act;
		this.mApplicationContext = context;
		this.lastShowWindowStype = lastType;
	}

	/**
	 * Clears the container first, so a null or empty list leaves it empty with its visibility
	 * unchanged. Each model becomes one row from createItemView, and every row but the last gets a
	 * 10dp bottom gap; for example, three models give gaps after rows 1 and 2 only.
	 */
	public void createShopWindowView(List<ShopWindowModel> list) {
		mShopWindow.setOrientation(LinearLayout.VERTICAL);
		mShopWindow.removeAllViews();
		if (list == null || list.size() < 1) {
			return;
		}
		final int size = list.size();
		for (int i = 0; i < size; i++) { // 不知道会有几个吊顶
			ShopWindowModel model = list.get(i);

			// The last row is built without the bottom margin so that no gap trails the block.
			if (i == size - 1) {
				View view = createItemView(model, false);
				mShopWindow.addView(view);
			} else {
				View view = createItemView(model, true);
				mShopWindow.addView(view);
			}
		}
	}

	/**
	 * 著橱窗每一个Item
	 *
	 * @param model
	 * @param showfooterLine
	 */
	public View createItemView(ShopWindowModel model, boolean showfooterLine) {
		// This local row hides the field of the same name, so everything below is added to the new
		// row, which is returned for the caller to place.
		LinearLayout mShopWindow = new LinearLayout(mApplicationContext);

		if (!showfooterLine) {
			mShopWindow.setLayoutParams(new LinearLayout.LayoutParams(MP, WC));
		} else {

			LinearLayout.LayoutParams mLParams = new LinearLayout.LayoutParams(MP, WC);
			mLParams.bottomMargin = DeviceUtil.dip2px(mApplicationContext, 10);
			mShopWindow.setLayoutParams(mLParams);
		}
		mShopWindow.setOrientation(LinearLayout.HORIZONTAL);
		// style picks the layout. An unrecognised value returns the empty horizontal row. An
		// exception inside a case is printed, and the row is returned holding whatever was added
		// before the failure.
		int tag = model.style;
		switch (tag) {
		case 1:
			try {

				int itemWidth = DeviceUtil.getScreenWidth(mApplicationContext);

				ShopWindowModel shopWindowModel = model;
				final List<ShopWindowActivityModel> activityModels = shopWindowModel.activity_list;
				// With no activities, the row is emptied, set to GONE and returned, so
				// createShopWindowView(list) still adds it but it takes no space.
				if (activityModels == null || activityModels.size() == 0) {
					mShopWindow.removeAllViews();
					mShopWindow.setVisibility(View.GONE);
					return mShopWindow;
				}
				int titleColor = activity.getResources().getColor(R.color.shop_window_left_title);
				// The countdown shows only when the first activity's timer_type is non-zero.
				View view = createShopWindowItemView(1, activityModels.get(0), itemWidth, 0, (activityModels.get(0).timer_type != 0),titleColor);

				mShopWindow.addView(view);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			break;
		case 2:
			try {

				// Half the screen width is used only for image sizing; the tiles' on-screen widths
				// come from the weights below. Indices 0 and 1 of activity_list are read.
				int itemWidth = DeviceUtil.getScreenWidth(mApplicationContext) / 2;

				final int titleColorLeft = activity.getResources().getColor(R.color.shop_window_left_title);
				final int titleColorRight = activity.getResources().getColor(R.color.shop_window_right_top_title);

				View leftTwo = createShopWindowItemView(1, model.activity_list.get(0), itemWidth - 1, 0, (model.activity_list.get(0).timer_type != 0),titleColorLeft);

				// Width 0 with weights 0.4 and 0.6 splits the width left after the 1px divider
				// 40/60; for example, a 1080px row gives the tiles roughly 432px and 647px.
				LinearLayout.LayoutParams leftParam = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
				leftParam.weight = 0.4f;
				leftTwo.setLayoutParams(leftParam);

				View viewDividerVectical = new View(activity);
				SkinEngine.getInstance().setViewBackground(activity.getApplicationContext(), viewDividerVectical, R.drawable.apk_all_linetwo);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(1, LinearLayout.LayoutParams.MATCH_PARENT);

				View rightTwo = createShopWindowItemView(2, model.activity_list.get(1), itemWidth, 0, (model.activity_list.get(1).timer_type != 0),titleColorRight);
				LinearLayout.LayoutParams rightParam = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
				rightParam.weight = 0.6f;
				rightTwo.setLayoutParams(rightParam);

				mShopWindow.addView(leftTwo);
				mShopWindow.addView(viewDividerVectical, params);
				mShopWindow.addView(rightTwo);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case 3:
			try {
				// Both columns are half the screen wide. By default the left tile is square and
				// each right tile is half its height. When the first picture's size is known, the
				// left height follows its aspect ratio; for example, 540px wide with a 750x1000
				// picture gives 540*1000/750 = 720px on the left and 360px for each right tile.
				int itemWidth = DeviceUtil.getScreenWidth(mApplicationContext) / 2;
				int itemWidthRight = itemWidth;
				int itemHeightLeft = itemWidth;
				int itemHeightRight = itemWidth / 2;
				int[] widthHeight = BitmapUtil.getTaeWidthHeightByUrl(model.activity_list.get(0).picture_url);
				if (widthHeight != null && widthHeight.length == 2) {
					itemHeightLeft = itemWidth * widthHeight[1] / widthHeight[0];
					itemHeightRight = itemHeightLeft / 2;
				}
				final int titleColorLeft = activity.getResources().getColor(R.color.shop_window_left_title);
				final int titleColorRightTop = activity.getResources().getColor(R.color.shop_window_right_top_title);
				final int titleColorRightBottom = activity.getResources().getColor(R.color.shop_window_right_bottom_title);
				View leftThree = createShopWindowItemView(1, model.activity_list.get(0), itemWidth, 0, (model.activity_list.get(0).timer_type != 0),titleColorLeft);

				// The right column stacks the top tile, a 1px horizontal divider and the bottom
				// tile. The rebind code in createShopWindowView(list, tag) finds the tiles at
				// column indices 0 and 2, so this order must stay as it is.
				LinearLayout rightThree = new LinearLayout(activity);
				rightThree.setOrientation(LinearLayout.VERTICAL);

				View viewDividerMid = new View(activity);
				SkinEngine.getInstance().setViewBackground(activity.getApplicationContext(), viewDividerMid, R.drawable.apk_all_linetwo);
				LinearLayout.LayoutParams paramsDividerMid = new LinearLayout.LayoutParams(1, LinearLayout.LayoutParams.MATCH_PARENT);

				// Right tiles get a fixed height and are never given a countdown.
				View rightThreeTop = createShopWindowItemView(2, model.activity_list.get(1), itemWidthRight, itemHeightRight, false,titleColorRightTop);
				LinearLayout.LayoutParams paramsTwo = new LinearLayout.LayoutParams(itemWidth, itemHeightRight);
				paramsTwo.topMargin = 0;
				paramsTwo.bottomMargin = 0;
				rightThree.addView(rightThreeTop, paramsTwo);

				View viewDividerMidTwo = new View(activity);
				SkinEngine.getInstance().setViewBackground(activity.getApplicationContext(), viewDividerMidTwo, R.drawable.apk_all_linetwo);
				LinearLayout.LayoutParams paramsDividerMidTwo = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
				rightThree.addView(viewDividerMidTwo, paramsDividerMidTwo);

				View rightThreeBottom = createShopWindowItemView(3, model.activity_list.get(2), itemWidthRight, itemHeightRight, false,titleColorRightBottom);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(itemWidth, itemHeightRight);
				params.topMargin = 0;
				params.bottomMargin = 0;
				rightThree.addView(rightThreeBottom, params);

				// The left tile, the vertical divider and the right column become children 0, 1
				// and 2 of the row, and both sides take the left tile's height.
				LinearLayout.LayoutParams paramsLeft = new LinearLayout.LayoutParams(itemWidth, itemHeightLeft);
				mShopWindow.addView(leftThree, paramsLeft);

				mShopWindow.addView(viewDividerMid, paramsDividerMid);

				LinearLayout.LayoutParams paramsRight = new LinearLayout.LayoutParams(itemWidth, itemHeightLeft);
				mShopWindow.addView(rightThree, paramsRight);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;

		default:
			break;
		}
		return mShopWindow;
	}

	/**
	 * Shows the first model of list using layout tag, reusing existing views where it can. A tag
	 * different from the last non-zero one clears the container. An empty container is then built
	 * fresh; otherwise the tiles already present are rebound in place by child index, which
	 * assumes they were built with the same tag. A null or empty list clears and hides the
	 * container. Any exception is printed, leaving the container as far as the work had got.
	 */
	public void createShopWindowView(List<ShopWindowModel> list, int tag) {
		try {
			if (list != null && list.size() != 0) {
				if(lastShowWindowStype != 0 && lastShowWindowStype != tag){
					//新的模板，清理原有的^
					mShopWindow.removeAllViews();
				}
				mShopWindow.setVisibility(View.VISIBLE);
				// Stored before building so that the next call can tell whether to rebind.
				lastShowWindowStype = tag;//更改橱窗类型
				switch (tag) {
				case 1:
					int itemWidth = DeviceUtil.getScreenWidth(mApplicationContext);
					// The child count decides between a first build and a rebind; the build paths
					// mirror createItemView but use only list.get(0).
					if(mShopWindow.getChildCount() == 0){
						ShopWindowModel shopWindowModel = list.get(0);
						final List<ShopWindowActivityModel> activityModels = shopWindowModel.activity_list;
						// With no activities, the block is emptied and hidden, and the stored type
						// stays at 1.
						if (activityModels == null || activityModels.size() == 0) {
							mShopWindow.removeAllViews();
							mShopWindow.setVisibility(View.GONE);
							return;
						}
						int titleColor = activity.getResources().getColor(R.color.shop_window_left_title);
						View view = createShopWindowItemView(1, activityModels.get(0), itemWidth, 0, (activityModels.get(0).timer_type != 0),titleColor);
						mShopWindow.addView(view);
					}else{
						// Rebind: the first child is the single tile inflated earlier, and its
						// subviews are found by the ids of today_shopwindow_item.
						View convertView = mShopWindow.getChildAt(0);

						final ShopWindowActivityModel bean = list.get(0).activity_list.get(0);
						LoaderImageView pic = (LoaderImageView) convertView.findViewById(R.id.pic);
						ShopWindowCountDownTimerView timer = (ShopWindowCountDownTimerView) convertView.findViewById(R.id.countdown_timer);
						TextView tv_title = (TextView) convertView.findViewById(R.id.tv_title);
						TextView tv_sub_title = (TextView) convertView.findViewById(R.id.tv_sub_title);
						tv_title.setText(bean.title);
						tv_title.setTextColor(activity.getResources().getColor(R.color.shop_window_left_title));
						tv_sub_title.setText(bean.sub_title);
						handleImage(itemWidth, 0, pic, bean.picture_url);
						int countDownSeconds = bean.down_count;

						// The timer is stopped and reset before its visibility is decided, so even
						// a hidden timer holds the new value. It shows only when both down_count
						// and timer_type are non-zero.
						timer.stop();
						timer.setTime(countDownSeconds);

						if(countDownSeconds != 0){
							if (bean.timer_type != 0) {
								timer.setVisibility(View.VISIBLE);
							}else{
								timer.setVisibility(View.GONE);
							}
						}else{
							timer.setVisibility(View.GONE);
						}

						// A new listener replaces the old one, so clicks use the rebound link
						// data.
						setShopWindowOnClickListener(1, bean.link_type, bean.link_value, bean.redirect_type, bean.redirect_url, bean.shop_type, pic);
					}

					break;
				case 2:
					// Half the screen width is used only for image sizing; the tile widths come
					// from the 0.4/0.6 weights set at build time.
					itemWidth = DeviceUtil.getScreenWidth(mApplicationContext) / 2;
					if(mShopWindow.getChildCount() == 0){
						int titleColorLeft = activity.getResources().getColor(R.color.shop_window_left_title);
						int titleColorRight = activity.getResources().getColor(R.color.shop_window_right_top_title);

						View leftTwo = createShopWindowItemView(1, list.get(0).activity_list.get(0), itemWidth - 1, 0, (list.get(0).activity_list.get(0).timer_type != 0),titleColorLeft);

						LinearLayout.LayoutParams leftParam = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
						leftParam.weight = 0.4f;
						leftTwo.setLayoutParams(leftParam);

						View viewDividerVectical = new View(activity);
						SkinEngine.getInstance().setViewBackground(activity.getApplicationContext(), viewDividerVectical, R.drawable.apk_all_linetwo);
						LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(1, LinearLayout.LayoutParams.MATCH_PARENT);

						View rightTwo = createShopWindowItemView(2, list.get(0).activity_list.get(1), itemWidth, 0, (list.get(0).activity_list.get(1).timer_type != 0),titleColorRight);

						LinearLayout.LayoutParams rightParam = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
						rightParam.weight = 0.6f;
						rightTwo.setLayoutParams(rightParam);

						mShopWindow.addView(leftTwo);
						mShopWindow.addView(viewDividerVectical, params);
						mShopWindow.addView(rightTwo);
					} else{

						// Child 0 is the left tile, child 1 the divider and child 2 the right
						// tile, matching the order in which the build branch adds them.
						View convertView = mShopWindow.getChildAt(0);

						final ShopWindowActivityModel beanOne = list.get(0).activity_list.get(0);
						LoaderImageView pic = (LoaderImageView) convertView.findViewById(R.id.pic);
						ShopWindowCountDownTimerView timer = (ShopWindowCountDownTimerView) convertView.findViewById(R.id.countdown_timer);
						TextView tv_title = (TextView) convertView.findViewById(R.id.tv_title);
						TextView tv_sub_title = (TextView) convertView.findViewById(R.id.tv_sub_title);
						tv_title.setText(beanOne.title);
						tv_title.setTextColor(activity.getResources().getColor(R.color.shop_window_left_title));
						tv_sub_title.setText(beanOne.sub_title);
						handleImage(itemWidth, 0, pic, beanOne.picture_url);
						int countDownSeconds = beanOne.down_count;

						// The left timer is stopped and reset only when it will be shown; a hidden
						// one keeps its previous value.
						if(countDownSeconds != 0){
							if (beanOne.timer_type != 0) {
								timer.setVisibility(View.VISIBLE);
								timer.stop();
								timer.setTime(countDownSeconds);
							}else{
								timer.setVisibility(View.GONE);
							}
						}else{
							timer.setVisibility(View.GONE);
						}

						setShopWindowOnClickListener(1, beanOne.link_type, beanOne.link_value, beanOne.redirect_type, beanOne.redirect_url, beanOne.shop_type, pic);

						convertView = mShopWindow.getChildAt(2);

						final ShopWindowActivityModel beanTwo = list.get(0).activity_list.get(1);
						LoaderImageView picTwo = (LoaderImageView) convertView.findViewById(R.id.pic);
						ShopWindowCountDownTimerView timerTwo = (ShopWindowCountDownTimerView) convertView.findViewById(R.id.countdown_timer);
						TextView tv_title_two = (TextView) convertView.findViewById(R.id.tv_title);
						TextView tv_sub_title_two = (TextView) convertView.findViewById(R.id.tv_sub_title);
						tv_title_two.setText(beanTwo.title);
						tv_title_two.setTextColor(activity.getResources().getColor(R.color.shop_window_right_top_title));
						tv_sub_title_two.setText(beanTwo.sub_title);
						handleImage(itemWidth, 0, picTwo, beanTwo.picture_url);
						int countDownSecondsTwo = beanTwo.down_count;

						// The right timer is stopped and reset whenever down_count is non-zero,
						// and it is shown only if timer_type is also non-zero.
						if(countDownSecondsTwo != 0){
							if (beanTwo.timer_type != 0) {
								timerTwo.setVisibility(View.VISIBLE);
								timerTwo.stop();
								timerTwo.setTime(countDownSecondsTwo);
							}else{
								timerTwo.setVisibility(View.GONE);
								timerTwo.stop();
								timerTwo.setTime(countDownSecondsTwo);
							}
						}else{
							timerTwo.setVisibility(View.GONE);
						}

						setShopWindowOnClickListener(2, beanTwo.link_type, beanTwo.link_value, beanTwo.redirect_type, beanTwo.redirect_url, beanTwo.shop_type, picTwo);
					}

					break;
				case 3:
					itemWidth = DeviceUtil.getScreenWidth(mApplicationContext) / 2;
					int itemWidthRight = itemWidth;
					int itemHeightLeft = itemWidth;
					int itemHeightRight = itemWidth / 2;
					// Sizes are worked out before the branch because the rebind path also needs
					// itemWidthRight and itemHeightRight for the right pictures.
					int[] widthHeight = BitmapUtil.getTaeWidthHeightByUrl(list.get(0).activity_list.get(0).picture_url);
					if (widthHeight != null && widthHeight.length == 2) {
						itemHeightLeft = itemWidth * widthHeight[1] / widthHeight[0];
						itemHeightRight = itemHeightLeft / 2;
					}

					if(mShopWindow.getChildCount() == 0){
						int titleColorLeft = activity.getResources().getColor(R.color.shop_window_left_title);
						int titleColorRightTop = activity.getResources().getColor(R.color.shop_window_right_top_title);
						int titleColorRightBottom = activity.getResources().getColor(R.color.shop_window_right_bottom_title);

						View leftThree = createShopWindowItemView(1, list.get(0).activity_list.get(0), itemWidth, 0, (list.get(0).activity_list.get(0).timer_type != 0),titleColorLeft);

						LinearLayout rightThree = new LinearLayout(activity);
						rightThree.setOrientation(LinearLayout.VERTICAL);

						View viewDividerMid = new View(activity);
						SkinEngine.getInstance().setViewBackground(activity.getApplicationContext(), viewDividerMid, R.drawable.apk_all_linetwo);
						LinearLayout.LayoutParams paramsDividerMid = new LinearLayout.LayoutParams(1, LinearLayout.LayoutParams.MATCH_PARENT);

						View rightThreeTop = createShopWindowItemView(2, list.get(0).activity_list.get(1), itemWidthRight, itemHeightRight, false,titleColorRightTop);
						LinearLayout.LayoutParams paramsTwo = new LinearLayout.LayoutParams(itemWidth, itemHeightRight);
						paramsTwo.topMargin = 0;
						paramsTwo.bottomMargin = 0;
						rightThree.addView(rightThreeTop, paramsTwo);

						View viewDividerMidTwo = new View(activity);
						SkinEngine.getInstance().setViewBackground(activity.getApplicationContext(), viewDividerMidTwo, R.drawable.apk_all_linetwo);
						LinearLayout.LayoutParams paramsDividerMidTwo = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
						rightThree.addView(viewDividerMidTwo, paramsDividerMidTwo);

						View rightThreeBottom = createShopWindowItemView(3, list.get(0).activity_list.get(2), itemWidthRight, itemHeightRight, false,titleColorRightBottom);
						LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(itemWidth, itemHeightRight);
						params.topMargin = 0;
						params.bottomMargin = 0;
						rightThree.addView(rightThreeBottom, params);

						LinearLayout.LayoutParams paramsLeft = new LinearLayout.LayoutParams(itemWidth, itemHeightLeft);
						mShopWindow.addView(leftThree, paramsLeft);

						mShopWindow.addView(viewDividerMid, paramsDividerMid);

						LinearLayout.LayoutParams paramsRight = new LinearLayout.LayoutParams(itemWidth, itemHeightLeft);
						mShopWindow.addView(rightThree, paramsRight);
					}else{

						// Rebind: child 0 is the left tile and child 2 the right column, whose
						// children 0 and 2 are the top and bottom tiles, with the divider at 1.
						View convertView = mShopWindow.getChildAt(0);

						final ShopWindowActivityModel beanOne = list.get(0).activity_list.get(0);
						LoaderImageView pic = (LoaderImageView) convertView.findViewById(R.id.pic);
						ShopWindowCountDownTimerView timer = (ShopWindowCountDownTimerView) convertView.findViewById(R.id.countdown_timer);
						TextView tv_title = (TextView) convertView.findViewById(R.id.tv_title);
						TextView tv_sub_title = (TextView) convertView.findViewById(R.id.tv_sub_title);
						tv_title.setText(beanOne.title);
						tv_title.setTextColor(activity.getResources().getColor(R.color.shop_window_left_title));
						tv_sub_title.setText(beanOne.sub_title);
						handleImage(itemWidth, 0, pic, beanOne.picture_url);
						int countDownSeconds = beanOne.down_count;

						if(countDownSeconds != 0){
							if (beanOne.timer_type != 0) {
								timer.setVisibility(View.VISIBLE);
								timer.stop();
								timer.setTime(countDownSeconds);
							}else{
								timer.setVisibility(View.GONE);
							}
						}else{
							timer.setVisibility(View.GONE);
						}

						setShopWindowOnClickListener(1, beanOne.link_type, beanOne.link_value, beanOne.redirect_type, beanOne.redirect_url, beanOne.shop_type, pic);

						ViewGroup convertViewTwo = (ViewGroup) mShopWindow.getChildAt(2);

						final View rightViewOne = convertViewTwo.getChildAt(0);
						final ShopWindowActivityModel beanTwo = list.get(0).activity_list.get(1);
						LoaderImageView picRightOne = (LoaderImageView) rightViewOne.findViewById(R.id.pic);
						ShopWindowCountDownTimerView timerRightOne = (ShopWindowCountDownTimerView) rightViewOne.findViewById(R.id.countdown_timer);
						TextView tv_title_two = (TextView) rightViewOne.findViewById(R.id.tv_title);
						TextView tv_sub_title_two = (TextView) rightViewOne.findViewById(R.id.tv_sub_title);
						tv_title_two.setText(beanTwo.title);
						tv_title_two.setTextColor(activity.getResources().getColor(R.color.shop_window_right_top_title));
						tv_sub_title_two.setText(beanTwo.sub_title);
						handleImage(itemWidthRight,itemHeightRight, picRightOne, beanTwo.picture_url);
						// Right tiles are built without a countdown, so the timer stays hidden on
						// rebind as well.
						timerRightOne.setVisibility(View.GONE);

						setShopWindowOnClickListener(2, beanTwo.link_type, beanTwo.link_value, beanTwo.redirect_type, beanTwo.redirect_url, beanTwo.shop_type, picRightOne);

						ViewGroup convertViewThree = (ViewGroup) mShopWindow.getChildAt(2);

						final View rightViewTwo = convertViewThree.getChildAt(2);
						final ShopWindowActivityModel beanThree = list.get(0).activity_list.get(2);
						LoaderImageView picRightTwo = (LoaderImageView) rightViewTwo.findViewById(R.id.pic);
						ShopWindowCountDownTimerView timerRightTwo = (ShopWindowCountDownTimerView) rightViewTwo.findViewById(R.id.countdown_timer);
						TextView tv_title_three = (TextView) rightViewTwo.findViewById(R.id.tv_title);
						TextView tv_sub_title_three = (TextView) rightViewTwo.findViewById(R.id.tv_sub_title);
						tv_title_three.setText(beanThree.title);
						tv_title_three.setTextColor(activity.getResources().getColor(R.color.shop_window_right_bottom_title));
						tv_sub_title_three.setText(beanThree.sub_title);
						handleImage(itemWidthRight,itemHeightRight, picRightTwo, beanThree.picture_url);
						timerRightTwo.setVisibility(View.GONE);

						setShopWindowOnClickListener(3, beanThree.link_type, beanThree.link_value, beanThree.redirect_type, beanThree.redirect_url, beanThree.shop_type, picRightTwo);
					}
					break;

				default:
					break;
				}
			} else {
				// With no data, any tiles are dropped and the block is hidden; lastShowWindowStype
				// keeps its old value.
				mShopWindow.removeAllViews();
				mShopWindow.setVisibility(View.GONE);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * 创建橱窗item视图
	 *
	 * @param bean              model
	 * @param ccIndex           第几个cc位
	 * @param imageViewWidth    imageview宽度
	 * @param isShowCountDown   是否显示倒计时
	 * @return
	 */
	@SuppressLint("ResourceAsColor")
    private View createShopWindowItemView(int ccIndex, final ShopWindowActivityModel bean, int imageViewWidth,
                                          int imageViewHeight, boolean isShowCountDown, int titleColor){
		// Inflating with a null parent drops the layout root's params, so each caller either sets
		// params when adding the view or gets the container's defaults.
		View convertView = LayoutInflater.from(activity).inflate(R.layout.today_shopwindow_item, null);
		SkinEngine.getInstance().setViewBackground(mApplicationContext, convertView, R.drawable.apk_all_white);
		LoaderImageView pic = (LoaderImageView) convertView.findViewById(R.id.pic);
		ShopWindowCountDownTimerView timer = (ShopWindowCountDownTimerView) convertView.findViewById(R.id.countdown_timer);
		TextView tv_title = (TextView) convertView.findViewById(R.id.tv_title);
		TextView tv_sub_title = (TextView) convertView.findViewById(R.id.tv_sub_title);
		tv_title.setText(bean.title);
        // Each caller passes the title colour for the tile's position; the subtitle colour comes
        // from the skin engine instead.
        tv_title.setTextColor(titleColor);
		tv_sub_title.setText(bean.sub_title);
		SkinEngine.getInstance().setViewTextColor(mApplicationContext, tv_sub_title, R.color.xiyou_gray);
		// An imageViewHeight of 0 lets handleImage derive the height from the picture or fall back
		// to its default.
		handleImage(imageViewWidth, imageViewHeight, pic, bean.picture_url);
		// When hidden, the timer is not given a time at all; when shown, it receives down_count as
		// the countdown value.
		if (isShowCountDown) {
			timer.setVisibility(View.VISIBLE);
			int countDownSeconds = bean.down_count;
			timer.setTime(countDownSeconds);
		} else {
			timer.setVisibility(View.GONE);
		}

		// Only the picture gets the click listener; the title and subtitle views are not wired.
		setShopWindowOnClickListener(ccIndex, bean.link_type, bean.link_value, bean.redirect_type, bean.redirect_url, bean.shop_type, pic);

		return convertView;
	}

	/**
	 * 橱窗点击监听
	 *
	 * @param ccIndex
	 * @param linkType
	 * @param linkvalue
	 * @param redirect_type
	 * @param redirect_url
	 * @param shop_type
	 * @param view
	 */
	private void setShopWindowOnClickListener(final int ccIndex, final int linkType, final String linkvalue, final int redirect_type, final String redirect_url, final int shop_type, View view) {
		// The listener captures the link data as final values, so changing a tile's target needs a
		// new listener, which the rebind paths install.
		View.OnClickListener listener = new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				NBSEventTrace.onClickEvent(view);
				// Two events are counted per click, each suffixed with the tile position; for
				// example, ccIndex 2 gives "zxtm-cc2" and "cc-tp2".
				EventsUtils.getInstance().countEvent(mApplicationContext, "zxtm-cc" + ccIndex, -334, "");
				EventsUtils.getInstance().countEvent(mApplicationContext, "cc-tp" + ccIndex, -334, "");
				// Every shop-window click passes "window" as the source.
				handleItemClick(linkType, linkvalue, redirect_type, redirect_url, shop_type, "window");
			}
		};
		view.setOnClickListener(listener);
	}

	/**
	 * 解析时间字符串
	 *
	 * @param stringToFormat 指定格式化字符串
	 * @return 返回毫秒时间戳，解析失败返回0
	 */
	public long convertToSeconds(String stringToFormat) {
		//定义时间格式
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		long l = 0;
		try {
			// Parsing uses the default time zone, so the same text yields different values in
			// different zones. A SimpleDateFormat is lenient by default, so out-of-range fields
			// roll over instead of failing. The Timestamp wrap returns the same millisecond value
			// as date.getTime().
			Date date = dateFormat.parse(stringToFormat);
			Timestamp tstamp = new Timestamp(date.getTime());
			l = tstamp.getTime();
		} catch (ParseException e) {
		}

		return l;
	}

	/**
	 * Sets the picture width to imageViewWidth and picks its height in this order. If BitmapUtil
	 * returns a two-element array, read as width then height, the height follows the aspect ratio;
	 * otherwise it is 100dp. A positive imageViewHeight overrides both. For example, width 540
	 * with a 750x500 picture gives 540*500/750 = 360px. The cast requires the picture to sit
	 * inside a RelativeLayout.
	 */
	public void handleImage(int imageViewWidth, int imageViewHeight, LoaderImageView imgView, String img_url) {

		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) imgView.getLayoutParams();
		imgView.getLayoutParams().width = imageViewWidth;
		int height = 0;
		int[] widthHeight = BitmapUtil.getTaeWidthHeightByUrl(img_url);
		if (widthHeight != null && widthHeight.length == 2) {
			height = widthHeight[1] * imageViewWidth / widthHeight[0];
			params.height = height;
		} else if (height > 0) {
			params.height = height;
		} else {
			params.height = DeviceUtil.dip2px(mApplicationContext, 100);
		}

		if (imageViewHeight > 0) {
			params.height = imageViewHeight;
		}

		// Requested after the params change so that the new width and height take effect.
		imgView.requestLayout();

		// Loading is skipped when StringUtil.isNull reports the URL, leaving the view sized but
		// empty. Otherwise the loader is given the final width and height as its target size.
		if (!StringUtil.isNull(img_url)) {
			ImageLoader.getInstance().displayImage(mApplicationContext, imgView, img_url, R.drawable.apk_quavolix_two, R.drawable.apk_remind_noimage, R.drawable.apk_quavolix_two, R.color.dynamic_image_bg, false, imageViewWidth, params.height, null);
		}
	}

	/**
	 * A null source becomes an empty string; any failure in the jump is printed, and the click
	 * then has no further effect.
	 */
	private void handleItemClick(int linktype, String linkvalue, int redirect_type, String redirect_url, int shop_type, String source) {
		try {
			source = source == null ? "" : source;
			EcoController.getInstance(activity).jumpActivity(activity, linktype, linkvalue, source, redirect_type, redirect_url, shop_type);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
}
