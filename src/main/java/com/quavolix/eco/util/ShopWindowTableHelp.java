/*
 * Lays ShopWindowModel items out in a table using the BaseTableLayoutHelper grid. Each cell is
 * built by a ShopWindowViewHelp. initView must run before CreateTable, because CreateItemView
 * calls through mShopWindowViewHelp and it stays null until then.
 */
package com.quavolix.eco.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TableLayout;

import com.quavolix.eco.today_sale.model.ShopWindowModel;

public class ShopWindowTableHelp extends BaseTableLayoutHelper<ShopWindowModel> {


	ShopWindowViewHelp mShopWindowViewHelp;
	
	
	
	public ShopWindowTableHelp(Context context,
			TableLayout tableLayout, int RowItemCount) {
		super(context, tableLayout, RowItemCount);
	}
	
	public void initView(Activity act,Context context,LinearLayout lyView){
		mShopWindowViewHelp = new ShopWindowViewHelp(act, context, lyView, 0);
	}
	
	

	@Override
	public View CreateItemView(ShopWindowModel bean, int itemWidth, int itemHi) {
		return  mShopWindowViewHelp.createItemView(bean,false);
	}



	/**
	 * Returning null makes the base class fill trailing cells with its default ImageView.
	 */
	@Override
	public View CreateEmptyItemView(int itemWidth, int itemHi) {
		
		return null;
	}

	

}
