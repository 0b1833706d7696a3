/*
 * Turns a list of PhreaseTypeModel groups into rows, each holding a title and a grid of keywords
 * backed by a SearchCircleItemAdapter built from the group's data. A tap on a grid cell reports
 * that group's keyword string to the registered OnItemClickedListener. Row views are recycled
 * through a ViewHolder, whose skin resources are applied once, when the row is first inflated.
 */
package com.velmefen.seeyou.ui.activity.community.search_in_circle.search_circle;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velmefen.seeyou.p_community.R;
import com.velmefen.seeyou.search.model.PhreaseTypeModel;
import com.velmefen.seeyou.ui.widget.GridViewExx;
import com.velmefen.seeyou.util.skin.SkinEngine;

import java.util.List;

/**
 * 自定义组
 * 
 *
 */
@SuppressLint("ResourceAsColor") public class SearchCircleCategoryAdapter extends BaseAdapter {
	private Context mContext;
	private LayoutInflater inflater;
	private List<PhreaseTypeModel> list;
	private OnItemClickedListener mListener;

	public SearchCircleCategoryAdapter(Context context, List<PhreaseTypeModel> list, OnItemClickedListener pListener) {
		this.mContext = context;
		this.list = list;
		inflater = LayoutInflater.from(mContext);
		mListener = pListener;
	}

	/**
	 * Swaps the backing list; getCount, getView and already bound click handlers read the new list
	 * on their next call.
	 */
	void upData(List<PhreaseTypeModel> list) {
		this.list = list;
	}

	@Override
	public int getCount() {
		// A null list shows no rows.
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int vgIndex, View view, ViewGroup parent) {
		PhreaseTypeModel phreaseTypeModel = (PhreaseTypeModel) getItem(vgIndex);

		ViewHolder vHolder = null;
		if (view == null) {
			vHolder = new ViewHolder();
			view = inflater.inflate(R.layout.layout_search_category_item, null);
			vHolder.tvTitle = (TextView) view.findViewById(R.id.tvCategoryTitle);
			vHolder.gv = (GridViewExx) view.findViewById(R.id.gvCategory);
			// Called after tvTitle and gv are set, since fillResources styles them; recycled rows
			// keep this styling and skip the call.
			vHolder.fillResources(view);
			view.setTag(vHolder);
		} else {
			vHolder = (ViewHolder) view.getTag();
		}
		// A null or empty title leaves the TextView text unchanged.
		if (phreaseTypeModel.title != null && !phreaseTypeModel.title.equals("")) {
			vHolder.tvTitle.setText(phreaseTypeModel.title);
		}

		// A fresh grid adapter is bound every time the row is shown, recycled rows included.
		final SearchCircleItemAdapter itemAdapter = new SearchCircleItemAdapter(mContext, phreaseTypeModel.data);
		vHolder.gv.setAdapter(itemAdapter);
		vHolder.gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (mListener != null) {
					try {
						// The keyword is looked up at click time by row index and cell position,
						// so an index that no longer fits the current list throws, and the
						// exception is only printed.
						mListener.onClicked(list.get(vgIndex).data.get(position));
					} catch (Exception ex) {
						ex.printStackTrace();
					}
				}

			}
		});
		return view;
	}

	private class ViewHolder {
		TextView tvTitle;
		GridViewExx gv;

		/**
		 * 填充资源到View
		 * 
		 * @param view
		 */
		private void fillResources(View view) {
			SkinEngine.getInstance().setViewBackground(mContext, view.findViewById(R.id.bottomLine), R.drawable.apk_all_lineone);
			SkinEngine.getInstance().setViewTextColor(mContext, tvTitle, R.color.xiyou_gray);
			SkinEngine.getInstance().setViewBackground(mContext, tvTitle, R.drawable.apk_all_white);
			SkinEngine.getInstance().setViewBackground(mContext, gv, R.drawable.apk_all_white);
		}
	}

	/**
	 * 点击了热词，列表返回热词
	 */
	public interface OnItemClickedListener {
		void onClicked(String keyword);
	}

	/**
	 * 注册热词被点击的回调方法
	 * 
	 * @param pListener
	 *            监听器
	 */
	public void setListener(final OnItemClickedListener pListener) {
		// Replaces the listener given to the constructor; existing grid handlers read mListener
		// when clicked, so they use the new one.
		mListener = pListener;
	}
}
