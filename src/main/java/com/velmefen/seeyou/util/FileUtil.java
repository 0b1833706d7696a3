/*
 * Caches objects in app-private files by delegating to Use, and deletes a whole directory tree by
 * walking it depth first.
 */
package com.velmefen.seeyou.util;

import android.content.Context;

import java.io.File;

/**
 * 本地对象缓存（应用私有目录，对象序列化）与目录删除
 */
public class FileUtil {

	public static void saveObjectToLocal(Context context, Object obj, String strSaveFileName) {
		Use.saveObjectToLocal(context, obj, strSaveFileName);
	}

	public static Object getObjectFromLocal(Context context, String strSaveFileName) {
		return Use.getObjectFromLocal(context, strSaveFileName);
	}

	public static void delLocalFile(Context context, String strSaveFileName) {
		Use.deleteFile(context, strSaveFileName);
	}

	/**
	 * 删除目录及其下所有文件
	 */
	public static void delFolder(String folderPath) {
		try {
			delFile(new File(folderPath));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private static void delFile(File file) {
		// listFiles returns null for a plain file or a missing path, which ends the recursion.
		// Children are deleted first because a directory that still has entries cannot be deleted.
		File[] files = file.listFiles();
		if (files != null) {
			for (File f : files) {
				delFile(f);
			}
		}
		file.delete();
	}
}
