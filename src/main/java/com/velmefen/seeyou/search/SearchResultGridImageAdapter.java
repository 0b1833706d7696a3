/*
 * Binds a list of image URLs to grid cells for search results. getView inflates a cell or reuses
 * one, along with the ViewHolder stored in its tag that keeps the photo view and a badge overlay.
 * It badges GIFs and very tall images, then for two or more images sizes the cell to an itemWH
 * square and asks BitmapUtil for a thumbnail URL fitted to it. The shared ImageLoader then loads
 * the result. Unless clicks are turned off, tapping a cell opens the full-screen preview with
 * every URL, starting at the tapped position.
 */
package com.velmefen.seeyou.search;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;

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

public class SearchResultGridImageAdapter extends BaseAdapter {
    private Context mContext;
    private List<String> urls;
    private LayoutInflater mLayoutInflater;
    /**
     * Image count that picks the sizing path in getView: 2 asks for an aspect-kept thumbnail, 3 or
     * more a square one, and any other value loads the URL unchanged.
     */
    private int num;
    /**
     * Edge length in pixels of one cell, set by each constructor; getView uses it for the layout
     * size, the thumbnail request and the loader's target size.
     */
    private int itemWH = 48;
    /**
     * When true, getView attaches no click listener, so cells never open the preview; the second
     * constructor leaves it false.
     */
    private boolean isNoClick = false;

    /**
     * Takes the caller's cell size as given, truncating the float, so 95.7 becomes 95.
     */
    public SearchResultGridImageAdapter(Context context, List<String> urls,
                                        int num, float itemWH, boolean isNoClick) {
        this.mContext = context;
        this.urls = urls;
        this.mLayoutInflater = LayoutInflater.from(this.mContext);
        this.num = num;
        this.itemWH = ((int) itemWH);
        this.isNoClick = isNoClick;
    }

    /**
     * Splits maxWidht into num columns, capped at three: num 2 with 600 gives 300, while num 5 or
     * num 0 both give 600 / 3 = 200, which also keeps num 0 from dividing by zero.
     */
    public SearchResultGridImageAdapter(Context context, List<String> urls,
                                        int num, int maxWidht) {
        this.mContext = context;
        this.urls = urls;
        this.num = num;
        this.mLayoutInflater = LayoutInflater.from(this.mContext);
        if ((num <= 3) && (num > 0)) {
            this.itemWH = (maxWidht / num);
        } else {
            this.itemWH = (maxWidht / 3);
        }
    }

    public int getCount() {
        // A null list counts as empty, so the grid shows no cells instead of failing.
        return this.urls == null ? 0 : this.urls.size();
    }

