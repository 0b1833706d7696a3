/*
 * Fixed user-agent text and upload host address shared as constants.
 */
package com.velmefen.seeyou.util_seeyou.qiniu.conf;

public class Conf {
	public static final String USER_AGENT = "qiniu android-sdk v6.0.0";
	public static final String UP_HOST = "http://up.qiniu.com";
}
