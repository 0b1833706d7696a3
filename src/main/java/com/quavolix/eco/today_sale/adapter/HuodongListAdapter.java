/*
 * Binds a list of brand-sale models into rows that each inflate one layout holding two alternative
 * arrangements: a single wide picture with tags, popularity and a custom label, or one large
 * square picture beside two smaller squares with prices. The constructor derives pixel sizes from
 * the screen width once, and getViewBase picks the arrangement per row from area_style, toggles
 * visibility through the cached ViewHolder, fills texts, then sizes and loads each picture through
 * handleImage. Every bind reapplies skin resources and click listeners, because recycled rows
 * carry the previous row's state. Taps open SpecialConcertActivity with the adapter-wide activity
 * id and the source string set through setSource.
 */
package com.quavolix.eco.today_sale.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velmefen.seeyou.ui.activity.base.BaseFasterAdapter;
import com.velmefen.seeyou.ui.view.LoaderImageView;
import com.velmefen.seeyou.util.DeviceUtil;
import com.velmefen.seeyou.util.StringUtil;
import com.velmefen.seeyou.util.Use;
import com.velmefen.seeyou.util.skin.SkinEngine;
import com.velmefen.seeyou.util_seeyou.BitmapUtil;
import com.velmefen.seeyou.util_seeyou.ImageLoader;
import com.quavolix.eco.R;
import com.quavolix.eco.today_sale.model.BrandItemModel;
import com.quavolix.eco.today_sale.ui_activity.SpecialConcertActivity;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 品牌商品列表适配器
 */
public class HuodongListAdapter extends BaseFasterAdapter {

	private static final String TAG = "BrandItemListAdapter";

	/**
	 * Replaced by the caller's list in the constructor, so the adapter reads that same list object
	 * and sees later changes to it; a null list would fail on the first count.
	 */
	private List<BrandItemModel> mBrandItemList = new ArrayList<BrandItemModel>();

	private Context mContext;

	@Override
	public int getCountBase() {
		return mBrandItemList.size();
	}

	@Override
	public Object getItemBase(int position) {
		return mBrandItemList.get(position);
	}

	@Override
	public long getItemIdBase(int position) {
		// Row ids come from the model's id rather than the position, so the base adapter can
		// report ids that follow the item rather than its place in the list.
		return mBrandItemList.get(position).id;
	}

	/**
	 * Instance field initializers, including the "= 0" ones declared below this constructor, run
	 * before its body, so the sizes computed here are not reset. Example: if dip2px gives 30 for
	 * 10dp and 18 for 6dp on a 1080 px screen, the left square is (1080 - 60 - 18) * 2 / 3 = 668
	 * and each right square 334, so 668 + 18 + 334 fills the 1020 px between margins.
	 */
	public HuodongListAdapter(List<BrandItemModel> list, Context context) {
		this.mBrandItemList = list;
		this.mContext = context;

		mSpace = DeviceUtil.dip2px(mContext.getApplicationContext(), 10);
		mScreenWidth = DeviceUtil.getScreenWidth(mContext.getApplicationContext());

		// 获取一级图片宽度
		mImageViewWidth = mScreenWidth - 2 * mSpace;

		// Only a starting value: style-1 rows overwrite this and mImageViewWidth on each bind.
		mImageViewHeight = DeviceUtil.dip2px(mContext.getApplicationContext(), 110);

		// 样式2页面数据
		mStyleTwoSpaceBetween = DeviceUtil.dip2px(mContext.getApplicationContext(), 6);
		// 左侧图片占去掉边距和间隔后宽度的2/3
		mLeftImageWidthHeight = ((mScreenWidth - 2 * mSpace - mStyleTwoSpaceBetween) * 2) / 3;
		// 右侧图片边长为左侧图片的一半
		mRightImageViewWidthHeight = mLeftImageWidthHeight / 2;
	}

	/**
	 * Without this constructor mActivityId stays 0, which is the value every click then passes on.
	 */
	public HuodongListAdapter(List<BrandItemModel> list, Context context, int activityId) {
		this(list, context);
		mActivityId = activityId;
	}

