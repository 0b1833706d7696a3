/*
 * Backs a list of forum circles. Each row shows an icon, a title, the description or else the
 * latest topic title, and a NEW or recommend badge. A row also shows either a join/leave button
 * or, in move mode, a move-to-top control. The constructor registers a listener with the
 * CircleController and destroy unregisters it. The listener sets bJoined on matching items when a
 * circle is joined or left, then refreshes the rows. Taps on join/leave hand the row position and
 * the list to the controller, but only while the user is logged in.
 */
package com.velmefen.seeyou.ui.activity.community.block_category;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velmefen.seeyou.p_community.R;
import com.velmefen.seeyou.ui.activity.community.controller.CircleController;
import com.velmefen.seeyou.ui.activity.community.controller.CommunityController;
import com.velmefen.seeyou.ui.activity.community.listener.ICircleChangeListener;
import com.velmefen.seeyou.ui.activity.community.model.ForumSummaryModel;
import com.velmefen.seeyou.ui.view.LoaderImageView;
import com.velmefen.seeyou.util.Use;
import com.velmefen.seeyou.util.UtilSaver;
import com.velmefen.seeyou.util.skin.SkinEngine;
import com.velmefen.seeyou.util_seeyou.ImageLoader;
import com.velmefen.seeyou.util_seeyou.YouMentEventUtils;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.util.ArrayList;
import java.util.List;

public class CircleAdapter extends BaseAdapter implements View.OnClickListener{

	private boolean ismovestatus;
	private List<ForumSummaryModel> listCircle;
	private CircleController mController;
	private Context mContext;
	private Activity mActivity;
	private LayoutInflater mInflater;
	private int categoryId;

	public CircleAdapter(Activity context,
			CircleController controller, List<ForumSummaryModel> lists) {
		// The application context is used for inflating, resources, toasts and images. The
		// Activity is kept only to pass to intelligenceCicleOperation.
		this.mContext = context.getApplicationContext();
		this.mActivity=context;
		// The caller's list is kept by reference, so joins, leaves and reordering here change that
		// same list.
		this.listCircle = lists;
		mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mController = controller;
		mController
				.registerCircleChangeListener(icircleChangeListener);
	}
	
	/**
	 * Undoes the registration made in the constructor. Without this call the listener, an inner
	 * object that holds this adapter, stays registered with the controller.
	 */
	public void destroy() {
		mController
		.unRegisterCircleChangeListener(icircleChangeListener);
	}
	
