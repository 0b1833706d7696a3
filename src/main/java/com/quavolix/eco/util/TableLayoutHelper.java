/*
 * Fills a TableLayout with category cells, following the BaseTableLayoutHelper grid rules. Each
 * CategoryModel inflates today_category_h_item, puts its name in the title and loads its picture
 * into the image view. Cells after the end of the list get the base class's default empty view.
 */
package com.quavolix.eco.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TableLayout;
import android.widget.TextView;

import com.velmefen.seeyou.ui.view.LoaderImageView;
import com.velmefen.seeyou.util_seeyou.ImageLoader;
import com.quavolix.eco.R;
import com.quavolix.eco.today_sale.model.CategoryModel;

public class TableLayoutHelper extends BaseTableLayoutHelper<CategoryModel> {

	

	public TableLayoutHelper(Context context, TableLayout tableLayout,
			int RowItemCount) {
		super(context, tableLayout, RowItemCount);
	}

	@Override
	public View CreateItemView(CategoryModel bean, int itemWidth, int itemHi) {
		View convertView = null;
		convertView = LayoutInflater.from(mContext).inflate(
				R.layout.today_category_h_item, null);
		LoaderImageView pic = (LoaderImageView) convertView.findViewById(R.id.pic);
		TextView title = (TextView) convertView.findViewById(R.id.title);
		CategoryModel tBean = bean;
		title.setText(tBean.name);
		// The picture is requested as a square whose sides come from ImageLoader.getRoundImageWH,
		// with apk_quavolix_three as the placeholder.
		ImageLoader.getInstance().displayImage(mContext, pic, tBean.picture,R.drawable.apk_quavolix_three, 0, 0, 0, true, ImageLoader.getRoundImageWH(mContext), ImageLoader.getRoundImageWH(mContext), null);
		return convertView;
	}

	/**
	 * Returning null hands empty cells to getDefaltsEmptyView in the base class.
	 */
	@Override
	public View CreateEmptyItemView(int itemWidth, int itemHi) {
		
		return null;
	}

	

}
