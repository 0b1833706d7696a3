package com.velmefen.fitness.component.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.google.gson.JsonObject;
import com.velmefen.fitness.component.network.UserHttpHelper;
import com.velmefen.fitness.component.network.XiuHttpHelperV2;
import com.velmefen.fitness.persistence.UserPrefs;
import com.velmefen.fitness.util.ActivityUtil;
import com.velmefen.seeyou.util.http.HttpResult;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.StandInBackend;
import standin.Store;

/** Register, log in and log out through the app's own HTTP helpers against the stand-in backend. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    private Activity activity;
    private final UserController users = UserController.getInstance();

    @Before
    public void setUp() {
        StandInBackend.start();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        users.setAppLogout(activity, true);
    }

    @Test
    public void registerByPhoneNeedsTheSmsCode() {
        String phone = "13800138" + (100 + (int) (Math.random() * 899));
        UserHttpHelper helper = new UserHttpHelper();
        assertTrue(helper.getRegisterPhoneIdentifyingCode(activity, phone, 86).isSuccess());
        String code = StandInBackend.store().codes.get("86 " + phone);

        HttpResult wrong = helper.getPostRegisterIdentifyingCode(activity, null, phone, "x" + code, "secret1", 86);
        assertFalse(wrong.isSuccess());
        assertFalse(users.isLogin(activity));

        assertTrue(helper.getPostRegisterIdentifyingCode(activity, null, phone, code, "secret1", 86).isSuccess());
        assertTrue(users.isLogin(activity));
        assertEquals(phone, UserPrefs.getInstance(activity).getUserBindingPhone());
        // the same phone cannot register twice
        assertEquals(406, helper.getRegisterPhoneIdentifyingCode(activity, phone, 86).code);
    }

    @Test
    public void phoneLoginChecksThePasswordAndLogoutEndsTheLogin() {
        Store store = StandInBackend.store();
        JsonObject user = store.newUser("runner");
        String phone = "1390000" + user.get("id").getAsInt();
        user.addProperty("phone", phone);
        user.addProperty("nation_code", "86");
        user.addProperty("password", "secret1");
        user.addProperty("main_account", "phone");
        store.profile(user.get("id").getAsInt()).addProperty("height", 168);

        XiuHttpHelperV2 helper = new XiuHttpHelperV2();
        assertFalse(helper.phoneLoginCheck(false, activity, phone, "wrong1", "86").isSuccess());
        assertFalse(users.isLogin(activity));

        assertTrue(helper.phoneLoginCheck(false, activity, phone, "secret1", "86").isSuccess());
        assertTrue(users.isLogin(activity));
        assertEquals(user.get("id").getAsInt(), users.getUserId(activity));
        assertEquals(168, UserPrefs.getInstance(activity).getHeight());
        assertEquals("runner", UserPrefs.getInstance(activity).getUserNickName());

        ActivityUtil.backToLoginActivity(activity);
        assertFalse(users.isLogin(activity));
    }
}
