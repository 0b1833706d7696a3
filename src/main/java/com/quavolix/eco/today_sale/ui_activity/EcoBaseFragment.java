/*
 * Fragment version of the notice bar: it inserts a scrolling text bar above the fragment's content
 * and starts fetching the server notice as soon as the bar is added. A notice scrolls its text
 * with the skin's orange background and white text, and makes the whole bar layout open the
 * notice's link and count a click. With no notice the bar stays hidden.
 */
package com.quavolix.eco.today_sale.ui_activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.velmefen.seeyou.ui.activity.base.BaseFragment;
import com.velmefen.seeyou.util.ThreadUtil;
import com.velmefen.seeyou.util.skin.SkinEngine;
import com.quavolix.eco.R;
import com.quavolix.eco.main.EcoController;
import com.quavolix.eco.today_sale.model.TaeTopNotifyModel;
import com.quavolix.eco.util.EventsUtils;
import com.quavolix.eco.view.AutoScrollTextView;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

public abstract class EcoBaseFragment  extends BaseFragment{
	AutoScrollTextView textView;
	RelativeLayout notify_ly;

	@Override
	protected void addViewAtFirst(LinearLayout baseContentView) {
		View childView = getActivity().getLayoutInflater().inflate(R.layout.layout_runtextview,null);
		textView = (AutoScrollTextView)childView.findViewById(R.id.run_text);
		notify_ly = (RelativeLayout)childView.findViewById(R.id.notify_ly);
		baseContentView.addView(childView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
		hideAlertText();
		// The fetch starts after the views are looked up, because onFinish uses both textView and
		// notify_ly.
		getTeaTopNotify();
	}
	
	public void getTeaTopNotify(){
		ThreadUtil.addTaskForTodaySale(getActivity(),false,"", new ThreadUtil.ITasker() {

			@Override
			public Object onExcute() {
				return TaeTopNotifyManager.getInstance().getTaeTopNotify(getActivity());
			}

			@Override
			public void onFinish(Object object) {
				if(object == null){
					hideAlertText();
				}else{
					final TaeTopNotifyModel model = (TaeTopNotifyModel)object;
					setAlertText(model.content);
					// The listener goes on the surrounding layout rather than on the text, so a
					// tap anywhere on the bar opens the link.
					notify_ly.setOnClickListener(new View.OnClickListener(){

						@Override
						public void onClick(View v) {
							NBSEventTrace.onClickEvent(v);
							EcoController.getInstance(getActivity()).jumpActivity(getActivity(),model.link_type, model.link_value, "", 0, "", 0);
							EventsUtils.getInstance().countEvent(getActivity(), "zxtm-gg",
									-334, "");
						}
					});
				}
			}
		});
	}

	/**
	 * Only visibility and skin colours change here; setScrollText sets the text itself.
	 */
	public void showAlertText(String txt) {
		if(textView != null) {
			textView.setVisibility(View.VISIBLE);
			SkinEngine.getInstance().setViewBackground(getActivity(),
					notify_ly, R.color.xiyou_orange);
			SkinEngine.getInstance().setViewTextColor(getActivity(), textView,
					R.color.xiyou_white);
		}
	}
	
	public void hideAlertText() {
		if(textView != null) {
			textView.setVisibility(View.GONE);
		}
	}

	public void setAlertText(String txt) {
		if(textView != null) {
			setScrollText(txt);
			showAlertText(txt);
		}
	}

	private void setScrollText(String showMsg) {
		textView.setText(showMsg);
		// Sets speed 1.0 and calls startScroll each time new text is set.
		textView.setSpeed(1.0F);
		textView.startScroll();
	}

}
