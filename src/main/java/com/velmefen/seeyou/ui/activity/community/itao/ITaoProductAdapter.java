/*
 * Binds ITaoProductModel items to list rows. Each row shows either a product card or only a watch
 * button, depending on whether the item has a title. Tapping either one opens the item's link in a
 * web view, in the app or outside it according to link_type, and then asks ITaoController to
 * report the click. Rows are recycled through a ViewHolder kept in the view's tag.
 */
package com.velmefen.seeyou.ui.activity.community.itao;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velmefen.seeyou.p_community.R;
import com.velmefen.seeyou.ui.activity.community.event.CommunityEventDispatcher;
import com.velmefen.seeyou.ui.view.LoaderImageView;
import com.velmefen.seeyou.util.StringUtil;
import com.velmefen.seeyou.util.skin.SkinEngine;
import com.velmefen.seeyou.util_seeyou.ImageLoader;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.util.List;

public class ITaoProductAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Stored by reference rather than copied, so the adapter reads the caller's own list. The list
	 * must not be null, because getCount calls size on it.
	 */
	private List<ITaoProductModel> productModelList;

	public ITaoProductAdapter(Context context, List<ITaoProductModel> productModelList) {
		this.context = context;
		this.productModelList = productModelList;
	}

	@Override
	public int getCount() {
		return productModelList.size();
	}

	@Override
	public Object getItem(int i) {
		return productModelList.get(i);
	}

	/**
	 * Uses the position as the id, so an item's id changes when items before it are added or
	 * removed.
	 */
	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int i, View view, ViewGroup viewGroup) {
		ViewHolder viewHolder;
		if (view == null) {
			viewHolder = new ViewHolder();
			view = LayoutInflater.from(context).inflate(R.layout.layout_itao_product_item, viewGroup, false);
			viewHolder.initView(view);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}
		// Both branches attach a new listener that captures this position's model. A recycled row
		// therefore never opens the link of the item it showed before.
		final ITaoProductModel productModel = productModelList.get(i);
		if (StringUtil.isNull(productModel.title)) {
			viewHolder.rlItemContainer.setVisibility(View.GONE);
			viewHolder.tvWatch.setVisibility(View.VISIBLE);
			viewHolder.tvWatch.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					NBSEventTrace.onClickEvent(view);
					if (!StringUtil.isNull(productModel.linkUrl)) {
						// On the watch button, link_type 1 opens the outside web view, while the
						// product card below uses 2 for that. Every other value opens the in-app
						// web view.
						if (productModel.link_type == 1) {
							CommunityEventDispatcher.getInstance().jumpToWebviewOutside(context, productModel.linkUrl);
						} else {
							CommunityEventDispatcher.getInstance().jumpToWebview(context, productModel.linkUrl, "", true, null);
						}
					}
					// The click is reported even when linkUrl is empty and no page opens.
					ITaoController.getInstance().handleItaoClick(context, productModel.aitaoId);
				}
			});
		} else {
			viewHolder.rlItemContainer.setVisibility(View.VISIBLE);
			viewHolder.tvWatch.setVisibility(View.GONE);
			ImageLoader.getInstance().displayImage(context.getApplicationContext(), viewHolder.ivImage, productModel.imageUrl, R.drawable.apk_quavolix_two, R.drawable.apk_remind_noimage, 0, R.color.dynamic_image_bg, false, 0, 0, null);
			viewHolder.tvTitle.setText(productModel.title);
			// The price string is shown exactly as received, with a yuan sign in front of it.
			viewHolder.tvPrice.setText("￥" + productModel.price);
			viewHolder.rlItemContainer.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					NBSEventTrace.onClickEvent(view);
					if (!StringUtil.isNull(productModel.linkUrl)) {
						if (productModel.link_type == 2) {
							CommunityEventDispatcher.getInstance().jumpToWebviewOutside(context, productModel.linkUrl);
						} else {
							CommunityEventDispatcher.getInstance().jumpToWebview(context, productModel.linkUrl, "", true, null);
						}
					}
					ITaoController.getInstance().handleItaoClick(context, productModel.aitaoId);
				}
			});
		}

		return view;
	}

	private class ViewHolder {
		private RelativeLayout rlItemContainer;
		private LoaderImageView ivImage;
		private TextView tvTitle;
		private TextView tvPrice;
		private TextView tvWatch;

		private void initView(View view) {
			rlItemContainer = (RelativeLayout) view.findViewById(R.id.rlProductItem);
			ivImage = (LoaderImageView) view.findViewById(R.id.ivProductIcon);
			tvTitle = (TextView) view.findViewById(R.id.tvProductTitle);
			tvPrice = (TextView) view.findViewById(R.id.tvProductPrice);
			tvWatch = (TextView) view.findViewById(R.id.tvWatch);
		}

		/**
		 * Sets the title, price and watch text colours through SkinEngine; the image and container
		 * are left untouched.
		 */
		@SuppressLint("ResourceAsColor")
		public void fillResources(View view) {
			SkinEngine.getInstance().setViewTextColor(context, tvTitle, R.color.xiyou_black);
			SkinEngine.getInstance().setViewTextColor(context, tvPrice, R.color.xiyou_red);
			SkinEngine.getInstance().setViewTextColor(context, tvWatch, R.color.xiyou_white);
		}
	}
}
