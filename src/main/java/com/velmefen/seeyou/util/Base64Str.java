/*
 * Wraps Android Base64: encodes as one line and decodes with default flags.
 */
package com.velmefen.seeyou.util;

import android.util.Base64;

/**
 * 标准 Base64 编解码（socket 协议与跳转链接使用）
 */
public class Base64Str {

	public static byte[] encode(byte[] data) {
		// NO_WRAP leaves out line breaks, so the result fits on a single protocol line or URL
		// parameter.
		return Base64.encode(data, Base64.NO_WRAP);
	}

	public static byte[] decode(String str) {
		// Malformed input makes Base64.decode throw IllegalArgumentException, which is not caught
		// here.
		return Base64.decode(str, Base64.DEFAULT);
	}

	public static byte[] decode(byte[] data) {
		return Base64.decode(data, Base64.DEFAULT);
	}
}
