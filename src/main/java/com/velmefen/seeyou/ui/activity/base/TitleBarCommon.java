/*
 * Controls an activity's shared title bar. It finds the title, the left and right image buttons,
 * the left and right texts and the container by fixed ids, taking them from the activity or from a
 * given view. The left image is wired to finish the activity, and fluent setters return this so
 * calls can be chained. Most setters take a resource id where -1 hides the view; for image
 * buttons, hiding also swaps in a listener that only records the click through NBSEventTrace.
 * Hiding the whole bar, or passing a negative wave height, calls OnWaveSetListener.onSetWaveHide,
 * and updateSkin reapplies skin resources through SkinEngine.
 */
package com.velmefen.seeyou.ui.activity.base;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velmefen.seeyou.util.R;
import com.velmefen.seeyou.util.Use;
import com.velmefen.seeyou.util.skin.SkinEngine;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

public class TitleBarCommon
{
    
    /**
     * Used to finish on back click, as the context for skin lookups and for inflating custom title
     * layouts.
     */
    private Activity mAttachedActivity = null;
	
    /** 整个“标题栏”容器 */
    private RelativeLayout mTitleContainer = null;
    /** 返回按钮 */
    private ImageView mIvLeft = null;
    /** 右侧按钮 */
    private ImageView mIvRight = null;
    /** 右侧文本 */
    private TextView mTvRight=null;
    /** 标题 */
    private TextView mTvTitle = null;
    private TextView mTvLeft=null;
    /**
     * May be null, so every call site checks it before use.
     */
    private OnWaveSetListener mListener;
    /**
     * 标题栏通用控制类
     * 
     * @param activity
     *            关联Activity
     *            
     */
    public TitleBarCommon(Activity activity,OnWaveSetListener listener)
    {
    	mAttachedActivity = activity;
    	mListener = listener;
    	
    	mTvTitle = (TextView) activity.findViewById(R.id.baselayout_tv_title);
    	mIvLeft = (ImageView) activity.findViewById(R.id.baselayout_iv_left);
    	mTvLeft = (TextView) activity.findViewById(R.id.baselayout_tv_left);
    	mIvRight = (ImageView) activity.findViewById(R.id.baselayout_iv_right);
    	mTvRight = (TextView) activity.findViewById(R.id.baselayout_tv_right);
    	
    	mTitleContainer = (RelativeLayout) activity.findViewById(R.id.title_container);
    	
    	enableReturnButton();
    }
    
    /**
     * Same lookup as the other constructor but searching decorView. Only the container is checked
     * for null, and the result is merely traced.
     */
    public TitleBarCommon(Activity activity,View decorView,OnWaveSetListener listener)
    {
        mAttachedActivity = activity;
        mListener = listener;
        
        mTvTitle = (TextView) decorView.findViewById(R.id.baselayout_tv_title);
        mIvLeft = (ImageView) decorView.findViewById(R.id.baselayout_iv_left);
        mTvLeft = (TextView) decorView.findViewById(R.id.baselayout_tv_left);
        mIvRight = (ImageView) decorView.findViewById(R.id.baselayout_iv_right);
        mTvRight = (TextView) decorView.findViewById(R.id.baselayout_tv_right);
        
        mTitleContainer = (RelativeLayout) decorView.findViewById(R.id.title_container);
        
        enableReturnButton();
        if (mTitleContainer == null) {
            Use.trace("mTitleContainer", "mTitleContainer NULL");
        }else{
            Use.trace("mTitleContainer", "mTitleContainer NOT NULL");
        }
    }

