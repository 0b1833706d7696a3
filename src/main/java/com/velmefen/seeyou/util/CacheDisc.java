/*
 * Returns the path of a seeyou folder inside the app's cache directory, creating the folder first
 * if it is missing.
 */
package com.velmefen.seeyou.util;

import android.content.Context;

import java.io.File;

/**
 * 磁盘缓存目录
 */
public class CacheDisc {

	/**
	 * 返回缓存目录路径（不存在时创建）
	 */
	public static String getCacheFile(Context context) {
		File dir = new File(context.getApplicationContext().getCacheDir(), "seeyou");
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return dir.getAbsolutePath();
	}
}
