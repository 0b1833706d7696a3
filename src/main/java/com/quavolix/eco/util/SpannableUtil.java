/*
 * Shows a drawable icon in front of a TextView's text. The message is prefixed with the
 * placeholder "[span]" and a space. An ImageSpan then draws the drawable in place of the
 * placeholder's six characters, so only the icon and the message appear.
 */
package com.quavolix.eco.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.widget.TextView;

public class SpannableUtil {
	//设置Span
	public static void setSpanInTextFirst(Context context,TextView name,String msg,int drawableId,int faceWi,int faceHight){
		String Stander = "[span]";
		String newmsg = Stander + " "+msg;
		int len = newmsg.length();
		int standerLen = Stander.length();
		SpannableStringBuilder sBuilder = new SpannableStringBuilder(newmsg);
		//使用getDrawable得到一个具体的Drawable，对第一个参数传入的是资源标识符，它能得到这个标识符所指定的资源
		Drawable drawable = context.getResources().getDrawable(drawableId);  
		//其次，我们要设置Drawable的边框
		drawable.setBounds(0, -5, faceWi, faceHight);
		//用Drawable构造ImageSpan，替换开头的占位文字
		ImageSpan span=new ImageSpan(drawable,Stander);
		// EXCLUSIVE_EXCLUSIVE stops text inserted at either edge of the placeholder from joining
		// the image span.
		sBuilder.setSpan(span, 0, standerLen, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);  
		name.setText(sBuilder);
	}
}