	/**
     * 启用返回按钮
     */
    public void enableReturnButton()
    {
        // This default back behaviour stays until a later setter replaces the listener on mIvLeft.
        mIvLeft.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                NBSEventTrace.onClickEvent(v);
                mAttachedActivity.finish();
            }
        });
    }
    /**
     * @param color : must use resources color
     */
    public TitleBarCommon setTitleColor(int color) {
		// -1 is the sentinel for leaving the colour unchanged, and the value is passed straight to
		// setTextColor. Because opaque white (0xFFFFFFFF) equals -1, it cannot be applied here.
		if (color != -1) {
			mTvTitle.setTextColor(color);
		}
    	
    	return this;
    }
    /**
     * view根据水波纹进行适配
     * @param resDimen 水波纹高度
     * 水波纹无资源时 传回-1
     */
	@SuppressWarnings("static-access")
	public TitleBarCommon setBottomViewRes(int resDimen) {
		// Any negative value, not only -1, notifies the listener. Non-negative values change
		// nothing.
		if(resDimen<0&&mListener!=null)
			mListener.onSetWaveHide();
		return this;
	}
	
    /**
     * @param color : must use resources color
     */
    public TitleBarCommon setTitleBarBackgroundColor(int color) {
		if (color != -1) {
			mTitleContainer.setBackgroundColor(color);
		}else{
			// -1 removes the background drawable entirely instead of setting a colour.
			mTitleContainer.setBackgroundDrawable(null);
		}
    	
    	return this;
    }
    
    /**
     * 更新皮肤
     */
    @SuppressLint("ResourceAsColor")
	void updateSkin(){
    	try {
			SkinEngine.getInstance().setViewBackground(mAttachedActivity.getApplicationContext(), mTitleContainer, R.drawable.apk_default_titlebar_bg);
			SkinEngine.getInstance().setViewImageDrawable(mAttachedActivity.getApplicationContext(), mIvLeft, R.drawable.back_layout);
			SkinEngine.getInstance().setViewTextColor(mAttachedActivity.getApplicationContext(), mTvTitle, R.color.top_tab_text_color_nor);
			SkinEngine.getInstance().setViewTextColor(mAttachedActivity.getApplicationContext(), mTvRight, R.color.top_tab_text_color_nor);
			SkinEngine.getInstance().setViewTextColor(mAttachedActivity.getApplicationContext(), mTvLeft, R.color.top_tab_text_color_nor);
		} catch (Exception e) {
			e.printStackTrace();
		}
    }
    /**
     * 设置左右两侧的“按钮”
     */
    public TitleBarCommon setButtonResources(int resIdLeft, int resIdRight)
    {
    	if(resIdLeft!=-1){
            SkinEngine.getInstance().setViewImageDrawable(mAttachedActivity, mIvLeft, resIdLeft);
    		mIvLeft.setVisibility(View.VISIBLE);
    	}else{
    		// Hiding also replaces the finish-on-click listener from enableReturnButton with one
    		// that only records the click.
    		mIvLeft.setVisibility(View.GONE);
    		
    		mIvLeft.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					NBSEventTrace.onClickEvent(v);
				}
			});
    	}
    	
    	if(resIdRight!=-1){
            SkinEngine.getInstance().setViewImageDrawable(mAttachedActivity, mIvRight, resIdRight);
    		mIvRight.setVisibility(View.VISIBLE);
    	} else{
    		// Same as the left side: the right button is hidden and its listener only records the
    		// click.
    		mIvRight.setVisibility(View.GONE);
    		
    		mIvRight.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					NBSEventTrace.onClickEvent(v);
				}
			});
    	}
    	return this;
    }
    /**
     * 设置左侧文本显现true
     * @param resId
     */
    public TitleBarCommon setLeftTextViewString(int resId) {
    	// Any id other than -1 is shown as text, and -1 hides the left text.
    	if(resId!=-1){
    		mTvLeft.setText(resId);
    		mTvLeft.setVisibility(View.VISIBLE);
    	}else{
    		mTvLeft.setVisibility(View.GONE);
    	}
    	
    	return this;
    }
    
    public TextView getLeftTextView() {
    	return mTvLeft;
    }
    /**
     * 设置右侧文本显现true
     * @param resId
     */
    public TitleBarCommon setRightTextViewString(int resId) {
    	if(resId!=-1){
    		mTvRight.setText(resId);
    		mTvRight.setVisibility(View.VISIBLE);
    	}else{
    		mTvRight.setVisibility(View.GONE);
    	}
    	
    	return this;
    }
    public TitleBarCommon setLeftTextViewListener(View.OnClickListener lsnr) {
    	mTvLeft.setOnClickListener(lsnr);
    	return this;
    }
    
    public TitleBarCommon setRightTextViewListener(View.OnClickListener lsnr) {
    	mTvRight.setOnClickListener(lsnr);
    	return this;
    }
    
    public TextView getRightTextView() {
    	return mTvRight;
    }
    
    /**
     * 设置左侧按钮的背景图片
     */
    public TitleBarCommon setLeftButtonRes(int resId)
    {
    	if(resId!=-1){
    		mIvLeft.setVisibility(View.VISIBLE);
    		// Unlike setButtonResources, the drawable is fetched from SkinEngine and set directly
    		// on the view.
    		mIvLeft.setImageDrawable(SkinEngine.getInstance().getResouceDrawable(mAttachedActivity, resId));
    	}else{
    		mIvLeft.setVisibility(View.GONE);
    		
    		mIvLeft.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					NBSEventTrace.onClickEvent(v);
				}
			});
    	}
    	
    	return this;
    }
    
    /**
     * 设置右侧按钮的背景图片
     */
    public TitleBarCommon setRightButtonRes(int resId)
    {
    	if(resId!=-1){
    		mIvRight.setVisibility(View.VISIBLE);
    		
    		mIvRight.setImageDrawable(SkinEngine.getInstance().getResouceDrawable(mAttachedActivity, resId));
    		// Showing the right image hides the right text, so only one right-side control is
    		// visible.
    		mTvRight.setVisibility(View.GONE);
    	}else{
    		mIvRight.setVisibility(View.GONE);
    		
    		// This branch leaves mTvRight's visibility as it is and replaces mTvRight's click
    		// listener with one that only records the click.
    		mTvRight.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					NBSEventTrace.onClickEvent(v);
				}
			});
    	}
    	
    	
    	return this;
    }
    
    /**
     * 获取右侧按钮控件
     */
    public View getRightButtonView()
    {
    	return mIvRight;
    }
    
    /**
     * 获取左侧按钮控件
     */
    public View getLeftButtonView()
    {
    	return mIvLeft;
    }
    
    /**
     * 设置左侧按钮点击处理监听
     */
    public TitleBarCommon setLeftButtonListener(View.OnClickListener lsnr)
    {
    	mIvLeft.setOnClickListener(lsnr);
    	return this;
    }
    
    /**
     * 设置右侧按钮点击处理监听
     */
    public TitleBarCommon setRightButtonListener(View.OnClickListener lsnr)
    {
    	mIvRight.setOnClickListener(lsnr);
    	return this;
    }
    
    /**
     * 设置左右两按钮的监听动作
     */
    public TitleBarCommon setButtonListener(View.OnClickListener lsnrLeft, View.OnClickListener lsnrRight)
    {
    	// Both listeners are replaced together, including the default finish action on the left
    	// button.
    	mIvLeft.setOnClickListener(lsnrLeft);
    	mIvRight.setOnClickListener(lsnrRight);
    	return this;
    }

    /**
     * 设置标题名称
     */
    public TitleBarCommon setTitle(int resId)
    {
    	if(resId!=-1){
    		mTvTitle.setText(resId);
    		mTvTitle.setVisibility(View.VISIBLE);
    	}else{
    		mTvTitle.setVisibility(View.GONE);
    	}
    	return this;
    }
    
    
    public TitleBarCommon setTitle(String str)
    {
    	// Any exception from setText is printed and the chain continues.
    	try {
    		mTvTitle.setText(str);
		} catch (Exception e) {
			e.printStackTrace();
		}
    	return this;
    }
    
    /**
     * 设置自定义标题栏布局
     */
    @SuppressLint("InlinedApi")
	public TitleBarCommon setCustomTitleBar(int resId)
    {
    	// Only a positive id installs a custom layout. All current children of the container are
    	// removed first, then the layout is added at full width and centred.
    	if(resId>0){
    		mTitleContainer.setVisibility(View.VISIBLE);
    		mTitleContainer.removeAllViews();
    		View titleView = LayoutInflater.from(mAttachedActivity).inflate(resId, null);
    		RelativeLayout.LayoutParams lpContent = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			// The value 1 passed to addRule is RelativeLayout.TRUE.
			lpContent.addRule(RelativeLayout.CENTER_IN_PARENT, 1);
			titleView.setLayoutParams(lpContent);
			mTitleContainer.addView(titleView);
    	}else{
    		
    		// An id of 0 or below hides the whole bar, and the listener is told to hide the wave
    		// first.
    		if(mListener!=null){
    			mListener.onSetWaveHide();
    		}
    		mTitleContainer.setVisibility(View.GONE);
    		
    	}
    	
    	return this;
    }
    
    public TextView getTitle() {
    	return mTvTitle;
    }
    
    public RelativeLayout getTitleBar() {
    	return mTitleContainer;
    }
    
    /**
     * Callback fired when the title bar is hidden or when no wave height is available.
     */
    public interface OnWaveSetListener{
    	void onSetWaveHide();
    }
}
