/*
 * Builds a grid of item views inside a TableLayout. CreateTable clears the table and works out how
 * many rows the list needs at RowItemCount cells per row. For each cell it asks the subclass for a
 * view with CreateItemView, or with CreateEmptyItemView for the cells after the list ends. Every
 * cell is added with the same width and height.
 */
package com.quavolix.eco.util;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TableRow;

import java.util.List;

public abstract class BaseTableLayoutHelper<B> {

	TableLayout tableLayout;
	int RowItemCount = 2;
	Context mContext;
	
	public static final int WC = -2 ;
	public static final int FP = -1 ;
	
	
	
	

	public BaseTableLayoutHelper(Context context,TableLayout tableLayout,
			int RowItemCount) {
		super();
		this.mContext = context;
		this.tableLayout = tableLayout;
		this.RowItemCount = RowItemCount;
	}

	public void CreateTable(List<B> list, int itemWidth, int itemHi) {
		tableLayout.setStretchAllColumns(true);
		tableLayout.removeAllViews();
		int listSize = list.size();

		// The row count is listSize divided by RowItemCount, rounded up. For example, 5 items at 2
		// per row gives 2, then 3 rows, and the last row holds one item and one empty cell. An
		// empty list gives no rows.
		int mROW = listSize / RowItemCount;
		if (listSize % RowItemCount > 0) {
			mROW++;
		}
		if (listSize > 0 && mROW == 0) {
			mROW = 1;
		}

		for (int row = 0; row < mROW; row++) {
			TableRow tableRow = new TableRow(mContext);

			for (int col = 0; col < RowItemCount; col++) {
				int index = RowItemCount * row + col;
				View item;
				if (index >= 0 && index < listSize) {
					B bean = list.get(index);
					item = CreateItemView(bean, itemWidth, itemHi);
				} else {
					item = CreateEmptyItemView(itemWidth, itemHi);
					// A subclass that returns null for empty cells gets a plain ImageView from
					// getDefaltsEmptyView instead, so each row always has RowItemCount children.
					if(item == null){
						item = getDefaltsEmptyView(itemWidth, itemHi);	
					}
					
				}

				tableRow.addView(item, new TableRow.LayoutParams(itemWidth,
						itemHi));
				
			}

			tableLayout.addView(tableRow, new TableLayout.LayoutParams(
					FP, WC));
		}
	}
	
	public View getDefaltsEmptyView(int itemWidth, int itemHi){
		ImageView mImg = new ImageView(mContext);
		// Both sides of this layout use itemWidth.
		ViewGroup.LayoutParams mlp = new ViewGroup.LayoutParams(itemWidth, itemWidth);
		mImg.setLayoutParams(mlp);
		return mImg;
	}

	public abstract View CreateItemView(B bean, int itemWidth, int itemHi) ;

	public abstract View CreateEmptyItemView(int itemWidth, int itemHi) ;

	

}
