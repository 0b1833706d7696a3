/*
 * Runs the account screens end to end. Each test starts the app as a guest through AppFlow and
 * drives screens by typing into fields and tapping views, with StandInBackend's store acting as
 * the server. Store records are read and written directly: users and profiles are made before the
 * app starts, SMS codes are read from store.codes, and results are checked both in the store and
 * in UserPrefs. A check the screen makes itself shows its toast at once and is asserted right
 * after the tap. A check that needs a server reply is waited for with awaitToast or AppFlow.await.
 */
package com.velmefen.fitness.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.app.Instrumentation;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.velmefen.fitness.AppFlow;
import com.velmefen.fitness.R;
import com.velmefen.fitness.component.controller.UserController;
import com.velmefen.fitness.component.network.XiuHttpHelperV2;
import com.velmefen.fitness.persistence.DataSaveHelper;
import com.velmefen.fitness.persistence.UserPrefs;
import com.velmefen.fitness.ui.view.WheelView;
import com.velmefen.seeyou.photoutil.PhotoActivity;
import com.velmefen.seeyou.util.StringUtil;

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

import java.io.File;
import java.io.FileOutputStream;

/** The account jobs from the app's start: register, log in, reset the password, bind, edit the profile. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /** A tap, on a view the user can tap. */
    private static void tap(Activity screen, int id) {
        // performClick runs the listener even on a disabled view, so this assert keeps the test to
        // taps a user could make.
        assertTrue(screen.findViewById(id).isEnabled());
        screen.findViewById(id).performClick();
    }

    private static void awaitToast(String text) throws InterruptedException {
        // Compares the expected text with the latest toast, so a null while no toast has shown
        // just keeps the wait going.
        AppFlow.await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The main screen's "me" tab, its login row tapped: the login screen for a guest. */
    private static LoginActivity openLogin() throws InterruptedException {
        // start() logs out, so the "me" tab's row leads to login, not to the profile.
        FitnessHomeActivity home = AppFlow.start();
        tap(home, R.id.rbMe);
        tap(home, R.id.llLogin);
        return AppFlow.follow(LoginActivity.class);
    }

    @Test
    public void registerByPhoneWithTheSmsCode() throws InterruptedException {
        // 10000000 plus a value below 89999999 always has eight digits, so with 138 the number has
        // 11 digits and changes from run to run.
        String phone = "138" + (10000000 + (int) (Math.random() * 89999999));
        LoginActivity login = openLogin();
        tap(login, R.id.register);
        RegisterPhoneActivty register = AppFlow.follow(RegisterPhoneActivty.class);
        assertFalse(register.findViewById(R.id.edit_btn_login).isEnabled()); // no number yet
        type(register, R.id.ed_phone_code, "12345");
        tap(register, R.id.edit_btn_login);
        // Rejected by the screen itself, so the toast is already there.
        assertEquals("您输入的手机号格式不对，请重新输入", ShadowToast.getTextOfLatestToast());

        type(register, R.id.ed_phone_code, phone);
        tap(register, R.id.edit_btn_login);
        RegisterPhoneCodeActivity codeScreen = AppFlow.follow(RegisterPhoneCodeActivity.class);
        // Codes are kept under the nation code, a space and the number.
        String code = StandInBackend.store().codes.get("86 " + phone);
        // Picks a code that surely differs from the real one.
        type(codeScreen, R.id.ed_code, code.equals("111111") ? "222222" : "111111");
        type(codeScreen, R.id.ed_password, "secret1");
        tap(codeScreen, R.id.edit_btn_login);
        awaitToast("验证码错误");
        assertFalse(UserController.getInstance().isLogin(codeScreen));

        type(codeScreen, R.id.ed_code, code);
        tap(codeScreen, R.id.edit_btn_login);
        // The code screen finishes once register and login succeed; the login screen under it
        // finishes after.
        AppFlow.await(codeScreen::isFinishing);
        assertTrue(UserController.getInstance().isLogin(codeScreen));
        assertEquals(phone, UserPrefs.getInstance(codeScreen).getUserBindingPhone());
        // The store keeps the password as typed, looked up by the id the app now holds.
        assertEquals("secret1", StandInBackend.store().users.get(UserController.getInstance().getUserId(codeScreen))
                .get("password").getAsString());
        AppFlow.await(login::isFinishing);

        // the same phone again: the app offers to log in with it instead
        login = openLogin();
        tap(login, R.id.register);
        register = AppFlow.follow(RegisterPhoneActivty.class);
        type(register, R.id.ed_phone_code, phone);
        tap(register, R.id.edit_btn_login);
        WindowActivity offer = AppFlow.follow(WindowActivity.class);
        // A number already registered opens WindowActivity instead of the code screen; its OK
        // button opens login with the number filled in.
        assertEquals("该手机号已经注册，请直接登录", text(offer, R.id.tvContent));
        tap(offer, R.id.dialog_btnOk);
        assertEquals(phone, text(AppFlow.follow(LoginActivity.class), R.id.ed_phone));
    }

    /** A user in the stand-in's store with an account name, a phone and a password. */
    private static JsonObject user(String name) {
        Store store = StandInBackend.store();
        JsonObject user = store.newUser(name);
        // Account name is the name plus the id, e.g. runner3 for id 3, so names stay unique in the
        // store.
        user.addProperty("account", name + user.get("id").getAsInt());
        // E.g. id 7 gives 13900000007, an 11-digit number that passes the app's format check.
        user.addProperty("phone", String.format("139%08d", user.get("id").getAsInt()));
        user.addProperty("nation_code", "86");
        user.addProperty("password", "secret1");
        user.addProperty("main_account", "phone");
        return user;
    }

    private static int userId() {
        // Read from the application, so it still works after the screen that logged in has
        // finished.
        return UserController.getInstance().getUserId(RuntimeEnvironment.getApplication());
    }

    @Test
    public void logInByPhoneChecksNumberAndPassword() throws InterruptedException {
        JsonObject user = user("runner");
        LoginActivity login = openLogin();
        tap(login, R.id.llPhone);
        PhoneLoginActivity phone = AppFlow.follow(PhoneLoginActivity.class);
        type(phone, R.id.ed_phone_password, "wrong1");
        assertFalse(phone.findViewById(R.id.edit_btn_login).isEnabled()); // no number yet
        // A seven-digit number fails the screen's own format check.
        type(phone, R.id.ed_phone_code, "2345678");
        tap(phone, R.id.edit_btn_login);
        assertEquals("您输入的手机号格式不对，请重新输入", ShadowToast.getTextOfLatestToast());
        type(phone, R.id.ed_phone_code, user.get("phone").getAsString());
        tap(phone, R.id.edit_btn_login);
        // Right number and wrong password are refused by the backend, so the toast is waited for.
        awaitToast("手机号或密码错误");
        assertFalse(UserController.getInstance().isLogin(phone));

        type(phone, R.id.ed_phone_password, "secret1");
        tap(phone, R.id.edit_btn_login);
        AppFlow.await(login::isFinishing);
        assertTrue(phone.isFinishing());
        assertEquals(user.get("id").getAsInt(), userId());
        // The nickname is the name the store record was made with.
        assertEquals("runner", UserPrefs.getInstance(phone).getUserNickName());
    }

    @Test
    public void switchAccountLogsInByAccountName() throws InterruptedException {
        JsonObject second = user("second");
        FitnessHomeActivity home = AppFlow.start();
        // Logged in without the login screen, so the "me" row opens the profile.
        AppFlow.login(home, "first");
        // the "me" tab's row opens the profile for a logged-in user; its switch button the login screen
        tap(home, R.id.rbMe);
        tap(home, R.id.llLogin);
        PersonalInfoActivity info = AppFlow.follow(PersonalInfoActivity.class);
        tap(info, R.id.edit_btn_relogin);
        LoginActivity login = AppFlow.follow(LoginActivity.class);
        tap(login, R.id.btnLogin);
        // An empty field is caught on the screen, so the toast is already there.
        assertEquals("请输入账号或手机号", ShadowToast.getTextOfLatestToast());
        type(login, R.id.ed_phone, second.get("account").getAsString());
        type(login, R.id.ed_password, "wrong1");
        tap(login, R.id.btnLogin);
        // The typed value is the account name, not a phone, so this is the account-name login.
        awaitToast("账号或密码错误");
        type(login, R.id.ed_password, "secret1");
        tap(login, R.id.btnLogin);
        // Success finishes both the login screen and the profile below it.
        AppFlow.await(info::isFinishing);
        assertTrue(login.isFinishing());
        assertEquals(second.get("id").getAsInt(), userId());
    }

    @Test
    public void logOutFromTheMeTab() throws InterruptedException {
        FitnessHomeActivity home = AppFlow.start();
        int id = AppFlow.login(home, "leaver").get("id").getAsInt();
        new Instrumentation().callActivityOnResume(home); // back on the main screen, as after the login screen
        tap(home, R.id.rbMe);
        assertEquals("leaver", text(home, R.id.tvLoginMsg));
        tap(home, R.id.llLogout);
        assertEquals("点击登录", text(home, R.id.tvLoginMsg));
        assertEquals(View.GONE, home.findViewById(R.id.llLogout).getVisibility());
        UserPrefs prefs = UserPrefs.getInstance(home);
        assertEquals(0, prefs.getUserId());
        assertNull(prefs.getToken());
        assertNull(prefs.getUserNickName());
        // The backend's settings record for the user; is_online turns false only once the socket
        // logout reaches it, after the tap has returned, hence the wait.
        JsonObject client = SettingsEndpoints.settings(StandInBackend.store(), id);
        AppFlow.await(() -> client.has("is_online") && !client.get("is_online").getAsBoolean());
    }

    @Test
    public void resetThePasswordWithAPhoneCode() throws InterruptedException {
        JsonObject user = user("forgot");
        String phone = user.get("phone").getAsString();
        LoginActivity login = openLogin();
        tap(login, R.id.tvForgetPswd);
        RetrievePswdActivity retrieve = AppFlow.follow(RetrievePswdActivity.class);
        tap(retrieve, R.id.rlRePhone);
        PhoneFindPassWordActivity find = AppFlow.follow(PhoneFindPassWordActivity.class);
        type(find, R.id.ed_phone_code, phone);
        tap(find, R.id.edit_btn_login);
        RegisterPhoneCodeActivity codeScreen = AppFlow.follow(RegisterPhoneCodeActivity.class);
        type(codeScreen, R.id.ed_code, StandInBackend.store().codes.get("86 " + phone));
        // Too short for the screen's own password-length check, so the toast comes at once.
        type(codeScreen, R.id.ed_password, "new1");
        tap(codeScreen, R.id.edit_btn_login);
        assertEquals("密码位数为6-16位哟~", ShadowToast.getTextOfLatestToast());
        type(codeScreen, R.id.ed_password, "secret2");
        tap(codeScreen, R.id.edit_btn_login);
        awaitToast("密码已重置");
        AppFlow.await(login::isFinishing); // logged in with the new password
        assertTrue(find.isFinishing() && retrieve.isFinishing());
        // The store's record now holds the new password.
        assertEquals("secret2", user.get("password").getAsString());
        assertEquals(user.get("id").getAsInt(), userId());
    }

    @Test
    public void retrievePagesFindTheAccountByNicknameAndOnThisPhone() throws InterruptedException {
        JsonObject user = AppFlow.login(AppFlow.start(), "lookup"); // has logged in on this phone before
        String phone = user.get("phone").getAsString();
        // openLogin restarts the app as a guest; the local account list read below must still hold
        // the earlier login.
        LoginActivity login = openLogin();
        tap(login, R.id.tvForgetPswd);
        RetrievePswdActivity retrieve = AppFlow.follow(RetrievePswdActivity.class);

        tap(retrieve, R.id.rlReAccount);
        RetrieveAccountActivity byName = AppFlow.follow(RetrieveAccountActivity.class);
        tap(byName, R.id.btnSearch);
        // A search with nothing typed is rejected on the screen.
        assertEquals("请输入昵称", ShadowToast.getTextOfLatestToast());
        type(byName, R.id.edit_search, "lookup");
        tap(byName, R.id.btnSearch);
        ListView found = byName.findViewById(R.id.listview);
        AppFlow.await(() -> found.getAdapter() != null && found.getAdapter().getCount() == 1);
        // Nickname, two spaces, then the phone with its middle hidden; e.g. 13900005 gives "lookup
        // 139****0005".
        String masked = "lookup  " + phone.substring(0, 3) + "****" + phone.substring(phone.length() - 4);
        assertEquals(masked, found.getAdapter().getItem(0));

        // Tapped on the retrieve screen, which is still there under the search screen.
        tap(retrieve, R.id.rlLookAccount); // the accounts logged in on this phone
        ListView local = AppFlow.follow(LocalAccountActivity.class).findViewById(R.id.listview);
        AppFlow.await(() -> local.getAdapter() != null && local.getAdapter().getCount() == 1);
        assertEquals(masked, local.getAdapter().getItem(0));
    }

    /**
     * The main screen with a user logged in by account name (no phone) who filled in the first-run
     * profile, the profile screen opened from the "me" tab.
     */
    private static PersonalInfoActivity openProfile(JsonObject user) throws InterruptedException {
        // Filled in before the app starts, so the user counts as having completed the first-run
        // profile.
        JsonObject profile = StandInBackend.store().profile(user.get("id").getAsInt());
        profile.addProperty("height", 168);
        profile.addProperty("current_weight", "60.0");
        profile.addProperty("target_weight", "55.0");
        profile.addProperty("identity", 1);
        profile.addProperty("difficulty", 1);
        FitnessHomeActivity home = AppFlow.start();
        // Without a phone this is an account-name user, who has a phone still to bind.
        user.remove("phone");
        user.addProperty("main_account", "account");
        // Logged in over HTTP only, with no socket login.
        assertTrue(new XiuHttpHelperV2().loginCheck(false, home, user.get("account").getAsString(), "secret1").isSuccess());
        tap(home, R.id.rbMe);
        tap(home, R.id.llLogin);
        return AppFlow.follow(PersonalInfoActivity.class);
    }

    @Test
    public void accountSecurityBindsAPhoneWithACode() throws InterruptedException {
        JsonObject user = user("binder");
        // Prefix 137, unlike the 139 numbers the helpers here give, so the number belongs to no
        // user yet.
        String phone = String.format("137%08d", user.get("id").getAsInt());
        PersonalInfoActivity info = openProfile(user);
        tap(info, R.id.edit_rl_account);
        UserSafeActivity safe = AppFlow.follow(UserSafeActivity.class);
        assertEquals(user.get("account").getAsString(), ((TextView) safe.findViewById(R.id.edit_et_account)).getText().toString());
        tap(safe, R.id.edit_rl_bing);
        BindingActivity binding = AppFlow.follow(BindingActivity.class);

        tap(binding, R.id.edit_rl_qq); // the sign-in SDK stand-in reports cancel
        assertEquals("取消登录", ShadowToast.getTextOfLatestToast());

        tap(binding, R.id.edit_rl_phone);
        BindingPhoneActivity bind = AppFlow.follow(BindingPhoneActivity.class);
        type(bind, R.id.ed_phone, phone);
        // Asks for a code; once the toast shows, the code is in store.codes.
        tap(bind, R.id.btn_afresh);
        awaitToast("验证码发送成功，请查收！");
        type(bind, R.id.ed_code, StandInBackend.store().codes.get("86 " + phone));
        tap(bind, R.id.edit_btn_login);
        awaitToast("绑定成功");
        assertTrue(bind.isFinishing());
        // The store record now holds the bound phone.
        assertEquals(phone, user.get("phone").getAsString());
        assertEquals(phone, UserPrefs.getInstance(bind).getUserBindingPhone());
    }

    /** Taps a profile row, turns its dialog's left wheel by some items and confirms. */
    private static void pick(Activity screen, int row, int steps) {
        tap(screen, row);
        Dialog d = ShadowDialog.getLatestDialog();
        WheelView wheel = (WheelView) d.findViewById(R.id.pop_wv_left);
        // Moves by item index, not by value, so each step is one wheel item.
        wheel.setCurrentItem(wheel.getCurrentItem() + steps);
        d.findViewById(R.id.dialog_btnOk).performClick();
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void editTheProfileAndItIsSyncedToTheServer() throws InterruptedException {
        JsonObject user = user("editor");
        PersonalInfoActivity info = openProfile(user);
        JsonObject profile = StandInBackend.store().profile(user.get("id").getAsInt());
        // The height comes from the store profile set in openProfile.
        assertEquals("168CM", text(info, R.id.myhight_txt));

        String name = "newname" + user.get("id").getAsInt();
        tap(info, R.id.edit_rl_name);
        NicknameActivity nick = AppFlow.follow(NicknameActivity.class);
        type(nick, R.id.editNickname, name);
        tap(nick, R.id.btnSave);
        awaitToast("设置成功~");
        assertEquals(name, user.get("screen_name").getAsString());
        assertTrue(nick.isFinishing());
        new Instrumentation().callActivityOnDestroy(nick); // as the system does once it finished
        assertEquals(name, text(info, R.id.edit_et_name));

        // 168 plus two items is 170, so height items are 1 cm apart.
        pick(info, R.id.myhight_layout, 2);
        assertEquals("170CM", text(info, R.id.myhight_txt));
        pick(info, R.id.rl_target_weight, 20); // above the current weight
        assertEquals("当前体重不能小于目标体重", ShadowToast.getTextOfLatestToast());
        // 60.0 plus two items is 62.0, so weight items are 1 kg apart.
        pick(info, R.id.rl_current_weight, 2);
        assertEquals("62.0KG", text(info, R.id.tv_current_weight));
        // Identity and difficulty each move from 1 to 2.
        pick(info, R.id.rl_identity, 1);
        pick(info, R.id.rl_difficult, 1);

        info.onBackPressed(); // leaving the page sends the profile
        // The profile reaches the store after onBackPressed returns; height reaching 170 shows
        // that it has.
        AppFlow.await(() -> profile.get("height").getAsInt() == 170);
        assertEquals("62.0", profile.get("current_weight").getAsString());
        assertEquals(2, profile.get("identity").getAsInt());
        assertEquals(2, profile.get("difficulty").getAsInt());
        assertEquals(name, user.get("screen_name").getAsString()); // not the old name synced back
        assertEquals(name, UserPrefs.getInstance(info).getUserNickName());
        assertTrue(info.isFinishing());
        // the birthday was never set, so the sync's success leaves it unset rather than today
        AppFlow.await(() -> !DataSaveHelper.getInstance(info).isUserProfileChange());
        assertTrue(StringUtil.isNull(UserPrefs.getInstance(info).getBirthday()));
    }

    /** The device's picture store, holding one picture. */
    public static class DevicePictures extends ContentProvider {
        /**
         * Static so the test can set it before Robolectric creates the provider; every query
         * answers with this one path.
         */
        static String path;

        public boolean onCreate() {
            return true;
        }

        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Columns are the ones the caller asked for; the single row holds only path.
            MatrixCursor c = new MatrixCursor(projection);
            c.addRow(new Object[]{path});
            return c;
        }

        public String getType(Uri uri) {
            return "image/png";
        }

        /**
         * Writes change nothing: insert gives null, delete and update report 0 rows.
         */
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void pickAnAvatarAndItIsUploaded() throws Exception {
        File picture = new File(RuntimeEnvironment.getApplication().getFilesDir(), "me.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        DevicePictures.path = picture.getAbsolutePath();
        // Registered under the authority media, which MediaStore uses, so the app's picture
        // queries reach this provider.
        Robolectric.buildContentProvider(DevicePictures.class).create("media");

        JsonObject user = user("face");
        PersonalInfoActivity info = openProfile(user);
        tap(info, R.id.edit_rl_head_pic);
        PhotoActivity photos = AppFlow.follow(PhotoActivity.class);
        GridView grid = photos.findViewById(R.id.gv);
        AppFlow.await(() -> grid.getAdapter().getCount() == 1);
        // Tapping the only picture picks it and closes the picker.
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        assertTrue(photos.isFinishing());
        // Before upload, the avatar in UserPrefs is a local name starting with photo_.
        AppFlow.await(() -> UserPrefs.getInstance(info).getAvatar().startsWith("photo_"));

        info.onBackPressed(); // leaving the page uploads the new picture
        awaitToast("上传成功");
        // The store's record then holds the uploaded picture's URL, whose file part also starts
        // with photo_.
        AppFlow.await(() -> user.has("avatar") && user.get("avatar").getAsString().startsWith("http://sc.app.example/avatar/photo_"));
        // UserPrefs ends with the same URL the store has.
        assertEquals(user.get("avatar").getAsString(), UserPrefs.getInstance(info).getAvatar());
    }
}
