/*
 * Base activity that inserts a notice bar above the content of every subclass and hides it at
 * first. getTeaTopNotify fetches the notice on a background task. A result shows the notice text
 * and makes the bar open the notice's link and count a click event, while no result hides the bar.
 * Unlike the fragment version, adding the bar does not start the fetch, so a subclass has to call
 * getTeaTopNotify itself.
 */
package com.quavolix.eco.today_sale.ui_activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velmefen.seeyou.ui.activity.base.BaseActivity;
import com.velmefen.seeyou.util.ThreadUtil;
import com.quavolix.eco.R;
import com.quavolix.eco.main.EcoController;
import com.quavolix.eco.today_sale.model.TaeTopNotifyModel;
import com.quavolix.eco.util.EventsUtils;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

public abstract class EcoBaseActivity  extends BaseActivity{
	/**
	 * Null until addViewAtFirst runs, which is why the show, hide and set methods check it first.
	 */
	TextView textView;

	@Override
	protected void addViewAtFirst(LinearLayout baseContentView) {
		View childView = getLayoutInflater().inflate(R.layout.layout_runtextview,null);
		textView = (TextView)childView.findViewById(R.id.run_text);
		baseContentView.addView(childView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
		hideAlertText();
	}
	
	public void getTeaTopNotify(){
		ThreadUtil.addTaskForTodaySale(this,false,"", new ThreadUtil.ITasker() {

			@Override
			public Object onExcute() {
				return TaeTopNotifyManager.getInstance().getTaeTopNotify(getApplicationContext());
			}

			@Override
			public void onFinish(Object object) {
				// The manager returns null for no network, a failed request, an empty response or
				// a parse error, and each of these hides the bar.
				if(object == null){
					hideAlertText();
				}else{
					final TaeTopNotifyModel model = (TaeTopNotifyModel)object;
					setAlertText(model.content);
					textView.setOnClickListener(new View.OnClickListener(){

						@Override
						public void onClick(View v) {
							NBSEventTrace.onClickEvent(v);
							EcoController.getInstance(getApplicationContext()).jumpActivity(EcoBaseActivity.this,model.link_type, model.link_value, "", 0, "", 0);
							EventsUtils.getInstance().countEvent(getApplicationContext(), "zxtm-gg",
									-334, "");
						}
					});
				}
			}
		});
		
	}

	public void showAlertText() {
		if(textView != null) {
			textView.setVisibility(View.VISIBLE);
		}
	}
	
	public void hideAlertText() {
		if(textView != null) {
			textView.setVisibility(View.GONE);
		}
	}

	public void setAlertText(String txt) {
		if(textView != null) {
			textView.setText(txt);
			textView.setVisibility(View.VISIBLE);
		}
	}

}
