/*
 * Supplies banner images to an auto-scrolling gallery. With more than one banner it reports
 * Integer.MAX_VALUE items so the gallery can scroll endlessly, and getRealPosition folds any
 * position back into the list by modulo. With zero or one banner the real size is used. Each view
 * is sized to the cached width and height and has its banner image loaded through ImageLoader.
 * Width defaults to the screen width, and height to a quarter of the screen height unless the
 * constructor was given a value other than -1.
 */
package com.velmefen.seeyou.ui.activity.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;

import com.velmefen.seeyou.ui.model.CommunityBannerModel;
import com.velmefen.seeyou.ui.view.AutoScrollGallery;
import com.velmefen.seeyou.ui.view.LoaderImageView;
import com.velmefen.seeyou.util.DeviceUtil;
import com.velmefen.seeyou.util.R;
import com.velmefen.seeyou.util_seeyou.ImageLoader;

import java.util.List;

public class GalleryAdapter extends BaseAdapter implements AutoScrollGallery.CycleAdapter {

    private List<CommunityBannerModel> mRecommends;
    private LayoutInflater mInflater;
    private Context mContext;
    private int width = -1;
    private int height = -1;

    public GalleryAdapter(Context context, List<CommunityBannerModel> list , int height) {
        this.height = height;
        mRecommends = list;
        mContext = context;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // For example, 3 banners report Integer.MAX_VALUE, 1 banner reports 1 and an empty list
        // reports 0.
        return mRecommends.size() > 1 ? Integer.MAX_VALUE : mRecommends.size();
    }

    @Override
    public Object getItem(int position) {
        CommunityBannerModel model = null;
        try {
            position = getRealPosition(position);
            // With zero or one banner the position is not folded, so an index past the list yields
            // an empty CommunityBannerModel instead of throwing.
            if(position >= mRecommends.size()){
                model = new CommunityBannerModel();
            }else{
                model = mRecommends.get(position);
            }
        } catch (Exception e) {
            e.printStackTrace();
            model = new CommunityBannerModel();
        }
        return model;
    }

    @Override
    public long getItemId(int position) {
        // Returns the virtual position, not the folded list index.
        return (long) position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new holder is built on every call, but for a recycled view it is replaced by the one
        // stored in the tag.
        ViewHolder holder = new ViewHolder();
        if (convertView == null) {
            // Inflating with a null parent drops the root's layout params, so Gallery params are
            // set explicitly.
            convertView = mInflater.inflate(R.layout.item_community_gallery, null);
            Gallery.LayoutParams param = new Gallery.LayoutParams(getWidth(), getHeight());
            convertView.setLayoutParams(param);
            holder.mImageView = (LoaderImageView) convertView.findViewById(R.id.image);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }

        String url = ((CommunityBannerModel)getItem(position)).image;
        ImageLoader.getInstance().displayImage(mContext.getApplicationContext(),holder.mImageView, url , R.drawable.apk_quavolix_two,
                R.drawable.apk_remind_noimage, R.drawable.apk_quavolix_two,
                R.color.dynamic_image_bg, false, getWidth(), getHeight(), null);
        return convertView;
    }

    private class ViewHolder {
        public LoaderImageView mImageView;
    }

    private int getWidth() {
        if (width == -1) {
            width = mContext.getResources().getDisplayMetrics().widthPixels;
        }
        return width;
    }

    private int getHeight() {
        if (height == -1) {
            // A height of -1 means one quarter of the screen, e.g. 1920 px gives 480.
            height = DeviceUtil.getScreenHeight(mContext) / 4;
        }
        return height;
    }

    @Override
    public int getRealCount() {
        return mRecommends.size();
    }

    @Override
    public int getRealPosition(int pos) {
        try {
            // For example, with 3 banners position 7 maps to 7 % 3 = 1. On any exception the
            // position falls back to 0.
            pos = mRecommends.size() > 1 ? getRealCount() == 0 ? 0 : pos % getRealCount() : pos;
        } catch (Exception e) {
            e.printStackTrace();
            pos = 0;
        }
        return pos;
    }
}
