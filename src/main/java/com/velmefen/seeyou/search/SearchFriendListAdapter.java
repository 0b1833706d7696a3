/*
 * Binds a list of search-result users to list rows, reusing each row's subviews through a holder
 * stored in the view's tag. getView fills the avatar, an optional badge on the avatar, the name, a
 * reason line and the post and fan counts. It shows a follow button only when isfollow is 0 or 2.
 * A tap on that button runs addFollowFriendID once the login check passes; on success it sets
 * isfollow to 1 on the shared model and calls notifyDataSetChanged, so the row redraws without the
 * button. The list given to the constructor is kept by reference, so the owner's changes to it
 * appear after notifyDataSetChanged.
 */
package com.velmefen.seeyou.search;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velmefen.seeyou.search.model.SearchFriendModel;
import com.velmefen.seeyou.ui.view.LoaderImageView;
import com.velmefen.seeyou.ui.view.SearchStickHeader.BadgeImageView;
import com.velmefen.seeyou.util.SearchHttpHelper;
import com.velmefen.seeyou.util.StringUtil;
import com.velmefen.seeyou.util.ThreadUtil;
import com.velmefen.seeyou.util.Use;
import com.velmefen.seeyou.util.http.HttpResult;
import com.velmefen.seeyou.util.skin.SkinEngine;
import com.velmefen.seeyou.util_seeyou.ImageLoader;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class SearchFriendListAdapter extends BaseAdapter {

	private Activity mContext;
	private LayoutInflater mInflater;
	/**
	 * Same list object the caller passed in; getCount and getItem read it directly, so its current
	 * size is the row count.
	 */
	private List<SearchFriendModel> friendModels;
	
	
	public SearchFriendListAdapter(Activity context, List<SearchFriendModel> friends){
		friendModels = friends;
		mContext = context;
		mInflater = (LayoutInflater)context.getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	
	@Override
	public int getCount() {
		return friendModels.size();
	}

	@Override
	public Object getItem(int position) {
		return friendModels.get(position);	
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so ids shift whenever items are added or removed ahead of a
		// row.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		
		// A row is inflated and skinned only when no recycled view is offered; otherwise the
		// holder saved in the tag is reused as is.
		if(convertView == null){
			// With a null parent the layout_* attributes on the item's root element are ignored.
			convertView = mInflater.inflate(R.layout.layout_search_friend_list_item, null);
			
			holder = new ViewHolder();			
			holder.init(convertView);
			holder.fillResources();
			
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder)convertView.getTag();
		}		
		
		// The background is reapplied on every bind, not only when the row is first inflated.
		SkinEngine.getInstance().setViewBackground(mContext, holder.rlBase, R.drawable.apk_all_white_selector);
		
		// Any exception while binding is only printed, and the partly bound row is still returned.
		try{
			final SearchFriendModel model = friendModels.get(position);

			ImageLoader.getInstance().displayImage(mContext.getApplicationContext(), holder.ivHeadPic, model.avatars, R.drawable.apk_mine_photo,0,0,0,true,0,0,null);
			if (model.isvip > 0) {
				// The badge is created once per holder and then only shown or hidden, because
				// recycled rows carry it over between models.
				if (holder.bvVerify == null) {
					holder.bvVerify = new BadgeImageView(mContext.getApplicationContext(), holder.ivHeadPic);
					holder.bvVerify.setBadgePosition(4);
					holder.bvVerify.setImageResource(R.drawable.apk_personal_v);
				}
				holder.bvVerify.show();
			} else {
				// A recycled row may still show the badge of an earlier model with isvip above 0,
				// so it is hidden here.
				if (holder.bvVerify != null && holder.bvVerify.isShown()) {
					holder.bvVerify.hide();
				}
			}
			
			// screen_name is parsed as HTML, so any markup in it renders as styled text rather
			// than literal tags.
			holder.tvName.setText(Html.fromHtml(model.screen_name));			
			
			//显示来源
			if(StringUtil.isNull(model.reason)){
				// Visibility is set in both branches because a recycled row may keep the state of
				// its previous model.
				holder.tvComefrom.setVisibility(View.GONE);
			}else{
				holder.tvComefrom.setText(model.reason);
				holder.tvComefrom.setVisibility(View.VISIBLE);
			}
			
			holder.tvDynamicnum.setText("动态 " + StringUtil.getDynamicnum(model.dynamicnum));
			holder.tvFans.setText("粉丝 " + StringUtil.getDynamicnum(model.fans));
			holder.tvPromotion.setVisibility(View.GONE);
			
			// Both 0 and 2 count as "not followed". Any other value, including the 1 written after
			// a successful follow, shows the arrow background instead and has no click action.
			if(model.isfollow == 0 || model.isfollow == 2){
				//显示加好友按钮
				holder.tvFollow.setVisibility(View.VISIBLE);
				holder.llFollow.setBackgroundResource(R.drawable.apk_all_greenbutton);
				// A fresh listener is set on each bind so it captures this position's model and
				// holder, replacing the one from the row's earlier use.
				holder.llFollow.setOnClickListener(new View.OnClickListener(){

					public void onClick(View v) {
						NBSEventTrace.onClickEvent(v);
						// The follow only starts when checkLoginAndNickname returns true;
						// otherwise the tap does nothing further here.
						if(SearchController.getInstance(mContext).checkLoginAndNickname(mContext.getApplicationContext(), mContext.getResources().getString(R.string.login_if_youwant_something), "")){
							addFollowFriendID(model,holder);
						}
					}
					
				});
			}else{
				holder.tvFollow.setVisibility(View.GONE);
				// The listener is cleared so a recycled row that once showed the button cannot
				// start a follow for an already-followed model.
				holder.llFollow.setOnClickListener(null);
				SkinEngine.getInstance().setViewBackground(mContext, holder.llFollow, R.drawable.apk_all_rightarrow);
			}
			
		}catch(Exception e){
			e.printStackTrace();
		}
		
		return convertView;
	}
	
	
    
    /**
     * Logs an analytics event, then hands ThreadUtil a task whose onExcute sends the follow
     * request for model.id and whose onFinish gets that return value as resultObj.
     */
    private void addFollowFriendID(final SearchFriendModel model,final ViewHolder holder){
    	
    	MobclickAgent.onEvent(mContext.getApplicationContext(), "ssjg-gz");
		ThreadUtil.addTaskForCommunity(mContext, false, "正在关注", new ThreadUtil.ITasker(){

			public Object onExcute() {
				
				SearchHttpHelper httpHelper = new SearchHttpHelper();
				return httpHelper.getAddFriendFollow(mContext.getApplicationContext(), model.id, 10);
			}

			public void onFinish(Object resultObj) {
				HttpResult result = (HttpResult) resultObj;
				if(result.isSuccess()){	
					Use.showToast(mContext.getApplicationContext(),"关注成功");

					// The row is updated directly for immediate feedback. Setting isfollow to 1
					// and calling notifyDataSetChanged makes later binds keep the followed state.
					holder.tvFollow.setVisibility(View.GONE);
					SkinEngine.getInstance().setViewBackground(mContext, holder.llFollow, R.drawable.apk_all_rightarrow);
					model.isfollow = 1;
					notifyDataSetChanged();
				}else{
					// The server's error message is preferred; the generic failure text is used
					// only when that message is empty.
					if (!StringUtil.isNull(result.getErrorMessage())) {
						Use.showToast(mContext.getApplicationContext(), result.getErrorMessage());
					}else{
						Use.showToast(mContext.getApplicationContext(), "关注失败");
					}
				}
			}							
		});
    }
	
    /**
     * Holds a row's subviews, looked up once in init, plus the badge that getView creates only
     * when needed.
     */
    private class ViewHolder{
    	private RelativeLayout rlBase,swipeView;
    	private LoaderImageView ivHeadPic;
    	private TextView tvName,tvComefrom,tvDynamicnum,tvFans,tvPromotion,tvFollow;
    	private LinearLayout llFollow;
    	private View divider;
    	private BadgeImageView bvVerify;
    	
    	
    	private void init(View contentView){
    		rlBase = (RelativeLayout)contentView.findViewById(R.id.rlBase);
    		
    		tvComefrom = (TextView)contentView.findViewById(R.id.tvComefrom);
    		
    		ivHeadPic = (LoaderImageView)contentView.findViewById(R.id.ivHeadPic);
    		tvName = (TextView)contentView.findViewById(R.id.tvName);
    		tvDynamicnum = (TextView)contentView.findViewById(R.id.tvDynamicnum);
    		tvFans = (TextView)contentView.findViewById(R.id.tvFans);
    		llFollow = (LinearLayout)contentView.findViewById(R.id.llFollow);
    		tvFollow = (TextView)contentView.findViewById(R.id.tvFollow);
    		tvPromotion = (TextView)contentView.findViewById(R.id.tvPromotion);
    		swipeView = (RelativeLayout)contentView.findViewById(R.id.swipeView);
    		
    		divider = contentView.findViewById(R.id.divider);
    	}
    	
    	@SuppressLint("ResourceAsColor")
		private void fillResources(){
    		SkinEngine.getInstance().setViewBackground(mContext,divider,R.drawable.apk_all_lineone);
    		SkinEngine.getInstance().setViewTextColor(mContext,tvName,R.color.xiyou_brown);
    		SkinEngine.getInstance().setViewTextColor(mContext,tvDynamicnum,R.color.xiyou_gray);
    		SkinEngine.getInstance().setViewTextColor(mContext,tvFans,R.color.xiyou_gray);
    	}
    }
}
