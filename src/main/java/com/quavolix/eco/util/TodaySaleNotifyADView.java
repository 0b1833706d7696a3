/*
 * Builds promotional pop-up dialogs for the today-sale screen from a list of notify models, plus a
 * one-time guide dialog. createNotifyPopView sends models whose type is not 1 to
 * createTyprTwoDialog, which places a small image dialog at a corner or edge. It then sends type-1
 * models to createTyprOneDialog, which shows a full-screen dialog with text. Each dialog records a
 * model id in per-user preferences when the user clicks it, and a recorded id stops that dialog
 * from being built again. The image size is taken from dimensions read from the picture URL and
 * clamped to a width range based on the screen.
 */
package com.quavolix.eco.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velmefen.seeyou.ui.view.LoaderImageView;
import com.velmefen.seeyou.util.DeviceUtil;
import com.velmefen.seeyou.util.Pref;
import com.velmefen.seeyou.util.StringUtil;
import com.velmefen.seeyou.util.UtilSaver;
import com.velmefen.seeyou.util.skin.SkinEngine;
import com.velmefen.seeyou.util_seeyou.BitmapUtil;
import com.velmefen.seeyou.util_seeyou.ImageLoader;
import com.quavolix.eco.R;
import com.quavolix.eco.main.EcoController;
import com.quavolix.eco.today_sale.model.TodaySaleNotifyModel;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.util.ArrayList;
import java.util.List;

/**
 * 运营弹框
 */
public class TodaySaleNotifyADView {
	/**
	 * Position codes passed as the last argument of createTyprTwoDialog; any other value falls
	 * through to bottom-center placement.
	 */
	public static final int MIDDLE_RIGHT = 1;// 中右
	public static final int BOTTOM_RIGHT = 2;// 底右
	public static final int BOTTOM_MIDDLE = 3;// 底中
	/**
	 * Preference key suffixes; each is prefixed with the user id, so dismissal records and the
	 * guide flag are kept per user.
	 */
	private final String PREFS_KEY_TYPEONE_DLG_ID = "prefs_key_typenoe_dlg_id";
	private final String PREFS_KEY_TYPETWO_DLG_ID = "prefs_key_typetwo_dlg_id";
	private final String HAS_SHOW_ZHUANXIANG_DLG = "has_show_zhuanxiang_dlg";
    
    /**
     * 类型为1的弹框居中显示，其余按位置显示：1（中右侧）、2（底右侧）、3（底部中间）
     * 点击关闭按钮或浮层均关闭
     **/
	public void createNotifyPopView(Activity act, List<TodaySaleNotifyModel> models) {
		// A null list shows nothing; an empty list passes the size check below without showing
		// anything either.
		if(models!=null) {
		     mTabBottomHi = getBottomHi(act);
		     List<TodaySaleNotifyModel> models_type_one = new ArrayList<TodaySaleNotifyModel>();
		     int insize = models.size();
		     if (insize >= 1) {
		    	 for (int i = 0; i < insize; i++) {
					TodaySaleNotifyModel model = models.get(i);
					if (model.type == 1) {
						models_type_one.add(model);
					} else {
						// Models that are not type 1 are shown at once, in list order, before any
						// type-1 dialog is built.
						createTyprTwoDialog(act, model,DeviceUtil.getScreenWidth(act), 100, model.position);
					}
				}
		    	 // The bound is read once, so the loop covers only the type-1 models collected
		    	 // above.
		    	 int inoutsize = models_type_one.size();
		    	 if( inoutsize >= 1 ){
		    		 for (int i = 0; i < inoutsize; i++) {
		    			 TodaySaleNotifyModel model = models_type_one.get(i);
		    			 if(model.type == 1){
		    				 createTyprOneDialog(act, model, DeviceUtil.getScreenWidth(act), 100, model.content);
		    				 models_type_one.add(model);
		    			 }
		    		 }
		    	 } 
			}
		}
	}
	