	ICircleChangeListener icircleChangeListener=new ICircleChangeListener() {
		
		@Override
		public void onCircleRemove(ForumSummaryModel model) {
			YouMentEventUtils.getInstance().countEvent(mContext, "tjqz-tc", -334, null);
			// updateDataSet sets bJoined on every item with this id, then the redraw switches
			// their join/leave drawables.
			updateDataSet(model, false);
			notifyDataSetChanged();
			Use.showToast(mContext, "成功退出"+model.name);
		}
		
		@Override
		public void onCircleErr(String message) {
		}
		
		@Override
		public void onCircleAdd(ForumSummaryModel model) {
			YouMentEventUtils.getInstance().countEvent(mContext, "tjqz-jr", -334, null);
			YouMentEventUtils.getInstance().countEvent(mContext, "tjqz-jrqz", -334, null);
			updateDataSet(model, true);
			notifyDataSetChanged();
			Use.showToast(mContext, "成功加入"+model.name);
		}
	};
	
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
		// The position serves as the id, so ids follow the slot, not the circle, once rows are
		// reordered.
		return position;
	}
	/**
	 * This only stores the flag; rows switch mode the next time getView runs, for example after
	 * notifyDataSetChanged.
	 */
	public void enterMoveStatus(boolean is){
		ismovestatus=is;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// This fresh holder is only used for a newly inflated row. A recycled row swaps it for the
		// holder stored in its tag.
		ViewHolder holder=new ViewHolder();
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_circle_new, null);
			holder.init(convertView);
			holder.fillResources();
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		ForumSummaryModel summary = listCircle.get(position);
		// An id of -1 marks a placeholder row. Its content is INVISIBLE, not GONE, so the row
		// still takes up space.
		if (summary.id == -1) {
			holder.mContainer.setVisibility(View.INVISIBLE);
			holder.viewLine.setVisibility(View.INVISIBLE);
			holder.tvNewMsg.setVisibility(View.GONE);
		} else {
			holder.mContainer.setVisibility(View.VISIBLE);
			holder.viewLine.setVisibility(View.VISIBLE);
			holder.mTitle.setText(summary.name);
			if (!TextUtils.isEmpty(summary.des)) {
				holder.mDes.setText(summary.des+"");
			}else if(!TextUtils.isEmpty(summary.newest_topic_title)){
				holder.mDes.setText(summary.newest_topic_title+"");
			}
			
			ImageLoader.getInstance().displayImage(mContext.getApplicationContext(),
					holder.mImageView, listCircle.get(position).icon,
					R.drawable.apk_quavolix_three,
					R.drawable.apk_quavolix_three, 0, 0, false,
					ImageLoader.getRoundImageWH(mContext
							.getApplicationContext()), ImageLoader
							.getRoundImageWH(mContext.getApplicationContext()), null);
			
			// The position in the tag is what onClick reads back to know which circle was tapped.
			holder.mAddImageView.setImageResource(summary.bJoined ? R.drawable.btn_detail_out_selector : R.drawable.btn_detail_add_selector);
			holder.mAddImageView.setTag(Integer.valueOf(position));
			holder.mAddImageView.setOnClickListener(this);
			if(summary.bNew){
				holder.tvNewMsg.setVisibility(View.VISIBLE);
				holder.tvNewMsg.setText("NEW");
			}else if(summary.bRecommand){
				holder.tvNewMsg.setVisibility(View.VISIBLE);
				holder.tvNewMsg.setText(R.string.recommend);
			}else{
				holder.tvNewMsg.setVisibility(View.GONE);
			}
			
			// In move mode, when getUserIdentify returns 1, row 0 keeps its join button and gets
			// no move control. Every other row shows moveToTop and hides the join button.
			if(ismovestatus){
				if(UtilSaver.getUserIdentify(mContext.getApplicationContext())==1&&position==0){
					holder.moveToTop.setVisibility(View.GONE);
					holder.mAddImageView.setVisibility(View.VISIBLE);
				}else{
					holder.moveToTop.setVisibility(View.VISIBLE);
					holder.moveToTop.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							 NBSEventTrace.onClickEvent(v);
							 // Move this item to the second slot, keeping the first item in place
							 List<ForumSummaryModel> sortlist = new ArrayList<ForumSummaryModel>();
							 // Example with [A,B,C,D] and D tapped (position 3): sortlist becomes
							 // [A,B,C], then the list is rebuilt as A, D, B, C. The position is
							 // the one captured when this row was bound.
							 sortlist.addAll(listCircle);
							 sortlist.remove(position);
							 ForumSummaryModel fsm= listCircle.get(position);
							 // With a one-item list the copy is empty after removal, so nothing is
							 // reordered or saved.
							 if(sortlist.isEmpty()){
								 return;
							 }
							 listCircle.clear();
							 listCircle.add(sortlist.get(0));
							 sortlist.remove(0);
							 listCircle.add(fsm);
							 listCircle.addAll(sortlist);
							 // The new order is saved even when categoryId is 0, unlike
							 // updateDataSet, which saves only for a positive id.
							 mController.saveListToCache(listCircle,categoryId);
							 notifyDataSetChanged();
						}
					});
					holder.mAddImageView.setVisibility(View.GONE);
				}
			}else{
				holder.moveToTop.setVisibility(View.GONE);
				holder.mAddImageView.setVisibility(View.VISIBLE);
			}
		}
		return convertView;
	}

	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		// The Integer cast depends on the tag set in getView. Logged-out taps do nothing here.
		if(CommunityController.getInstance().checkIsLogin(mContext.getApplicationContext())){
			final int position = (Integer) v.getTag();
			if(!mController.intelligenceCicleOperation(mActivity, position, listCircle)){
				return;
			}
		}
	}
	
	public void setCategoryId(int categoryId){
		this.categoryId=categoryId;
	}

	/**
	 * The loop checks all items without stopping at the first match, so duplicate ids all change.
	 * Any exception is printed and swallowed, and the cache save is then skipped.
	 */
	private void updateDataSet(ForumSummaryModel model,boolean isAdd){
	   try {
		for (ForumSummaryModel forumSummaryModel : listCircle) {
			if(model.id==forumSummaryModel.id){
				if(isAdd){
					forumSummaryModel.bJoined=true;
				}else{
					forumSummaryModel.bJoined=false;
				}
			}
		}
		// categoryId stays 0 until setCategoryId is called, so until then join/leave changes live
		// only in memory.
		if(categoryId>0){
			mController.saveListToCache(listCircle, categoryId);
		}
	   } catch (Exception e) {
		e.printStackTrace();
	   }
	}

	/**
	 * Views are looked up once per inflated row. Skin colours are applied once at inflation, not
	 * on every bind.
	 */
	private class ViewHolder{
		
		private View mContainer;
		private ImageView mAddImageView;
		private LoaderImageView mImageView;
		private TextView mTitle;
		private TextView mDes;
		private TextView tvNewMsg;
		private View viewLine;
		private TextView moveToTop;
		
		@SuppressLint("ResourceAsColor")
		private void init(final View view) {
			view.findViewById(R.id.viewTopSpace);
			tvNewMsg=(TextView)view.findViewById(R.id.tvNewMsg);
			mContainer = view.findViewById(R.id.item_container);
			mAddImageView = (ImageView) view.findViewById(R.id.item_circle_add);
			mTitle = (TextView) view.findViewById(R.id.item_circle_title);
			mDes = (TextView) view.findViewById(R.id.item_circle_des);
			mImageView = (LoaderImageView) view.findViewById(R.id.item_circle_image);
			viewLine = view.findViewById(R.id.viewLine);
			moveToTop=(TextView)view.findViewById(R.id.move_to_top);
		}

		@SuppressLint("ResourceAsColor")
		private void fillResources() {
			SkinEngine.getInstance().setViewBackground(mContext, mContainer, R.drawable.apk_all_white_selector);
			SkinEngine.getInstance().setViewTextColor(mContext, mTitle, R.color.xiyou_brown);
			SkinEngine.getInstance().setViewTextColor(mContext, mDes, R.color.xiyou_gray);
			SkinEngine.getInstance().setViewBackground(mContext, viewLine, R.drawable.apk_all_lineone);
		}
	}
}
