/*
 * Shows image URLs as a grid of square cells whose side is itemWH. Each cell gets a gif badge, a
 * long-picture badge for images taller than 2000, or no badge. num decides whether a cell loads a
 * thumbnail URL sized to the image's shape or a square one. Tapping a cell, unless isNoClick is
 * set, opens a preview of all URLs starting at that position.
 */
package com.velmefen.seeyou.ui.activity.community.search_in_circle;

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

public class SearchInCircleResultGridImageAdapter extends BaseAdapter {
	public class ViewHolder {
		public LoaderImageView ivPhoto;
		public BadgeImageView badgeImageView;

		public void initHolder(View view) {
			ivPhoto = (LoaderImageView) view.findViewById(R.id.ivPhoto);

			badgeImageView = new BadgeImageView(mContext, ivPhoto);
			badgeImageView.setBadgePosition(4);
		}
		
		/**
		 * Gives the photo a square itemWH by itemWH layout; if the parent's layout params are not
		 * FrameLayout ones, the cast fails and the error is only printed.
		 */
		public void resizeKuang() {
			try {
				FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) ivPhoto
						.getLayoutParams();
				layoutParams.width = itemWH;
				layoutParams.height = itemWH;
				ivPhoto.requestLayout();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		public void resize2Kuang(int w, int h) {
			try {
				FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) ivPhoto
						.getLayoutParams();
				layoutParams.width = itemWH;
				layoutParams.height = itemWH;
				ivPhoto.requestLayout();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}
	/**
	 * Side length of each cell, in the same units as the width passed to a constructor.
	 */
	private int itemWH = 48;
	private LayoutInflater mLayoutInflater;
	private Context mContext;
	private List<String> urls;
	private int num;
	
	private boolean isNoClick = false;

	public SearchInCircleResultGridImageAdapter(Context context, List<String> urls, int num, float width, boolean isNoClick) {
		super();
		this.mContext = context;
		this.urls = urls;
		this.mLayoutInflater = LayoutInflater.from(context);
		this.num = num;
		// Takes the width directly as the cell side, with no division by num.
		this.itemWH = (int) width;
		this.isNoClick  = isNoClick;
	}

	public SearchInCircleResultGridImageAdapter(Context context, List<String> urls, int num, int width) {
		super();
		this.mContext = context;
		this.urls = urls;
		this.num = num;
		this.mLayoutInflater = LayoutInflater.from(context);
		// The width is divided among at most three columns; a num of zero or below also uses
		// three, which avoids dividing by zero. For example, width 900 gives 450 for num 2 and 300
		// for num 5.
		if (num > 3 || num <= 0){
			this.itemWH = width/3;
		}else this.itemWH = width/num;
	}

	@Override
	public int getCount() {
		// A null list is shown as empty.
		return urls == null ? 0 : urls.size();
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		try{
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = mLayoutInflater.inflate(R.layout.layout_dynamic_image_item, parent, false);
				holder.initHolder(convertView);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			String url = urls.get(position);
			int w = 0,h = 0;
			// Width and height come from the URL through BitmapUtil; both stay 0 when it gives no
			// pair.
			int[] widthorheight = BitmapUtil.getWidthHeightByUrl(url);
			if(widthorheight!=null&&widthorheight.length==2){
				Use.trace("获取图片宽高为："+widthorheight[0]+"<-->"+widthorheight[1]+"   defaultImageWidht: "+itemWH);
				w = widthorheight[0];
				h = widthorheight[1];
			}

			try {
				// A gif badge takes precedence. Otherwise hide must run, so a recycled cell does
				// not keep an earlier badge.
				if (url.contains(".gif")) {
					holder.badgeImageView.setImageResource(R.drawable.apk_gif);
					holder.badgeImageView.show();
				} else {
					int[] widthHeight = BitmapUtil.getWidthHeightByUrl(url);
					if (widthHeight != null && widthHeight.length > 1
							&& widthHeight[1] > 2000) {
						holder.badgeImageView
								.setImageResource(R.drawable.apk_longpic);
						holder.badgeImageView.show();
					} else {
						holder.badgeImageView.hide();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			String urlSub = urls.get(position);
			// With two images the thumbnail keeps the image's shape: itemWH 450, w 1000 and h 800
			// ask for 450 by 360. A num of 1 or less keeps the original URL.
			if(num==2) {
				holder.resize2Kuang(w, h);
				// without a known width fall back to a square thumbnail
				url = BitmapUtil.getThumbUrl(mContext.getApplicationContext(),urlSub,itemWH,w > 0 ? itemWH*h/w : itemWH,BitmapUtil.getWidthByUrl(urlSub));
			}
			else if(num>2) {
				holder.resizeKuang();
				url = BitmapUtil.getThumbUrl(mContext.getApplicationContext(),urlSub,itemWH,itemWH,BitmapUtil.getWidthByUrl(urlSub));
			}
			ImageLoader.getInstance().displayImage(mContext.getApplicationContext(),holder.ivPhoto, url, 0, 0, 0, R.drawable.apk_quavolix_four,false,itemWH,itemWH,null);
			
			// Clicks are set up only when isNoClick is false.
			if(!isNoClick)
			holder.ivPhoto.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					NBSEventTrace.onClickEvent(v);
					// The preview list uses the original URLs, not the thumbnail URLs, and opens
					// at the tapped position.
					int size = urls.size();
					List<PreviewImageModel> listPrev = new ArrayList<PreviewImageModel>();
					for (int i = 0; i < size; i++) {
						PreviewImageModel model = new PreviewImageModel();
						model.bLoaded = false;
						model.strUrl = urls.get(i);
						listPrev.add(model);
					}
					// The cast requires the adapter to be built with an Activity context.
					PreviewImageActivity.enterActivity((Activity)mContext, true, true, 1,
							listPrev, position, null);
				}
			});
		}catch(Exception ex){
			ex.printStackTrace();
		}
		return convertView;
	}

	/**
	 * Clears the context that getView and the click handler use, so call it only once the grid is
	 * no longer in use.
	 */
	public void onDestery() {
		mContext = null;
	}



}
