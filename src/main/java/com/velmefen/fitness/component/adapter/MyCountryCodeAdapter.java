/*
 * Feeds a list view of country dial codes in which rows with type 1 are section headers showing
 * only a tag and the other rows show a name and a "+code" line. Each bind reuses a view holder,
 * reapplies skin styling and then sets visibility per row type. The divider under an entry is
 * hidden when the next row is a header or the row is the last one, and only the first row gets the
 * extra top margin.
 */
package com.velmefen.fitness.component.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velmefen.fitness.R;
import com.velmefen.fitness.persistence.model.MyCountryCodeModel;
import com.velmefen.seeyou.util.DeviceUtil;
import com.velmefen.seeyou.util.skin.SkinEngine;

import java.util.List;

public class MyCountryCodeAdapter extends BaseAdapter {
    private Activity mContext;
    /**
     * Read live by every count, item and bind call, so any change to this list shows up on the
     * next bind.
     */
    public List<MyCountryCodeModel> myCityModels;

    public MyCountryCodeAdapter(Activity context, List<MyCountryCodeModel> myCityModels) {
        mContext = context;
        this.myCityModels = myCityModels;
    }

    @Override
    public int getCount() {
        return myCityModels.size();
    }

    @Override
    public Object getItem(int position) {
        return myCityModels.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is the id, so ids do not follow an item when the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The holder is stored as the view tag so recycled rows skip the findViewById lookups.
        ViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_country_code, parent, false);
            viewHolder.initView(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Styling is reapplied on every bind, which also resets the row background that a previous
        // bind may have swapped for the last-row drawable.
        fillResource(viewHolder);
        // The margin is reset to 0 on other rows because a recycled view that once showed row 0
        // would otherwise keep its extra margin; the cast requires the tag's parent to be a
        // LinearLayout.
        if (position == 0) {
            LinearLayout.LayoutParams lP = (LinearLayout.LayoutParams) viewHolder.tv_city_tag.getLayoutParams();
            lP.topMargin = DeviceUtil.getMarginTopWithWave(mContext);
            viewHolder.tv_city_tag.requestLayout();
        } else {
            LinearLayout.LayoutParams lP = (LinearLayout.LayoutParams) viewHolder.tv_city_tag.getLayoutParams();
            lP.topMargin = 0;
            viewHolder.tv_city_tag.requestLayout();
        }
        MyCountryCodeModel cityModel = myCityModels.get(position);
        // Header rows hide the entry block, the divider and the code; other rows must set every
        // visibility back, since a recycled view may have been a header.
        if (cityModel.country_code_type == 1) {
            viewHolder.tv_city_tag.setText(cityModel.country_code_zh_name);
            viewHolder.rl_city.setVisibility(View.GONE);
            viewHolder.tv_city_tag.setVisibility(View.VISIBLE);
            viewHolder.line2.setVisibility(View.GONE);
            viewHolder.tv_city_code.setVisibility(View.GONE);
        } else {
            viewHolder.tv_city_code.setVisibility(View.VISIBLE);
            viewHolder.rl_city.setVisibility(View.VISIBLE);
            viewHolder.tv_city_tag.setVisibility(View.GONE);
            viewHolder.tv_city_title.setText(cityModel.country_code_zh_name);
            viewHolder.tv_city_code.setText("+" + cityModel.country_code);
            // Looks one row ahead; on the last row get(position + 1) throws, the catch shows the
            // divider, and the check below then hides it again.
            try {
                if (myCityModels.get(position + 1).country_code_type == 1) {
                    viewHolder.line2.setVisibility(View.GONE);
                } else {
                    viewHolder.line2.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
                e.printStackTrace();
                viewHolder.line2.setVisibility(View.VISIBLE);
            }

            // Example: with 5 items, position 4 fails the look-ahead, gets a visible divider from
            // the catch, then matches size - 1 here and ends with the divider hidden and the
            // bottom-edge background.
            if (position == myCityModels.size() - 1) {
                SkinEngine.getInstance().setViewBackground(mContext.getApplicationContext(), viewHolder.rl_city, R.drawable.apk_all_spread_kuang_bottom_selector);
                viewHolder.line2.setVisibility(View.GONE);
            }
        }
        return convertView;
    }

    /**
     * Any skin failure is logged and swallowed, so the row still binds with whatever styling it
     * already had.
     */
    private void fillResource(ViewHolder viewHolder) {
        try {
            SkinEngine.getInstance().setViewBackground(mContext.getApplicationContext(), viewHolder.line2, R.drawable.apk_all_lineone);
            SkinEngine.getInstance().setViewBackground(mContext.getApplicationContext(), viewHolder.tv_city_tag, R.drawable.apk_bg_updown);
            SkinEngine.getInstance().setViewBackground(mContext.getApplicationContext(), viewHolder.rl_city, R.drawable.apk_all_white_selector);

            SkinEngine.getInstance().setViewTextColor(mContext.getApplicationContext(), viewHolder.tv_city_title, R.color.xiyou_black);
            SkinEngine.getInstance().setViewTextColor(mContext.getApplicationContext(), viewHolder.tv_city_code, R.color.xiyou_black);
            SkinEngine.getInstance().setViewTextColor(mContext.getApplicationContext(), viewHolder.tv_city_tag, R.color.xiyou_gray);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public class ViewHolder {
        private TextView tv_city_tag;
        private TextView tv_city_title;
        private TextView tv_city_code;

        private View line2;
        private RelativeLayout rl_city;

        /**
         * Must run once on a freshly inflated item view before the holder is used.
         */
        public void initView(View convertView) {
            rl_city = (RelativeLayout) convertView.findViewById(R.id.rl_city);
            tv_city_code = (TextView) convertView.findViewById(R.id.tv_city_code);
            tv_city_tag = (TextView) convertView.findViewById(R.id.tv_city_tag);
            tv_city_title = (TextView) convertView.findViewById(R.id.tv_city_title);
            line2 = convertView.findViewById(R.id.line2);
        }
    }

}