    public Object getItem(int position) {
        return this.urls.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    /**
     * All binding runs inside one try, so an exception is printed and the view is returned as far
     * as it got, and one bad URL does not stop the rest of the grid.
     */
    public View getView(final int position, View convertView, ViewGroup parent) {
        try {
            ViewHolder viewHolder;
            // View recycling: a new view is inflated and tagged with its holder, while a recycled
            // one already carries it, so the lookups in initHolder run once per view.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = this.mLayoutInflater.inflate(R.layout.layout_dynamic_image_item,
                        parent, false);
                viewHolder.initHolder(convertView);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            String url = this.urls.get(position);
            int originalWidth = 0;
            int originalHeight = 0;
            // Dimensions are read from the URL itself; when absent both stay 0, which the num == 2
            // branch treats as an unknown aspect ratio.
            int[] widthOrHeight = BitmapUtil.getWidthHeightByUrl(url);
            if ((widthOrHeight != null) && (widthOrHeight.length == 2)) {
                Use.trace("获取图片宽高为：" + widthOrHeight[0] + "<-->" + widthOrHeight[1]
                        + "   defaultImageWidht: " + this.itemWH);
                originalWidth = widthOrHeight[0];
                originalHeight = widthOrHeight[1];
            }
            try {
                // Any URL containing .gif gets the GIF badge; otherwise a height above 2000, e.g.
                // 750 by 3000, gets the long-picture badge; anything else hides the badge so a
                // recycled view does not show the previous item's badge.
                if (url.contains(".gif")) {
                    viewHolder.badgeImageView.setImageResource(R.drawable.apk_gif);
                    viewHolder.badgeImageView.show();
                } else {
                    int[] widthHeight = BitmapUtil.getWidthHeightByUrl(url);
                    if ((widthHeight != null) && (widthHeight.length > 1) && (widthHeight[1] > 2000)) {
                        viewHolder.badgeImageView.setImageResource(R.drawable.apk_longpic);
                        viewHolder.badgeImageView.show();
                    } else {
                        viewHolder.badgeImageView.hide();
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            String urlSub = this.urls.get(position);
            // Two images keep the source aspect in the thumbnail request: itemWH 300 with a 600 by
            // 900 source asks for 300 by 450, and a width of 0 falls back to 300 by 300.
            if (this.num == 2) {
                viewHolder.resize2Kuang(originalWidth, originalHeight);
                url = BitmapUtil.getThumbUrl(this.mContext.getApplicationContext(),
                        urlSub, this.itemWH,
                        originalWidth > 0 ? this.itemWH * originalHeight / originalWidth : this.itemWH,
                        BitmapUtil.getWidthByUrl(urlSub));
            } else if (this.num >= 3) {
                // Three or more images request an itemWH square thumbnail; for num below 2 neither
                // branch runs, so the original URL loads and the inflated layout size stays.
                viewHolder.resizeKuang();
                url = BitmapUtil.getThumbUrl(this.mContext.getApplicationContext(),
                        urlSub, this.itemWH, this.itemWH, BitmapUtil.getWidthByUrl(urlSub));
            }
            // The application context is passed rather than the Activity, and itemWH is given for
            // both size arguments whatever branch ran.
            ImageLoader.getInstance().displayImage(this.mContext.getApplicationContext(),
                    viewHolder.ivPhoto, url, 0, 0, 0, R.color.dynamic_image_bg, false, this.itemWH,
                    this.itemWH, null);
            // The listener is set on each bind, so a recycled view opens the position it now shows
            // rather than the one it showed before.
            if (!this.isNoClick) {
                viewHolder.ivPhoto.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        NBSEventTrace.onClickEvent(v);
                        // Builds a fresh preview list from all URLs on each tap, each marked not
                        // loaded, and opens it at the tapped position; the cast requires mContext
                        // to be an Activity.
                        int size = SearchResultGridImageAdapter.this.urls.size();
                        List<PreviewImageModel> listPrev = new ArrayList();
                        for (int i = 0; i < size; i++) {
                            PreviewImageModel model = new PreviewImageModel();
                            model.bLoaded = false;
                            model.strUrl = SearchResultGridImageAdapter.this.urls.get(i);
                            listPrev.add(model);
                        }
                        PreviewImageActivity.enterActivity((Activity)
                                SearchResultGridImageAdapter.this.mContext, true, true, 1, listPrev,
                                position, null);
                    }
                });
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return convertView;
    }

    /**
     * Drops the context reference; binding, badges and clicks all read mContext, so call this only
     * once the grid is no longer shown.
     */
    public void onDestery() {
        this.mContext = null;
    }

    /**
     * Caches the cell's photo view and its badge overlay so recycled cells skip the view lookup.
     */
    public class ViewHolder {
        public LoaderImageView ivPhoto;
        public BadgeImageView badgeImageView;

        public ViewHolder() {
        }

        public void initHolder(View convertView) {
            this.ivPhoto = ((LoaderImageView) convertView
                    .findViewById(R.id.ivPhoto));
            // The badge is tied to the photo view and given BadgeImageView's position code 4.
            this.badgeImageView = new BadgeImageView(SearchResultGridImageAdapter.this.mContext, this.ivPhoto);
            this.badgeImageView.setBadgePosition(4);
        }

        public void resizeKuang() {
            try {
                // Needs the photo's parent to be a FrameLayout; another layout type fails the
                // cast, which is caught and printed, leaving the size unchanged.
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) this.ivPhoto.getLayoutParams();
                layoutParams.width = SearchResultGridImageAdapter.this.itemWH;
                layoutParams.height = SearchResultGridImageAdapter.this.itemWH;
                this.ivPhoto.requestLayout();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        public void resize2Kuang(int originalWidth, int originalHeight) {
            try {
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) this.ivPhoto.getLayoutParams();
                layoutParams.width = SearchResultGridImageAdapter.this.itemWH;
                layoutParams.height = SearchResultGridImageAdapter.this.itemWH;
                this.ivPhoto.requestLayout();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }
}
