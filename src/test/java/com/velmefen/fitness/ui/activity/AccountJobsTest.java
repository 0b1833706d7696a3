package com.velmefen.fitness.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import com.velmefen.fitness.AppFlow;
import com.velmefen.fitness.R;
import com.velmefen.fitness.component.controller.UserController;
import com.velmefen.fitness.persistence.UserPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.StandInBackend;

/** The account jobs from the app's start: register, log in, reset the password, bind, edit the profile. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    private static void tap(Activity screen, int id) {
        screen.findViewById(id).performClick();
    }

    private static void awaitToast(String text) throws InterruptedException {
        AppFlow.await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The main screen's "me" tab, its login row tapped: the login screen for a guest. */
    private static LoginActivity openLogin() throws InterruptedException {
        FitnessHomeActivity home = AppFlow.start();
        tap(home, R.id.rbMe);
        tap(home, R.id.llLogin);
        return AppFlow.follow(LoginActivity.class);
    }

    @Test
    public void registerByPhoneWithTheSmsCode() throws InterruptedException {
        String phone = "138" + (10000000 + (int) (Math.random() * 89999999));
        LoginActivity login = openLogin();
        tap(login, R.id.register);
        RegisterPhoneActivty register = AppFlow.follow(RegisterPhoneActivty.class);
        tap(register, R.id.edit_btn_login);
        assertEquals(" 请输入手机号码哦~", ShadowToast.getTextOfLatestToast());
        type(register, R.id.ed_phone_code, "12345");
        tap(register, R.id.edit_btn_login);
        assertEquals("您输入的手机号格式不对，请重新输入", ShadowToast.getTextOfLatestToast());

        type(register, R.id.ed_phone_code, phone);
        tap(register, R.id.edit_btn_login);
        RegisterPhoneCodeActivity codeScreen = AppFlow.follow(RegisterPhoneCodeActivity.class);
        String code = StandInBackend.store().codes.get("86 " + phone);
        type(codeScreen, R.id.ed_code, code.equals("111111") ? "222222" : "111111");
        type(codeScreen, R.id.ed_password, "secret1");
        tap(codeScreen, R.id.edit_btn_login);
        awaitToast("验证码错误");
        assertFalse(UserController.getInstance().isLogin(codeScreen));

        type(codeScreen, R.id.ed_code, code);
        tap(codeScreen, R.id.edit_btn_login);
        AppFlow.await(codeScreen::isFinishing);
        assertTrue(UserController.getInstance().isLogin(codeScreen));
        assertEquals(phone, UserPrefs.getInstance(codeScreen).getUserBindingPhone());
        assertEquals("secret1", StandInBackend.store().users.get(UserController.getInstance().getUserId(codeScreen))
                .get("password").getAsString());
        AppFlow.await(login::isFinishing);
    }
}