	// 左右边距
	private int mSpace = 0;
	// 手机屏幕的宽度
	private int mScreenWidth = 0;
	// 一级图片的宽度
	private int mImageViewWidth = 0;
	// 一级图片的高度
	private int mImageViewHeight = 0;
	// 样式2图片之间的间隔
	private int mStyleTwoSpaceBetween = 0;
	// 左侧图片宽高
	private int mLeftImageWidthHeight = 0;
	// 右侧图片宽高
	private int mRightImageViewWidthHeight = 0;
	//活动ID
	private int mActivityId;
	/**
	 * Each row holds a style-1 and a style-2 block in the same inflated layout, so a recycled view
	 * from either style can serve any row once showOne or showTwo flips visibility.
	 */
	@Override
	public View getViewBase(int position, View convertView, ViewGroup parent) {
		Use.trace(TAG, "getView position:" + position);
		final BrandItemModel product = mBrandItemList.get(position);
		//下一个商品
		BrandItemModel productNext = null;
		// The last row has no successor, so productNext stays null for it.
		if(position + 1 < getCountBase())
		{
			productNext = mBrandItemList.get(position + 1);
		}
		ViewHolder viewholder;
		// Inflating with a null root means the layout's own root layout params are not applied
		// here; later binds reuse the holder stored as the view's tag.
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.today_sale_area_style_1, null);
			viewholder = new ViewHolder();
			viewholder.bindViews(convertView);
			convertView.setTag(viewholder);
		} else {
			viewholder = (ViewHolder) convertView.getTag();
		}

		// Skin resources are reapplied on every bind, whether the view is new or recycled.
		fillResource(viewholder);
		Use.trace(TAG, "area_style:" + product.area_style);
		if (product.area_style == 1) {// 显示一级样式
			viewholder.showOne();
			// The shangxin header is set in both branches because a recycled view may still show
			// it from an earlier row.
			if (product.isShowShangxin) {
				viewholder.tv_shagnxin.setText(product.shangxinName);
				viewholder.rl_shangxin.setVisibility(View.VISIBLE);
			} else {
				viewholder.rl_shangxin.setVisibility(View.GONE);
			}
			viewholder.brand_item_header_des.setText(product.remain_time);
			viewholder.brand_item_header_title.setText(product.name);
			viewholder.brand_item_header_discount.setText(product.description);
			// Only the first two tags are shown; with three or more, the rest are ignored.
			if (product.tag.size() == 0) {// 无标签时
				viewholder.left_up_tag_1.setVisibility(View.GONE);
				viewholder.left_up_tag_2.setVisibility(View.GONE);
			} else if (product.tag.size() == 1) {
				viewholder.left_up_tag_1.setText(product.tag.get(0));
				viewholder.left_up_tag_1.setVisibility(View.VISIBLE);
				viewholder.left_up_tag_2.setVisibility(View.GONE);
			} else {
				viewholder.left_up_tag_1.setText(product.tag.get(0));
				viewholder.left_up_tag_2.setText(product.tag.get(1));
				viewholder.left_up_tag_1.setVisibility(View.VISIBLE);
				viewholder.left_up_tag_2.setVisibility(View.VISIBLE);
			}
			final RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) viewholder.pic.getLayoutParams();
			int[] widthHeight = BitmapUtil.getTaeWidthHeightByUrl(product.one_item_pic);
			// Example: a picture reported as 750 x 400 on a 1080 px screen with 30 px margins
			// gives width 1020 and height 1020 * 400 / 750 = 544; multiplying before dividing
			// keeps the integer result from collapsing to a truncated ratio.
			if (widthHeight != null && widthHeight.length == 2) {
				Use.trace("获取图片宽高为：" + widthHeight[0] + "<-->" + widthHeight[1]);
				// 图片宽度以屏幕宽度减去padding值为准
				params.width = mScreenWidth - 2 * mSpace;
				// 高度以原图按比例缩放
				params.height = (params.width * widthHeight[1] / widthHeight[0]);
				Use.trace("转换后图片宽高为：" + params.width + "<-->" + params.height);
				// These are adapter-wide fields, not per-row values. What is written here is what
				// handleImage receives below.
				mImageViewWidth = params.width;
				mImageViewHeight = params.height;
			} else {
				// 宽度填满父布局，高度取默认值
				mImageViewWidth = -1;
				mImageViewHeight = DeviceUtil.dip2px(mContext.getApplicationContext(), 110);
				params.width = mImageViewWidth;
				params.height = mImageViewHeight;
			}
			{
				// A missing popularity or the literal string "0" hides the popularity block; any
				// other string is shown as is.
				if (StringUtil.isNull(product.popularity) || product.popularity.equals("0")) {
					viewholder.popular_ly.setVisibility(View.GONE);
				} else {
					viewholder.popular_ly.setVisibility(View.VISIBLE);
					viewholder.ren_qi.setText(product.popularity);
				}
				if (StringUtil.isNull(product.custom_tag)) {
					// INVISIBLE keeps the label's space in the layout, whereas the popularity
					// block above collapses with GONE.
					viewholder.chaozhi.setVisibility(View.INVISIBLE);
				} else {
					viewholder.chaozhi.setVisibility(View.VISIBLE);
					viewholder.chaozhi.setText(product.custom_tag);
				}
				handleImage(mImageViewWidth, mImageViewHeight, viewholder.pic, product.one_item_pic, product, productNext);
				// The picture and the header both open the area at the left item id; the header
				// therefore shares the picture's target.
				setProductListener(viewholder.pic, product.brand_area_id, product.activity_id, product.left_item_id);
				setProductListener(viewholder.brand_item_header_one, product.brand_area_id, product.activity_id, product.left_item_id);
			}
		} else if (product.area_style == 2) {// 显示二级样式
			// Rows whose area_style is neither 1 nor 2 skip both branches and are returned as
			// inflated or as the recycled row last showed them.
			viewholder.showTwo();

			if (product.isShowShangxin) {
				viewholder.tv_shagnxin.setText(product.shangxinName);
				viewholder.rl_shangxin.setVisibility(View.VISIBLE);
			} else {
				viewholder.rl_shangxin.setVisibility(View.GONE);
			}
			// Dimensions are read in pixels and truncated to int for the logo thumbnail request.
			int w = (int) mContext.getResources().getDimension(R.dimen.list_icon_height_80);
			int h = (int) mContext.getResources().getDimension(R.dimen.space_xxl);
			BitmapUtil.getTeaThumbUrl(mContext.getApplicationContext(), product.logo, w, h);
			viewholder.title_right_des.setText(product.remain_time);
			viewholder.title_top.setText(product.name);
			viewholder.title_bottom.setText(product.description);
			// The left price carries the model's left_item_tag in front of the currency sign; the
			// two right prices have only the sign.
			viewholder.left_price_tv.setText(product.left_item_tag + "￥" + StringUtil.getPriceFormat("" + product.left_item_price));
			viewholder.right_top_price_tv.setText("￥" + StringUtil.getPriceFormat("" + product.rt_item_price));
			viewholder.right_bottom_price_tv.setText("￥" + StringUtil.getPriceFormat("" + product.rb_item_price));

			// 数据填充
			handleImage(mLeftImageWidthHeight, mLeftImageWidthHeight, viewholder.left_iv, product.left_item_pic, product, productNext);
			setProductListener(viewholder.left_iv, product.brand_area_id, product.activity_id, product.left_item_id);

			handleImage(mRightImageViewWidthHeight, mRightImageViewWidthHeight, viewholder.right_1_iv, product.rt_item_pic, product, productNext);
			setProductListener(viewholder.right_1_iv, product.brand_area_id, product.activity_id, product.rt_item_id);

			handleImage(mRightImageViewWidthHeight, mRightImageViewWidthHeight, viewholder.right_2_iv, product.rb_item_pic, product, productNext);
			setProductListener(viewholder.right_2_iv, product.brand_area_id, product.activity_id, product.rb_item_id);
			setProductListener(viewholder.brand_item_header_two, product.brand_area_id, product.activity_id, product.left_item_id);
		}
		return convertView;
	}
	/**
	 * Read when a tap happens, not when the listener is set, so calling setSource after rows are
	 * bound still affects later taps.
	 */
	private String mSource = "";
	
	public void setSource(String source)
	{
		mSource = source;
	}
	/**
	 * 品牌头部点击监听
	 * 
	 * @param imageView
	 * @param model
	 */
	private void setHeaderListener(View imageView, final BrandItemModel model) {
		// Opens the area with item id 0 and the adapter-wide activity id; the listener replaces
		// any earlier one on the view.
		imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSEventTrace.onClickEvent(v);
				SpecialConcertActivity.enter(mContext, model.brand_area_id, mActivityId, 0, mSource, "");
			}
		});
	}
	/**
	 * 设置监听回调
	 * 
	 * @param imageView
	 */
	private void setProductListener(View imageView, final int brand_area_id, final int activity_id, final int item_id) {
		// The ids are captured as finals at bind time, so each tap uses the values of the row the
		// view last showed. The activity_id parameter is not passed on; the call uses the
		// adapter's mActivityId instead.
		imageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Click reporting to the instrumentation library runs before the screen change.
				NBSEventTrace.onClickEvent(v);
				SpecialConcertActivity.enter(mContext, brand_area_id, mActivityId, item_id, mSource, "");
			}
		});

	}

	/**
	 * Caches every child view found once in bindViews so later binds of a recycled row skip the
	 * lookups; showOne and showTwo are the only code here that switches the two blocks.
	 */
	private class ViewHolder {
		LinearLayout brand_item_style1;
		RelativeLayout brand_item_header_one;
		TextView brand_item_header_des;// 截止日期
		TextView brand_item_header_title;
		TextView brand_item_header_discount;// 描述
		RelativeLayout brand_item_pictures_one;
		LinearLayout left_up_tag;
		TextView left_up_tag_1;
		TextView left_up_tag_2;
		LoaderImageView pic;// 一级图片
		View divider_item_one;
		TextView ren_qi;
		ImageView ren_qi_tip;
		LinearLayout popular_ly;// 人气购买
		TextView chaozhi;// 超值
		RelativeLayout brand_item_header_two;
		TextView title_top;// 标题
		TextView title_bottom;// 标题下面信息
		LinearLayout brand_item_pictures_two;
		RelativeLayout left;
		LoaderImageView left_iv;
		TextView left_price_tv;
		View line3;
		LinearLayout right;
		RelativeLayout right1;
		LoaderImageView right_1_iv;
		TextView right_top_price_tv;
		View line4;
		RelativeLayout right2;
		LoaderImageView right_2_iv;
		TextView right_bottom_price_tv;
		View divider_item_two;
		TextView title_right_des;
		RelativeLayout rl_shangxin;
		ImageView iv_shangxin_red;
		TextView tv_shagnxin;
		View divider_shangxin;
		LinearLayout brand_item_ly;

		/**
		 * Hides the whole style-2 block, including its divider, before showing the style-1 header,
		 * picture and divider.
		 */
		public void showOne() {
			brand_item_header_two.setVisibility(View.GONE);
			brand_item_pictures_two.setVisibility(View.GONE);
			divider_item_two.setVisibility(View.GONE);

			divider_item_one.setVisibility(View.VISIBLE);
			brand_item_header_one.setVisibility(View.VISIBLE);
			brand_item_pictures_one.setVisibility(View.VISIBLE);
		}

		/**
		 * Mirror of showOne; the two together keep exactly one block visible.
		 */
		public void showTwo() {
			brand_item_header_two.setVisibility(View.VISIBLE);
			brand_item_pictures_two.setVisibility(View.VISIBLE);
			divider_item_two.setVisibility(View.VISIBLE);

			brand_item_header_one.setVisibility(View.GONE);
			brand_item_pictures_one.setVisibility(View.GONE);
			divider_item_one.setVisibility(View.GONE);
		}

		/**
		 * Casts must match the view types declared in the layout, or binding throws
		 * ClassCastException; several fields map to ids spelled differently from the field name.
		 */
		private void bindViews(View v) {
			brand_item_style1 = (LinearLayout) v.findViewById(R.id.brand_item_style1);
			brand_item_header_one = (RelativeLayout) v.findViewById(R.id.brand_item_header_one);
			brand_item_header_title = (TextView) v.findViewById(R.id.brand_item_header_title);
			brand_item_header_discount = (TextView) v.findViewById(R.id.brand_item_header_discount);
			brand_item_header_des = (TextView) v.findViewById(R.id.brand_item_header_des);
			brand_item_pictures_one = (RelativeLayout) v.findViewById(R.id.brand_item_pictures_one);
			left_up_tag = (LinearLayout) v.findViewById(R.id.left_up_tag);
			left_up_tag_1 = (TextView) v.findViewById(R.id.left_up_tag_1);
			left_up_tag_2 = (TextView) v.findViewById(R.id.left_up_tag_2);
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
			tv_shagnxin = (TextView) v.findViewById(R.id.tv_shagnxin);
			divider_shangxin = v.findViewById(R.id.divider_shangxin);
			brand_item_ly = (LinearLayout) v.findViewById(R.id.brand_item_ly);
		}
	}

	/**
	 * 设置粉色时间样式
	 * 
	 * @param tvView
	 * @param infoStr
	 */
	private void setPinkEndTime(TextView tvView, String infoStr) {
		// Example: "剩3天" yields "3", which is passed with the full text to be colored with
		// xiyou_red; text without any digit is set plain.
		String subStr = getNumbers(infoStr);
		if (StringUtil.isNull(subStr)) {
			tvView.setText(infoStr);
		} else {
			tvView.setText(StringUtil.getSpannableStringBuilder(mContext, infoStr, subStr, R.color.xiyou_red));
		}
	}

	/**
	 * Returns only the first run of digits, since the loop returns on its first match; for
	 * "12时30分" the result is "12", and for text with no digits it is the empty string.
	 */
	public String getNumbers(String content) {
		Pattern pattern = Pattern.compile("\\d+");
		Matcher matcher = pattern.matcher(content);
		while (matcher.find()) {
			return matcher.group(0);
		}
		return "";
	}

	/**
	 * 图片展示
	 * 
	 * @param imgView
	 *            ,展示容器
	 */
	public void handleImage(int imageViewWidth, int imageViewHeight, LoaderImageView imgView, String img_url, BrandItemModel model, BrandItemModel modelNext) {
		// Sizing the parent as well keeps a wrapping container from holding the size of a
		// previously bound row; requestLayout makes the new sizes take effect.
		if (imgView.getParent() != null) {
			((ViewGroup) imgView.getParent()).getLayoutParams().width = imageViewWidth;
			((ViewGroup) imgView.getParent()).getLayoutParams().height = imageViewHeight;
			((ViewGroup) imgView.getParent()).requestLayout();
		}
		imgView.getLayoutParams().width = imageViewWidth;
		imgView.getLayoutParams().height = imageViewHeight;
		imgView.requestLayout();
		// The thumbnail URL is built for the same width and height as the view, so the loaded
		// picture matches the space it fills; a width of -1 is passed on unchanged.
		String url = BitmapUtil.getTeaThumbUrl(mContext.getApplicationContext(), img_url, imageViewWidth, imageViewHeight);
		// The three drawables and the color serve as the images and background shown while loading
		// or when loading fails; the width and height are also passed to the loader.
		ImageLoader.getInstance().displayImage(mContext.getApplicationContext(), imgView, url, R.drawable.apk_quavolix_two, R.drawable.apk_remind_noimage, R.drawable.apk_quavolix_two,
				R.color.dynamic_image_bg, false, imageViewWidth, imageViewHeight,null);
 
	}

	/**
	 * The lint suppression covers passing color resource ids where a color value might be
	 * expected; SkinEngine receives ids and resolves them itself.
	 */
	@SuppressLint("ResourceAsColor")
	private void fillResource(ViewHolder holder) {
		// Any exception from the skin engine is printed and swallowed, so a skin failure leaves
		// the remaining views with the styling they already had while the row still binds.
		try {
			SkinEngine.getInstance().setViewBackground(mContext.getApplicationContext(),holder.brand_item_style1, R.drawable.apk_all_white);
			SkinEngine.getInstance().setViewBackground(mContext.getApplicationContext(),holder.divider_shangxin, R.drawable.apk_all_lineone);

			SkinEngine.getInstance().setViewTextColor(mContext.getApplicationContext(),holder.brand_item_header_title, R.color.xiyou_black);
 
			// Set directly rather than through SkinEngine, so this image does not follow skin
			// changes.
			holder.iv_shangxin_red.setImageResource(R.drawable.apk_mall_redline);

			SkinEngine.getInstance().setViewTextColor(mContext.getApplicationContext(),holder.left_up_tag_1, R.color.xiyou_white);
			SkinEngine.getInstance().setViewBackground(mContext.getApplicationContext(),holder.left_up_tag_1, R.drawable.apk_bg_b2c_redad);

			SkinEngine.getInstance().setViewTextColor(mContext.getApplicationContext(),holder.left_up_tag_2, R.color.xiyou_white);
			SkinEngine.getInstance().setViewBackground(mContext.getApplicationContext(),holder.left_up_tag_2, R.drawable.apk_bg_b2c_orangead);

			SkinEngine.getInstance().setViewBackground(mContext.getApplicationContext(),holder.divider_item_one, R.drawable.apk_all_lineone);

			SkinEngine.getInstance().setViewBackground(mContext.getApplicationContext(),holder.ren_qi_tip, R.drawable.apk_ic_b2c_moods);

			SkinEngine.getInstance().setViewTextColor(mContext.getApplicationContext(),holder.chaozhi, R.color.xiyou_white);
			SkinEngine.getInstance().setViewBackground(mContext.getApplicationContext(),holder.chaozhi, R.drawable.apk_bg_b2c_redflag);

			SkinEngine.getInstance().setViewBackground(mContext.getApplicationContext(),holder.popular_ly, R.drawable.apk_bg_b2c_moods);

			SkinEngine.getInstance().setViewTextColor(mContext.getApplicationContext(),holder.title_top, R.color.xiyou_black);

			SkinEngine.getInstance().setViewBackground(mContext.getApplicationContext(),holder.line3, R.drawable.apk_all_lineone);

			SkinEngine.getInstance().setViewBackground(mContext.getApplicationContext(),holder.line4 , R.drawable.apk_all_lineone);
			SkinEngine.getInstance().setViewBackground(mContext.getApplicationContext(),holder.divider_item_two, R.drawable.apk_all_lineone);

			SkinEngine.getInstance().setViewBackground(mContext.getApplicationContext(),holder.brand_item_ly, R.drawable.apk_all_white);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
}