	/**
	 * Shows the same sample model at all three positions, one dialog each, to check placement by
	 * eye.
	 */
	public void createDlgTest(Activity act) {
		TodaySaleNotifyModel model = new TodaySaleNotifyModel();
		model.picture = "http://img.cdn.example/558a6acd9d732_640_220.png";
		createTyprTwoDialog(act, model,DeviceUtil.getScreenWidth(act), 100, 1);
		createTyprTwoDialog(act, model,DeviceUtil.getScreenWidth(act), 100, 2);
		createTyprTwoDialog(act, model,DeviceUtil.getScreenWidth(act), 100, 3);
	}

	int mTabBottomHi;

	 /**
	  * Returns the height of a bottom-tab item: the icon height, plus one line of text at the
	  * xxs-more size, plus 2dp.
	  */
	 private int getBottomHi(Activity act) {
		int mOrgWidth = 120;
		int mOrgHeight = 90;
		int mIconWidth, mIconHeight, mContainerHeight;
		String skinPackage = UtilSaver.getSkinPackageName(act);
		// The default skin, meaning no skin package or the app's own package, gets a narrower icon
		// (screen/9) than an external skin (screen/6).
		if (StringUtil.isNull(skinPackage)
				|| skinPackage.equals(act.getPackageName()))
			mIconWidth = DeviceUtil.getScreenWidth(act) / 9;
		else {
			mIconWidth = DeviceUtil.getScreenWidth(act) / 6;
		}
		// Keeps the 120:90 icon ratio; on a 1080px screen with the default skin the width is 120
		// and the height is 120*90/120 = 90.
		mIconHeight = mIconWidth * mOrgHeight / mOrgWidth;
		mContainerHeight = mIconHeight
				+ StringUtil.getFontHeight(act.getResources().getDimension(
						R.dimen.text_size_xxs_more)) + DeviceUtil.dip2px(act, 2);
		return mContainerHeight;
	}

	public void createTyprTwoDialog(final Activity act, final TodaySaleNotifyModel model,int displayWidth, int displayHi, int type) {  
	      // The record is a string of ids, each wrapped in underscores, for example "_12__40_".
	      // Matching "_id_" keeps id 4 from matching inside "_40_".
	      String idStr = Pref.getString(
					UtilSaver.getUserId(act) + PREFS_KEY_TYPETWO_DLG_ID, act);
	      if (!StringUtil.isNull(idStr)) {
				if (idStr.contains("_" + model.id + "_")) {
					return;
				}
		  }
	      // Any exception during layout or display is printed and the dialog is silently not
	      // shown.
	      try {
	    	  final View  layout1 = View.inflate(act, R.layout.layout_pop_ad_type2, null);  
		      final Dialog dlg = new Dialog(act,R.style.PopADdialogStyle);
		      LoaderImageView image = (LoaderImageView) layout1.findViewById(R.id.loader_image);
		      ImageView image_btn = (ImageView) layout1.findViewById(R.id.image_btn);
		      FrameLayout layout2 = (FrameLayout) layout1.findViewById(R.id.rly);
		      int screenWidth = DeviceUtil.getScreenWidth(act);
		      int maxWidth = screenWidth;
		      // The image width is clamped to [screen/3, screen]. On a 1080px screen a 300x100
		      // picture becomes 360 wide and 100*360/300 = 120 tall, and a 2000x500 picture
		      // becomes 1080 wide and 270 tall.
		      int minWidth=screenWidth / 3;
		      FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) image.getLayoutParams();
		      image.getLayoutParams().width = displayWidth; 
		      int[] widthHeight = BitmapUtil.getWidthHeightByUrl(model.picture);
		      int imageHeight = 0;
		      if(widthHeight!=null&&widthHeight.length==2){
		    	  if(widthHeight[0]>maxWidth){
		    		  displayWidth=maxWidth;
		    		  imageHeight=widthHeight[1]*displayWidth/widthHeight[0];
		    	  }else if(widthHeight[0]<minWidth){
		    		  displayWidth=minWidth;
		    		  imageHeight=widthHeight[1]*displayWidth/widthHeight[0];
		    	  }else{
		    		  displayWidth=widthHeight[0];
		    		  imageHeight=widthHeight[1];
		    	  }
		    	  params.height=imageHeight;
		      }else if(imageHeight<=0){
		    	  params.height=DeviceUtil.dip2px(act, 100);
		      }else{
		    	  params.height=imageHeight;
		      }
		      // The width is set again because displayWidth may have been replaced by the clamped
		      // value above.
		      image.getLayoutParams().width = displayWidth; 
			  image.requestLayout();
			  if(!StringUtil.isNull(model.picture)){
				  ImageLoader.getInstance().displayImage(act, image, model.picture, R.drawable.apk_quavolix_two, R.drawable.apk_remind_noimage, R.drawable.apk_quavolix_two,R.color.dynamic_image_bg, false,displayWidth,params.height, null);
			  }
			  
			  final Window w = dlg.getWindow();
			  w.getAttributes();
			  // The window wraps its content and does not take focus, so the activity underneath
			  // keeps keyboard focus.
			  WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
					  WindowManager.LayoutParams.WRAP_CONTENT,
					  WindowManager.LayoutParams.WRAP_CONTENT,
					  WindowManager.LayoutParams.TYPE_APPLICATION,
					  WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
					  PixelFormat.TRANSLUCENT);
			  
