/*
 * Static helpers shared across the app: tolerant parsing of strings, numbers and JSON fields,
 * length counting where CJK characters weigh double, query strings and short MD5-based signs
 * appended to web and upload URLs, spans for colored text, emotion images and links, and byte, hex
 * and GZip conversions. Many methods catch every exception, print the stack trace and return a
 * default ("", 0, -1, false or null) instead of throwing. The input-limit helpers chain:
 * limitString calls isBeyondLimit, which rests on getChinaNum, and then deletString, which calls
 * isBeyondLimit again after each dropped character. The signing helpers join a fixed key with
 * content, hash it through MD5Utils and keep a prefix or slice of the hex result.
 */
package com.velmefen.seeyou.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.ClipboardManager;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.style.TextAppearanceSpan;
import android.text.style.URLSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.velmefen.seeyou.util.skin.SkinEngine;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.net.URI;
import java.security.MessageDigest;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class StringUtil {

	private static final int CACHE_COUNT = 10 *1024;

	private static String TAG = "StringUtil";

	/**
	 * 获取圈子名称
	 * 
	 * @return app_id为0时"她她圈"，为1时"孕妈圈"，为4时"瘦身圈"，其他为"她她圈"
	 */
	public static String getTataQuanName() {
		// The platform id is read again for each comparison and compared as a string against "0",
		// "1" and "4".
		if (UtilSaver.getPlatFormAppId().equals("0")) {
			return "她她圈";
		} else if (UtilSaver.getPlatFormAppId().equals("1")) {
			return "孕妈圈";
		} else if (UtilSaver.getPlatFormAppId().equals("4")) {
			// 瘦身app
			return "瘦身圈";
		} 
		// Reached by any app id other than the three tested, so unknown ids get the same name as
		// "0".
		return "她她圈";
	}
	
	/**
	 * 根据url获取图片的宽和高
	 * @param url 图片的url地址，形如 xxx_宽_高.jpg
	 * @return
	 */
	public static int[] getWidthHeightByUrl(String url){
		// Worked case: "pic/abc_640_480.jpg" splits on "_" into [..., "640", "480.jpg"]. The
		// second-last piece is the width, and the last piece is cut at its first dot to give the
		// height, so the result is {640, 480}. Fewer than three pieces, or a piece that does not
		// parse as an int, gives null.
		if(url != null){
			try {
				String[] sw= url.split("_");
				if(sw != null && sw.length >= 3){
					String sw_s = sw[sw.length - 2];
					String sh_s = sw[sw.length -1];
					// Only a dot after the first character is cut. A piece that starts with a dot
					// is left whole, fails to parse and leads to null.
					int sh_index = sh_s.indexOf(".");
					if(sh_index > 0){
						sh_s = sh_s.substring(0,sh_index);
					}
					
					// NumberFormatException from either parse is caught below, so a URL whose last
					// underscore pieces are not numbers returns null rather than throwing.
					int w = Integer.parseInt(sw_s);			
					int h = Integer.parseInt(sh_s);
					
					return new int[]{w,h};
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	/**
	 * 获得钱格式化
	 * 
	 * @param price
	 * @return　小数点后有数字则返回有数字的，如50.00变为50，如50.10变为50.10，保留小数点后两位。
	 */
	public static String getPriceFormat(String price) {
		try {
			if (isNull(price))
				price = "0";
			else {
				// Non-numeric text makes Double.valueOf throw. The catch then returns the input
				// string unchanged, while null or "null"-like input (see isNull) becomes "0".
				double priceD = Double.valueOf(price);
				// A whole number loses its decimals through the long cast: "50.00" becomes "50".
				// Otherwise exactly two decimals are kept: "50.1" becomes "50.10" and "3.456"
				// becomes "3.46".
				if (priceD % 1.0 == 0.0) {
					price = (long) priceD + "";
				} else {
					DecimalFormat decimalFormat = new DecimalFormat("0.00");
					String distanceString = decimalFormat.format(priceD);
					price = String.valueOf(distanceString);
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return price;
	}
	
	/**
	 * 根据字号获取字体lineheight
	 * @param fontSize
	 * @return
	 */
	public static int getFontHeight(float fontSize) {   
	    Paint paint = new Paint();   
	    paint.setTextSize(fontSize);   
	    // In Android font metrics, top is negative (above the baseline) and descent positive, so
	    // descent - top is the full glyph extent in pixels.
	    Paint.FontMetrics fm = paint.getFontMetrics();   
	    // 字体从顶部到下沿的高度，再加2像素
	    return (int) Math.ceil(fm.descent - fm.top) + 2;  
	}
	
	/**
	 * 判断是否为QQ ＝＝第一位不能为0，5到20位
	 * 
	 * @param qq
	 * @return
	 */
	public static boolean isQQ(String qq) {
		boolean flag = false;
		try {
			if (qq != null && !qq.equals("")) {
				// The possessive "{1}+" takes exactly one leading digit 1-9, followed by 4 to 19
				// more digits, for 5 to 20 digits in all. matches() needs the whole string to fit:
				// "10001" passes, while "01234" and "1234" fail.
				String regEx = "[1-9]{1}+[0-9]{4,19}";
				Pattern p = Pattern.compile(regEx);
				Matcher m = p.matcher(qq);
				flag = m.matches();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return flag;
	}

	/**
	 * The package counts as installed when the package manager returns info for it. A missing
	 * package raises NameNotFoundException, which leaves the result false, and so does any other
	 * exception.
	 */
	public static boolean isInstallApk(Context context, String packagename) {
		boolean bInstall = false;
		try {
			PackageInfo packageInfo;
			try {
				packageInfo = context.getPackageManager()
						.getPackageInfo(
								packagename, PackageManager.GET_META_DATA);
			} catch (PackageManager.NameNotFoundException e) {
				packageInfo = null;
				e.printStackTrace();
			}
			if (packageInfo == null) {
				bInstall = false;
			} else {
				bInstall = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bInstall;
	}

	/**
	 * Builds one key for a conversation whatever its direction, by putting the numerically smaller
	 * id first. Example: ("my_20", "15") gives 20 > 15, so "15_my_20"; ("15", "my_20") gives 15 <=
	 * 20, so also "15_my_20". Ids that do not parse count as 0, and equal ids keep msg_from first.
	 */
	public static String getSessionId(String msg_from, String msg_to) {
		int mfrom = 0;
		// When the id contains "my_", the first three characters are dropped before the numeric
		// part is parsed with getInt. The original strings, prefix included, still go into the
		// returned key.
		if (msg_from != null && msg_from.contains("my_")) {
			mfrom = getInt(msg_from.subSequence(3, msg_from.length())
					.toString());
		} else {
			mfrom = getInt(msg_from);
		}
		int mto = 0;
		if (msg_to != null && msg_to.contains("my_")) {
			mto = getInt(msg_to.subSequence(3, msg_to.length()).toString());
		} else {
			mto = getInt(msg_to);
		}

		if (mfrom > mto)
			return msg_to + "_" + msg_from;
		else
			return msg_from + "_" + msg_to;
	}

	public static String getDynamicnum(int dynamicnum) {
		String msg = "";
		// sizeOfInt > 5 means six or more digits, so values from 100000 are shown in units of ten
		// thousand, truncated: 123456 gives "12w" and 99999 stays "99999". Negative numbers count
		// as one digit and print unchanged.
		if (StringUtil.sizeOfInt(dynamicnum) > 5) {
			int d_dm = dynamicnum / 10000;
			msg = d_dm + "w";
		} else {
			msg = dynamicnum + "";
		}

		return msg;
	}

	public static String getTimeZoneName() {
		String strRet = "";
		try {
			strRet = TimeZone.getDefault().getDisplayName(false,
					TimeZone.SHORT);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return strRet;
	}

	public static boolean isEmail(String email) {
		boolean flag = false;
		try {
			if (email != null && !email.equals("")) {
				String regEx = "^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$";
				Pattern p = Pattern.compile(regEx);
				Matcher m = p.matcher(email);
				flag = m.matches();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return flag;
	}

	/*
	 * @param strUrl
	 * 
	 * @param mode
	 */
	public static String getWebUrlParams(Context context, String strUrl,
			int mode) {
		// Returns only the suffix to append, never the full URL, starting with "?" or "&"
		// depending on whether strUrl already has a query. It is "" when the URL matches neither
		// branch below or any step throws.
		String url_params = "";
		try {
			String device_id = DeviceUtil.getDeviceId(context);
			String v = Use.getVersionNameForNetwork(context);
			String bundleid = Use.getUmengChannel(context);

			// A logged-in user id (> 0) wins; otherwise the virtual id is sent. This value is only
			// appended in the e-business branch.
			int my_uid = 0;
			if (UtilSaver.getUserId(context) > 0)
				my_uid = UtilSaver.getUserId(context);
			else
				my_uid = UtilSaver.getUserVirtualId(context);

			String strParams = "device_id=" + device_id + "&platform=android"
					+ "&v=" + v + "&imei="
					+ DeviceUtil.getImei(context) + "&bundleid=" + bundleid
					+ "&mode=" + mode + "&app_id="
					+ UtilSaver.getPlatFormAppId();

			// The first branch matches by host, so subdomains of the two domains qualify. The
			// e-business branch matches by substring anywhere in the URL and puts myuid and tbuid
			// ahead of the common parameters.
			if (isHostOf(strUrl, "seeyouyima.com")
					|| isHostOf(strUrl, "xixiaoyou.com"))
				url_params = strUrl.contains("?") ? ("&" + strParams)
						: ("?" + strParams);
			else if (strUrl.contains(HttpConfigures.SERVER_E_BUSINESS))
				url_params = strUrl.contains("?") ? ("&myuid="
						+ my_uid
						+ "&tbuid="
						+ UtilSaver.getTbUserId(context) + "&" + strParams)
						: ("?myuid=" + my_uid + "&tbuid="
								+ UtilSaver.getTbUserId(context) + "&" + strParams);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return url_params;
	}

	/**
	 * Whether url points at one of the app's own servers (the *Configures hosts and its web pages),
	 * the only hosts that web pages send the user's tokens to.
	 */
	public static boolean isAppHost(String url) {
		// Each domain is matched through isHostOf, so both the bare host and any of its subdomains
		// count.
		return isHostOf(url, "fitapp.example") || isHostOf(url, "api.example") || isHostOf(url, "app.example");
	}

	/**
	 * Compares only the parsed host, not the path or query, so a domain named in a query parameter
	 * never matches.
	 */
	private static boolean isHostOf(String url, String domain) {
		// A relative or unparseable URL has no host; the check below then returns false.
		String host = Uri.parse(url).getHost();
		if (host == null)
			return false;
		host = host.toLowerCase(Locale.US);
		// The leading dot makes "m.example.com" match "example.com" while "notexample.com" does
		// not. Lowercasing first makes the match case-insensitive.
		return host.equals(domain) || host.endsWith("." + domain);
	}

	public static boolean initWebview(Context context) {
		try {
			// On API 14/15, recreate webview.db if it cannot be opened
			String WEBVIEW_DATABASE_FILE = "webview.db";
			// Other API levels skip straight to returning true. The method returns true in every
			// case, including when the retry below throws.
			int currentSdk = Build.VERSION.SDK_INT;
			if (currentSdk == 14 || currentSdk == 15) {
				try {
					context.openOrCreateDatabase(WEBVIEW_DATABASE_FILE,
							Context.MODE_PRIVATE, null);
				} catch (Exception e) {
					// If the database cannot be opened, it is deleted and created fresh. A failure
					// of this second attempt goes to the outer catch.
					context.deleteDatabase(WEBVIEW_DATABASE_FILE);
					context.openOrCreateDatabase(WEBVIEW_DATABASE_FILE,
							Context.MODE_PRIVATE, null);
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return true;
	}

	@SuppressLint("DefaultLocale")
	public static String getImageUploadUrl(Context context, String filename,
			String strUrl) {
		try {
			String device_id = DeviceUtil.getDeviceId(context);
			String v = Use.getVersionNameForNetwork(context);

			StringBuffer strVerify = new StringBuffer();
			StringBuffer strParmData = new StringBuffer();
			String strCacheKey = "YOUR_SIGN_KEY";
			strVerify.append(filename);
			strVerify.append(strCacheKey);
			// The sign is derived only from the file name plus the fixed key, so uploads of the
			// same file name always carry the same sign.
			String strRet2 = MD5Utils.convert(strVerify.toString());
			String sign = "";
			// The hash must be longer than six characters to be used. Otherwise "&sign=" is sent
			// with an empty value.
			if (strRet2 != null && strRet2.length() > 6) {
				sign = strRet2.substring(0, 6).toUpperCase();
			}

			// The separator depends on whether strUrl already has a query: "a/up" becomes
			// "a/up?device_id=...", and "a/up?x=1" becomes "a/up?x=1&device_id=...".
			if (strUrl.contains("?")) {
				strParmData = strParmData.append("&device_id=")
						.append(device_id).append("&platform=")
						.append("android").append("&v=").append(v)
						.append("&imei=").append(DeviceUtil.getImei(context))
						.append("&sign=").append(sign);
			} else {
				strParmData.append("?device_id=").append(device_id)
						.append("&platform=").append("android")
						.append("&v=").append(v).append("&imei=")
						.append(DeviceUtil.getImei(context)).append("&sign=")
						.append(sign);
			}

			// On any exception the catch returns strUrl unchanged, without the device parameters
			// or sign.
			String strRet = strUrl + strParmData;

			Use.trace(TAG, "------->getImageUploadUrl:" + strRet);

			return strRet;
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return strUrl;
	}

	/*
	 * @param 如果是手机号码或者固定电话则为true
	 */
	public static boolean isMobilePhoneOrFamilyPhone(String phoneNumber) {
		boolean ret = true;
		try {
			// find() searches for the pattern anywhere in the input. The length check below then
			// requires the whole string to be exactly the 11-digit number: "13812345678" passes,
			// while "x13812345678" is rejected.
			String regEx = "[1]{1}[3,4,5,8,7,6]{1}[0-9]{8}";
			Pattern p = Pattern.compile(regEx);
			Matcher m = p.matcher(phoneNumber);
			boolean r1 = m.find();
			if (r1 && phoneNumber.length() != 11) {
				r1 = false;
			}

			// Landline form: a leading 0, two or three more area-code digits, a hyphen, then 7-8
			// digits, e.g. "0571-8888888". This is also matched with find().
			String phone = "0\\d{2,3}-\\d{7,8}";
			Pattern p2 = Pattern.compile(phone);
			Matcher m2 = p2.matcher(phoneNumber);
			boolean r2 = m2.find();

			// Either form is enough for a true result.
			ret = r1 || r2;
		} catch (Exception ex) {
			ex.printStackTrace();

		}
		return ret;
	}

	public static String ToDBC(String input) {
		// Maps full-width characters to their ASCII half-width forms in a copy of the input. The
		// ideographic space U+3000 (12288) becomes a plain space, and U+FF01..U+FF5E
		// (65281..65374) are shifted down by 65248 to ASCII 33..126; e.g. full-width 'Ａ' (65313)
		// becomes 'A' (65).
		char[] c = input.toCharArray();
		for (int i = 0; i < c.length; i++) {
			if (c[i] == 12288) {
				c[i] = (char) 32;
				continue;
			}
			if (c[i] > 65280 && c[i] < 65375)
				c[i] = (char) (c[i] - 65248);
		}
		return new String(c);
	}

	/**
	 * 设置字的图片
	 * 
	 * @param textView
	 * @param DrawableLeft
	 * @param DrawableTop
	 * @param DrawableRight
	 * @param DrawableBottom
	 */
	public static void setTextDrawalbe(TextView textView,
			Drawable DrawableLeft, Drawable DrawableTop,
			Drawable DrawableRight, Drawable DrawableBottom) {
		try {
			// The old drawables and padding are cleared first, so a null argument leaves that side
			// empty rather than keeping its previous image.
			textView.setCompoundDrawablePadding(0);
			textView.setCompoundDrawables(null, null, null, null);
			// setCompoundDrawables draws with each drawable's existing bounds, so each bound is
			// set to the drawable's intrinsic size first; a drawable left without bounds would not
			// show.
			if (DrawableLeft != null)
				DrawableLeft.setBounds(0, 0,
						DrawableLeft.getIntrinsicWidth(),
						DrawableLeft.getIntrinsicHeight());

			if (DrawableTop != null)
				DrawableTop.setBounds(0, 0, DrawableTop.getIntrinsicWidth(),
						DrawableTop.getIntrinsicHeight());

			if (DrawableRight != null)
				DrawableRight.setBounds(0, 0,
						DrawableRight.getIntrinsicWidth(),
						DrawableRight.getIntrinsicHeight());

			if (DrawableBottom != null)
				DrawableBottom.setBounds(0, 0,
						DrawableBottom.getIntrinsicWidth(),
						DrawableBottom.getIntrinsicHeight());

			textView.setCompoundDrawables(DrawableLeft, DrawableTop,
					DrawableRight, DrawableBottom);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * 判断是否相等
	 * 
	 * @param src
	 * @param dest
	 * @return
	 */
	public static boolean isEqual(String src, String dest) {
		boolean bEqual = false;
		try {
			// Null is treated as "", so isEqual(null, "") is true and isEqual(null, null) is true.
			src = src == null ? "" : src;
			dest = dest == null ? "" : dest;

			bEqual = src.equals(dest);
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return bEqual;
	}

	public static String convertInputstreamToString(InputStream in) {
		try {
			// Reads until end of stream in 4 KB chunks. The stream is not closed here, and a
			// failure mid-read discards what was read and returns "".
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] b = new byte[4096];

			for (int n; (n = in.read(b)) != -1;) {
				out.write(b, 0, n);
			}

			// ByteArrayOutputStream.toString() decodes with the platform default charset, which is
			// UTF-8 on Android.
			return out.toString();
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return "";
	}

	/**
	 * 判断是否有中文
	 * 
	 * @param st
	 * @return
	 */
	public static boolean hasChineseCharacters(String st) {// 包含中文和英文
		boolean is = false;
		// Encodes with the default charset and logs every byte through Use.trace. A CJK character
		// encodes to bytes above 127, which are negative as Java bytes.
		byte[] _byte = st.getBytes();
		if (_byte != null) {
			int leng = _byte.length;
			for (int id = 0; id < leng; id++) {
				Use.trace("info", "byte>>>>>>" + _byte[id]);
				// The first negative byte, meaning any non-ASCII character, ends the scan with
				// true.
				if (_byte[id] < 0) {// 是否有中文
					return true;
				}
				// Byte values 66 to 121 also return true, so "abc" is true while "123" is false.
				if (_byte[id] > 65 && _byte[id] < 122) {// 是否有英文
					return true;
				}

			}
			return is;
		} else {
			return is;
		}
	}

	/**
	 * 通过两个字符串连接部分字体为红色
	 * 
	 * @param _star
	 *            原始串的前面部分字符串
	 * @param colorTxt
	 *            原始串需要变色的串
	 * @param _end
	 *            原始串的后面的串
	 * @return
	 */
	public static SpannableString setTextColor(String _star, String colorTxt,
			String _end) {
		// Example: ("ab", "cd", "ef") gives "abcdef" with red from index 2 up to 4, covering "cd"
		// only; text typed at either edge of the span is not colored.
		String content = _star + colorTxt + _end;
		int color = Color.RED;
		int start = _star.length();
		int end = start + colorTxt.length();
		SpannableString ss = new SpannableString(content);
		ss.setSpan(new ForegroundColorSpan(color), start, end,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		return ss;
	}

	/**
	 * 判断str是否为空字符串
	 * 
	 * @param str
	 *            返回值为true时，str为类似的空字符串 null,"null","[]",""," "
	 * @return
	 */
	public static boolean isNull(String str) {
		boolean isnull = false;
		try {
			if (str != null) {
				// The trimmed comparisons also treat whitespace-only strings and " null " as
				// empty. "[]" counts only as an exact match, and the comparisons are
				// case-sensitive, so "NULL" is not empty.
				if (str == null || str.equals("")
						|| str.equals("null") || str.equals("[]")
						|| str.trim().equals("") || str.trim().equals("null"))
					isnull = true;
			} else {
				isnull = true;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return isnull;
	}

	public static String getUtf_8(String st) {
		String name = null;
		byte[] bt = null;
		if (st != null) {
			try {
				// Encodes and decodes with UTF-8 in turn, yielding an equal string for ordinary
				// input. Null input returns null.
				bt = st.getBytes("UTF-8");
			} catch (UnsupportedEncodingException e1) {
				e1.printStackTrace();
			}
			try {
				name = new String(bt, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		return name;
	}

	public static Message getNewMessage(int command, Object data) {
		// Builds a new Message rather than taking one from the pool with Message.obtain.
		Message msg = new Message();
		msg.what = command;
		msg.obj = data;
		return msg;
	}

	/**
	 * <b>@Title:</b> 获取输入框的字数</br> <b>@Description: </b>中文为两个，英文为一个 </br>
	 * <b>@param text
	 * </b>
	 * 
	 * @return
	 */
	public static int getStringCount(EditText text) {
		// Characters in U+4E00..U+9FA5 (counted by getChinaNum) weigh 2 and every other char
		// weighs 1.
		String string = text.getText().toString();
		int hanZi = 0, yinwen = 0, total = 0;

		hanZi = getChinaNum(string);
		yinwen = string.length() - hanZi;

		// Example: "ab中" has one CJK character and two others, so 1 * 2 + 2 = 4.
		total = hanZi * 2 + yinwen;
		return total;
	}

	/**
	 * <b>@Title:</b> 获取输入框的字数</br> <b>@Description: </b>中文为两个，英文为一个 </br>
	 * <b>@param text
	 * </b>
	 * 
	 * @return
	 */
	public static int getStringCount(String text) {
		String string = text;
		int hanZi = 0, yinwen = 0, total = 0;

		hanZi = getChinaNum(string);
		yinwen = string.length() - hanZi;

		total = hanZi * 2 + yinwen;
		return total;
	}

	/**
	 * <b>@Title:</b> 限制字符串长度</br> <b>@Description: </b>中文为两个，英文为一个 </br>
	 * <b>@param text
	 * </b>
	 */
	public static void limitString(EditText text, int num_limit) {
		// The text is only rewritten when it is over the limit. num_limit is counted in CJK
		// characters, so the budget is num_limit * 2 weight units.
		String string = text.getText().toString();
		if (isBeyondLimit(string, num_limit)) {
			string = deletString(string, num_limit);
			// setText resets the cursor, so it is moved back to the end right after.
			text.setText(string);
			setSelectionToast(text);
		}
	}

	/**
	 * <b>@Title:</b> 光标始终定义在文字的最后端</br> <b>@Description: </b> </br>
	 * <b>@param text
	 * </b>
	 */
	public static void setSelectionToast(EditText text) {
		text.setSelection(text.length());
	}

	/**
	 * <b>@Title:</b> 循环截取限制个数字符</br> <b>@Description: </b>如果超过限制个数，则截去</br>
	 * <b>@param
	 * string </b>
	 * 
	 * @return
	 */
	public static String deletString(String string, int num_limit) {
		// Drops one trailing char per call and recurses until the string fits, re-counting the
		// whole string each time. Example with limit 1: "中文中文" (weight 8) shrinks to "中文中", then
		// "中文", then "中", which weighs 2 and fits.
		if (isBeyondLimit(string, num_limit)) {
			// An empty string always fits (weight 0) whenever the limit is positive, which is what
			// ends the recursion.
			string = string.substring(0, string.length() - 1);
			return deletString(string, num_limit);
		} else {
			return string;
		}
	}

	/**
	 * 是否超过规定字数 </br> <b>@Title:</b> isBeyondLimit</br>
	 * <b>@Description: </b> </br> <b>@param st
	 * </b>
	 * 
	 * @return
	 */
	public static boolean isBeyondLimit(String st, int limitNum) {
		boolean is = false;
		int hanZi = 0, yinwen = 0, total = 0;
		// A limit of zero or less means no limit, so the result stays false.
		if (limitNum > 0) {
			hanZi = getChinaNum(st);
			yinwen = st.length() - hanZi;
			total = hanZi * 2 + yinwen;
			Use.trace("isBeyondLimite------------hanZi---->>" + hanZi);
			Use.trace("isBeyondLimite------------yinwen---->>" + yinwen);
			Use.trace("isBeyondLimite------------total---->>" + total);

			// Example with limit 2: "abcde" weighs 5 > 4 and is over the limit; "中a" weighs 3 and
			// fits.
			if (hanZi > limitNum || total > limitNum * 2) {
				is = true;
			}
		}
		return is;
	}

	private static int getChinaNum(String str) {
		// 验证中文字符
		String tempString = " ";
		// Only the CJK Unified Ideographs block U+4E00..U+9FA5 counts. Full-width punctuation and
		// other non-ASCII characters weigh 1.
		String chinaString = "[\\u4e00-\\u9fa5]";
		Pattern p = Pattern.compile(chinaString);
		Matcher m = p.matcher(str);
		int eof = 0;
		// Each find() match is one character and is appended to tempString; searching resumes at
		// the end of the previous match.
		while (m.find(eof)) {
			tempString += m.group();
			eof = m.end();
		}
		// tempString started with one space, so subtracting 1 gives the match count: "a中b文" gives
		// "  中文".length() - 1 = 2.
		return tempString.length() - 1;
	}

	/**
	 * 获取字符长度，中文字算两个
	 * 
	 * @param content
	 * @return
	 */
	public static int getCharLength(String content) {
		int count = 0;
		int len = content.length();
		for (int i = 0; i < len; i++) {
			// Counts characters in U+4E00..U+9FBB, a slightly higher upper bound than getChinaNum
			// uses.
			if ('\u4E00' <= content.charAt(i) && '\u9fbb' >= content.charAt(i)) {
				count++;
			}
		}

		// Each counted character adds one to the plain length, so "ab中" gives 3 + 1 = 4.
		return (content.length() + count);
	}

	// 计算字符长度
	public static int getWordCount(String s) {
		int length = 0;
		for (int i = 0; i < s.length(); i++) {
			// Iterates by char index but reads code points, so a character outside the BMP is
			// visited once per surrogate and adds 4 in total.
			int ascii = Character.codePointAt(s, i);
			// Latin-1 range (0..255) counts 1 and everything else 2: "é中" gives 1 + 2 = 3.
			if (ascii >= 0 && ascii <= 255) {
				length++;
			} else {
				length += 2;
			}

		}
		return length;
	}

	public static Message getNewMessage(int command, Object[] data) {
		// Java overload resolution picks this version for array arguments; the array itself
		// becomes msg.obj.
		Message msg = new Message();
		msg.what = command;
		msg.obj = data;
		return msg;
	}

	/**
	 * 根据key获取json对象的布尔值
	 * 
	 * @param json
	 * @param para
	 * @return
	 */
	public static boolean getJsonBoolean(JSONObject json, String para) {
		Boolean strValue = false;
		try {
			if (json != null && para != null
					&& json.has(para)) {
				// org.json's getBoolean also accepts the strings "true" and "false", ignoring
				// case. A value that is neither throws, is caught, and leaves the false default.
				strValue = json.getBoolean(para);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return strValue;
	}

	/**
	 * 如果key值没有，则返回true
	 * @param json
	 * @param para
	 * @return
	 */
	public static boolean getJsonBooleanDefaultTure(JSONObject json, String para) {
		Boolean strValue = true;
		try {
			if (json != null && para != null
					&& json.has(para)) {
				// Same as getJsonBoolean, except that a missing key or unconvertible value yields
				// true.
				strValue = json.getBoolean(para);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return strValue;
	}
	
	/**
	 * 根据key来获取json对象的整数
	 * 
	 * @param json
	 * @param para
	 * @return
	 */
	public static int getJsonInt(JSONObject json, String para) {
		int intValue = 0;
		try {
			if (json != null && para != null
					&& json.has(para)) {
				Object obj = json.get(para);
				// A numeric string is parsed; any other value must be an Integer. A Long or Double
				// value throws ClassCastException, which is caught and gives 0, so 12 and "12"
				// give 12 but 12.5 gives 0.
				if (obj instanceof String)
					intValue = Integer.valueOf((String) obj);
				else
					intValue = Integer.valueOf((Integer) obj);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return intValue;
	}

	public static double getJsonDouble(JSONObject json, String para) {
		double doubleValue = 0;
		try {
			if (json != null && para != null
					&& json.has(para)) {
				// getDouble converts numbers and numeric strings. A missing key or a failed
				// conversion yields 0.
				doubleValue = json.getDouble(para);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return doubleValue;
	}
	
	public static int getJsonSkinInt(JSONObject json, String para) {
		int intValue = -1;
		try {
			if (json != null && para != null
					&& json.has(para)) {
				// The default is -1 rather than 0. getInt converts numeric strings and truncates
				// doubles, e.g. 3.9 gives 3.
				intValue = json.getInt(para);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return intValue;
	}
	
	public static int getJsonIntSetDefault(JSONObject json, String para, int defaultValue) {
		int intValue = defaultValue;
		try {
			if (json != null && para != null
					&& json.has(para)) {
				// Any failure, as well as a missing key, null json or null key, returns
				// defaultValue.
				intValue = json.getInt(para);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return intValue;
	}

	/**
	 * 根据key来获取json对象的长整形
	 * 
	 * @param json
	 * @param para
	 * @return
	 */
	public static long getJsonLong(JSONObject json, String para) {
		long longValue = -1;
		try {
			if (json != null && para != null
					&& json.has(para)) {
				// As with getJsonSkinInt, a missing or unconvertible value yields -1, not 0.
				longValue = json.getLong(para);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return longValue;
	}

	/**
	 * 根据字符串来获取整形格式
	 * 
	 * @param value
	 * @return
	 */
	public static int getInt(String value) {
		int intValue = 0;
		try {
			// null, "" and "null" give 0 without an exception. Text that does not parse, such as
			// "12a", " 12" (not trimmed) or anything beyond int range like "3000000000", is caught
			// and also gives 0.
			if (value != null && !value.equals("")
					&& !value.equals("null"))
				intValue = Integer.valueOf(value);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return intValue;
	}

	/**
	 * 根据字符串来获取长整形
	 * 
	 * @param value
	 * @return
	 */
	public static long getLong(String value) {
		long longValue = 0;
		try {
			// Long.valueOf throws NumberFormatException for null or malformed input; the catch
			// turns both into 0.
			longValue = Long.valueOf(value);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return longValue;
	}

	/**
	 * 根据字符串来获取布尔型
	 * 
	 * @param value
	 * @return
	 */
	public static Boolean getBoolean(String value) {
		Boolean booleanValue = false;
		try {
			// Boolean.valueOf never throws: it returns true only for "true" in any letter case,
			// and false for null or any other text.
			booleanValue = Boolean.valueOf(value);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return booleanValue;
	}

	/**
	 * 根据字符串来获取浮点型
	 * 
	 * @param value
	 * @return
	 */
	public static float getFloat(String value) {
		float floatValue = 0f;
		try {
			// Null or malformed input throws and is caught, leaving 0f.
			floatValue = Float.valueOf(value);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return floatValue;
	}

	/**
	 * 根据整形来获取字符串型
	 * 
	 * @param value
	 * @return
	 */
	public static String getString(int value) {
		String str = "";
		try {
			str = String.valueOf(value);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return str;
	}

	/**
	 * 根据浮点型来获取字符串型
	 * 
	 * @param value
	 * @return
	 */
	public static String getString(float value) {
		String str = "";
		try {
			str = String.valueOf(value);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return str;
	}

	/**
	 * 获取文件名，不带路径
	 * 
	 * @param strFilePathName
	 * @return
	 */
	public static String getFileNameByFullPathName(String strFilePathName) {
		String sRet = "";
		try {
			if (TextUtils.isEmpty(strFilePathName))
				return sRet;
			// split drops trailing empty strings, so "a/b/" gives "b". "/" alone splits into an
			// empty array, the index below throws, and the catch returns "".
			String[] array = strFilePathName.split("/");
			if (array != null) {
				sRet = array[array.length - 1];
				Use.trace("获取文件名为：" + sRet);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return sRet;
	}

	/**
	 * 根据key值获取json类的字符串
	 * 
	 * @param json
	 * @param para
	 * @return
	 */
	public static String getJsonString(JSONObject json, String para) {
		String strValue = "";
		try {
			if (json != null && para != null
					&& json.has(para)) {
				// Non-string values are returned in their toString form, e.g. 5 gives "5".
				// JSONObject.NULL prints as "null".
				strValue = json.get(para).toString();
			}
			// Both a JSON null and the literal string "null" become "".
			strValue = "null".equals(strValue) ? "" : strValue;
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return strValue;
	}

	/**
	 * 根据key获取json对象
	 * 
	 * @param json
	 * @param para
	 * @return
	 */
	public static JSONObject getJsonObejct(JSONObject json, String para) {
		JSONObject objValue = null;
		try {
			if (json != null && para != null
					&& json.has(para)) {
				// Returns null when the key is missing or holds a non-object. Exceptions are
				// dropped without logging.
				objValue = json.getJSONObject(para);
			}
		} catch (Exception ex) {
		}
		return objValue;
	}

	/**
	 * 根据key获取json的数组对象，json或key为null时返回null
	 * 
	 * @param json
	 * @param para
	 * @return
	 */
	public static JSONArray getJsonArray(JSONObject json, String para) {
		// The empty array is returned for a missing key, and also when the value is not an array,
		// because the swallowed exception leaves it in place. Null comes back only when json or
		// para is null.
		JSONArray objValue = new JSONArray();
		try {
			if (json != null && para != null) {
				if (json.has(para)) {
					objValue = json.getJSONArray(para);
				}
			} else {
				objValue = null;
			}
		} catch (Exception ex) {

		}
		return objValue;
	}

	/**
	 * 将字符串转换成整形
	 * 
	 * @param data
	 * @return
	 */
	public static int convertStringToInt(String data) {
		int intTime = 0;
		try {
			// Integer.valueOf(null) and malformed text both throw; the catch leaves 0.
			intTime = Integer.valueOf(data);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return intTime;
	}

	/**
	 * 通过jobj判断json中是否有error_code这个标识，如果没有则返回真
	 * 
	 * @param obj
	 *            json数据
	 * @return
	 */
	public static boolean isCorrect(Activity activity,JSONObject obj) {
		boolean bError = false;
		try {
			if (obj != null) {
				// Only the key's presence matters, not its value, so {"error_code": 0} is still
				// not correct. A null obj gives false.
				bError = obj.has("error_code");
				bError = !bError;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return bError;
	}

	public static List<Calendar> sortList(List<Calendar> list, final int des) {
		// Sorts the given list in place and returns that same list: des 0 sorts by time ascending,
		// 1 descending, and any other value leaves the order untouched.
		if (des == 0) {
			Collections.sort(list, new Comparator() {
				@Override
				public int compare(Object o1, Object o2) {
					return ((Calendar) o1).getTime().compareTo(
							((Calendar) o2).getTime());
				}
			});
		} else if (des == 1) {
			Collections.sort(list, new Comparator() {
				@Override
				public int compare(Object o1, Object o2) {
					return ((Calendar) o2).getTime().compareTo(
							((Calendar) o1).getTime());
				}
			});
		}

		return list;
	}

	/**
	 * 将字符串信息拷贝到剪切板
	 * 
	 * @param context
	 * @param strContent
	 * @return
	 */
	public static boolean copyToClickboard(Context context, String strContent) {
		boolean bSucess = false;
		try {
			// Uses the older android.text.ClipboardManager. Null or empty content is not copied,
			// and the method returns false.
			if (!TextUtils.isEmpty(strContent)) {
				ClipboardManager cmb = (ClipboardManager) context
						.getSystemService(Context.CLIPBOARD_SERVICE);
				cmb.setText(strContent);
				bSucess = true;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return bSucess;
	}

	public static CharSequence convertContentToContentCS(String content,
			Activity a) {
		// Marker text substituted for each emotion; the text is later split on "|" and each piece
		// equal to this mark is replaced by the next emotion image.
		String mark = "+a=0";
		EditText et = new EditText(a);
		Editable edit = et.getEditableText();
		char[] contentCharArray = content.toCharArray();
		int i, j;
		char itemChar;
		String chatEmotionImgName;
		int length = contentCharArray.length;
		ArrayList<String> chatEmotionImgNames = new ArrayList<String>();
		// Scans the original char array, whose indices do not shift as content is rewritten below.
		for (i = 0; i < length; i++) {
			itemChar = contentCharArray[i];
			if ('\\' == itemChar) {
				// An emotion token is a backslash, one more character, a three-character name and
				// "]", so its "]" sits five characters after the backslash.
				j = i + 5;
				if (j < length && ']' == contentCharArray[j]) {
					// The name is the three characters between index i + 2 and the "]".
					chatEmotionImgName = new String(contentCharArray, i + 2, j - i - 2);
					Use.trace(TAG, "获取表情名称：" + chatEmotionImgName);
					chatEmotionImgNames.add(chatEmotionImgName);
					// Replaces the first remaining "[name]" in content with "|mark|". Names are
					// collected in scan order, which is the order in which the marks are consumed
					// below.
					content = content.replaceFirst("\\[" + chatEmotionImgName
							+ "\\]",
							"" + "|" + mark + "|");
					i = j;
				}
			}
		}
		// Empty pieces produced by adjacent separators are skipped below.
		String[] css = content.split("\\|");
		int num = css.length;
		String item;
		SpannableString ss;
		int markIndex = 0;
		for (i = 0; i < num; i++) {
			item = css[i];
			if (null != item && item.length() > 0) {
				// Each mark takes the next name in order; a name with no drawable still appears as
				// plain "[name]" text.
				if (mark.equals(item)) {
					chatEmotionImgName = chatEmotionImgNames.get(markIndex);
					ss = convertChatEmotionToString(chatEmotionImgName, a
							.getResources());
					edit.append(ss);
					markIndex++;
				} else {
					edit.append(item);
				}
			}
		}
		// The Editable comes from a throwaway EditText. subSequence returns its contents with the
		// image spans attached.
		return edit.subSequence(0, edit.length());
	}

	private static SpannableString convertChatEmotionToString(
			String emotionName, Resources res) {
		int imgResId = getDrawableResourceIdByName(emotionName);
		return convertChatEmotionToString(imgResId, emotionName, res);
	}

	/**
	 * Resolves a drawable id by looking up a static field of that name on R.drawable through
	 * reflection. A missing field or any listed reflection error gives 0.
	 */
	private static int getDrawableResourceIdByName(String name) {
		int iRet = 0;
		try {
			// get(null) reads the static int field; its value passes through toString and back to
			// an int.
			iRet = Integer.parseInt(R.drawable.class.getDeclaredField(name)
					.get(null).toString());
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		} catch (NumberFormatException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
		return iRet;
	}

	/**
	 * GZip压缩
	 * 
	 * @param data
	 * @return
	 */
	public static byte[] gZipEncode(byte[] data) {
		byte[] b = null;
		try {
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			GZIPOutputStream gzip = new GZIPOutputStream(bos);
			gzip.write(data);
			// finish() writes the GZip trailer and close() flushes it; both must run before the
			// buffer is read, or the output would be incomplete. Any exception, including null
			// data, returns null.
			gzip.finish();
			gzip.close();
			// Read after close: ByteArrayOutputStream keeps its contents after closing.
			b = bos.toByteArray();
			bos.close();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return b;
	}
	
	/**
	 * GZip解压
	 * 
	 * @param data
	 * @return
	 */
	public static byte[] gZipDecode(byte[] data) {
		byte[] b = null;
		try {
			ByteArrayInputStream bis = new ByteArrayInputStream(data);
			GZIPInputStream gzip = new GZIPInputStream(bis);
			byte[] buf = new byte[1024];
			int num = -1;
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			// Inflates in 1 KB reads until end of stream. Corrupt or non-GZip input throws, and
			// the partial output is discarded for null.
			while ((num = gzip.read(buf, 0, buf.length)) != -1) {
				baos.write(buf, 0, num);
			}
			b = baos.toByteArray();
			baos.flush();
			baos.close();
			gzip.close();
			bis.close();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return b;
	}

	/**
	 * 
	 * @param imgResId
	 *            drawable中的表情图片id
	 * @param emotionName
	 * @param res
	 * @return
	 */
	private static SpannableString convertChatEmotionToString(int imgResId,
			String emotionName, Resources res) {
		// Without a drawable the marker stays as plain "[name]" text.
		if (imgResId == 0)
			return new SpannableString("[" + emotionName + "]");
		// The bounds must be set before wrapping, since ImageSpan draws the drawable at its
		// current bounds.
		Drawable drawable = res.getDrawable(imgResId);
		drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable
				.getIntrinsicHeight());
		String emotionMark = "[" + emotionName + "]";
		SpannableString spannable = new SpannableString(emotionMark);
		// The image covers the whole "[name]" text, so the underlying characters stay in the
		// string for copying and length counts.
		spannable.setSpan(
				new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE), 0,
				emotionMark.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		return spannable;
	}

	public static SpannableString convertStringAutoLink(Context context,
			String title) {
		SpannableString s = null;
		try {
			String com = ".com";
			String www = "www";
			String http = "http";

			// Only the first "www", ".com" and "http" are used. The link runs from "http" (or from
			// "www" when there is no "http") up to the end of the first ".com".
			int a0 = title.indexOf(www);
			int b0 = title.indexOf(com);

			int c0 = title.indexOf(http);

			s = new SpannableString(title);
			if (c0 != -1) {
				String ccc = title.substring(c0, com.length() + b0);
				s.setSpan(new URLSpan(ccc), c0, com.length() + b0,
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				s.setSpan(new ForegroundColorSpan(context.getResources()
						.getColor(R.color.xiyou_pink)), c0, com.length() + b0,
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				s.setSpan(new UnderlineSpan(), c0, com.length() + b0,
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			} else {
				// With neither "http" nor "www", a0 is -1, substring throws, and the catch returns
				// null.
				String ccc = title.substring(a0, com.length() + b0);
				s.setSpan(new URLSpan("http://" + ccc), a0, com.length() + b0,
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				s.setSpan(new ForegroundColorSpan(context.getResources()
						.getColor(R.color.xiyou_pink)), a0, com.length() + b0,
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				s.setSpan(new UnderlineSpan(), a0, com.length() + b0,
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			s = null;
		}

		return s;
	}

	/**
	 * Clickable span that opens its URL with an ACTION_VIEW intent through the stored context,
	 * instead of URLSpan's default handling.
	 */
	public static class MyURLSpan extends ClickableSpan {
		private String mUrl;
		private Context context;

		MyURLSpan(String url, Context context) {
			mUrl = url;
			this.context = context;
		}

		@Override
		public void onClick(final View widget) {
			NBSEventTrace.onClickEvent(widget);
			// The background is cleared once immediately and again 500 ms later on a Handler bound
			// to the calling thread, here the UI thread that delivers the click.
			widget.setBackgroundColor(Color.parseColor("#00000000"));

			new Handler().postDelayed(new Runnable() {
				@Override
				@SuppressLint("ResourceAsColor")
				public void run() {
					widget.setBackgroundColor(Color.parseColor("#00000000"));
					widget.setBackgroundColor(android.R.color.transparent);

				}
			}, 500);

			// An unparseable URL or a failure to start an activity is caught and only logged.
			try {
				Uri uri = Uri.parse(mUrl);
				Intent it = new Intent(Intent.ACTION_VIEW, uri);
				context.startActivity(it);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	public static void addLink(TextView tv, Context context) {
		CharSequence text = tv.getText();
		if (text instanceof Spannable) {
			int end = text.length();

			// Start and end positions are read from the original spans, which stay attached to sp
			// after the copy below is cleared.
			Spannable sp = (Spannable) tv.getText();
			URLSpan[] urls = sp.getSpans(0, end, URLSpan.class);

			SpannableStringBuilder style = new SpannableStringBuilder(text);
			// clearSpans removes every span copied from the text, so only the new clickable spans
			// remain and any color or style spans are lost.
			style.clearSpans();

			for (URLSpan url : urls) {
				// Each URLSpan is replaced by a MyURLSpan over the same range. Text that is not
				// Spannable is left alone.
				MyURLSpan myURLSpan = new MyURLSpan(url.getURL(), context);
				style.setSpan(myURLSpan, sp.getSpanStart(url), sp
						.getSpanEnd(url), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}

			tv.setText(style);
		}
	}

	public static String getFileNameByUrl(String url) {
		String sFileName = "";
		try {
			// The query string stays attached: "dir/a.jpg?x=1" gives "a.jpg?x=1". A null url
			// throws, is caught, and gives "".
			String[] name = url.split("/");
			if (name != null) {
				sFileName = name[name.length - 1];
				Use.trace(TAG, "获取文件名为：" + sFileName);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return sFileName;
	}

	public static String[] convertListToArray(List<String> listString) {
		String[] array = null;
		try {
			if (listString != null) {
				array = new String[listString.size()];
				for (int i = 0; i < listString.size(); i++) {
					array[i] = listString.get(i);
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return array;
	}

	public static byte[] convertIntoByte(int value) {
		byte[] src = null;
		try {
			src = new byte[4];
			// Big-endian layout: 0x01020304 gives {1, 2, 3, 4}.
			src[0] = (byte) (value >> 24);
			src[1] = (byte) (value >> 16);
			src[2] = (byte) (value >> 8);
			src[3] = (byte) (value);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return src;
	}

	public static int convertByteToInt(byte[] value) {
		int targets = 0;
		try {
			// Masking with 0xFF stops sign extension, so byte -1 contributes 255. An array shorter
			// than four bytes throws and gives 0.
			targets = (value[0] & 0xFF) << 24 | (value[1] & 0xFF) << 16
					| (value[2] & 0xFF) << 8 | value[3] & 0xFF;
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return targets;
	}

	public static String convertBytesToHexString(byte[] src) {
		String stmp = null;
		if (null != src && src.length > 0) {
			StringBuilder stringBuilder = new StringBuilder("");
			for (int i = 0; i < src.length; i++) {
				// Masking turns the signed byte into 0..255. Single-digit results get a leading
				// "0", so {0x0A, -1} gives lowercase "0aff". Null or empty input gives null.
				int v = src[i] & 0xFF;
				String hv = Integer.toHexString(v);
				if (hv.length() < 2) {
					stringBuilder.append(0);
				}
				stringBuilder.append(hv);
			}
			stmp = stringBuilder.toString();
		}
		return stmp;
	}

	/**
	 * 16进制字符串转换为byte
	 * 
	 * @param hexStr
	 * @return
	 */
	public static byte[] convertHexStr2Byte(String hexStr) {
		// Empty input gives null. Non-hex characters throw NumberFormatException to the caller,
		// since nothing here catches it.
		if (hexStr.length() < 1)
			return null;
		// An odd final character is ignored: "0aF" gives the single byte {10}.
		byte[] result = new byte[hexStr.length() / 2];
		for (int i = 0; i < hexStr.length() / 2; i++) {
			int high = Integer.parseInt(hexStr.substring(i * 2, i * 2 + 1), 16);
			int low = Integer
					.parseInt(hexStr.substring(i * 2 + 1, i * 2 + 2), 16);
			result[i] = (byte) (high * 16 + low);
		}
		return result;
	}

	/**
	 * md5加密并转换为大写16进制字符串
	 * 
	 * @param str
	 * @return
	 */
	public static String MD5andTwo2Sixteen(String str) {
		char[] hexDigits = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
				'A', 'B', 'C', 'D', 'E', 'F' };
		String s = null;
		try {
			// getBytes uses the platform default charset. The 16-byte digest becomes 32 uppercase
			// hex characters.
			byte[] btInput = str.getBytes();
			// 获得MD5摘要算法的 MessageDigest 对象
			MessageDigest mdInst = MessageDigest.getInstance("MD5");
			// 使用指定的字节更新摘要
			mdInst.update(btInput);
			// 获得密文
			byte[] md = mdInst.digest();
			// 把密文转换成十六进制的字符串形式
			int j = md.length;
			char str1[] = new char[j * 2];
			int k = 0; // 转换结果中对应的字符位置
			for (int i = 0; i < j; i++) {
				// The byte is promoted to a sign-extended int, so the high nibble needs ">>> 4 &
				// 0xf". For byte -1 this gives 0x0FFFFFFF & 0xf = 15, i.e. 'F'.
				byte byte0 = md[i];
				// 高4位
				str1[k++] = hexDigits[byte0 >>> 4 & 0xf];
				// 低4位
				str1[k++] = hexDigits[byte0 & 0xf];
			}
			s = new String(str1);
		} catch (Exception e) {
			e.printStackTrace();
			return s;
		}
		return s;
	}

	/**
	 * 生成6位随机字符串（ASCII码33到125的字符）
	 * 
	 * @return
	 */
	public static String RandomStr() {
		int i;
		byte nums[] = new byte[6];
		Random rd = new Random();

		for (i = 0; i < 6;) {
			// nextInt(126) yields 0..125; values below 33 are rejected and redrawn, leaving
			// 33..125, so the loop runs until six values are accepted.
			int num = rd.nextInt(126);
			if (num < 33)
				continue;

			nums[i] = (byte) num;
			i++;
		}

		// Every byte is printable ASCII, so the default-charset decoding yields exactly six
		// characters.
		String figureString = new String(nums);
		return figureString;
	}

	/**
	 * 将二进制转换为十六进制
	 * 
	 * @param buf
	 * @return
	 */
	@SuppressLint("DefaultLocale")
	public static String parseByte2HexStr(byte buf[]) {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < buf.length; i++) {
			// Same conversion as convertBytesToHexString but in uppercase, e.g. {0x0A} gives "0A".
			// Null input is not checked.
			String hex = Integer.toHexString(buf[i] & 0xFF);
			if (hex.length() == 1) {
				hex = '0' + hex;
			}
			sb.append(hex.toUpperCase());
		}
		return sb.toString();
	}

	/**
	 * 将16进制的字符串转换成二进制
	 * 
	 * @param hexStr
	 * @return
	 */
	public static byte[] parseHexStr2Byte(String hexStr) {
		if (hexStr.length() < 1)
			return null;
		byte[] result = new byte[hexStr.length() / 2];
		for (int i = 0; i < hexStr.length() / 2; i++) {
			int high = Integer.parseInt(hexStr.substring(i * 2, i * 2 + 1), 16);
			int low = Integer
					.parseInt(hexStr.substring(i * 2 + 1, i * 2 + 2), 16);
			result[i] = (byte) (high * 16 + low);
		}
		return result;
	}

	/**
	 * 检测某一个字符串是否为数字
	 * 
	 * @param strNum
	 * @return
	 */
	public static boolean isDigit(String strNum) {
		// Requires at least one ASCII digit and nothing else: "12a" and "" are false.
		return strNum.matches("[0-9]{1,}");
	}

	/**
	 * 最多保留小数点后三位
	 * 
	 * @param dis
	 */
	public static String getDoubleTwo(double dis) {
		// Up to three decimals with trailing zeros dropped: 2.0 gives "2", 1.5 gives "1.5",
		// 1.23456 gives "1.235". The decimal separator follows the default locale.
		DecimalFormat df = new DecimalFormat("#.###");
		return df.format(dis);
	}

	/**
	 * @param value
	 * @return
	 */
	public static Double getDouble(String value) {
		// Null or malformed input is caught, and 0.0 is returned.
		Double doubleValue = 0.0;
		try {
			doubleValue = Double.valueOf(value);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return doubleValue;
	}

	/**
	 * Largest value with 1, 2, ... digits; Integer.MAX_VALUE closes the table so the scan in
	 * sizeOfInt always stops.
	 */
	final static int[] sizeTable = { 9, 99, 999, 9999, 99999, 999999, 9999999,
			99999999, 999999999, Integer.MAX_VALUE };

	public static int sizeOfInt(int x) {
		int i;
		// Stops at the first bound >= x. For 12345 that is 99999 at index 4, giving 5 digits. Any
		// x <= 9, negatives included, gives 1.
		for (i = 0; x > sizeTable[i]; i++)
			;
		return i + 1;
	}

	/**
	 * Fixed key prepended to the content in getVerifyKey.
	 */
	private static String KEY = "YOUR_SIGN_KEY";

	public static String getShuoshuoVerify(Context context, String content,
			int userId) {
		String key = "";

		try {
			StringBuilder strVerify = new StringBuilder();
			strVerify.append(content);
			strVerify.append(userId);
			// The current time is part of the hash input, so two calls with the same content give
			// different keys.
			strVerify.append(System.currentTimeMillis());

			String strRet2 = MD5Utils.convert(strVerify.toString());
			// A 32-character hash yields its middle 16 characters (8 to 23), and a 16-character
			// hash is kept whole. Anything else, even an empty or null result, is returned as is.
			if (!StringUtil.isNull(strRet2) && strRet2.length() == 16)
				key = strRet2.substring(0, 16);
			else if (!StringUtil.isNull(strRet2) && strRet2.length() == 32)
				key = strRet2.substring(8, 24);
			else
				key = strRet2;
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return key;
	}

	@SuppressLint("DefaultLocale")
	public static String getVerifyKey(String content) {
		String strRet = "";
		try {
			StringBuilder strVerify = new StringBuilder();
			// The key is placed before the content. The result is the first six hash characters in
			// uppercase, or the whole hash when it is shorter.
			strVerify.append(KEY);
			strVerify.append(content);
			strRet = MD5Utils.convert(strVerify.toString());

			// If the hash is null, toUpperCase throws and the catch sets "".
			if (!StringUtil.isNull(strRet) && strRet.length() >= 6)
				strRet = strRet.substring(0, 6).toUpperCase();
			else
				strRet = strRet.toUpperCase();
		} catch (Exception ex) {
			ex.printStackTrace();
			strRet = "";
		}

		return strRet;
	}

	@SuppressLint("DefaultLocale")
	public static String getVerifyKeyTwo(String content, String firstImage) {
		String strRet = "";
		try {
			StringBuilder strVerify = new StringBuilder();
			String strCacheKey = "YOUR_SIGN_KEY";
			strVerify.append(strCacheKey);

			// content is hashed if present, otherwise firstImage, otherwise the key alone.
			// "null"-like values count as absent through isNull.
			if (!StringUtil.isNull(content)) {
				strVerify.append(content);
				strRet = MD5Utils.convert(strVerify.toString());

			} else if (!StringUtil.isNull(firstImage)) {
				strVerify.append(firstImage);
				strRet = MD5Utils.convert(strVerify.toString());
			} else {
				strRet = MD5Utils.convert(strVerify.toString());
			}

			// Hashes of at least six characters are cut to six and uppercased. Shorter results are
			// returned without uppercasing.
			if (strRet != null && strRet.length() > 5) {
				strRet = strRet.substring(0, 6).toUpperCase();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return strRet;
	}

	/**
	 * 判断app是否处于栈顶
	 * 
	 * @param activity
	 * @return
	 */
	protected static boolean isTopActivity(Activity activity) {
		String packageName = "com.velmefen.seeyou";
		ActivityManager activityManager = (ActivityManager) activity
				.getSystemService(Context.ACTIVITY_SERVICE);
		// On Android 5.0 and later getRunningTasks returns only the caller's own tasks, so the
		// check reflects the app's own top task there.
		List<ActivityManager.RunningTaskInfo> tasksInfo = activityManager
				.getRunningTasks(1);
		if (tasksInfo.size() > 0) {
			if (packageName.equals(tasksInfo.get(0).topActivity
					.getPackageName())) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 数值大于等于一万的话显示为 xxk
	 * 
	 * @param value
	 * @return
	 */
	public static String getShortNum(int value) {
		if (value >= 10000) {
			// Thousands truncated: 12345 gives "12k" and 9999 stays "9999".
			int result = value / 1000;
			return result + "k";
		} else {
			return StringUtil.getString(value);
		}
	}

	/**
	 * 一行字中某个指定文字显示特殊颜色
	 * 
	 * @param mActivity
	 * @param txt
	 *            整一整文字
	 * @param txtLen
	 *            想改变的文字
	 */
	public static SpannableStringBuilder getSpannableStringBuilder(
			Context mActivity, String txt, String txtLen, int color) {
		SpannableStringBuilder style = new SpannableStringBuilder(txt);
		// Only the first occurrence is colored. indexOf returns -1 when absent, so the -2 test
		// never applies.
		int starLen = txt.indexOf(txtLen);
		// An empty txtLen is found at index 0 and gives a zero-length span.
		if (starLen != -1 && starLen != -2) {
			int resColor = SkinEngine.getInstance().getResouceColor(
					mActivity.getApplicationContext(), color);
			ForegroundColorSpan brownSpan = new ForegroundColorSpan(resColor);
			// EXCLUSIVE_INCLUSIVE lets text inserted right after the match take the color as well.
			style.setSpan(brownSpan, starLen, starLen + txtLen.length(),
					Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		}
		return style;
	}
	/**
	 * 一行字中某个指定文字显示特殊颜色和大小
	 * @param mActivity
	 * @param txt 原文
	 * @param txtLen 指定颜色和大小的文本
	 * @param color 指定颜色
	 * @return
	 */
	public static SpannableStringBuilder getSpannableStringBuilderColorSize(Context mActivity, String txt, String txtLen, int color) {
		SpannableStringBuilder style = new SpannableStringBuilder(txt);
		int starLen = txt.indexOf(txtLen);
		if (starLen != -1 && starLen != -2) {
			int resColor = SkinEngine.getInstance().getResouceColor(mActivity.getApplicationContext(), color);
			ForegroundColorSpan brownSpan = new ForegroundColorSpan(resColor);
			style.setSpan(brownSpan, starLen, starLen + txtLen.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			// The size is 20 dp converted to pixels by DeviceUtil.dip2px; it covers the same range
			// as the color.
			TextAppearanceSpan textAppearanceSpan = new TextAppearanceSpan(null, Typeface.NORMAL, DeviceUtil.dip2px(mActivity, 20), null, null);  
			style.setSpan(textAppearanceSpan, starLen, starLen + txtLen.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);  
		}
		return style;
	}
	/**
	 * 一行字中指定文字之后的部分显示特殊大小
	 * @param mActivity
	 * @param txt  原文
	 * @param txtLen 指定的文本
	 * @return
	 */
	public static SpannableStringBuilder getSpannableStringBuilderSize(Context mActivity, String txt, String txtLen) {
		SpannableStringBuilder style = new SpannableStringBuilder(txt);
		int starLen = txt.indexOf(txtLen);
		if (starLen != -1 && starLen != -2) {
			TextAppearanceSpan textAppearanceSpan = new TextAppearanceSpan(null, Typeface.NORMAL, DeviceUtil.dip2px(mActivity, 20), null, null);  
			// Enlarges only what follows the first match, up to the end: in "price:99" with marker
			// ":", "99" gets the larger size and ":" keeps its own.
			style.setSpan(textAppearanceSpan, starLen + txtLen.length(), txt.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);  
		}
		return style;
	}
	
	public static double DoubleAdd(double v1, double v2,double v3) {
		// Each double becomes a BigDecimal from its shortest decimal string, so arithmetic follows
		// the printed digits: 0.1 + 0.2 - 0 gives 0.3 rather than 0.30000000000000004.
		BigDecimal b1 = new BigDecimal(Double.toString(v1));
		BigDecimal b2 = new BigDecimal(v2 + "");
		BigDecimal b3 = new BigDecimal(v3 + "");
		// The sum of v1 and v2 has v3 subtracted before converting back to double.
		return b1.add(b2).subtract(b3).doubleValue();
	}
	
	public static double DoubleAdd(double v1, double v2) {
		BigDecimal b1 = new BigDecimal(Double.toString(v1));
		BigDecimal b2 = new BigDecimal(v2 + "");
		return b1.add(b2).doubleValue();
	}
	
	public static double DoubleAddTwo(double v1, double v2) {
		BigDecimal b1 = new BigDecimal(Double.toString(v1));
		BigDecimal b2 = new BigDecimal(v2 + "");

		// Subtraction, despite the name: 1.0 and 0.9 give 0.1.
		return b1.subtract(b2).doubleValue();
	}

	/**
	 * 根据url和 参数名取得参数值
	 * 
	 * @param url
	 * @param parName
	 * @return
	 */
	public static String getParmValueFromUrl(String url, String parName) {

		try {
			// Parameters are decoded as UTF-8, names are compared case-sensitively, and the first
			// match is returned. A URL that URI.create rejects, such as one with spaces, returns
			// "".
			List<NameValuePair> parmList = URLEncodedUtils.parse(
					URI.create(url), "UTF-8");
			for (NameValuePair p : parmList) {
				if (p.getName().equals(parName))
					return p.getValue();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return "";
	}

	/**
	 * 
	 * 按字符数(双字节算2个字符)截取字符串
	 * 
	 * @param s
	 *            要截取的字符串
	 * 
	 * @param length
	 *            要截取的字节数
	 * 
	 * @return 截取后的字符串
	 * 
	 */

	public static String bSubstring(String s, int length) {
		length = length * 2;
		try {
			// Java's "Unicode" charset writes UTF-16 big-endian after a two-byte byte-order mark,
			// so the scan starts at index 2. length is doubled so it counts weight units.
			byte[] bytes = s.getBytes("Unicode");
			int n = 0; // 表示当前的字节数
			// Each char adds 1 at its low byte, plus 1 more when its high byte is non-zero, so CJK
			// weighs 2 and ASCII 1.
			int i = 2; // 要截取的字节数，从第3个字节开始
			// Example with length 1 (two units): "ab中" stops after "ab" at i = 6, and "中ab" stops
			// after "中" at i = 4.
			for (; i < bytes.length && n < length; i++) {
				// 奇数位置，如3、5、7等，为UCS2编码中两个字节的第二个字节
				if (i % 2 == 1) {
					n++; // 在UCS2第二个字节时n加1
				} else {
					// 当UCS2编码的第一个字节不等于0时，该UCS2字符为汉字，一个汉字算两个字节
					if (bytes[i] != 0) {
						n++;
					}
				}
			}
			// 如果i为奇数时，补齐为偶数，保留该字符
			if (i % 2 == 1) {
				// An odd stop index would split a character, so it is rounded up to keep the whole
				// char.
				i = i + 1;
			}
			// Decoding from byte 0 includes the byte-order mark, which the decoder consumes. An
			// encoding failure returns the input unchanged.
			s = new String(bytes, 0, i, "Unicode");
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return s;
	}

	public static String subStr(String str, int max) {
		String strRet = str;
		int sum = 0;
		try {
			// Strings of at most max chars are returned whole, whatever their width. Null becomes
			// "".
			if (str != null && str.length() > max) {
				StringBuilder sb = new StringBuilder(max);
				int c;
				for (int i = 0; i < str.length(); i++) {
					c = (int) str.charAt(i);
					// Any char at or above U+0100 weighs 2, and the rest weigh 1.
					if ((c & 0xff00) != 0) {
						sum += 2;
					} else {
						sum += 1;
					}
					// The budget is max * 2 units, so with max 2, "abcde" keeps "abcd" and "中文中"
					// keeps "中文".
					if (sum > max * 2)
						break;
					sb.append((char) c);
				}
				strRet = sb.toString();
			} else {
				// Returned in place of null so callers can use the result without a null check.
				strRet = (str == null ? "" : str);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return strRet;
	}
}
