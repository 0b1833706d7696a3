/*
 * Binds a caller-owned list of FavoritesModel items to list cells, each with a square product
 * image, a name, current and struck-through prices, tag labels and an optional countdown. getView
 * reuses cells through ViewHolder, sizes the image, then fills the text, tags and selection state
 * only for items with a positive id. The isDelete flag set by setIsDeleteMode is read by both
 * rendering and click handling. In that mode taps toggle selection and report false to the
 * registered listener; otherwise taps open a product page. A page callback with value 0 removes
 * the item from the shared list and reports true.
 */
package com.quavolix.eco.favorites;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velmefen.seeyou.ui.listener.OnCallBackListener;
import com.velmefen.seeyou.ui.view.LoaderImageView;
import com.velmefen.seeyou.util.DeviceUtil;
import com.velmefen.seeyou.util.StringUtil;
import com.velmefen.seeyou.util.skin.SkinEngine;
import com.velmefen.seeyou.util_seeyou.BitmapUtil;
import com.velmefen.seeyou.util_seeyou.ImageLoader;
import com.quavolix.eco.R;
import com.quavolix.eco.today_sale.ui_activity.CommodityDetailWebViewActivity;
import com.quavolix.eco.util.AliBaichuanUtil;
import com.quavolix.eco.view.CountDownTimerView;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.util.List;

public class MyFavoritesAdapter extends BaseAdapter {

	private Activity mContext;
	private List<FavoritesModel> models;
	private LayoutInflater mInflater;
	/**
	 * Side in pixels of every square image and its shade overlay, computed once in the constructor
	 * and reused for every cell and for the thumbnail request.
	 */
	private int bigImageWidth;
	/**
	 * Receives false whenever an item's selection is toggled and true when an item is removed
	 * after its detail page reports it unfavorited; may be null.
	 */
	private OnCallBackListener listener;
	private boolean isDelete;

	public MyFavoritesAdapter(Activity mContext, List<FavoritesModel> list) {
		this.mContext = mContext;
		this.models = list;
		mInflater = (LayoutInflater) mContext.getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Half of the screen width left after 30dp of margins, so two cells fit per row; for
		// example, on a 1080px-wide screen where 30dp converts to 90px, (1080 - 90) / 2 = 495px.
		bigImageWidth = (DeviceUtil.getScreenWidth(mContext.getApplicationContext()) - DeviceUtil.dip2px(
				mContext.getApplicationContext(), 30)) / 2;

	}

	public void setOnCallBackListener(OnCallBackListener listener) {
		this.listener = listener;
	}

	@Override
	public int getCount() {
		return models.size();
	}

