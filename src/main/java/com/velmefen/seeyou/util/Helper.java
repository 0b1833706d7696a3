/*
 * Small static helpers. They launch an activity or a browser from any Context and read loosely
 * typed JSON values, falling back to defaults instead of throwing. They also count text length in
 * mixed-width units and set a ListView or GridView height from its measured items, so the list can
 * sit inside another scrolling view.
 */
package com.velmefen.seeyou.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;

import org.json.JSONObject;

/**
 * 常用小工具：启动界面、json 取值、文字计数、列表高度
 */
public class Helper {

	/**
	 * 启动一个界面（可用 Application 的 Context）
	 */
	public static void doIntent(Context context, Class<?> cls) {
		Intent intent = new Intent(context, cls);
		// NEW_TASK is required when the Context is not an Activity, such as the Application.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/**
	 * 用浏览器打开网页
	 */
	public static void gotoWeb(Context context, String url) {
		// Failures, such as no app being able to open the URL, are printed and ignored.
		try {
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 布尔值：true/false，或者数字（非 0 为 true），或者 "1"/"true"
	 */
	public static boolean getBoolean(JSONObject json, String key) {
		try {
			if (json != null && key != null && json.has(key)) {
				Object obj = json.get(key);
				// Examples: true gives true, 2 gives true, 0 gives false, "1" or "TRUE" gives true
				// and "yes" gives false. A null json, a null key or a missing key gives false.
				if (obj instanceof Boolean) {
					return (Boolean) obj;
				}
				if (obj instanceof Number) {
					return ((Number) obj).intValue() != 0;
				}
				String s = obj.toString();
				return "true".equalsIgnoreCase(s) || "1".equals(s);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	public static int getInt(JSONObject json, String key) {
		try {
			if (json != null && key != null && json.has(key)) {
				Object obj = json.get(key);
				if (obj instanceof Number) {
					return ((Number) obj).intValue();
				}
				// Non-numbers are parsed after trimming, so " 12 " gives 12. Text that cannot be
				// parsed throws into the catch and yields 0, and a Number is truncated, so 3.9
				// gives 3.
				return Integer.parseInt(obj.toString().trim());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}

	public static String getString(JSONObject json, String key) {
		return StringUtil.getJsonString(json, key);
	}

	/**
	 * 按微博规则计字数：汉字算 1 个，两个英文字符算 1 个
	 */
	public static int count(String text) {
		if (text == null) {
			return 0;
		}
		int half = 0;
		int full = 0;
		for (int i = 0; i < text.length(); i++) {
			// Chars below 128 count as half units, rounded up: "ab中" gives 1 + (2+1)/2 = 2, and
			// "abc" gives (3+1)/2 = 2.
			if (text.charAt(i) < 128) {
				half++;
			} else {
				full++;
			}
		}
		return full + (half + 1) / 2;
	}

	/**
	 * 按子项高度设置 ListView 的高度（嵌套在滚动视图中时使用）
	 */
	public static void setListViewHeightBasedOnChildren(ListView listView) {
		ListAdapter adapter = listView.getAdapter();
		if (adapter == null) {
			return;
		}
		int totalHeight = 0;
		for (int i = 0; i < adapter.getCount(); i++) {
			View item = adapter.getView(i, null, listView);
			// measure(0, 0) asks each item for its unconstrained size. For example, three 50px
			// items with a 2px divider give 150 + 2*2 = 154.
			item.measure(0, 0);
			totalHeight += item.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		params.height = totalHeight + listView.getDividerHeight() * Math.max(0, adapter.getCount() - 1);
		listView.setLayoutParams(params);
	}

	/**
	 * 按子项高度设置 GridView 的高度
	 */
	public static void setGridViewHeightBasedOnChildren(Context context, GridView gridView) {
		ListAdapter adapter = gridView.getAdapter();
		if (adapter == null) {
			return;
		}
		int columns = gridView.getNumColumns() > 0 ? gridView.getNumColumns() : 1;
		// Rows come from ceiling division, so 7 items in 3 columns give (7+2)/3 = 3 rows. Only the
		// first item of each row (0, 3, 6) is measured, and each row also adds one vertical
		// spacing.
		int rows = (adapter.getCount() + columns - 1) / columns;
		int totalHeight = 0;
		for (int row = 0; row < rows; row++) {
			View item = adapter.getView(row * columns, null, gridView);
			item.measure(0, 0);
			totalHeight += item.getMeasuredHeight() + gridView.getVerticalSpacing();
		}
		ViewGroup.LayoutParams params = gridView.getLayoutParams();
		params.height = totalHeight;
		gridView.setLayoutParams(params);
	}
}
