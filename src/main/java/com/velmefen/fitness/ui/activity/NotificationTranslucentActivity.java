/*
 * Turns a tapped push into a navigation and then disappears. onCreate reads the serialized
 * NotifycationModel and counts the click. getJumpModel converts the model into a GlobalJumpModel,
 * either parsed from the url or copied field by field. GlobalJumpManager maps that to an Intent.
 * The activity finishes on every path, so nothing of it stays on screen.
 */
package com.velmefen.fitness.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.velmefen.fitness.component.controller.GlobalJumpManager;
import com.velmefen.fitness.persistence.model.GlobalJumpModel;
import com.velmefen.fitness.persistence.model.NotifycationModel;
import com.velmefen.seeyou.util.StringUtil;
import com.velmefen.seeyou.util_seeyou.NotifyStatisticsController;

/**
 * Invisible screen a push notification opens: it reports the tap (push-click count), turns the
 * push into a jump, starts the screen GlobalJumpManager picks and closes. Replies and likes
 * (401/402) and notices (403) open the message centre; a push whose url is a jump link follows
 * it; any other push uses its push_type with its ids.
 */
public class NotificationTranslucentActivity extends Activity {

	/**
	 * Extra key that getNotifyIntent writes and onCreate reads back.
	 */
	private static final String KEY_MODEL = "notify_model";

	public static Intent getNotifyIntent(Context context, NotifycationModel model) {
		Intent intent = new Intent(context, NotificationTranslucentActivity.class);
		intent.putExtra(KEY_MODEL, model);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		return intent;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		NotifycationModel model = (NotifycationModel) getIntent().getSerializableExtra(KEY_MODEL);
		if (model != null) {
			// The topic id falls back to 0 when the push carries no msgModel.
			NotifyStatisticsController.getInstance().handleCountPushClick(getApplicationContext(), model.pushType,
					model.msgModel == null ? 0 : model.msgModel.topic_id, model.forum_id, model.data_type, model.base64RetData);
		}
		// A null model gives a null jump model here; only a non-null intent is started.
		Intent intent = GlobalJumpManager.getInstance().getJumpIntent(this, getJumpModel(model), null);
		if (intent != null) {
			startActivity(intent);
		}
		// Reached on every path, whether or not a target was found.
		finish();
	}

	private GlobalJumpModel getJumpModel(NotifycationModel model) {
		if (model == null) {
			return null;
		}
		GlobalJumpModel jumpModel;
		// A url that carries its own push_type parameters is parsed whole by GlobalJumpModel; the
		// other model fields are then not copied.
		if (!StringUtil.isNull(model.url) && model.url.contains("push_type=")) {
			jumpModel = new GlobalJumpModel(model.url);
		} else {
			jumpModel = new GlobalJumpModel();
			jumpModel.type = model.pushType;
			jumpModel.id = model.id;
			jumpModel.forum_id = model.forum_id;
			jumpModel.url = model.url;
			jumpModel.attr_id = model.attr_id;
			jumpModel.attr_text = model.attr_text;
			if (model.msgModel != null) {
				jumpModel.topic_id = model.msgModel.topic_id;
			}
			// Called only after every field is copied, so the adjustment sees the final attr
			// values.
			jumpModel.handleFixAttrIdAndAttrText();
		}
		// Applies to both branches after parsing, so a 402 push whose url names another push_type
		// still opens the message centre.
		if (model.type == 401 || model.type == 402 || model.type == 403) {
			jumpModel.type = 4000;
		}
		jumpModel.bFromNotify = true;
		return jumpModel;
	}
}
