/*
 * Manages the "load more" footer of a list through one shared instance. getListViewFooter inflates
 * the footer and keeps its child views in fields. updateListViewFooter looks up the text and
 * progress views on a given footer and sets them for a ListViewFooterState. showImgFooter sizes an
 * optional picture to fit the screen width and loads it. showImgFooter does nothing until the
 * one-argument getListViewFooter has filled normal_ly and mImgFooterView. clearListViewFooter
 * drops only the footer, progress and text references.
 */
package com.quavolix.eco.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.velmefen.seeyou.ui.view.LoaderImageView;
import com.velmefen.seeyou.util.DeviceUtil;
import com.velmefen.seeyou.util.StringUtil;
import com.velmefen.seeyou.util_seeyou.BitmapUtil;
import com.velmefen.seeyou.util_seeyou.ImageLoader;
import com.quavolix.eco.R;

public class EcoListviewFooterController{
	private static EcoListviewFooterController mInstance;
	private View footerView;
	private ProgressBar progressBar;
	private TextView tvMoreText;
	private LoaderImageView mImgFooterView;
	private LinearLayout normal_ly;
	private View img_footer_line;

	/**
	 * Creates the instance on the first call, and every later call returns that same object.
	 */
	public static EcoListviewFooterController getInstance() {
		if (mInstance == null) {
			mInstance = new EcoListviewFooterController();
		}
		return mInstance;
	}
	
	/**
	 * updateListViewFooter has no branch for SHOW_IMG, so that state only makes the footer and its
	 * text visible.
	 */
	public enum ListViewFooterState {
        NORMAL,		// 正常状态，不显示文字

        LOADING,	// 加载刷新中

        COMPLETE,	// 完成加载

        ERROR,	//加载出错

        SHOW_IMG;	//显示图片
    }

	/**
	 * 底部 ListView  加载更多
	 *
	 * @param layoutInflater
	 * @return
	 */
	public View getListViewFooter(LayoutInflater layoutInflater) {

		footerView = layoutInflater.inflate(R.layout.eco_listfooter_more, null);
		progressBar = (ProgressBar) footerView.findViewById(R.id.pull_to_refresh_progress);
		tvMoreText = (TextView) footerView.findViewById(R.id.load_more);
		normal_ly = (LinearLayout) footerView.findViewById(R.id.normal_ly);
		mImgFooterView = (LoaderImageView) footerView.findViewById(R.id.footer_loader_image);
		img_footer_line = footerView.findViewById(R.id.img_footer_line);
		return footerView;
	}
	
	
	
	/**
	 * 底部 ListView  加载更多
	 *
	 * @param layoutInflater
	 * @param layout
	 * @return
	 */
	public View getListViewFooter(LayoutInflater layoutInflater,int layout) {

		try {
			// This variant keeps only the progress and text views. If inflating fails, the
			// exception is printed and the footer kept from the last successful inflation, or
			// null, is returned.
			footerView = layoutInflater.inflate(layout, null);
			progressBar = (ProgressBar) footerView.findViewById(R.id.pull_to_refresh_progress);
			tvMoreText = (TextView) footerView.findViewById(R.id.load_more);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return footerView;
	}
	
	/**
	 * 在底部"加载更多"界面，隐藏底部
	 */
	public void hideListViewFooter(View viewFooter){
		if(viewFooter != null){
			viewFooter.setVisibility(View.GONE);
		}
	}
	
	/**
	 * 清空
	 */
	public void clearListViewFooter(){
		footerView = null;
		progressBar = null;
	    tvMoreText = null;
	}

	/**
	 * 更新底部 ListView  加载更多  信息
	 * @param viewFooter
	 * @param state 	 加载状态
	 * @param tip 		提示文字
	 */
	public void updateListViewFooter(View viewFooter,ListViewFooterState state, String tip){
		try {
			// Views are looked up on the footer passed in, not taken from the fields, so any
			// footer with these ids works. A null footer throws here, and the catch below only
			// prints the error.
			tvMoreText = (TextView) viewFooter.findViewById(R.id.load_more);
			progressBar = (ProgressBar) viewFooter.findViewById(R.id.pull_to_refresh_progress);
			viewFooter.setVisibility(View.VISIBLE);
			tvMoreText.setVisibility(View.VISIBLE);
			// NORMAL blanks the text but keeps it visible. INVISIBLE hides the spinner while still
			// reserving its space.
			if (state == ListViewFooterState.NORMAL) {
				tvMoreText.setText("");
				progressBar.setVisibility(View.INVISIBLE);
			} else if (state == ListViewFooterState.LOADING) {
				// An empty or null tip falls back to the default message for the state.
				if(StringUtil.isNull(tip)){
					tvMoreText.setText("正在加载更多...");
				}else{
					tvMoreText.setText(tip);
				}
				progressBar.setVisibility(View.VISIBLE);
			} else if (state == ListViewFooterState.COMPLETE) {
				if(StringUtil.isNull(tip)){
					tvMoreText.setText("没有更多数据啦~");
				}else{
					tvMoreText.setText(tip);
				}
				progressBar.setVisibility(View.INVISIBLE);
			} else if (state == ListViewFooterState.ERROR) {
				if(StringUtil.isNull(tip)){
					tvMoreText.setText("加载失败！");;
				}else{
					tvMoreText.setText(tip);
				}
				progressBar.setVisibility(View.INVISIBLE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	/**
	 * 显示底部 ListView  图片
	 *
	 * @param mApplicationContext
	 * @param footer_picture 图片地址
	 */
	public void showImgFooter(Context mApplicationContext,String footer_picture) {
		// Returns quietly when no footer with an image view has been inflated yet.
		if(normal_ly == null)return;
		if(mImgFooterView == null)return;
		if(StringUtil.isNull(footer_picture)){
			img_footer_line.setVisibility(View.GONE);
			mImgFooterView.setVisibility(View.GONE);
		}else{
			img_footer_line.setVisibility(View.VISIBLE);
			mImgFooterView.setVisibility(View.VISIBLE);
			// The image fills the screen width, and its height follows the image's aspect ratio.
			// For example, a 600x300 image on a 1080-pixel-wide screen gives 300*1080/600 = 540.
			// Multiplying before dividing keeps integer precision.
			int displayWidth = DeviceUtil.getScreenWidth(mApplicationContext);
			LinearLayout.LayoutParams params =
					(LinearLayout.LayoutParams)mImgFooterView.getLayoutParams();
			// This is the same LayoutParams object as params, so width and height are set on one
			// object.
			mImgFooterView.getLayoutParams().width = displayWidth;
			int[] widthHeight = BitmapUtil.getWidthHeightByUrl(footer_picture);
			int displayHeight = 0;
			if(widthHeight != null&&widthHeight.length==2){
				displayHeight = widthHeight[1]*displayWidth/widthHeight[0];
				params.height = displayHeight;
			}else if(displayHeight>0){
				params.height = displayHeight;
			}else{
				// When the image size can't be read from the address, the height falls back to
				// 100dp.
				params.height = DeviceUtil.dip2px(mApplicationContext,100);
			}
			mImgFooterView.requestLayout();
			if(!StringUtil.isNull(footer_picture)){
				// The load requests exactly the box computed above, so the decoded image matches
				// the view's size.
				ImageLoader.getInstance().displayImage(mApplicationContext
						,mImgFooterView
						,footer_picture
						,R.drawable.apk_quavolix_two
						,R.drawable.apk_remind_noimage
						,R.drawable.apk_quavolix_two
						,R.color.bg_transparent
						,false
						,displayWidth
						,params.height
						, null);
			}
		}

	}


}