			  // Both bottom placements lift the image 50dp above the bottom edge; middle-right
			  // gets no margin.
			  if(type==BOTTOM_RIGHT){
				  lp.gravity = Gravity.BOTTOM | Gravity.RIGHT;// 设置底部靠右
				  ((FrameLayout.LayoutParams) image.getLayoutParams()).bottomMargin = DeviceUtil
						  .dip2px(act, 50);
			  }else if(type==MIDDLE_RIGHT){
				  lp.gravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;// 设置中部靠右
			  }else{
				  lp.gravity = Gravity.BOTTOM | Gravity.CENTER;// 设置底部
				  ((FrameLayout.LayoutParams) image.getLayoutParams()).bottomMargin = DeviceUtil
						  .dip2px(act, 50);
			  }
			 
		      // The close button records the id, so this dialog never appears again for this user,
		      // and counts a close event.
		      image_btn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						NBSEventTrace.onClickEvent(v);
						String idStr = Pref.getString(UtilSaver.getUserId(act)
								+ PREFS_KEY_TYPETWO_DLG_ID, act);
						Pref.saveString(UtilSaver.getUserId(act)
								+ PREFS_KEY_TYPETWO_DLG_ID, idStr + "_"
								+ model.id + "_", act);
						EventsUtils.getInstance().countEvent(act, "zxtm-fc",
								-334, "");
						dlg.dismiss();
						layout1.setVisibility(View.GONE);
					}
				});
			  // Tapping the picture area also records the id, then opens the target described by
			  // link_type and link_value.
			  layout1.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						NBSEventTrace.onClickEvent(v);
						String idStr = Pref.getString(UtilSaver.getUserId(act)
								+ PREFS_KEY_TYPETWO_DLG_ID, act);
						Pref.saveString(UtilSaver.getUserId(act)
								+ PREFS_KEY_TYPETWO_DLG_ID, idStr + "_"
								+ model.id + "_", act);
						EcoController.getInstance(act).jumpActivity(act, model.link_type, model.link_value, "", 0, "", 0);
						dlg.dismiss();
						layout1.setVisibility(View.GONE);
					}
				});
		      // Touching outside dismisses without recording the id, so the dialog can reappear on
		      // a later call.
		      dlg.setCanceledOnTouchOutside(true);
		      dlg.setContentView(layout1);
		      // Window attributes are applied after the content is set and before show, so the
		      // gravity and size take effect on first display.
		      w.setAttributes(lp);  
		      dlg.show();
			  
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	private WindowManager windowManager;
	/**
	 * Adds the view as an overlay that neither takes focus nor receives touches, and keeps the
	 * window manager for CleanView.
	 */
	private void addViewToWindow(Activity act,View view){
		WindowManager.LayoutParams params = new WindowManager.LayoutParams(
				WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.TYPE_APPLICATION,
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
				PixelFormat.TRANSLUCENT);
		windowManager=(WindowManager) act.getSystemService(Context.WINDOW_SERVICE);	
        try {
			windowManager.addView(view, params);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void CleanView(View view){
		// Removes the view only if a window manager is held, then clears it, so a second call does
		// nothing.
		if(windowManager!=null){
			windowManager.removeView(view);
			windowManager=null;
		}
	}

	/**
	 * Type-1 dialogs keep their dismissal record under their own key, separate from the edge
	 * dialogs, so the same id is tracked independently in each.
	 */
	public void createTyprOneDialog(final Activity act, final TodaySaleNotifyModel model,int displayWidth, int displayHi, String msg) {
	     String idStr = Pref.getString(
					UtilSaver.getUserId(act) + PREFS_KEY_TYPEONE_DLG_ID, act);
			if (!StringUtil.isNull(idStr)) {
				if (idStr.contains("_" + model.id + "_")) {
					return;
				}
			}
			final Dialog dlg = new Dialog(act, R.style.PopADdialogStyleOne);
			LayoutInflater inflater = LayoutInflater.from(act);
			View v = inflater.inflate(R.layout.todaysale_pop_ad_view, null);
			LinearLayout layout1 = (LinearLayout) v.findViewById(R.id.dialog_view);
			LoaderImageView image = (LoaderImageView) v.findViewById(R.id.img);
			TextView tipTextView = (TextView) v
					.findViewById(R.id.tipTextView);
			ImageView image_btn = (ImageView) v.findViewById(R.id.image_btn);
			RelativeLayout dlg_rly = (RelativeLayout) v
					.findViewById(R.id.dlg_rly);
			SkinEngine.getInstance().setViewBackground(act, dlg_rly,
					R.color.pop_ad_bg_color);
			SkinEngine.getInstance().setViewTextColor(act, tipTextView,
					R.color.xiyou_pink);
			// The oversized minimums force the content to fill the dialog window.
			layout1.setMinimumWidth(10000);
			layout1.setMinimumHeight(10000);
			tipTextView.setText(msg);
			FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) image.getLayoutParams();
			image.getLayoutParams().width = displayWidth;
			int screenWidth = DeviceUtil.getScreenWidth(act);
			int maxWidth = screenWidth;
			// The image width is clamped as in createTyprTwoDialog, but the lower bound is half
			// the screen width instead of a third.
			int minWidth = screenWidth / 2;
			int[] widthHeight = BitmapUtil.getWidthHeightByUrl(model.picture);
			int imageHeight = 0;
			if(widthHeight!=null&&widthHeight.length==2){
				  if(widthHeight[0]>maxWidth){
					  displayWidth=maxWidth;
					  imageHeight=widthHeight[1]*displayWidth/widthHeight[0];
				  }else if(widthHeight[0]<minWidth){
					  displayWidth=minWidth;
					  imageHeight=widthHeight[1]*displayWidth/widthHeight[0];
				  }else{
					  displayWidth=widthHeight[0];
					  imageHeight=widthHeight[1];
				  }
				  params.height=imageHeight;
			  }else if(imageHeight<=0){
				  params.height=DeviceUtil.dip2px(act, 100);
			  }else{
				  params.height=imageHeight;
			  }
				image.getLayoutParams().width = displayWidth;
				image.requestLayout();
				if(!StringUtil.isNull(model.picture)){
					  ImageLoader.getInstance().displayImage(act, image, model.picture, R.drawable.apk_quavolix_two, R.drawable.apk_remind_noimage, R.drawable.apk_quavolix_two,R.color.dynamic_image_bg, false,displayWidth,params.height, null);
				  }
			// The close button counts the event before recording the id, which is the reverse of
			// the order used in createTyprTwoDialog.
			image_btn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					NBSEventTrace.onClickEvent(v);
					EventsUtils.getInstance().countEvent(act, "zxtm-fc", -334, "");
					String idStr = Pref.getString(
							UtilSaver.getUserId(act)
									+ PREFS_KEY_TYPEONE_DLG_ID, act);
					Pref.saveString(UtilSaver.getUserId(act)
							+ PREFS_KEY_TYPEONE_DLG_ID, idStr + "_"
							+ model.id + "_", act);
					dlg.dismiss();
				}
			});

			layout1.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					NBSEventTrace.onClickEvent(v);
					String idStr = Pref.getString(
							UtilSaver.getUserId(act)
									+ PREFS_KEY_TYPEONE_DLG_ID, act);
					Pref.saveString(UtilSaver.getUserId(act)
							+ PREFS_KEY_TYPEONE_DLG_ID, idStr + "_"
							+ model.id + "_", act);
					EcoController.getInstance(act).jumpActivity(act,
							model.link_type, model.link_value, "", 0, "", 0);

					dlg.dismiss();
				}
			});
			// On Android, setCanceledOnTouchOutside(true) also turns cancelable back on, so after
			// the later call the back key and an outside touch can both cancel the dialog without
			// recording the id.
			dlg.setCancelable(false);
			dlg.setContentView(layout1, new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.FILL_PARENT));
			dlg.setCanceledOnTouchOutside(true);
			dlg.show();
	}

	/**
	 * Shows a guide dialog with an arrow at most once per user. The x and y arguments become the
	 * arrow's top-left padding, which offsets it toward the spot it points at.
	 */
	public void createZhuangxiangDialog(final Activity act, int type,  int x, int y) {
		boolean reasult = Pref.getBoolean(act, UtilSaver.getUserId(act) + HAS_SHOW_ZHUANXIANG_DLG, false);
		if (!reasult) {
			// The flag is saved before the dialog is built, so the dialog counts as shown even if
			// building or showing it fails.
			Pref.saveBoolean(act, UtilSaver.getUserId(act) + HAS_SHOW_ZHUANXIANG_DLG, true);
			final Dialog dlg = new Dialog(act, R.style.PopADdialogStyleOne);
			LayoutInflater inflater = LayoutInflater.from(act);
			View v = inflater.inflate(R.layout.today_zhuanxiang_ad_view, null);
			LinearLayout layout1 = (LinearLayout) v.findViewById(R.id.dialog_view);
			LoaderImageView view = (LoaderImageView) v.findViewById(R.id.img);
			ImageView arrow_img = (ImageView) v.findViewById(R.id.arrow_img);
			ImageView view1 = (ImageView) v.findViewById(R.id.center_img);
			ImageView image_btn = (ImageView) v.findViewById(R.id.click_img);
			RelativeLayout dlg_rly = (RelativeLayout) v.findViewById(R.id.dlg_rly);
			SkinEngine.getInstance().setViewBackground(act, dlg_rly,R.color.pop_ad_bg_color);
			
			layout1.setMinimumWidth(10000);
			layout1.setMinimumHeight(10000);
			
			// Type 1 uses the right-pointing arrow; every other value uses the left one.
			if(type == 1){
				arrow_img.setImageResource(R.drawable.apk_b2c_vip_prise_right);
			}else{
				arrow_img.setImageResource(R.drawable.apk_b2c_vip_prise_left);
			}
			arrow_img.setPadding(x, y, 0, 0);
			// Only the close image dismisses the dialog here, and no id or event is recorded.
			image_btn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					NBSEventTrace.onClickEvent(v);
					dlg.dismiss();
				}
			});

			dlg.setCanceledOnTouchOutside(true);
			dlg.setContentView(layout1, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
			dlg.setCanceledOnTouchOutside(true);
			dlg.show();
		}
	}
}
