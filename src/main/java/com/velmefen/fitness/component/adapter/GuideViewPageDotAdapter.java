/*
 * Pages through guide images given as resource ids. For each position it inflates guide_item,
 * centres the image, and sets a title and description picked by position. Each page is added to
 * the pager container when it is instantiated and is returned as its own key, which
 * isViewFromObject checks by identity.
 */
package com.velmefen.fitness.component.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.velmefen.fitness.R;

public class GuideViewPageDotAdapter extends PagerAdapter {
	private String TAG = GuideViewPageDotAdapter.class.getSimpleName();
	private Context context;
	private Integer[] imgs;

	public GuideViewPageDotAdapter(Context context, Integer[] imgs) {
		this.context = context;
		this.imgs = imgs;
	}

	@Override
	public int getCount() {
		return imgs.length;
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		return arg0 == arg1;
	}

	public void destroyItem(ViewGroup container, int position, Object object) {}

	@Override
	public Object instantiateItem(ViewGroup view, int position) {
		View mView = LayoutInflater.from(context).inflate(R.layout.guide_item, null);
		ImageView imageView = (ImageView) mView.findViewById(R.id.img);
		TextView tvTitle = (TextView) mView.findViewById(R.id.tvGuiTitle);
		TextView tvEx = (TextView) mView.findViewById(R.id.tvGuiEx);
		imageView.setScaleType(ImageView.ScaleType.CENTER);
		// imgs must hold one id per page, since the page count follows its length.
		int img = imgs[position];
		imageView.setImageResource(img);
		
		// Only positions 0 to 3 get text; a fifth image would show with the layout's default title
		// and description.
		switch(position){
			case 0:
				tvTitle.setText(context.getResources().getString(R.string.guide_one_title));
				tvEx.setText(context.getResources().getString(R.string.guide_one_ex));
				break;
			case 1:
				tvTitle.setText(context.getResources().getString(R.string.guide_two_title));
				tvEx.setText(context.getResources().getString(R.string.guide_two_ex));
				break;
			case 2:
				tvTitle.setText(context.getResources().getString(R.string.guide_three_title));
				tvEx.setText(context.getResources().getString(R.string.guide_three_ex));
				break;
			case 3:
				tvTitle.setText(context.getResources().getString(R.string.guide_four_title));
				tvEx.setText(context.getResources().getString(R.string.guide_four_ex));
				break;
		}
		
		// The view must be in the container before it is returned, because the pager only lays out
		// the children that the container holds.
		view.addView(mView);
		return mView;
	}

}
