/*
 * Computes an HMAC-SHA1 of data, with key and data both taken as UTF-8 bytes. The result is 20
 * bytes, or an empty array if any step throws.
 */
package com.velmefen.seeyou.util.http.sig;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * HMAC-SHA1 签名
 */
public class Hmac {

	public static byte[] getHmacSHA1(String data, String key) {
		try {
			Mac mac = Mac.getInstance("HmacSHA1");
			mac.init(new SecretKeySpec(key.getBytes("UTF-8"), "HmacSHA1"));
			return mac.doFinal(data.getBytes("UTF-8"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return new byte[0];
	}
}
