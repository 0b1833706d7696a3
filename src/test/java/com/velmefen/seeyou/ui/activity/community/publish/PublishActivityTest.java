package com.velmefen.seeyou.ui.activity.community.publish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.velmefen.seeyou.p_community.R;
import com.velmefen.seeyou.util.UtilSaver;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import standin.StandInBackend;

@RunWith(RobolectricTestRunner.class)
public class PublishActivityTest {
	private int userId;

	@Before
	public void login() {
		JsonObject u = StandInBackend.store().newUser("发帖人");
		userId = u.get("id").getAsInt();
		UtilSaver.saveUserId(RuntimeEnvironment.getApplication(), userId);
		UtilSaver.saveUserToken(RuntimeEnvironment.getApplication(), StandInBackend.store().newToken(userId));
	}

	private ActivityController<PublishActivity> open() {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), PublishActivity.class).putExtra("blockId", 101).putExtra("forumName", "跑步");
		return Robolectric.buildActivity(PublishActivity.class, i).setup();
	}

	@Test
	public void backSavesDraftAndReopeningRestoresIt() {
		PublishActivity a = open().get();
		((EditText) a.findViewById(R.id.editTitle)).setText("晨跑");
		((EditText) a.findViewById(R.id.editContent)).setText("五公里");
		a.onBackPressed();
		PublishActivity b = open().get();
		assertEquals("晨跑", ((EditText) b.findViewById(R.id.editTitle)).getText().toString());
		assertEquals("五公里", ((EditText) b.findViewById(R.id.editContent)).getText().toString());
		((EditText) b.findViewById(R.id.editTitle)).setText("");
		((EditText) b.findViewById(R.id.editContent)).setText("");
		b.onBackPressed();
		assertNull(TopicDraftController.getInstance(b).getForumTopicDraft(b, 101));
	}

	@Test
	public void sendPublishesTopicAndDropsDraft() throws Exception {
		PublishActivity a = open().get();
		((EditText) a.findViewById(R.id.editTitle)).setText("新人报到");
		((EditText) a.findViewById(R.id.editContent)).setText("大家好");
		TopicDraftModel d = new TopicDraftModel();
		d.blockId = 101;
		d.title = "旧草稿";
		TopicDraftController.getInstance(a).saveForumTopicDraft(a, d);
		a.findViewById(R.id.tvSend).performClick();
		for (int i = 0; i < 100 && !a.isFinishing(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(600));
		}
		assertTrue(a.isFinishing());
		assertTrue(StandInBackend.store().topics.values().stream().anyMatch(t -> t.get("title").getAsString().equals("新人报到")
				&& t.getAsJsonObject("publisher").get("id").getAsInt() == userId && t.get("forum_id").getAsInt() == 101));
		assertNull(TopicDraftController.getInstance(a).getForumTopicDraft(a, 101));
	}
}
