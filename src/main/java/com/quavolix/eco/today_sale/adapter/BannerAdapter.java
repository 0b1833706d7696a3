/*
 * Feeds an auto-scrolling gallery with banner images, making a short list appear endless. When
 * there is more than one banner, every gallery position is folded back onto the list through
 * getRealPosition, which getItem and getView both rely on. getView inflates each cell once and
 * sizes it to the full screen width and to either the given height or a quarter of the screen
 * height. It then hands the banner's picture URL to the shared image loader at that same size.
 */
package com.quavolix.eco.today_sale.adapter;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;

import com.velmefen.seeyou.ui.view.AutoScrollGallery;
import com.velmefen.seeyou.ui.view.LoaderImageView;
import com.velmefen.seeyou.util.DeviceUtil;
import com.velmefen.seeyou.util.skin.SkinEngine;
import com.velmefen.seeyou.util_seeyou.ImageLoader;
import com.quavolix.eco.R;
import com.quavolix.eco.today_sale.model.BannerModel;

import java.util.List;

public class BannerAdapter extends BaseAdapter implements AutoScrollGallery.CycleAdapter {

    private List<BannerModel> mBannerList;


    private LayoutInflater mInflater;
    private Context mContext;

    /**
     * Both fields use -1 to mean not yet known; getWidth and getHeight fill them in on first use
     * and keep the result for later calls.
     */
    private int height = -1;
    private int width = -1;

    public BannerAdapter(Context context) {
        mContext = context;
        mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Passing -1 as the height works as if no height were given, so the quarter-screen default
     * still applies.
     */
    public BannerAdapter(Context context, List<BannerModel> list, int height) {
        this(context);

        this.height = height;
        mBannerList = list;

    }


    // More than one banner: report a huge count so the gallery can cycle endlessly
    @Override
    public int getCount() {
        return (mBannerList.size() > 1) ? Integer.MAX_VALUE : mBannerList.size();
    }

    @Override
    public Object getItem(int position) {
        // An out-of-range position or a failed lookup falls back to an empty BannerModel, so the
        // cast and field read in getView still get an object.
        Object object = new BannerModel();
        try {
            int realPosition = getRealPosition(position);
            if (realPosition >= mBannerList.size()) {
                object = new BannerModel();
            } else {
                object = mBannerList.get(realPosition);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return object;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder = new ViewHolder();
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_community_gallery, null);

            // Layout params are set only when the cell is first inflated; a recycled view keeps
            // the size it already has.
            Gallery.LayoutParams param = new Gallery.LayoutParams(getWidth(), getHeight());
            convertView.setLayoutParams(param);

            holder.mImageView = (LoaderImageView) convertView.findViewById(R.id.image);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        String tag = ((BannerModel) getItem(position)).picture_url;
        // The skin background is set again on every bind, so recycled cells get it as well.
        SkinEngine.getInstance().setViewBackground(mContext
                , holder.mImageView
                , R.color.dynamic_image_bg);

        ImageLoader.getInstance().displayImage(
                mContext.getApplicationContext(),
                holder.mImageView,
                tag,
                R.drawable.apk_quavolix_two,
                R.drawable.apk_remind_noimage,
                R.drawable.apk_quavolix_two,
                R.color.dynamic_image_bg,
                false, getWidth(), getHeight(), null);

        return convertView;
    }

    private int getWidth() {
        if (width == -1) {
            DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
            width = dm.widthPixels;
        }

        return width;
    }

    private int getHeight() {
        if (height == -1) {
            height = DeviceUtil.getScreenHeight(mContext) / 4;
        }

        return height;
    }


    @Override
    public int getRealCount() {
        return mBannerList.size();
    }

    @Override
    public int getRealPosition(int pos) {

        try {
            // With one banner the position is used as is, since getCount then equals the list
            // size. For example, with three banners, gallery position 7 gives 7 % 3 = 1, the
            // second banner. Any exception resets the position to 0.
            if (mBannerList.size() > 1) {
                pos = getRealCount() == 0 ? 0 : pos % getRealCount();
            }
        } catch (Exception e) {
            e.printStackTrace();
            pos = 0;
        }

        return pos;
    }

    public static class ViewHolder {

        public LoaderImageView mImageView;

    }
}
