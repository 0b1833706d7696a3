/*
 * Runs the settings, feedback, about/update, password and pushed web page screens end to end under
 * Robolectric, reaching each screen by clicking views after AppFlow.start. The helpers tap and me
 * walk the UI. The helpers push and openPush deliver pushes through FitnessSocketReceiver or
 * NotificationTranslucentActivity. The helpers get, post and resultUrl fetch the pages the
 * WebViews load and pull out the xiyou:: link a page answers with. Results are checked in kept
 * preferences and singletons, in shadowed toasts, dialogs, notifications and services, and in the
 * Store from StandInBackend, whose JsonObjects the tests read and change directly. Work that
 * finishes later is polled with AppFlow.await.
 */
package com.velmefen.fitness.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.velmefen.fitness.AppFlow;
import com.velmefen.fitness.R;
import com.velmefen.fitness.component.controller.NotifySettingController;
import com.velmefen.fitness.component.service.FitnessSocketReceiver;
import com.velmefen.fitness.component.service.UpdateService;
import com.velmefen.fitness.persistence.DataSaveHelper;
import com.velmefen.fitness.persistence.UserPrefs;
import com.velmefen.fitness.persistence.model.FeedBackModel;
import com.velmefen.fitness.persistence.model.NotifycationModel;
import com.velmefen.p_socket.model.PushModel;
import com.velmefen.seeyou.ui.dialog.XiuAlertDialog;
import com.velmefen.seeyou.util.CacheDisc;
import com.velmefen.seeyou.util.Pref;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.json.JSONObject;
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

