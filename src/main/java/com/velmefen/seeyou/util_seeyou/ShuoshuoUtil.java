/*
 * Builds a short verification token for a post by hashing the given text together with the current
 * user id and the current time, then trimming the MD5 hex output to 16 characters.
 */
package com.velmefen.seeyou.util_seeyou;

import android.content.Context;

import com.velmefen.seeyou.util.MD5Utils;
import com.velmefen.seeyou.util.StringUtil;
import com.velmefen.seeyou.util.UtilSaver;

public class ShuoshuoUtil{
	
	public ShuoshuoUtil() {
	}

	public static String getShuoshuoVerify(Context context,String mAnalyze){
		String mEncode ="";
		try{
			// The millisecond timestamp makes each call produce a different token, even for the
			// same text and user.
			String result = mAnalyze+ UtilSaver.getUserId(context)+System.currentTimeMillis();
			mEncode = MD5Utils.convert(result);
			// A 32-character digest keeps characters 8 through 23; a 16-character one is kept
			// whole; any other length is returned as is.
			if(!StringUtil.isNull(mEncode)&&mEncode.length()==16)
				mEncode = mEncode.substring(0,16);
			else if(!StringUtil.isNull(mEncode)&&mEncode.length()==32)
				mEncode = mEncode.substring(8,24);
		}catch(Exception e){
			e.printStackTrace();
			mEncode = "";
		}
		return mEncode;
	}
}
