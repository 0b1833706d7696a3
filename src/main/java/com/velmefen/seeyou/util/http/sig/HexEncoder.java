/*
 * Encodes bytes as lowercase hex, two characters per byte with the high nibble first; an empty
 * array gives an empty string.
 */
package com.velmefen.seeyou.util.http.sig;

/**
 * 字节转小写十六进制串
 */
public class HexEncoder {

	private static final char[] HEX = "0123456789abcdef".toCharArray();

	public static String getHexString(byte[] bytes) {
		char[] out = new char[bytes.length * 2];
		for (int i = 0; i < bytes.length; i++) {
			// The mask drops sign bits: byte -1 shifted right is still -1, and masked it becomes
			// 15, which gives 'f'.
			out[i * 2] = HEX[(bytes[i] >> 4) & 0x0f];
			out[i * 2 + 1] = HEX[bytes[i] & 0x0f];
		}
		return new String(out);
	}
}
