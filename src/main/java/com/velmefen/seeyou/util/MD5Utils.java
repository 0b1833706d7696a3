/*
 * Returns the MD5 digest of the string's UTF-8 bytes as 32 lowercase hex characters. Any failure,
 * including null input, lands in the catch and gives "".
 */
package com.velmefen.seeyou.util;

import java.security.MessageDigest;

/**
 * MD5 摘要（小写十六进制）
 */
public class MD5Utils {

	public static String convert(String str) {
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			byte[] digest = md.digest(str.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}
}
