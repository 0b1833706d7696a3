/*
 * Backs a list of circle categories, each row showing a category name. The selected row has pink
 * text and a visible arrow. setLeftStatus selects the given position, clears all the others and
 * redraws. A row with id -1 becomes a transparent placeholder whose title is getEmptyTitle's run
 * of spaces, two long unless setEmptyTitleLen changes it.
 */
package com.velmefen.seeyou.ui.activity.community.block_category;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velmefen.seeyou.p_community.R;
import com.velmefen.seeyou.ui.activity.community.model.CirclecategorySummaryModel;
import com.velmefen.seeyou.util.skin.SkinEngine;

import java.util.List;

public class CirclecategoryAdater extends BaseAdapter{
	public CirclecategoryAdater(Context mContext,
			List<CirclecategorySummaryModel> listCircle, View viewParent) {
		this.mContext = mContext.getApplicationContext();
		this.listCircle = listCircle;
		mInflater = (LayoutInflater) this.mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	private List<CirclecategorySummaryModel> listCircle;

	private Context mContext;

	private LayoutInflater mInflater;

	@Override
	public int getCount() {
		return listCircle.size();
	}

	@Override
	public Object getItem(int position) {
		return listCircle.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The model's id is returned, not the position, so an id stays with its category when the
		// list order changes.
		return listCircle.get(position).id;
	}

	@SuppressLint("ResourceAsColor")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder=new ViewHolder();
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_circlecategory_new, null);
			holder.init(convertView);
			holder.fillResouces();
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		CirclecategorySummaryModel summary = listCircle.get(position);
		holder.mname.setText(summary.name);
		// Resets the name to the base colour; the bSelected branch below then applies the skinned
		// colour for this row.
		holder.mname.setTextColor(mContext.getResources().getColor(R.color.xiyou_category_color));
		// The ivArrow visibility set here is always overwritten by the bSelected branch below. So
		// a placeholder that is marked selected still shows its arrow.
		if(summary.id == -1){
			holder.ivArrow.setVisibility(View.INVISIBLE);
			holder.mContainer.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.bg_transparent));
			holder.showEmptyView();
		}else{
			holder.ivArrowBg.setVisibility(View.VISIBLE);
		}
		
		if (summary.bSelected) {
			SkinEngine.getInstance().setViewTextColor(mContext, holder.mname, R.color.xiyou_pink);
			holder.ivArrow.setVisibility(View.VISIBLE);
		} else {
			SkinEngine.getInstance().setViewTextColor(mContext, holder.mname, R.color.xiyou_category_color);
			holder.ivArrow.setVisibility(View.INVISIBLE);
		}
		
		
		
		return convertView;
	}
	
	/**
	 * Example: with 4 items and position 2, only item 2 ends up selected. A position outside
	 * 0..size-1 clears every item.
	 */
	public void setLeftStatus(boolean flag, int position) {
		for (int i = 0; i < listCircle.size(); i++) {
			if (i != position) {
				listCircle.get(i).bSelected = false;
			} else {
				listCircle.get(i).bSelected = true;
			}
		}
		notifyDataSetChanged();
	}
	
	private class ViewHolder{
		
		public TextView mname;
		public ImageView ivArrow;
		public View mContainer;
		public ImageView ivArrowBg;
		
		public void init(View view){
			mContainer = view.findViewById(R.id.item_container);
			mname=(TextView) view.findViewById(R.id.item_circle_title);
			ivArrow=(ImageView)view.findViewById(R.id.ivArrow);
			ivArrowBg= (ImageView) view.findViewById(R.id.ivArrowBg);
		}
		
		@SuppressLint("ResourceAsColor")
		public void fillResouces(){
			// The skin is applied only when a row is inflated; per-row colour changes are made in
			// getView.
			SkinEngine.getInstance().setViewBackground(mContext, mContainer, R.drawable.quan_category_selector);
			SkinEngine.getInstance().setViewTextColor(mContext, mname, R.color.xiyou_category_color);
			SkinEngine.getInstance().setViewBackground(mContext, ivArrow, R.color.xiyou_red);
			SkinEngine.getInstance().setViewBackground(mContext, ivArrowBg, R.drawable.apk_all_linetwo);
		}
		
		private void showEmptyView(){
			mname.setText(getEmptyTitle());
			ivArrowBg.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Number of spaces in the placeholder title; zero or a negative value gives an empty string.
	 */
	private int mLen = 2;
	
	public void setEmptyTitleLen(int len){
		mLen = len;
	}
	// Placeholder title made of mLen full-width spaces
	public String getEmptyTitle(){
		StringBuilder sb = new StringBuilder();
		for(int i = 0;i<mLen;i++){
			sb.append("　");
		}
		return sb.toString();
	}
}
