/*
 * Adapter that turns a list of image URLs into grid cells, each a square photo view with an
 * optional corner badge. One of the two constructors fixes the cell edge itemWH. getView reads the
 * original size from the URL through BitmapUtil, picks a badge, sizes the cell, asks for a
 * thumbnail URL, then hands that URL to ImageLoader. Unless isNoClick is set, tapping a cell opens
 * PreviewImageActivity with every URL and the tapped index, which needs mContext to be an
 * Activity. onDestery drops the context reference.
 */
package com.velmefen.seeyou.ui.activity.community.block;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;

import com.velmefen.seeyou.p_community.R;
import com.velmefen.seeyou.ui.view.LoaderImageView;
import com.velmefen.seeyou.ui.view.SearchStickHeader.BadgeImageView;
import com.velmefen.seeyou.util.Use;
import com.velmefen.seeyou.util_seeyou.BitmapUtil;
import com.velmefen.seeyou.util_seeyou.ImageLoader;
import com.velmefen.seeyou.util_seeyou.image_preview.PreviewImageActivity;
import com.velmefen.seeyou.util_seeyou.image_preview.PreviewImageModel;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.util.ArrayList;
import java.util.List;

/**
 * 帖子图片展示
 */
public class HomeGridImageApdater extends BaseAdapter {

	private int itemWH = 48;
	private Context mContext;
	private List<String> urls;
	private LayoutInflater mLayoutInflater;
	private int num;
	private boolean isNoClick = false;

	/**
	 * Takes the cell edge as given, truncating the float to int; only this constructor sets
	 * isNoClick.
	 */
	public HomeGridImageApdater(Context context, List<String> urls, int num,
			float itemWH, boolean isNoClick) {
		mContext = context;
		this.urls = urls;
		mLayoutInflater = LayoutInflater.from(context);
		this.num = num;
		this.itemWH = (int) itemWH;
		this.isNoClick = isNoClick;
	}

	/**
	 * 构造函数
	 * 
	 * @param context
	 * @param urls
	 *            图片urls
	 * @param num
	 *            列数
	 * @param width
	 *            总宽度，按列数均分为图片显示宽高
	 */
	public HomeGridImageApdater(Context context, List<String> urls, int num,
			int width) {
		mContext = context;
		this.urls = urls;
		this.num = num;
		mLayoutInflater = LayoutInflater.from(context);
		// The column count is clamped to three, so with width 900 the edge is 450 for num 2 but
		// 300 for num 5 or num 0.
		if (num > 3 || num <= 0) {
			itemWH = (width / 3);
		} else {
			itemWH = width / num;
		}
	}

	@Override
	public int getCount() {
		return this.urls == null ? 0 : urls.size();
	}

	@Override
	public Object getItem(int position) {
		return urls.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView,
			final ViewGroup parent) {
		try {

			ViewHolder viewHolder;
			// A recycled cell reuses the ViewHolder stored in its tag, so the views are looked up
			// only once per inflated cell.
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = mLayoutInflater.inflate(
						R.layout.layout_dynamic_image_item, parent, false);
				viewHolder.initHolder(convertView);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}

			String url = urls.get(position);
			int originalWidth = 0;
			int originalHeight = 0;

			// If no size can be read from the URL, both originals stay 0 and later size math falls
			// back to itemWH.
			int[] widthOrHeight = BitmapUtil.getWidthHeightByUrl(url);
			if (widthOrHeight != null && widthOrHeight.length == 2) {
				Use.trace("获取图片宽高为：" + widthOrHeight[0] + "<-->"
						+ widthOrHeight[1] + "   defaultImageWidht: "
						+ itemWH);
				originalWidth = widthOrHeight[0];
				originalHeight = widthOrHeight[1];
			}

			try {

				// Any URL containing ".gif" gets the gif badge; otherwise an image taller than
				// 2000 gets the long-picture badge.
				if (url.contains(".gif")) {
					viewHolder.badgeImageView
							.setImageResource(R.drawable.apk_gif);
					viewHolder.badgeImageView.show();
				} else {
					int[] widthHeight = BitmapUtil.getWidthHeightByUrl(url);
					if (widthHeight != null && widthHeight.length > 1
							&& widthHeight[1] > 2000) {
						viewHolder.badgeImageView
								.setImageResource(R.drawable.apk_longpic);
						viewHolder.badgeImageView.show();
					} else {
						// The badge has to be hidden explicitly, or a recycled cell would keep the
						// badge of its previous image.
						viewHolder.badgeImageView.hide();
					}
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
			String urlSub = urls.get(position);
			// For two columns the thumbnail height keeps the aspect ratio: with itemWH 450 and an
			// 800x1200 original it is 450*1200/800 = 675. Multiplying before dividing keeps
			// integer precision.
			if (num == 2) {
				viewHolder.resize2Kuang(originalWidth, originalHeight);

				url = BitmapUtil.getThumbUrl(
						mContext.getApplicationContext(),
						urlSub,
						itemWH,
						originalWidth > 0 ? itemWH * originalHeight / originalWidth : itemWH,
						BitmapUtil.getWidthByUrl(urlSub));
			} else if (num >= 3) {
				viewHolder.resizeKuang();
				url = BitmapUtil.getThumbUrl(
						mContext.getApplicationContext(),
						urlSub,
						itemWH,
						itemWH,
						BitmapUtil.getWidthByUrl(urlSub));
			}

			ImageLoader.getInstance().displayImage(
					mContext.getApplicationContext(), viewHolder.ivPhoto,
					url, 0, 0, 0, R.color.dynamic_image_bg, false,
					itemWH, itemWH, null);

			if (!isNoClick) {
				viewHolder.ivPhoto.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						NBSEventTrace.onClickEvent(v);
						int size = urls.size();
						List<PreviewImageModel> listPrev = new ArrayList<PreviewImageModel>();
						for (int i = 0; i < size; i++) {
							PreviewImageModel model = new PreviewImageModel();
							model.bLoaded = false;
							model.strUrl = urls.get(i);
							listPrev.add(model);
						}
						// The preview gets a fresh model list with bLoaded false for every URL and
						// starts at the tapped position.
						PreviewImageActivity.enterActivity((Activity) mContext,
								true, true, 1, listPrev, position, null);
					}
				});
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return convertView;
	}

	/** 释放mContext引用 */
	public void onDestery() {
		mContext = null;
	}

	public class ViewHolder {
		public LoaderImageView ivPhoto;
		public BadgeImageView badgeImageView;

		public void initHolder(View convertView) {
			ivPhoto = (LoaderImageView) convertView.findViewById(R.id.ivPhoto);
			// The badge is drawn over ivPhoto and anchored at position 4.
			badgeImageView = new BadgeImageView(mContext, ivPhoto);
			badgeImageView.setBadgePosition(4);
		}

		public void resizeKuang() {
			try {
				// The cast expects the photo's parent to be a FrameLayout; any exception is
				// printed and the size is left as it was.
				FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) ivPhoto
						.getLayoutParams();
				layoutParams.width = itemWH;
				layoutParams.height = itemWH;
				ivPhoto.requestLayout();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}

		public void resize2Kuang(int originalWidth, int originalHeight) {
			try {
				FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) ivPhoto
						.getLayoutParams();
				// Like resizeKuang, this sets both sides to itemWH.
				layoutParams.width = itemWH;
				layoutParams.height = itemWH;
				ivPhoto.requestLayout();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}
}
