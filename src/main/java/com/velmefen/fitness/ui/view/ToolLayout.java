/*
 * Inflates one tool item layout inside this LinearLayout, stretched to fill it, and keeps
 * references to its image and its name text. The two setters write straight to those views. The
 * only constructor takes attrs, as XML inflation uses.
 */
package com.velmefen.fitness.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velmefen.fitness.R;

//一个自定义的tools的项目
public class ToolLayout extends LinearLayout{

	private ImageView jl_roundImageView; // 自定义的图像
	private TextView jl_tool_name; // 文本显示框

	public ToolLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The layout is inflated with no parent, so its root's own layout parameters are dropped
		// and the MATCH_PARENT params below apply.
		View v = LayoutInflater.from(context).inflate(R.layout.jl_tool_item, null);
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		addView(v, params);
		// Lookups run on the inflated view, so both fields are null if the item layout lacks those
		// ids.
		init(v);
	}

	/**
	 * 获取布局中的控件
	 * 
	 * @param v
	 */
	private void init(View v) {
		jl_roundImageView = (ImageView) v.findViewById(R.id.jl_roundImageView);
        jl_tool_name = (TextView) v.findViewById(R.id.jl_tool_name);
	}

	/**
	 * 给控件赋值
	 * 
	 * @param rourceId
	 */
	public void setImageId(int rourceId) {
		// The resource becomes the view's background, not its image content.
		jl_roundImageView.setBackgroundResource(rourceId);
	}

	/**
	 * 控件赋值
	 * 
	 * @param text
	 */
	public void setToolsName(String text) {
		jl_tool_name.setText(text);
	}

}
