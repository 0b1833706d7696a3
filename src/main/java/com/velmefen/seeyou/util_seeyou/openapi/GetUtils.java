/*
 * Fetches profile details for a user signed in through a third-party account, and keeps or shapes
 * that user's avatar. Each network method builds a parameter list from the Token and sends it with
 * HttpBase.httpGetForThird. It then parses the response into a JSONObject and reads one or two
 * fields. Any failure is printed and becomes false, null or a partly filled array. getSinaName
 * also writes the avatar address to the "user" preferences, where get3rdUserFigureUrl reads it
 * back, and roundBitmap is a separate helper that clips an image to a rounded shape.
 */
package com.velmefen.seeyou.util_seeyou.openapi;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;

import com.velmefen.seeyou.util.UtilSaver;
import com.velmefen.seeyou.util.http.HttpBase;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class GetUtils {

	/**
	 * Asks the Weibo friendships endpoint whether token.uid follows the fixed target id and
	 * returns source.following. It returns false when the request throws, when parsing throws, or
	 * when either key is absent.
	 */
	public static boolean isFollowerOfSomeone(Context context,Token token) {

		List<BasicNameValuePair> paramsList = new ArrayList<BasicNameValuePair>();
		paramsList.add(new BasicNameValuePair("access_token", token.getToken()));
		paramsList.add(new BasicNameValuePair("source_id", token.uid));
		paramsList.add(new BasicNameValuePair("target_id", "3232338382"));
		String url = "https://api.weibo.com/2/friendships/show.json";
		try {
			
		
				String strs = new HttpBase().httpGetForThird(context, url, paramsList, token).response;
				JSONObject obj = NBSJSONObjectInstrumentation.init(strs);
				if (obj.has("source")) {
					JSONObject hearUrl = obj.getJSONObject("source");
					if (hearUrl.has("following")) {
						return hearUrl.getBoolean("following");
					}

				}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Returns four slots: [0] name, [1] province, [2] city and [3] gender as text. Type 1 fills
	 * only slots 0 and 3, and type 2 tries all four. Any other type returns four nulls.
	 */
	public static String[] getUserName(Context mContext, Token mToken) {
		String[] name = new String[4];
		switch (mToken.getType()) {
		case 1: // QQ空间
			name = getQzoneName(mToken);
			break;
		case 2: // 新浪微博
			name = getSinaName(mContext, mToken);
			break;
		default:
			break;
		}
		return name;
	}

	/**
	 * Reads only the local token and makes no request, so slots 1 and 2 stay null.
	 */
	public static String[] getQzoneName(Token token) {
		String[] names = new String[4];
		try {
			names[0] = token.name;
			names[3] = String.valueOf(token.gender);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return names;
	}

	/**
	 * The avatar is saved first and the slots are then filled in order. A missing "province" key
	 * therefore leaves slot 0 set and slots 1 to 3 null, and a failed request leaves all four
	 * null.
	 */
	public static String[] getSinaName(Context context, Token token) {
		String[] names = new String[4];
		List<BasicNameValuePair> paramsList = new ArrayList<BasicNameValuePair>();
		paramsList.add(new BasicNameValuePair("source", UtilSaver
				.getSINA_APPKEY()));
		paramsList.add(new BasicNameValuePair("uid", token.uid));
		String url = "https://api.weibo.com/2/users/show.json";
		try {
			String strs = new HttpBase().httpGetForThird(context, url,
					paramsList, token).response;
			JSONObject obj = NBSJSONObjectInstrumentation.init(strs);
			// Only a present avatar_hd overwrites the stored figure; otherwise the earlier saved
			// value stays.
			if (obj.has("avatar_hd")) {
				String hearUrl = obj.getString("avatar_hd");
				save3rdUserFigureUrl(context,hearUrl);
			}
			names[0] = token.name;
			names[1] = obj.getString("province");
			names[2] = obj.getString("city");
			names[3] = String.valueOf(token.gender);		
		} catch (Exception e) {
			e.printStackTrace();
		}
		return names;
	}
	
	/**
	 * Returns the nickname from the QQ simple user-info endpoint. If the request fails or the key
	 * is absent, getString or the call throws and the method returns null.
	 */
	public static String getBinDingQzoneName(Context context,Token token) {
		List<BasicNameValuePair> paramsList = new ArrayList<BasicNameValuePair>();
		paramsList.add(new BasicNameValuePair("access_token", token.getToken()));
		paramsList.add(new BasicNameValuePair("oauth_consumer_key", UtilSaver.getQZONE_CLIENT_ID()));
		paramsList.add(new BasicNameValuePair("openid", token.uid));
		String url = "https://openmobile.qq.com/user/get_simple_userinfo";
		String nickname = null;
		try {
			String strs = new HttpBase().httpGetForThird(context, url,paramsList, token).response;
			JSONObject obj = NBSJSONObjectInstrumentation.init(strs);
			 nickname = obj.getString("nickname");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return nickname ;
	}
	
	/**
	 * Sends the same users/show request as getSinaName but reads only "name". It returns null on
	 * any failure and leaves the stored avatar alone.
	 */
	public static String getBinDingSinaName(Context context,Token token) {
	
		List<BasicNameValuePair> paramsList = new ArrayList<BasicNameValuePair>();
		paramsList.add(new BasicNameValuePair("source", UtilSaver
				.getSINA_APPKEY()));
		paramsList.add(new BasicNameValuePair("uid", token.uid));
		String url = "https://api.weibo.com/2/users/show.json";
		String name = null;
		try {
			String strs = new HttpBase().httpGetForThird(context, url,paramsList, token).response;
			JSONObject obj = NBSJSONObjectInstrumentation.init(strs);
			 name = obj.getString("name");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return name ;
	}
	
	/**
	 * A null context skips the write. commit writes synchronously and its boolean result is
	 * ignored.
	 */
	public static void save3rdUserFigureUrl(Context context,String url) {
		if (context != null) {
			final SharedPreferences preferences = context.getSharedPreferences("user",
					Context.MODE_PRIVATE);
			preferences.edit()
					.putString("figure", url).commit();
		}
	}

	/**
	 * Returns null both for a null context and when no figure has been saved yet.
	 */
	public static String get3rdUserFigureUrl(Context context) {
		if (context != null) {
			final SharedPreferences preferences = context.getSharedPreferences("user",
					Context.MODE_PRIVATE);
			return preferences.getString("figure", null);
		}
		return null;
	}
	
	 /**
	  * Draws an opaque rounded rectangle over the whole area, then draws the source with SRC_IN so
	  * that only pixels inside that shape keep color. The corner radius is half the width, so a
	  * 100x100 input becomes a circle of radius 50. Integer division makes a width of 101 also
	  * give 50.
	  */
	 public static Bitmap roundBitmap(Bitmap bitmap) {  
	       Bitmap output = Bitmap.createBitmap(bitmap.getWidth(),  
	               bitmap.getHeight(), Bitmap.Config.ARGB_8888);  
	       Canvas canvas = new Canvas(output);  
	 
	       final int color = 0xff424242;  
	       final Paint paint = new Paint();  
	       final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());  
	       final RectF rectF = new RectF(rect);  
	       final float roundPx = bitmap.getWidth()/2;  
	 
	       paint.setAntiAlias(true);  
	       // Starts from fully transparent pixels so that everything outside the shape stays
	       // see-through.
	       canvas.drawARGB(0, 0, 0, 0);  
	       // Only the mask's alpha matters, because SRC_IN keeps the source's own colors wherever
	       // the mask is opaque.
	       paint.setColor(color);  
	     
	       canvas.drawRoundRect(rectF, roundPx, roundPx, paint);  
	 
	       canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG| 
	               Paint.FILTER_BITMAP_FLAG)); 
	       // The transfer mode must be set after the mask is drawn. Set earlier, the mask would be
	       // composited onto the empty canvas and nothing would appear.
	       paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));  
	       canvas.drawBitmap(bitmap, rect, rect, paint);  
	 
	       return output;  
	   } 
}
