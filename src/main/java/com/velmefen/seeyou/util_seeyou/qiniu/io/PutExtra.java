/*
 * Options for one upload: custom parameters, MIME type and how a CRC32 checksum is handled.
 */
package com.velmefen.seeyou.util_seeyou.qiniu.io;

import java.util.HashMap;

public class PutExtra {
	public HashMap<String, String> params; // 用户自定义参数
	public String mimeType; // 可以是 null
	/**
	 * Holds one of the three constants below; the constructor starts it at UNUSE_CRC32.
	 */
	public int checkCrc; // 0,1,2
	public long crc32; // only for checkCrc == 2

	public static final int UNUSE_CRC32 = 0;
	public static final int AUTO_CRC32 = 1;
	public static final int SPECIFY_CRC32 = 2;

	public PutExtra() {
		// params starts as an empty map rather than null, so callers can add entries straight
		// away.
		params = new HashMap<String, String>();
		checkCrc = UNUSE_CRC32;
	}
}
