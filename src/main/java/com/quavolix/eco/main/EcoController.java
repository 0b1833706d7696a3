/*
 * Acts as a process-wide access point through which eco code reaches host features. A static
 * instance, set by init or created lazily by getInstance, holds a Context and an optional
 * IEcoListener. User settings such as login, night mode, identity and tokens are read directly
 * from UtilSaver. All other calls go to the registered listener, passing the stored Context where
 * the listener method takes one. Without a listener, forwarding calls do nothing and queries
 * return false, an empty string, null or 0, so regIEcoListener must run before those results mean
 * anything.
 */
package com.quavolix.eco.main;

import android.app.Activity;
import android.content.Context;

import com.velmefen.seeyou.ecoUtil.BaseLoginListener;
import com.velmefen.seeyou.ecoUtil.model.O2OUCoinModel;
import com.velmefen.seeyou.ui.view.RoundedImageView;
import com.velmefen.seeyou.util.UtilSaver;
import com.quavolix.eco.view.CustomWebView;

import org.json.JSONObject;

public class EcoController {

	/**
	 * Stays null until regIEcoListener runs; each registration replaces the previous listener
	 * rather than adding to it.
	 */
	IEcoListener mIEcoListener;
	private static EcoController instance;
	Context mContext;

	public EcoController(Context mContext) {
		this.mContext = mContext;
	}

	/**
	 * Overwrites any existing instance, including one already created by getInstance.
	 */
	public static void init(EcoController controller){
		instance = controller;
	}
	
	public static EcoController getInstance(Context mContext){
		// Only a call made before any init creates the instance. Contexts passed on later calls
		// are ignored, and the first one is kept.
		if(instance==null){
			instance = new EcoController(mContext);
		}
		return instance;
	}
	
	public void regIEcoListener(IEcoListener iEcoListener){
		mIEcoListener = iEcoListener;
	}
	
	public void doLogin(Activity mActivity,BaseLoginListener loginListener){
		if(mIEcoListener!=null){
			mIEcoListener.doLogin(mActivity,loginListener);
		}
	}

	/**
	 * 是否已经登录
	 * @return
	 */
	public boolean isLogin(){
		// A stored user ID of 0 means not logged in; any other value counts as logged in.
		return UtilSaver.getUserId(mContext) != 0;
	}

	/**
	 * 是否是夜间模式
	 * @return
     */
	public boolean isNightMode(){return UtilSaver.getIsNightMode(mContext);}

	/**
	 * 获取用户身份模式
	 * @return
     */
	public int getIdentifyModelValue(){return UtilSaver.getUserIdentify(mContext);}

     /**获取token值**/
      public String getToken(){return  UtilSaver.getUserToken(mContext);}

	/**
	 * 获取虚拟token值
     * @return
     */
    public String getTokenVirtual(){return UtilSaver.getUserVirtualToken(mContext);}

	/**
	 * 处理分享方法入口
	 *
	 * @param act
	 * @param code
	 * @param content
	 * @return
	 */
	public boolean doWebHandleShare(Activity act, int code, JSONObject content){
		boolean b = false;
		if(mIEcoListener!=null){
			b = mIEcoListener.doWebHandleShare(act, code, content);
		}
		return b;
	}

	/**
	 * 处理返回首页的弹窗
	 * @param act
	 * @param bReCount
     */
	public void handleShowWmMessageBox(Activity act,boolean bReCount){
		if(mIEcoListener!=null){
			mIEcoListener.handleShowWmMessageBox(act, bReCount);
		}
	}

	/**
	 * H5唤起app的额外操作
	 * act 上下文  mWebView webview控件  bRefresh
     */
	public void WebExcuteExtendOperation(Activity act,CustomWebView mWebView,boolean bRefresh,int operationKey,Object object){
		// Unlike the other forwarders, this one prints and swallows any exception the listener
		// throws.
		try {
			if(mIEcoListener!=null){
				mIEcoListener.WebExcuteExtendOperation(act,mWebView,bRefresh,operationKey,object);
			}
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * 显示头像
	 * @param act
	 * @param ImageView
     */
	public void showUserPhoto(Activity act,RoundedImageView ImageView){
		if(mIEcoListener!=null){
			mIEcoListener.showUserPhoto(act, ImageView);
		}
	}

	/**
	 * 获取用户名字
	 * @return
     */
	public String getUserName(){
		// Returns an empty string, not null, when no listener is registered.
		String str = "";
		if(mIEcoListener!=null){
			str = mIEcoListener.getUserName(mContext);
		}
		return str ;
	}
	
	public O2OUCoinModel getO2OUCoinModelFromCache(){
		O2OUCoinModel uCoinModel = null;
		if(mIEcoListener!=null){
			uCoinModel = mIEcoListener.getO2OUCoinModelFromCache(mContext);
		}
		return uCoinModel;
	}

	/**
	 * 从网络获取并保存在缓存
	 * @return
     */
	public O2OUCoinModel getO2OUCoinModelFromNetSaveInCache(){
		O2OUCoinModel uCoinModel = null;
		if(mIEcoListener!=null){
			uCoinModel = mIEcoListener.getO2OUCoinModelFromNetSaveInCache(mContext);
		}
		return uCoinModel;
	}

	/**
	 * 当前用户的签到状态
	 * @return
     */
	public int getUserSignStatusCode(){
		// Returns 0 when no listener is registered, which cannot be told apart from a listener
		// that reports 0.
		int uCoinModel = 0;
		if(mIEcoListener!=null){
			uCoinModel = mIEcoListener.getUserSignStatusCode(mContext);
		}
		return uCoinModel;
	}

	/**
	 * 当前手机的签到状态
	 * @return
     */
	public int getPhoneSignStatusCode(){
		int uCoinModel = 0;
		if(mIEcoListener!=null){
			uCoinModel = mIEcoListener.getPhoneSignStatusCode(mContext);
		}
		return uCoinModel;
	}
	
	/**
	 * 检查是否登录
	 * @return
	 */
	public boolean checkLogin(Activity act,String str){
		boolean b =false;
		if(mIEcoListener!=null){
			b = mIEcoListener.checkLogin(act,str);
		}
		return b;
	}
	
	/**
	 * 跳转到U币
	 * @param context
     */
	public void toUCoinDetailActivity(Activity context,int signCode){
		if(mIEcoListener!=null){
			mIEcoListener.toUCoinDetailActivity(context,signCode);
		}
	}

	/**
	 * 获取signInModel数据
	 */
	public Object getUCoinSignInInfo(){
		Object object = null;
		if(mIEcoListener!=null){
			object = mIEcoListener.getUCoinSignInInfo(mContext);
		}
		return object;
	}

	public void setUserSignStatusCode(int signCode){
		if(mIEcoListener!=null){
			mIEcoListener.setUserSignStatusCode(mContext,signCode);
		}
	}
	
	public boolean isUserChanged(){
		boolean b = false;
		if(mIEcoListener!=null){
			b = mIEcoListener.isUserChanged(mContext);
		}
		return b;
	}

    /***
	 * 跳转到U币页面
	 * @param context
	 */
	public void toUCoinActivity(Activity context){
		if(mIEcoListener!=null){
			mIEcoListener.toUCoinActivity(context);
		}
	}

	public void jumpActivity(Activity act, int linkType, String linkValue, String source, int redirectType,
			String redirectUrl, int shopType) {
		if(mIEcoListener!=null){
			mIEcoListener.jumpActivity(act, linkType, linkValue, source, redirectType, redirectUrl, shopType);
		}
	}

}
