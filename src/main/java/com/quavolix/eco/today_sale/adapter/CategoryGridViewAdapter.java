/*
 * Shows categories in a grid, one cell per entry with a name and a rounded image, and forwards
 * cell taps to a listener. getView reuses a view holder stored in each cell's tag and binds the
 * category at that position. It then attaches a fresh click handler that passes that category and
 * position to the registered OnItemClickListener. The listener is read at click time, so it can be
 * set before or after the grid is shown.
 */
package com.quavolix.eco.today_sale.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velmefen.seeyou.ui.view.LoaderImageView;
import com.velmefen.seeyou.util.StringUtil;
import com.velmefen.seeyou.util.skin.SkinEngine;
import com.velmefen.seeyou.util_seeyou.ImageLoader;
import com.quavolix.eco.R;
import com.quavolix.eco.today_sale.model.CategoryModel;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.util.List;

public class CategoryGridViewAdapter extends BaseAdapter {

    private Context mContext;
    private List<CategoryModel> listDatas;
    private LayoutInflater mLayoutInflater;
    private OnItemClickListener mListener;

    public CategoryGridViewAdapter(Context context,List<CategoryModel> list){
        mContext = context;
        this.listDatas = list;
        mLayoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the grid reports no cells.
        return listDatas == null?0:listDatas.size();
    }

    @Override
    public Object getItem(int position) {
        return listDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Any failure while binding is printed, and the view is returned as it stands, possibly
        // only partly bound.
        try{
            ViewHolder viewHolder;
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = mLayoutInflater.inflate(R.layout.today_category_item,parent, false);
                viewHolder.initHolder(convertView);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            final CategoryModel model = listDatas.get(position);
            viewHolder.title.setText(model.name);

            SkinEngine.getInstance().setViewTextColor(mContext.getApplicationContext(), viewHolder.title,
                    R.color.xiyou_gray);

            // A picture that StringUtil.isNull reports as null is replaced by a fixed non-empty
            // string before loading, and the change is written back into the model itself.
            if(StringUtil.isNull(model.picture))
                model.picture = "xxxx";

            ImageLoader.getInstance().displayImage(mContext, viewHolder.pic,
                    model.picture, R.drawable.apk_quavolix_three, 0, 0, 0, true,
                    ImageLoader.getRoundImageWH(mContext),
                    ImageLoader.getRoundImageWH(mContext), null);

            // The click handler is replaced on every bind, so a recycled cell reports the category
            // and position it shows now, not the ones it was first created for.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSEventTrace.onClickEvent(v);
                    if(mListener != null){
                        mListener.OnItemClick(model,position);
                    }
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }

        return convertView;
    }

    /**
     * The class is non-static so initHolder can reach the adapter's context for the skin text
     * color, which getView applies again on every bind.
     */
    public class ViewHolder{

        public LoaderImageView pic;
        public TextView title;

        @SuppressLint("ResourceAsColor")
        public void initHolder(View convertView){
            pic = (LoaderImageView) convertView.findViewById(R.id.pic);
            title = (TextView) convertView.findViewById(R.id.title);
            SkinEngine.getInstance().setViewTextColor(mContext, title, R.color.xiyou_gray);
        }
    }

    public interface OnItemClickListener{
        public void OnItemClick(CategoryModel model, int position);
    }

    public void setOnItemClickListener(OnItemClickListener listener){
        mListener = listener;
    }
}