/** Settings, feedback, about/update and the web pages, each from the app's start against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SettingsScreensTest {

    /**
     * Robolectric's application, used by every test to read preferences, the cache directory,
     * started services and the notification manager.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** Taps the view and follows the screen it opens. */
    private static <T extends Activity> T tap(Activity screen, int id, Class<T> next) throws InterruptedException {
        screen.findViewById(id).performClick();
        // Passing null for next only clicks; otherwise AppFlow.follow returns the activity of that
        // class that the click opened.
        return next == null ? null : AppFlow.follow(next);
    }

    /** The main screen on its "me" tab. */
    private static FitnessHomeActivity me() throws InterruptedException {
        FitnessHomeActivity home = AppFlow.start();
        home.findViewById(R.id.rbMe).performClick();
        // The tab check must pass before callers click views such as llSettings, llFeedback or
        // llLogin on the returned screen.
        assertEquals(FitnessHomeActivity.TAB_ME, home.getCurrentTab());
        return home;
    }

    @Test
    public void commonSettingsKeepTheThumbSwitchAndClearTheCache() throws Exception {
        // Each screen is reached from the one before it, so a failing follow shows which click did
        // not open its screen.
        SettingsActivity hub = tap(me(), R.id.llSettings, SettingsActivity.class);
        CommonSettingsActivity common = tap(hub, R.id.llSettingsCommon, CommonSettingsActivity.class);
        // The switch state is read first and the click is expected to flip it, so the test holds
        // whether an earlier test left thumb mode on or off.
        boolean before = DataSaveHelper.getInstance(app).isThumbMode();
        common.findViewById(R.id.showSwitch).performClick();
        assertEquals(!before, DataSaveHelper.getInstance(app).isThumbMode());
        // a new screen starts from the kept state: one tap turns it back
        tap(hub, R.id.llSettingsCommon, CommonSettingsActivity.class).findViewById(R.id.showSwitch).performClick();
        assertEquals(before, DataSaveHelper.getInstance(app).isThumbMode());

        // A file is placed in the directory that CacheDisc reports, so the check proves that
        // clearing deleted it and not just that a toast appeared.
        File cached = new File(CacheDisc.getCacheFile(app), "photo.jpg");
        assertTrue(cached.createNewFile());
        common.findViewById(R.id.llClearCache).performClick();
        // Clearing finishes after the click returns, so the toast is awaited before the file is
        // checked.
        AppFlow.await(() -> "成功清理缓存".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(cached.exists());
    }

    @Test
    public void notifySwitchIsKeptSilencesPushesAndIsSent() throws Exception {
        SettingsActivity hub = tap(me(), R.id.llSettings, SettingsActivity.class);
        NotifycationSettingsActivity screen = tap(hub, R.id.llSettingsMessage, NotifycationSettingsActivity.class);
        // The controller is a singleton whose switch states are read per context, so the values
        // set through the screen are the ones the later push and upload use.
        NotifySettingController notify = NotifySettingController.getInstance();
        assertTrue(notify.isQuavolixNoDisturbOpen(app)); // on by default; off, pushes show at any hour
        // Quiet hours are turned off first, so the notification checks below do not depend on the
        // time the test runs.
        screen.findViewById(R.id.doNotDisturbSwitch).performClick();
        assertFalse(notify.isQuavolixNoDisturbOpen(app));
        assertTrue(notify.isQuavolixNotifyOpen(app));
        screen.findViewById(R.id.noticeSwitch).performClick();
        assertFalse(notify.isQuavolixNotifyOpen(app));
        // Only the start of the warning toast is matched.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("关闭后"));
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // A 4008 push arrives while notifications are off and must post nothing.
        push(4008, "客服回复了你的反馈");
        assertEquals(0, shadowOf(nm).getAllNotifications().size());

        // a new screen starts from the kept state: one tap turns it back on, and the push shows
        tap(hub, R.id.llSettingsMessage, NotifycationSettingsActivity.class).findViewById(R.id.noticeSwitch).performClick();
        assertTrue(notify.isQuavolixNotifyOpen(app));
        push(4008, "客服回复了你的反馈");
        List<Notification> shown = shadowOf(nm).getAllNotifications();
        // Exactly one notification, since the earlier push with notifications off posted none.
        assertEquals(1, shown.size());
        // its tap is a 4008 jump to the feedback screen
        Robolectric.buildActivity(NotificationTranslucentActivity.class,
                shadowOf(shown.get(0).contentIntent).getSavedIntent()).setup();
        // The saved intent inside the notification's PendingIntent is launched directly, and
        // follow asserts that this jump goes on to FeedBackActivity.
        AppFlow.follow(FeedBackActivity.class);

        // the push settings go to the server with the user's client info
        notify.handlePostClientInfoToServer(app, 4242, "t", notify.isQuavolixNotifyOpen(app),
                notify.isQuavolixNoDisturbOpen(app), true);
        // Record kept for user id 4242, the id passed above. The await polls this same object,
        // which is not fetched again, so it must be filled in place when the request arrives.
        JsonObject sent = SettingsEndpoints.settings(StandInBackend.store(), 4242);
        AppFlow.await(() -> sent.has("notDisturb"));
        // Booleans go over as 1 and 0: isPush 1 for notifications on, and notDisturb 0 for quiet
        // hours switched off earlier in this test.
        assertEquals(1, sent.get("isPush").getAsInt());
        assertEquals(0, sent.get("notDisturb").getAsInt());
    }

    /**
     * Builds the socket payload the receiver reads: a PushModel whose JSON holds sn and a data
     * string, data being a type 9 message whose push_type and message id both carry the jump code.
     * onReceive is called directly instead of sending a broadcast, and callers assert right after
     * it returns.
     */
    private void push(int jump, String title) throws Exception {
        String data = new JSONObject().put("type", 9).put("push_type", jump)
                .put("message", new JSONObject().put("id", jump).put("push_title", title)).toString();
        Intent intent = new Intent(FitnessSocketReceiver.ACTION_SOCKET);
        intent.putExtra(FitnessSocketReceiver.SOCKET_KEY, 1);
        intent.putExtra(FitnessSocketReceiver.SOCKET_DATA,
                new PushModel(new JSONObject().put("sn", "1").put("data", data).toString()));
        new FitnessSocketReceiver(app).onReceive(app, intent);
    }

    @Test
    public void feedbackIsSentAndTheConversationShown() throws Exception {
        FitnessHomeActivity home = me();
        // The logged-in user's id is the key under which the store's feedback list is looked up
        // below.
        int sender = AppFlow.login(home, "fb").get("id").getAsInt();
        FeedBackActivity screen = tap(home, R.id.llFeedback, FeedBackActivity.class);
        ListView list = screen.findViewById(R.id.lvFeedback);
        // The list may already hold entries, so growth is measured from this count.
        int before = list.getAdapter().getCount();

        // an empty message is not sent
        screen.findViewById(R.id.btnFeedbackSend).performClick();
        assertEquals(app.getString(R.string.prompt_feedback), ShadowToast.getTextOfLatestToast());
        assertEquals(before, list.getAdapter().getCount());

        String text = "记录页能加个体脂吗";
        ((EditText) screen.findViewById(R.id.etFeedbackContent)).setText(text);
        ((EditText) screen.findViewById(R.id.etFeedbackContact)).setText("13800000000");
        screen.findViewById(R.id.btnFeedbackSend).performClick();
        // The sent message joins the list at once. The server copy is awaited separately because
        // the request completes later.
        assertEquals(before + 1, list.getAdapter().getCount());
        Store store = StandInBackend.store();
        // feedback(store, sender) lists the messages kept for that user. The match is by content,
        // so older messages from the same user do not matter.
        AppFlow.await(() -> SettingsEndpoints.feedback(store, sender).stream()
                .anyMatch(o -> text.equals(o.get("content").getAsString())));

        // the next visit shows the conversation with the team's reply on top, and the kept phone
        FeedBackActivity again = tap(home, R.id.llFeedback, FeedBackActivity.class);
        ListView shown = again.findViewById(R.id.lvFeedback);
        // The second visit loads its list after opening, so the await waits for exactly two items,
        // with the reply REPLY first and the sent text second.
        AppFlow.await(() -> shown.getAdapter().getCount() == 2
                && SettingsEndpoints.REPLY.equals(((FeedBackModel) shown.getAdapter().getItem(0)).strContent));
        assertEquals(text, ((FeedBackModel) shown.getAdapter().getItem(1)).strContent);
        // The contact typed on the first visit is filled in again on the second screen.
        assertEquals("13800000000", ((EditText) again.findViewById(R.id.etFeedbackContact)).getText().toString());
    }

    @Test
    public void aboutComparesTheVersionAndDownloadsTheNewOne() throws Exception {
        // The release record is changed in place. The finally block puts "1.0" back so later tests
        // see no update.
        Store store = StandInBackend.store();
        SettingsActivity hub = tap(me(), R.id.llSettings, SettingsActivity.class);
        AboutActivity about = tap(hub, R.id.llSettingsAbout, AboutActivity.class);
        try {
            // the app is 1.0: an equal or older release is no update, part by part as numbers
            for (String same : new String[] {"1.0", "1.0.0", "0.9"}) {
                store.release.addProperty("version", same);
                // Clearing the last toast makes sure each loop pass waits for its own answer, not
                // the one from the pass before.
                ShadowToast.reset();
                about.findViewById(R.id.linarCheckVersion).performClick();
                AppFlow.await(() -> "已经是最新版本了~".equals(ShadowToast.getTextOfLatestToast()));
            }
            // 1.0.1 is newer than 1.0 only by its third part, so the comparison must go part by
            // part as numbers.
            store.release.addProperty("version", "1.0.1");
            about.findViewById(R.id.linarCheckVersion).performClick();
            // the "checking" progress dialog shows first; the update offer follows it
            AppFlow.await(() -> ShadowDialog.getLatestDialog() instanceof XiuAlertDialog
                    && ShadowDialog.getLatestDialog().isShowing());
            // The offer is taken once it is the latest showing XiuAlertDialog, after the progress
            // dialog.
            Dialog offer = ShadowDialog.getLatestDialog();
            // Clearing makes getNextStartedService below return the service started by the OK
            // click and nothing earlier.
            shadowOf(app).clearStartedServices(); // FitnessService, started by the app
            offer.findViewById(R.id.btnOK).performClick();
            Intent start = shadowOf(app).getNextStartedService();
            assertEquals(UpdateService.class.getName(), start.getComponent().getClassName());

            // The started intent is run in a service built by Robolectric: create, then
            // startCommand with flags 0 and start id 1.
            Robolectric.buildService(UpdateService.class, start).create().startCommand(0, 1);
            NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
            // The download ends by updating notification id 0 with the completion text, so the
            // test waits for that text and not just for the notification to exist.
            AppFlow.await(() -> shadowOf(nm).getNotification(0) != null && "下载完成,点击安装。".equals(
                    shadowOf(shadowOf(nm).getNotification(0)).getContentText()));
            // The downloaded file's path is kept in Pref under new_version_apk.
            File apk = new File(Pref.getString("new_version_apk", app));
            // More than 61,440 bytes (60 KiB) rules out an empty or cut-short file.
            assertTrue(apk.length() > 60 * 1024);
            // the tap hands the installer a content URI that it may read
            Intent install = shadowOf(shadowOf(nm).getNotification(0).contentIntent).getSavedIntent();
            assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
            // Reading the whole URI through the content resolver must give the same byte count as
            // the file on disk.
            assertEquals(apk.length(), app.getContentResolver().openInputStream(install.getData()).readAllBytes().length);
        } finally {
            store.release.addProperty("version", "1.0");
        }
    }

    @Test
    public void accountSecurityOpensThePasswordPageAndItsResultSavesTheNewToken() throws Exception {
        FitnessHomeActivity home = me();
        JsonObject user = AppFlow.login(home, "pw");
        // The token held before the change, compared with the one saved afterwards.
        String token = UserPrefs.getInstance(app).getToken();
        PersonalInfoActivity info = tap(home, R.id.llLogin, PersonalInfoActivity.class);
        UserSafeActivity safe = tap(info, R.id.edit_rl_account, UserSafeActivity.class);
        ModifyPswdActivity screen = tap(safe, R.id.edit_rl_password, ModifyPswdActivity.class);
        WebView web = screen.findViewById(R.id.webView);
        // The page carries the user's token as its authentication-token query parameter.
        assertTrue(shadowOf(web).getLastLoadedUrl().contains("modify-password?authentication-token=" + token));

        // what the page's form answers, then the page goes on to the result URL
        String result = post(shadowOf(web).getLastLoadedUrl().replaceFirst("\\?.*", ""),
                "authentication-token=" + token + "&old_password=secret1&password=secret2");
        // post drops the query and sends the form as the page would. The answer holds a xiyou::
        // link, and the WebViewClient must take it over (return true) instead of loading it.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, resultUrl(result)));
        // Confirming the dialog is what stores the new token.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnOK).performClick();
        String newToken = UserPrefs.getInstance(app).getToken();
        assertFalse(token.equals(newToken));
        // The store changes this same user object, so the password is checked on it directly.
        assertEquals("secret2", user.get("password").getAsString());
        // The new token must map to the same user object in the store.
        assertEquals(user, StandInBackend.store().userByToken(newToken));
    }

    @Test
    public void forgetPasswordPageTakesTheSmsCodeAndTellsAWrongOne() throws Exception {
        FitnessHomeActivity home = me();
        JsonObject user = StandInBackend.store().newUser("forget");
        // The phone is built from the user id so that each user gets a distinct number; for
        // example, id 7 gives "13700007".
        String phone = "1370000" + user.get("id").getAsInt();
        user.addProperty("phone", phone);
        LoginActivity login = tap(home, R.id.llLogin, LoginActivity.class);
        RetrievePswdActivity retrieve = tap(login, R.id.tvForgetPswd, RetrievePswdActivity.class);
        ForgetPswdActivity screen = tap(retrieve, R.id.rlReEmail, ForgetPswdActivity.class);
        WebView web = screen.findViewById(R.id.webView);
        // Dropping the query leaves the bare page URL, which the form posts go to.
        String page = shadowOf(web).getLastLoadedUrl().replaceFirst("\\?.*", "");
        assertTrue(page.endsWith("/forget-password"));

        // action=code asks for an SMS code, which the store keeps under the phone with the "86 "
        // prefix.
        post(page, "account=" + phone + "&action=code");
        String code = StandInBackend.store().codes.get("86 " + phone);
        // Picks one of two six-digit codes so that the wrong code always differs from the real
        // one.
        String wrong = code.equals("000000") ? "111111" : "000000";
        String url = resultUrl(post(page, "account=" + phone + "&authnum=" + wrong + "&password=secret2"));
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, url));
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        // A wrong code only shows a toast and keeps the page open.
        assertFalse(screen.isFinishing());

        url = resultUrl(post(page, "account=" + phone + "&authnum=" + code + "&password=secret2"));
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, url));
        assertTrue(ShadowDialog.getLatestDialog() instanceof XiuAlertDialog);
        // The password is already changed before OK is clicked; the click only logs in and closes
        // the screens.
        assertEquals("secret2", user.get("password").getAsString());
        // 密码修改成功 → OK: logged in as that user, the login screens closed
        ShadowDialog.getLatestDialog().findViewById(R.id.btnOK).performClick();
        // The login screen closes after the click returns, so it is awaited before the other
        // screens are checked.
        AppFlow.await(login::isFinishing);
        assertTrue(screen.isFinishing() && retrieve.isFinishing());
        assertEquals(user.get("id").getAsInt(), UserPrefs.getInstance(app).getUserId());
        assertEquals(user, StandInBackend.store().userByToken(UserPrefs.getInstance(app).getToken()));
    }

    @Test
    public void pushedPagesOpenOutsideOrAskAGuestToLogIn() throws Exception {
        // Only the app start matters here; the returned screen is not used.
        me();
        // 4003: an outside link goes to the browser
        openPush(4003, "www.vendor.example/sale");
        Intent browser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("http://www.vendor.example/sale", browser.getDataString());

        // 4004: a member page in the app; for a guest it answers with the log-in result
        openPush(4004, "view.fitapp.example/activity/run");
        WebViewActivity page = AppFlow.follow(WebViewActivity.class);
        WebView web = page.findViewById(R.id.good_detail);
        String url = shadowOf(web).getLastLoadedUrl();
        assertTrue(url.startsWith("http://view.fitapp.example/activity/run"));
        // Fetched without a login, the page answers with a xiyou:: link, which the client must
        // take over.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, resultUrl(get(url))));
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        AppFlow.follow(LoginActivity.class);
        // Asking for a login closes the web page that asked.
        assertTrue(page.isFinishing());

        // logged in, the page gets the token and shows itself
        AppFlow.login(page, "member");
        openPush(4004, "view.fitapp.example/activity/run");
        WebView member = AppFlow.follow(WebViewActivity.class).findViewById(R.id.good_detail);
        // Once logged in, the page body carries its content and no xiyou:: link.
        String shown = get(shadowOf(member).getLastLoadedUrl());
        assertTrue(shown.contains("<h1>run</h1>") && !shown.contains("xiyou::"));
        // a page on another host gets none of the user's tokens
        openPush(4004, "www.vendor.example/sale");
        WebView outside = AppFlow.follow(WebViewActivity.class).findViewById(R.id.good_detail);
        // The page on another host is opened without the user's auth= parameter.
        assertFalse(shadowOf(outside).getLastLoadedUrl().contains("auth="));
    }

    /**
     * Builds the model directly and opens it through getNotifyIntent, so no notification is posted
     * first.
     */
    private void openPush(int jump, String url) throws Exception {
        NotifycationModel model = new NotifycationModel(new JSONObject().put("type", 9).put("push_type", jump)
                .put("message", new JSONObject().put("url", url)).toString());
        Robolectric.buildActivity(NotificationTranslucentActivity.class,
                NotificationTranslucentActivity.getNotifyIntent(app, model)).setup();
    }

    private static String resultUrl(String page) {
        // (?s) lets .* span lines, and the greedy prefix picks the last href starting with
        // xiyou::. For example, a page containing href="xiyou::ok?a=1" gives "xiyou::ok?a=1". With
        // no match, the page comes back unchanged.
        return page.replaceFirst("(?s).*href=\"(xiyou::[^\"]*)\".*", "$1");
    }

    private static String get(String url) throws Exception {
        // Reads the whole body as UTF-8.
        return new String(new URL(url).openStream().readAllBytes(), StandardCharsets.UTF_8);
    }

    private static String post(String url, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        c.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
        // getInputStream throws on a 4xx or 5xx status, so a failed form post fails the calling
        // test.
        return new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }
}
