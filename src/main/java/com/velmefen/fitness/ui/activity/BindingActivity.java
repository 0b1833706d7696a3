/*
 * Shows and changes the account bindings for QQ, Weibo and a phone number. onCreate reads the
 * intent extras, binds and skins the views, fills each row from stored tokens and UserPrefs, and
 * registers for login and extend-operation callbacks. Tapping a row either starts binding or, if
 * the account is already bound, shows a message that it cannot be unbound or a bottom menu that
 * leads to an unbind request. A QQ or Weibo login token arrives through onSinaLogin or
 * onQzoneLogin, is sent to the server, and is saved only after the server succeeds. Every
 * successful bind, unbind or refresh notifies the static listener handed over by enterActivity,
 * and the isExpire flag puts the Weibo row into a reauthorization mode.
 */
package com.velmefen.fitness.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velmefen.fitness.R;
import com.velmefen.fitness.component.controller.AnalysisController;
import com.velmefen.fitness.component.controller.BindingController;
import com.velmefen.fitness.component.controller.LoginController;
import com.velmefen.fitness.component.network.FitnessHttpHelper;
import com.velmefen.fitness.component.network.XiuHttpHelperV2;
import com.velmefen.fitness.persistence.UserPrefs;
import com.velmefen.fitness.util.ActivityUtil;
import com.velmefen.seeyou.ui.activity.base.BaseActivity;
import com.velmefen.seeyou.ui.activity.share.IShareLoginListener;
import com.velmefen.seeyou.ui.activity.share.ShareLoginController;
import com.velmefen.seeyou.ui.dialog.XiuAlertDialog;
import com.velmefen.seeyou.ui.dialog.bottom.BottomMenuDialog;
import com.velmefen.seeyou.ui.dialog.bottom.BottomMenuModel;
import com.velmefen.seeyou.util.ExtendOperationController;
import com.velmefen.seeyou.util.Helper;
import com.velmefen.seeyou.util.NetWorkUtil;
import com.velmefen.seeyou.util.StringUtil;
import com.velmefen.seeyou.util.ThreadUtil;
import com.velmefen.seeyou.util.Use;
import com.velmefen.seeyou.util.http.HttpResult;
import com.velmefen.seeyou.util.skin.SkinEngine;
import com.velmefen.seeyou.util_seeyou.openapi.Token;
import com.quavolix.eco.util.EventsUtils;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the click listener for the three rows, the share-login listener that receives QQ and
 * Weibo tokens, and the extend-operation listener used to refresh the rows.
 */
