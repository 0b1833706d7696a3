package com.velmefen.fitness.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.velmefen.fitness.R;
import com.velmefen.fitness.component.controller.NotifySettingController;
import com.velmefen.fitness.component.listener.IPasswordListener;
import com.velmefen.fitness.component.service.UpdateService;
import com.velmefen.fitness.persistence.DataSaveHelper;
import com.velmefen.fitness.persistence.UserPrefs;
import com.velmefen.seeyou.ui.dialog.XiuAlertDialog;
import com.velmefen.seeyou.util.Pref;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.SettingsEndpoints;
import standin.StandInBackend;
import standin.Store;

/** Settings, feedback, about/update and the password page, through the screens against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SettingsScreensTest {

    private Context app;

    @Before
    public void setUp() {
        StandInBackend.start();
        app = RuntimeEnvironment.getApplication();
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    private static <T extends Activity> T open(Class<T> type) {
        return Robolectric.buildActivity(type).setup().get();
    }

    private Intent next(Activity a) {
        return shadowOf(a).getNextStartedActivity();
    }

    @Test
    public void settingsHubOpensItsScreensAndTheThumbSwitchIsKept() {
        SettingsActivity hub = open(SettingsActivity.class);
        hub.findViewById(R.id.llSettingsCommon).performClick();
        assertEquals(CommonSettingsActivity.class.getName(), next(hub).getComponent().getClassName());
        hub.findViewById(R.id.llSettingsMessage).performClick();
        assertEquals(NotifycationSettingsActivity.class.getName(), next(hub).getComponent().getClassName());
        hub.findViewById(R.id.llSettingsAbout).performClick();
        assertEquals(AboutActivity.class.getName(), next(hub).getComponent().getClassName());

        boolean before = DataSaveHelper.getInstance(app).isThumbMode();
        open(CommonSettingsActivity.class).findViewById(R.id.showSwitch).performClick();
        assertEquals(!before, DataSaveHelper.getInstance(app).isThumbMode());
    }

    @Test
    public void notifySwitchIsKeptAcrossRestartsAndSentToTheServer() throws Exception {
        NotifySettingController notify = NotifySettingController.getInstance();
        assertTrue(notify.isQuavolixNotifyOpen(app));
        open(NotifycationSettingsActivity.class).findViewById(R.id.noticeSwitch).performClick();
        assertFalse(notify.isQuavolixNotifyOpen(app));
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("关闭后"));
        // a new screen starts from the kept state: one tap turns it back on
        open(NotifycationSettingsActivity.class).findViewById(R.id.noticeSwitch).performClick();
        assertTrue(notify.isQuavolixNotifyOpen(app));
        open(NotifycationSettingsActivity.class).findViewById(R.id.doNotDisturbSwitch).performClick();

        notify.handlePostClientInfoToServer(app, 4242, "t", notify.isQuavolixNotifyOpen(app),
                notify.isQuavolixNoDisturbOpen(app), true);
        JsonObject sent = SettingsEndpoints.settings(StandInBackend.store(), 4242);
        await(() -> sent.has("notDisturb"));
        assertEquals(1, sent.get("isPush").getAsInt());
        assertEquals(0, sent.get("notDisturb").getAsInt());
    }

    @Test
    public void feedbackIsSentAndTheConversationShown() throws Exception {
        UserPrefs.getInstance(app).setUserId(0); // sent by nobody logged in (sender 0); UserPrefs outlives earlier tests
        Intent intent = FeedBackActivity.getNotifyIntent(app);
        FeedBackActivity screen = Robolectric.buildActivity(FeedBackActivity.class, intent).setup().get();
        ListView list = screen.findViewById(R.id.lvFeedback);
        int before = list.getAdapter().getCount();

        // an empty message is not sent
        screen.findViewById(R.id.btnFeedbackSend).performClick();
        assertEquals(app.getString(R.string.prompt_feedback), ShadowToast.getTextOfLatestToast());
        assertEquals(before, list.getAdapter().getCount());

        String text = "记录页能加个体脂吗 " + System.nanoTime();
        ((EditText) screen.findViewById(R.id.etFeedbackContent)).setText(text);
        ((EditText) screen.findViewById(R.id.etFeedbackContact)).setText("13800000000");
        screen.findViewById(R.id.btnFeedbackSend).performClick();
        assertEquals(before + 1, list.getAdapter().getCount());
        Store store = StandInBackend.store();
        await(() -> SettingsEndpoints.feedback(store, 0).stream().anyMatch(o -> text.equals(o.get("content").getAsString())));

        FeedBackActivity again = open(FeedBackActivity.class);
        ListView shown = again.findViewById(R.id.lvFeedback);
        await(() -> shown.getAdapter().getCount() > 0
                && ((com.velmefen.fitness.persistence.model.FeedBackModel) shown.getAdapter().getItem(0)).strContent
                .equals(SettingsEndpoints.REPLY));
        assertEquals("13800000000", ((EditText) again.findViewById(R.id.etFeedbackContact)).getText().toString());
    }

    @Test
    public void aboutChecksTheVersionAndDownloadsTheNewOne() throws Exception {
        Store store = StandInBackend.store();
        store.release.addProperty("version", "1.0");
        AboutActivity about = open(AboutActivity.class);
        about.findViewById(R.id.linarCheckVersion).performClick();
        await(() -> "已经是最新版本了~".equals(ShadowToast.getTextOfLatestToast()));

        store.release.addProperty("version", "1.0.1");
        about.findViewById(R.id.linarCheckVersion).performClick();
        // the "checking" progress dialog shows first; the update offer follows it
        await(() -> ShadowDialog.getLatestDialog() instanceof XiuAlertDialog && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        shadowOf(RuntimeEnvironment.getApplication()).clearStartedServices(); // FitnessService, started by the app
        dialog.findViewById(R.id.btnOK).performClick();
        Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(UpdateService.class.getName(), start.getComponent().getClassName());

        Robolectric.buildService(UpdateService.class, start).create().startCommand(0, 1);
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        await(() -> shadowOf(nm).getNotification(0) != null && "下载完成,点击安装。".equals(
                shadowOf(shadowOf(nm).getNotification(0)).getContentText()));
        File apk = new File(Pref.getString("new_version_apk", app));
        assertTrue(apk.length() > 60 * 1024);
    }

    @Test
    public void modifyPasswordPageResultSavesTheNewToken() throws Exception {
        Store store = StandInBackend.store();
        JsonObject user = store.newUser("pw");
        user.addProperty("password", "secret1");
        String token = store.newToken(user.get("id").getAsInt());
        UserPrefs.getInstance(app).setToken(token);

        String[] modified = new String[1];
        Activity host = open(Activity.class);
        ModifyPswdActivity.enterAcitivity(host, new IPasswordListener() {
            public void onGetSuccess(String result) {
            }

            public void onModifySuccess(String result) {
                modified[0] = result;
            }

            public void onFailed() {
            }

            public void onCancle() {
            }
        });
        ModifyPswdActivity screen = Robolectric.buildActivity(ModifyPswdActivity.class, next(host)).setup().get();
        WebView web = screen.findViewById(R.id.webView);
        assertTrue(shadowOf(web).getLastLoadedUrl().contains("modify-password?authentication-token=" + token));

        // what the page's form answers, then the page goes on to the result URL
        String result = post(shadowOf(web).getLastLoadedUrl().replaceFirst("\\?.*", ""),
                "authentication-token=" + token + "&old_password=secret1&password=secret2");
        String url = result.replaceFirst("(?s).*href=\"(xiyou::[^\"]*)\".*", "$1");
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, url));
        ShadowDialog.getLatestDialog().findViewById(R.id.btnOK).performClick();
        String newToken = UserPrefs.getInstance(app).getToken();
        assertFalse(token.equals(newToken));
        assertEquals(newToken, modified[0]);
        assertEquals("secret2", user.get("password").getAsString());
        assertNotNull(store.userByToken(newToken));
    }

    private static String post(String url, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        c.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
        return new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }
}