	@Override
	public Object getItem(int position) {
		return models.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids are not stable when items are removed from the
		// shared list.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = null;
		ViewHolder holder = new ViewHolder();
		// A fresh cell is inflated and its views are looked up and skinned only once; a recycled
		// cell carries its holder in its tag.
		if (convertView == null) {
			view = mInflater.inflate(R.layout.layout_shop_my_favorites_item, null);
			holder.init(view);
			view.setTag(holder);
		} else {
			view = convertView;
			holder = (ViewHolder) view.getTag();
		}
		try {
			final FavoritesModel model = models.get(position);
			handleImage(holder, model);
			// Items with id 0 or below still take up a cell, which is made invisible rather than
			// gone, so it keeps its space in the layout.
			if (model.id > 0) {
				holder.ll_adapter_base.setVisibility(View.VISIBLE);
				// 各种处理各种页面数值变更
				handleUIData(holder, model);

				if (isDelete) {
					holder.ivChoose.setVisibility(View.VISIBLE);
					// 判断是否选择 进行状态变更
					if (model.isSelect) {
						SkinEngine.getInstance().setViewImageDrawable(mContext.getApplicationContext(),
								holder.ivChoose, R.drawable.apk_bt_b2c_select);
					} else {
						SkinEngine.getInstance().setViewImageDrawable(mContext.getApplicationContext(),
								holder.ivChoose, R.drawable.apk_bt_b2c_select_up);
					}
				} else {
					holder.ivChoose.setVisibility(View.GONE);
				}
				// Listeners are bound again on every getView because each anonymous listener
				// captures this position's model, and a recycled cell may now show a different
				// item.
				setLisenner(holder, model);
			} else {
				holder.ll_adapter_base.setVisibility(View.INVISIBLE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return view;
	}

	private void setLisenner(ViewHolder holder, final FavoritesModel model) {

		holder.ll_adapter_base.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				NBSEventTrace.onClickEvent(v);
				// In delete mode a tap on the cell toggles selection just like a tap on the
				// checkbox, and navigation is skipped.
				if (isDelete) {
					model.isSelect = !model.isSelect;
					notifyDataSetChanged();
					if (listener != null) {
						listener.OnCallBack(false);
					}
					return;
				}
				// 如果是下架商品没有链接不处理
				if (model.sttag_type == 6) {
					return;
				}
				// With redirect_type 1 the web page is opened, titled by whether shop_type is 1;
				// any other value goes through AliBaichuanUtil using item_id and the "collect"
				// source tag.
				if (model.redirect_type == 1) {
					// 有淘宝域的跳转页面
					CommodityDetailWebViewActivity.doLoginIgnoreNightMode(mContext.getApplicationContext(),
							model.redirect_url, model.shop_type == 1 ? "淘宝商品" : "天猫商品", new OnCallBackListener() {
								@Override
								public void OnCallBack(Object e) {
									try {
										// The page reports an Integer; any other type throws here
										// and is only logged, leaving the list unchanged.
										int is_favorites = (Integer) e;
										if (is_favorites == 0) {
											// The item is removed from the list shared with the
											// caller, but the adapter does not call
											// notifyDataSetChanged on this path; it only reports
											// true to the listener.
											models.remove(model);
											if (listener != null) {
												listener.OnCallBack(true);
											}
										}
									} catch (Exception e2) {
										e2.printStackTrace();
									}
								}
							});
				} else {
					new AliBaichuanUtil(mContext).showItemDetailByItemId(model.item_id, model.shop_type, "collect");
				}
			}
		});

		holder.ivChoose.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				NBSEventTrace.onClickEvent(v);
				// Toggling redraws the whole list so the checkbox picks up the select or unselect
				// drawable chosen in getView.
				model.isSelect = !model.isSelect;
				notifyDataSetChanged();
				if (listener != null) {
					listener.OnCallBack(false);
				}
			}
		});
	}

	private void handleUIData(ViewHolder holder, FavoritesModel model) {
		holder.title.setText(model.name);
		holder.original_price.setText("￥" + StringUtil.getPriceFormat(model.original_price));
		// setFlags replaces every paint flag with strike-through alone, which clears
		// anti-aliasing, so the next line turns anti-aliasing back on.
		holder.original_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
		holder.original_price.getPaint().setAntiAlias(true);
		holder.price.setText("￥" + StringUtil.getPriceFormat(model.vip_price));
		// 商品提示背景图片
		handleIvTagsBackGround(holder, model);

		// 0:无倒计时
		if (model.timer_type == 0) {
			holder.rl_time.setVisibility(View.GONE);
		} else {

			// A countdown is shown only when timer_type is not 0 and down_count is not 0; for
			// example, timer_type 2 with down_count 3600 shows the bar, passes 3600 to the timer
			// and uses the end label.
			if (model.down_count == 0) {
				holder.rl_time.setVisibility(View.GONE);
			} else {
				holder.rl_time.setVisibility(View.VISIBLE);
				holder.countdown_timer.setTime(model.down_count);
				// 1 为距开始，否则为距结束
				if (model.timer_type == 1)
					holder.tvTimeTags.setText("距开始");
				else
					holder.tvTimeTags.setText("距结束");
			}
		}
	}

	/**
	 * 详情商品提示背景图片列表
	 */
	public void handleIvTagsBackGround(ViewHolder holder, FavoritesModel model) {
		// The shade, the left tag and later the price colour are reset before the switch because a
		// recycled cell may still show the state of an off-shelf item of type 6.
		holder.rl_shade.setVisibility(View.GONE);
		holder.tvTagsLeftTop.setVisibility(View.VISIBLE);
		holder.tvTagsLeftTop.setText(model.sttag_text);

		// Only the first promotion text is shown; an empty list or an empty first entry hides the
		// bottom-right tag but keeps its space.
		if (model.promotion_text_arr.size() > 0) {
			String promotion_txt = model.promotion_text_arr.get(0);
			if (!StringUtil.isNull(promotion_txt)) {
				holder.tvTagsRightBottom.setVisibility(View.VISIBLE);
				holder.tvTagsRightBottom.setText(promotion_txt);
			} else {
				holder.tvTagsRightBottom.setVisibility(View.INVISIBLE);
			}
		} else {
			holder.tvTagsRightBottom.setVisibility(View.INVISIBLE);
		}

		// Pink is the default price colour; only type 6 overrides it with black.
		SkinEngine.getInstance().setViewTextColor(mContext.getApplicationContext(), holder.price, R.color.xiyou_pink);
		// 商品提示0:没类型;1领取优惠券;2预约;3返利;4秒杀;5正常;6下架
		switch (model.sttag_type) {
		case 0:
			holder.tvTagsLeftTop.setVisibility(View.GONE);
			break;
		case 1:
			SkinEngine.getInstance().setViewBackground(mContext.getApplicationContext(), holder.tvTagsLeftTop,
					R.drawable.apk_bg_b2c_bluetab);
			break;
		case 2:
			SkinEngine.getInstance().setViewBackground(mContext.getApplicationContext(), holder.tvTagsLeftTop,
					R.drawable.apk_bg_b2c_bluetab);
			break;
		case 3:
			SkinEngine.getInstance().setViewBackground(mContext.getApplicationContext(), holder.tvTagsLeftTop,
					R.drawable.apk_bg_b2c_blacktab);
			break;
		case 4:
			SkinEngine.getInstance().setViewBackground(mContext.getApplicationContext(), holder.tvTagsLeftTop,
					R.drawable.apk_bg_b2c_blacktab);
			break;
		case 5:
			SkinEngine.getInstance().setViewBackground(mContext.getApplicationContext(), holder.tvTagsLeftTop,
					R.drawable.apk_bg_b2c_bluetab);
			break;
		case 6:
			// Off-shelf items show the shade over the image and hide both tags, matching the click
			// handler, which ignores taps on type 6.
			holder.rl_shade.setVisibility(View.VISIBLE);
			holder.tvTagsLeftTop.setVisibility(View.GONE);
			holder.tvTagsRightBottom.setVisibility(View.INVISIBLE);
			SkinEngine.getInstance()
					.setViewTextColor(mContext.getApplicationContext(), holder.price, R.color.xiyou_black);
			break;
		default:
			break;
		}
	}

	/**
	 * 重置图片与遮罩宽高并加载商品图片
	 */
	public void handleImage(ViewHolder holder, FavoritesModel model) {
		// 重置宽高
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) holder.iv_image.getLayoutParams();
		// Both the image and the shade are forced to bigImageWidth on every bind, so the shade
		// always covers the image exactly.
		lp.height = bigImageWidth;
		lp.width = bigImageWidth;
		holder.iv_image.requestLayout();

		RelativeLayout.LayoutParams shade_lp = (RelativeLayout.LayoutParams) holder.rl_shade.getLayoutParams();
		shade_lp.height = bigImageWidth;
		shade_lp.width = bigImageWidth;
		holder.rl_shade.requestLayout();
		// The thumbnail is requested at the cell's pixel size, together with the width that
		// BitmapUtil reads from the picture URL.
		final String url = BitmapUtil.getThumbUrl(mContext.getApplicationContext(), model.picture, bigImageWidth,
				lp.height, BitmapUtil.getWidthByUrl(model.picture));
		ImageLoader.getInstance().displayImage(mContext.getApplicationContext(), holder.iv_image, url,
				R.drawable.apk_quavolix_two, R.drawable.apk_remind_noimage, R.drawable.apk_quavolix_two,
				R.color.dynamic_image_bg, false, bigImageWidth, lp.height, null);
	}

	/**
	 * Caches the cell's child views so findViewById runs only when a cell is first inflated.
	 */
	class ViewHolder {
		private RelativeLayout ll_adapter_base;
		private LoaderImageView iv_image;
		private TextView tvTagsLeftTop;
		private TextView tvTagsRightBottom;
		private ImageView ivChoose;
		private TextView title;
		private TextView price;
		private TextView original_price;
		private View faorites_divider;
		private RelativeLayout rl_shade;
		// 商品已下架提示
		private TextView tv_off_line;
		private LinearLayout rl_time;
		private CountDownTimerView countdown_timer;
		private TextView tvTimeTags;

		public void init(View view) {
			tv_off_line = (TextView) view.findViewById(R.id.tv_off_line);
			rl_time = (LinearLayout) view.findViewById(R.id.rl_time);
			tvTimeTags = (TextView) view.findViewById(R.id.tvTimeTags);
			countdown_timer = (CountDownTimerView) view.findViewById(R.id.countdown_timer);

			ll_adapter_base = (RelativeLayout) view.findViewById(R.id.ll_adapter_base);
			rl_shade = (RelativeLayout) view.findViewById(R.id.rl_shade);

			iv_image = (LoaderImageView) view.findViewById(R.id.iv_image_pic);
			tvTagsLeftTop = (TextView) view.findViewById(R.id.tvTagsLeftTop);
			ivChoose = (ImageView) view.findViewById(R.id.ivChoose);
			faorites_divider = view.findViewById(R.id.faorites_divider);
			title = (TextView) view.findViewById(R.id.title);
			price = (TextView) view.findViewById(R.id.price);
			original_price = (TextView) view.findViewById(R.id.original_price);
			tvTagsRightBottom = (TextView) view.findViewById(R.id.tvTagsRightBottom);
			// Skin colours and backgrounds that never depend on the item are applied once here,
			// not on every bind.
			fillResource();
		}

		private void fillResource() {
			// A skin failure is only logged, leaving the remaining views with their layout
			// defaults.
			try {
				SkinEngine.getInstance().setViewBackground(mContext.getApplicationContext(), rl_shade,
						R.drawable.task_movicebg);
				SkinEngine.getInstance().setViewBackground(mContext.getApplicationContext(), faorites_divider,
						R.drawable.apk_all_lineone);
				SkinEngine.getInstance().setViewTextColor(mContext.getApplicationContext(), tvTagsLeftTop,
						R.color.xiyou_white);
				SkinEngine.getInstance().setViewTextColor(mContext.getApplicationContext(), tv_off_line,
						R.color.xiyou_white);
				SkinEngine.getInstance().setViewTextColor(mContext.getApplicationContext(), tvTimeTags,
						R.color.xiyou_white);

				SkinEngine.getInstance().setViewTextColor(mContext.getApplicationContext(), title,
						R.color.xiyou_black);
				SkinEngine.getInstance().setViewTextColor(mContext.getApplicationContext(), original_price,
						R.color.xiyou_gray);
				SkinEngine.getInstance().setViewTextColor(mContext.getApplicationContext(), tvTagsRightBottom,
						R.color.xiyou_white);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	public void setIsDeleteMode(boolean b) {
		isDelete = b;
		// Redrawing shows or hides every checkbox and switches the tap behaviour of all visible
		// cells.
		notifyDataSetChanged();
	}
}