public class BindingActivity extends BaseActivity implements View.OnClickListener,
        IShareLoginListener, ExtendOperationController.ExtendOperationListener {

    private static final String TAG = "BindingActivity";

    private RelativeLayout edit_rl_qq, edit_rl_sina, edit_rl_phone;
    private TextView edit_et_phone;
    private TextView edit_et_sina, edit_et_qq;
    /**
     * Holds the token from the latest login callback while its server bind runs;
     * onBindingQQAndSinaToServer resets it to null on both success and failure.
     */
    private Token mLoginToken = null;
    /**
     * Static so enterActivity can store it before any instance exists. Only enterActivity assigns
     * it, so an activity opened through getNotifyIntent uses whatever listener the last
     * enterActivity call left here.
     */
    private static AnalysisController.AnalysisNotifationListener analysisNotifationListener;
    /**
     * True only when the intent came from getNotifyIntent; handleFinish uses it to choose between
     * plainly finishing and returning to the main activity first.
     */
    private boolean bFromNotify = false;
    /**
     * A successful unbind of either QQ or Weibo sets this back to false, so later Weibo taps take
     * the normal bound-account paths.
     */
    private boolean isExpire = false; // 是否是授权到期的token

    private Activity mContext;

    public static void enterActivity(Context mActivity, boolean isExpire,
            AnalysisController.AnalysisNotifationListener analysisNotifationListener) {
        // The listener is stored before startActivity so it is already in place when the new
        // instance's onCreate and callbacks run.
        BindingActivity.analysisNotifationListener = analysisNotifationListener;
        Intent intent = new Intent();
        intent.setClass(mActivity, BindingActivity.class);
        // FLAG_ACTIVITY_NEW_TASK lets a Context that is not an Activity start this screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("isExpire", isExpire);
        mActivity.startActivity(intent);
    }

    /**
     * 获取通知打开的Intent
     */
    public static Intent getNotifyIntent(Context context) {
        Intent intent = new Intent(context, BindingActivity.class);
        // Only the notify flag is set, so isExpire reads as false for this launch and the Weibo
        // row is not put into reauthorization mode.
        intent.putExtra("is_from_notify", true);
        return intent;
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_binding;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        // Both extras are read before the setup calls, because resLogic and the click handlers
        // branch on isExpire.
        bFromNotify = getIntent().getBooleanExtra("is_from_notify", false);
        isExpire = getIntent().getBooleanExtra("isExpire", false);
        // The order matters: intUI binds the views that every later call writes to, and resLogic
        // runs after intLogic so the expiry suffix is appended to the name intLogic has just set.
        intUI();
        fillResource();
        intLogic();
        resLogic();
        setlisenter();
        // These registrations route excuteExtendOperation and the login callbacks to this
        // instance; onDestroy removes the login listener.
        ExtendOperationController.getInstance().registerExtendOperationListener(this);
        ShareLoginController.getInstance(this).addLoginListener(this);
    }

    @SuppressLint("ResourceAsColor")
    private void fillResource() {
        // Every view is styled through SkinEngine in turn. An exception thrown partway aborts the
        // rest of the block, so later views keep their layout defaults, and the exception is only
        // printed.
        try {
            SkinEngine.getInstance().setViewBackground(getApplicationContext(),
                    findViewById(R.id.line), R.drawable.apk_all_lineone);
            SkinEngine.getInstance().setViewBackground(getApplicationContext(),
                    findViewById(R.id.line1), R.drawable.apk_all_lineone);
            SkinEngine.getInstance().setViewBackground(getApplicationContext(),
                    findViewById(R.id.root_view_bind),
                    R.color.backgroup_color);
            SkinEngine.getInstance().setViewBackground(getApplicationContext(),
                    findViewById(R.id.root_view_bind_2), R.drawable.apk_all_spreadkuang);
            SkinEngine.getInstance().setViewTextColor(
                    getApplicationContext(), (TextView) findViewById(R.id.qq_acount),
                    R.color.textview_color);
            SkinEngine.getInstance().setViewTextColor(
                    getApplicationContext(),
                    (TextView) findViewById(R.id.edit_et_qq),
                    R.color.xiyou_pink);
            SkinEngine.getInstance().setViewTextColorHint(
                    getApplicationContext(),
                    (TextView) findViewById(R.id.edit_et_qq),
                    R.color.xiyou_hint);
            SkinEngine.getInstance().setViewImageDrawable(getApplicationContext(),
                    (ImageView) findViewById(R.id.right_arrow_bind_1), R.drawable.apk_all_rightarrow);

            SkinEngine.getInstance().setViewTextColor(
                    getApplicationContext(), (TextView) findViewById(R.id.weibo_account),
                    R.color.textview_color);
            SkinEngine.getInstance().setViewTextColor(
                    getApplicationContext(),
                    (TextView) findViewById(R.id.edit_et_sina),
                    R.color.xiyou_pink);
            SkinEngine.getInstance().setViewTextColorHint(
                    getApplicationContext(),
                    (TextView) findViewById(R.id.edit_et_sina),
                    R.color.xiyou_hint);
            SkinEngine.getInstance().setViewImageDrawable(getApplicationContext(),
                    (ImageView) findViewById(R.id.right_arrow_bind_2), R.drawable.apk_all_rightarrow);


            SkinEngine.getInstance().setViewTextColor(
                    getApplicationContext(), (TextView) findViewById(R.id.mobile_account),
                    R.color.textview_color);
            SkinEngine.getInstance().setViewTextColor(
                    getApplicationContext(),
                    (TextView) findViewById(R.id.edit_et_phone),
                    R.color.xiyou_pink);
            SkinEngine.getInstance().setViewTextColorHint(
                    getApplicationContext(),
                    (TextView) findViewById(R.id.edit_et_phone),
                    R.color.xiyou_hint);
            SkinEngine.getInstance().setViewImageDrawable(getApplicationContext(),
                    (ImageView) findViewById(R.id.right_arrow_bind_3), R.drawable.apk_all_rightarrow);
            SkinEngine.getInstance().setViewTextColor(
                    getApplicationContext(), (TextView) findViewById(R.id.notice_bind),
                    R.color.xiyou_black);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void intUI() {
        // 账号绑定
        getTitleBar().setTitle("账号绑定");
        edit_rl_qq = (RelativeLayout) findViewById(R.id.edit_rl_qq);
        edit_rl_sina = (RelativeLayout) findViewById(R.id.edit_rl_sina);
        edit_rl_phone = (RelativeLayout) findViewById(R.id.edit_rl_phone);
        edit_et_phone = (TextView) findViewById(R.id.edit_et_phone);
        edit_et_sina = (TextView) findViewById(R.id.edit_et_sina);
        edit_et_qq = (TextView) findViewById(R.id.edit_et_qq);

    }

    private void intLogic() {
        // QQ
        Token mToken_QQ = new Token(mContext, 1);

        // A non-empty stored QQ token counts as bound. The row then shows the saved name, or "已绑定"
        // when no name was saved; empty text marks the row as unbound.
        if (!StringUtil.isNull(mToken_QQ.getToken())) {// 绑定过QQ
            String qq_name = UserPrefs.getInstance(mContext).getBindingQQUserName();
            if (!StringUtil.isNull(qq_name)) {
                edit_et_qq.setText(qq_name);
            } else {
                edit_et_qq.setText("已绑定");
            }
        } else {
            edit_et_qq.setText("");
        }
        // 微博
        Token mToken_SINA = new Token(mContext, 2);
        // Follows the same rule as the QQ row; expiry is handled separately in resLogic.
        if (!StringUtil.isNull(mToken_SINA.getToken())) {// 绑定新浪 不用判断过期时间
            String qq_name = UserPrefs.getInstance(mContext).getBindingSinaUserName();
            if (!StringUtil.isNull(qq_name)) {
                edit_et_sina.setText(qq_name);
            } else {
                edit_et_sina.setText("已绑定");
            }
        } else {
            edit_et_sina.setText("");
        }
        // 手机
        String phone = UserPrefs.getInstance(mContext).getUserBindingPhone();
        if (!StringUtil.isNull(phone)) {
            edit_et_phone.setText(phone);
        } else {
            edit_et_phone.setText("");
        }
    }

    private void resLogic() {
        //在授权过期的情况 弹框
        Token mToken_SINA = new Token(mContext, 2);
        // Runs only for a non-null Weibo token and an expired launch. For example, a row showing
        // "abc" becomes "abc(授权过期)" in gray, and the dialog's OK button starts a fresh Weibo login
        // through binDingQQAndSina(2).
        if (mToken_SINA.getToken() != null) {
            if (isExpire) {
                edit_et_sina.setText(edit_et_sina.getText().toString() + "(授权过期)");
                edit_et_sina.setTextColor(getResources().getColor(
                        R.color.xiyou_gray));
                final XiuAlertDialog dialog = new XiuAlertDialog(mContext,
                        "提示", "微博账号授权过期，需要重新授权才能分享");
                dialog.setButtonOkText("重新授权");
                dialog.setButtonCancleText("知道了");
                dialog.setOnClickListener(new XiuAlertDialog.onDialogClickListener() {
                    @Override
                    public void onOk() {
                        binDingQQAndSina(2);
                    }

                    @Override
                    public void onCancle() {
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        }
    }

    private void setlisenter() {
        edit_rl_qq.setOnClickListener(this);
        edit_rl_sina.setOnClickListener(this);
        edit_rl_phone.setOnClickListener(this);
        // The title bar's back button goes through handleFinish, so a launch from a notification
        // returns to the main activity instead of only closing this screen.
        getTitleBar().setButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
                handleFinish();
            }
        }, null);
    }

    /**
     * 由按钮进入 直接finish 由通知进入返回主页
     */
    private void handleFinish() {
        Use.trace(TAG, "sss: handleFinish bFromNotify:" + bFromNotify);
        // When opened from a notification, the activity first calls
        // ActivityUtil.backToMainActivity and then finishes.
        if (bFromNotify) {
            ActivityUtil.backToMainActivity(this);
            finish();
        } else {
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        // Each handler checks the stored state at the moment of the tap, so the same row binds
        // when the account is empty and unbinds when it is set.
        switch (v.getId()) {
            case R.id.edit_rl_qq:
                handleClickQQ();
                break;
            case R.id.edit_rl_sina:
                handleClickSina();
                break;
            case R.id.edit_rl_phone:
                handlePhone();
                break;

            default:
                break;
        }
    }

    //手机绑定
    private void handlePhone() {
        // With no bound phone, the tap opens BindingPhoneActivity. With a bound phone, it either
        // shows an info dialog or offers a one-item menu that, after confirmation, calls
        // clearBindingPhone.
        String phone = UserPrefs.getInstance(mContext).getUserBindingPhone();
        if (StringUtil.isNull(phone)) {
            EventsUtils.getInstance().countEvent(this.getApplicationContext(), "zhbd-sjzh", -334, null);
            Helper.doIntent(mContext, BindingPhoneActivity.class);
        }
        else {
            EventsUtils.getInstance().countEvent(this.getApplicationContext(), "zhbd-sjjb", -334, null);

            // A non-empty getUserPhone value, which is separate from the bound phone, blocks
            // unbinding. The message then depends on whether the main account is "phone".
            if (!StringUtil.isNull(UserPrefs.getInstance(mContext).getUserPhone())) {
                String msg = "";
                if(UserPrefs.getInstance(mContext).getMainAccount().equals("phone")) {
                    msg = "该账号为美柚的注册账号，无法进行解绑哦！";
                } else {
                    msg = "该手机账号正在使用中，无法进行解绑哦！";
                }
                setDialog(msg);
            }
            else {
                List<BottomMenuModel> bottomMenuModelList = new ArrayList<BottomMenuModel>();
                BottomMenuModel bottomMenuModel2 = new BottomMenuModel();
                bottomMenuModel2.title = "解除手机账号绑定";
                bottomMenuModelList.add(bottomMenuModel2);
                BottomMenuDialog bottomMenuDialog = new BottomMenuDialog(
                        BindingActivity.this, bottomMenuModelList);
                bottomMenuDialog.setOnMenuSelectListener(new BottomMenuDialog.OnMenuSelectListener(){
                    @Override
                    public void OnSelect(int index, String title) {
                        // Index 0 is the only menu entry; the unbind request is sent only after
                        // the confirmation dialog's OK.
                        if (index == 0) {
                            final XiuAlertDialog dialog = new XiuAlertDialog(mContext, "提示", "你确定要解除手机账号绑定吗？");
                            dialog.setOnClickListener(new XiuAlertDialog.onDialogClickListener() {
                                @Override
                                public void onOk() {
                                    MobclickAgent.onEvent(mContext, "zhbd-sjjb");
                                    clearBindingPhone();
                                }

                                @Override
                                public void onCancle() {
                                    dialog.dismiss();
                                }
                            });
                            dialog.show();
                        }
                    }
                });
                bottomMenuDialog.show();
            }
        }
    }

    //QQ绑定
    private void handleClickQQ() {
        // With no stored QQ token, the tap starts a QQ login. With a token, it leads to the
        // blocking message or the unbind menu.
        Token mToken_QQ = new Token(mContext, 1);
        if (StringUtil.isNull(mToken_QQ.getToken())) {
            EventsUtils.getInstance().countEvent(this.getApplicationContext(), "zhbd-qqzh", -334, null);
            binDingQQAndSina(1);
        } else {
            EventsUtils.getInstance().countEvent(this.getApplicationContext(), "zhbd-qqjb", -334, null);

            // A non-empty getQQUserName, which is separate from the bound name shown in the row,
            // blocks unbinding; the text depends on whether the main account is "qq".
            if (!StringUtil.isNull(UserPrefs.getInstance(mContext).getQQUserName())) {
                String msg = "";
                if(UserPrefs.getInstance(mContext).getMainAccount().equals("qq")) {
                    msg = "该QQ账号为美柚的注册账号，无法进行解绑哦！";
                } else {
                    msg = "该QQ账号正在使用中，无法进行解绑哦！";
                }
                setDialog(msg);
            }
            else {
                List<BottomMenuModel> bottomMenuModelList = new ArrayList<BottomMenuModel>();
                BottomMenuModel bottomMenuModel = new BottomMenuModel();
                bottomMenuModel.title = "解除QQ账号绑定";
                bottomMenuModelList.add(bottomMenuModel);
                BottomMenuDialog bottomMenuDialog = new BottomMenuDialog(BindingActivity.this,
                        bottomMenuModelList);
                bottomMenuDialog
                        .setOnMenuSelectListener(new BottomMenuDialog.OnMenuSelectListener() {
                            @Override
                            public void OnSelect(int index, String title) {
                                // The menu has a single entry, so index 0 opens the QQ
                                // confirmation through clearDialog(1).
                                switch (index) {
                                    case 0:
                                        MobclickAgent.onEvent(mContext, "zhbd-qqjb");
                                        clearDialog(1);
                                        break;
                                    default:
                                        break;
                                }
                            }
                        });
                bottomMenuDialog.show();
            }
        }
    }

    /**
     * A type of 2 selects the Weibo wording and any other value the QQ wording. OK builds a new
     * Token of the same type and sends the unbind request with it.
     */
    private void clearDialog(final int type) {
        final XiuAlertDialog dialog = new XiuAlertDialog(mContext,
                "提示", type == 2 ? "你确定要解除微博账号绑定吗？" : "你确定要解除QQ绑定账号吗？");
        dialog.setOnClickListener(new XiuAlertDialog.onDialogClickListener() {
            @Override
            public void onOk() {
                clearBindingQQAndSina(type,
                        new Token(mContext, type));
            }

            @Override
            public void onCancle() {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Info-only dialog: showOneButton leaves just the OK button, which dismisses it, so onCancle
     * has nothing to do.
     */
    public void setDialog(String msg) {
        final XiuAlertDialog dialog = new XiuAlertDialog(mContext, "提示", msg);
        dialog.setButtonOkText("知道了");
        dialog.showOneButton();
        dialog.setOnClickListener(new XiuAlertDialog.onDialogClickListener() {

            @Override
            public void onOk() {
                dialog.dismiss();
            }

            @Override
            public void onCancle() {

            }
        });
        dialog.show();
    }

    //微博绑定
    private void handleClickSina() {
        // With no stored Weibo token, the tap starts a Weibo login. With a token, it either
        // reauthorizes, shows the blocking message, or opens the unbind menu.
        Token mToken_SINA = new Token(mContext, 2);
        if (StringUtil.isNull(mToken_SINA.getToken())) {
            EventsUtils.getInstance().countEvent(this.getApplicationContext(), "zhbd-wbzh", -334, null);

            MobclickAgent.onEvent(mContext, "zhbd-wbzh");
            binDingQQAndSina(2);
        } else {
            EventsUtils.getInstance().countEvent(this.getApplicationContext(), "zhbd-wbjb", -334, null);

            // A non-empty getSinaUserName normally blocks unbinding. When isExpire is set, though,
            // the tap goes straight to reauthorization instead of showing the message.
            if (!StringUtil.isNull(UserPrefs.getInstance(mContext).getSinaUserName())) {
                if(isExpire) {
                    binDingQQAndSina(2);
                } else {
                    String msg = "";
                    if(UserPrefs.getInstance(mContext).getMainAccount().equals("sina")) {
                        msg = "该账号为美柚的注册账号，无法进行解绑哦！";
                    } else {
                        msg = "该新浪账号正在使用中，无法进行解绑哦！";
                    }
                    setDialog(msg);
                }
            }
            else {
                List<BottomMenuModel> bottomMenuModelList = new ArrayList<BottomMenuModel>();
                // In expired mode "重新授权" is added first, so the unbind entry moves from index 0 to
                // index 1.
                if(isExpire) {
                    BottomMenuModel bottomMenuModel = new BottomMenuModel();
                    bottomMenuModel.title = "重新授权";
                    bottomMenuModelList.add(bottomMenuModel);
                }

                BottomMenuModel bottomMenuModel2 = new BottomMenuModel();
                bottomMenuModel2.title = "解除微博账号绑定";
                bottomMenuModelList.add(bottomMenuModel2);
                BottomMenuDialog bottomMenuDialog = new BottomMenuDialog(
                        BindingActivity.this, bottomMenuModelList);
                bottomMenuDialog
                        .setOnMenuSelectListener(new BottomMenuDialog.OnMenuSelectListener() {
                            @Override
                            public void OnSelect(int index, String title) {
                                // Traced cases: if isExpire is true, the menu is [重新授权, 解除微博账号绑定],
                                // index 0 logs in again and index 1 unbinds at once without a
                                // confirmation dialog. If it is false, the menu is [解除微博账号绑定] and
                                // index 0 confirms through clearDialog(2).
                                if (isExpire) {
                                    if (index == 0) {
                                        binDingQQAndSina(2);
                                    } else if (index == 1) {
                                        clearBindingQQAndSina(2,
                                                new Token(mContext, 2));
                                        MobclickAgent.onEvent(mContext, "zhbd-wbjb");
                                    }
                                } else {
                                    if (index == 0) {
                                        clearDialog(2);
                                    }
                                }
                            }
                        });
                bottomMenuDialog.show();
            }
        }
    }

    /**
     * 向接口端发送解绑请求 type = 1(qq) type = 2(sina)
     */
    private void clearBindingQQAndSina(final int type, final Token mToken) {
        // ThreadUtil runs the task with a progress message. onExcute sends the QQ or Weibo unbind
        // request with the token's uid as a string, and onFinish casts the result to HttpResult. A
        // failed result changes nothing and shows nothing.
        new ThreadUtil().addTaskForActivity(this, "正在解除绑定",
                new ThreadUtil.ITasker() {
                    @Override
                    public Object onExcute() {
                        String uid = String.valueOf(mToken.uid);
                        FitnessHttpHelper helper = new FitnessHttpHelper();
                        return helper.clearBindingQQAndSina(mContext, type,uid);
                    }

                    @Override
                    public void onFinish(Object result) {
                        HttpResult httpResult = (HttpResult) result;
                        if (httpResult.isSuccess()) {
                            // On success the expiry flag, the passed token, the saved bound name
                            // for that type and the row text are all cleared, and then the
                            // listener is notified.
                            isExpire = false;
                            Use.showToast(mContext, "解绑成功");
                            mToken.clear();
                            // 清空绑定的用户名
                            if (type == 1) {
                                UserPrefs.getInstance(mContext).setBindingQQUserName("");
                                edit_et_qq.setText("");
                            } else if (type == 2) {
                                UserPrefs.getInstance(mContext).setBindingSinaUserName("");
                                edit_et_sina.setText("");
                            }

                            if (analysisNotifationListener != null)
                                analysisNotifationListener.analysisNotifation();
                        }
                    }
                });
    }

    private void clearBindingPhone() {
        // Sends the currently bound phone from UserPrefs. Unlike the QQ and Weibo unbind, a
        // failure here shows a toast.
        new ThreadUtil().addTaskForActivity(this, "正在解除绑定",
                new ThreadUtil.ITasker() {

                    @Override
                    public Object onExcute() {
                        FitnessHttpHelper helper = new FitnessHttpHelper();
                        return helper.clearBindingPhone(mContext,
                                UserPrefs.getInstance(mContext).getUserBindingPhone());
                    }

                    @Override
                    public void onFinish(Object result) {
                        HttpResult httpResult = (HttpResult) result;
                        if (httpResult.isSuccess()) {
                            // On success the contact-upload flag in BindingController is reset and
                            // the stored phone is cleared before the row is emptied and the
                            // listener is notified.
                            BindingController.getInstance(mContext).setUploadedContact(false);
                            Use.showToast(mContext, "解除绑定成功");
                            UserPrefs.getInstance(mContext).setUserBindingPhone("");
                            edit_et_phone.setText("");
                            if (analysisNotifationListener != null) {
                                analysisNotifationListener.analysisNotifation();
                            }
                        } else {
                            Use.showToast(mContext, "解除绑定失败");
                        }
                    }
                });
    }

    /**
     * 调用SDK获取用户信息
     */
    private void binDingQQAndSina(int type) {
        // Without a network connection only a toast is shown. Otherwise LoginController starts the
        // login for the type, 1 for QQ or 2 for Weibo, and the resulting token comes back through
        // the listener callbacks registered in onCreate.
        if (NetWorkUtil.queryNetWork(this)) {
            LoginController.getInstance(BindingActivity.this).loginType(BindingActivity.this, type);
        } else {
            Use.showToast(mContext, "网络连接失败，请检查网络连接");
        }
    }

    /**
     * 向服务器发送QQ和SINA的绑定信息
     */
    private void onBindingQQAndSinaToServer(final Token loginToken) {
        // Sends the token's type, uid and access token with the fixed argument "11". The token is
        // saved locally, and the name is stored and shown through onUserNameGet, only after the
        // server reports success. A failure just drops mLoginToken with no message.
        new ThreadUtil().addTaskForActivity(this, "绑定账号中",
                new ThreadUtil.ITasker() {
                    @Override
                    public Object onExcute() {
                        XiuHttpHelperV2 helper = new XiuHttpHelperV2();
                        return helper.bindQQAndSinaCount(
                                BindingActivity.this, loginToken.getType(),
                                loginToken.uid, loginToken.getToken(), String.valueOf(11));
                    }

                    @Override
                    public void onFinish(Object result) {
                        HttpResult mHttpResult = (HttpResult) result;
                        if (mHttpResult.isSuccess()) {
                            Use.showToast(mContext, "绑定成功");
                            loginToken.save();
                            onUserNameGet(loginToken.getType(), loginToken.name);
                            mLoginToken = null;
                            if (analysisNotifationListener != null)
                                analysisNotifationListener.analysisNotifation();
                        } else {
                            mLoginToken = null;
                        }
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded so that login flows started through LoginController that report through
        // activity results can reach ShareLoginController.
        ShareLoginController.getInstance(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onSinaLogin(Token msg) {
        mLoginToken = msg;
        if (mLoginToken != null) {
            Use.trace("ssss: 绑定到服务器");
            // In expired mode the new Weibo login must belong to the stored account. For example,
            // a stored uid "A" and a new login "B" give a toast and nothing is sent.
            if (isExpire) {
                Token mToken = new Token(mContext, 2);
                if (mToken.uid.equals(mLoginToken.uid)) {
                    onBindingQQAndSinaToServer(mLoginToken);
                } else {
                    Use.showToast(mContext, "与之前输入的账号不一致，请输入之前的账号");
                }
            } else {
                onBindingQQAndSinaToServer(mLoginToken);
            }
        }
    }

    @Override
    public void onQzoneLogin(Token msg) {
        mLoginToken = msg;
        if (mLoginToken != null) {
            // QQ logins are not checked against expiry or a previous uid; any non-null token is
            // sent to the server.
            onBindingQQAndSinaToServer(mLoginToken);
        }
    }

    @Override
    public void onError(int loginType, String msg) {
    }

    @Override
    public void onUserNameGet(int type, String name) {
        // An empty name is replaced by "已绑定", so after a successful bind the row and UserPrefs
        // never look unbound. Types other than 1 and 2 are ignored.
        if (StringUtil.isNull(name)) {
            String s = "已绑定";
            if (type == 1) {
                UserPrefs.getInstance(getApplicationContext()).setBindingQQUserName(s);
                edit_et_qq.setText(s);
            } else if (type == 2) {
                UserPrefs.getInstance(getApplicationContext()).setBindingSinaUserName(s);
                edit_et_sina.setText(s);
            }
        } else {
            if (type == 1) {
                UserPrefs.getInstance(getApplicationContext()).setBindingQQUserName(name);
                edit_et_qq.setText(name);
            } else if (type == 2) {
                UserPrefs.getInstance(getApplicationContext()).setBindingSinaUserName(name);
                edit_et_sina.setText(name);
            }
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing the listener stops ShareLoginController from calling into this activity after
        // it is destroyed.
        ShareLoginController.getInstance(this).removeLoginListener(this);
    }

    @Override
    public void excuteExtendOperation(int operationKey, Object object) {
        // Only this key is handled. intLogic rewrites all three rows from stored state, which also
        // replaces any expiry suffix that resLogic added, and then the listener is notified.
        if (operationKey == -1245) {
            intLogic();
            if (analysisNotifationListener != null)
                analysisNotifationListener.analysisNotifation();
        }
    }

}
