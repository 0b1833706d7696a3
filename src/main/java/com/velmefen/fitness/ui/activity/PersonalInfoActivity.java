/*
 * Shows and edits the signed-in user's profile: avatar, nickname, account label, birthday, height,
 * current and target weight, identity and difficulty. init reads each stored value from UserPrefs
 * into the page's labels and fields. Each picker writes straight back to UserPrefs and raises the
 * DataSaveHelper profile-changed flag only when the value differs. On leaving, and only when a
 * network connection is reported, handleFinish snapshots the page into userModel. handleComplete
 * then uploads a newly picked avatar and/or syncs the profile to the server. A successful sync
 * writes that snapshot back into UserPrefs.
 */
package com.velmefen.fitness.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velmefen.fitness.R;
import com.velmefen.fitness.component.controller.SynchroController;
import com.velmefen.fitness.component.controller.UserController;
import com.velmefen.fitness.component.listener.BaseLoginListener;
import com.velmefen.fitness.component.listener.CallListenerController;
import com.velmefen.fitness.persistence.DataSaveHelper;
import com.velmefen.fitness.persistence.UserPrefs;
import com.velmefen.fitness.persistence.model.UserModel;
import com.velmefen.fitness.ui.view.dialog.CurrWeightDialog;
import com.velmefen.fitness.ui.view.dialog.DateDialog;
import com.velmefen.fitness.ui.view.dialog.DegreeDialog;
import com.velmefen.fitness.ui.view.dialog.HeightDialog;
import com.velmefen.fitness.ui.view.dialog.IdentityDialog;
import com.velmefen.seeyou.photoutil.PhotoActivity;
import com.velmefen.seeyou.photoutil.model.PhotoModel;
import com.velmefen.seeyou.ui.activity.base.BaseActivity;
import com.velmefen.seeyou.ui.listener.OnActivityListener;
import com.velmefen.seeyou.ui.listener.OnPhotoHDListener;
import com.velmefen.seeyou.ui.view.RoundedImageView;
import com.velmefen.seeyou.util.DataHelper;
import com.velmefen.seeyou.util.NetWorkUtil;
import com.velmefen.seeyou.util.PhoneProgressDialog;
import com.velmefen.seeyou.util.StringUtil;
import com.velmefen.seeyou.util.Use;
import com.velmefen.seeyou.util_seeyou.BitmapUtil;
import com.velmefen.seeyou.util_seeyou.ImageLoader;
import com.quavolix.eco.util.EventsUtils;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 个人资料页信息
 */
public class PersonalInfoActivity extends BaseActivity implements View.OnClickListener {
    private RelativeLayout rlAvatar, rlName, rlAccount, rlBirthday, rlDiff;
    private LinearLayout llHeight;
    private TextView tvNickName, tvAccount, tvBirthday, tvHeight;
    private Button btnSwitch;
    /**
     * Preference store bound in init. Every read and rollback of the avatar path goes through it.
     */
    private UserPrefs mSaver;
    private RoundedImageView roundedImageView;
    /**
     * Holds the chosen birthday. isVerification formats it back into the stored date form.
     */
    Calendar mChoiceCalendar;
    /**
     * Label format for tvBirthday only; never used for storage.
     */
    public SimpleDateFormat simpleDateFormatUI = new SimpleDateFormat("yyyy年MM月dd日");
    /**
     * Storage and parse form of the birthday. format always zero-pads, so June 15 1990 becomes
     * "1990-06-15".
     */
    public SimpleDateFormat simpleDateFormatData = new SimpleDateFormat("yyyy-MM-dd");
    private String mAccountName;
    private DateDialog dateDialog;
    private final static String TAG = "PersonalInfoActivity";
    /**
     * Bare file name of the last compressed avatar pick, written to the avatar preference before
     * and during upload.
     */
    private String fileName;
    /**
     * Height as text. It stays null until a stored height above zero or a dialog pick sets it, and
     * isVerification skips the height while it is null or empty.
     */
    private String hight;
    /**
     * Avatar path captured once in init, before any pick. Cancel and failure paths restore this
     * value, so a rollback returns to the avatar the page opened with.
     */
    private String oldHeaderPic;

    /**
     * Stored, 1-based identity value, or 0 while none has been chosen. It is the value saved and
     * sent in userModel.
     */
    private int identityUI = 0;

    /**
     * Stored, 1-based difficulty value, or 0 while none has been chosen.
     */
    private int difficultyType = 0;

    private RelativeLayout rl_current_weight, rl_target_weight, rlIdentity; //体重

    /**
     * YEAR, MONTH and DAY seed DateDialog. MONTH is kept 1-based as read from the stored string,
     * and the defaults apply when no birthday is stored.
     */
    private int YEAR = 1990;

    private int MONTH = 6;

    private int DAY = 15;

    /**
     * Starting value for HeightDialog. It becomes the stored height when that is above zero and is
     * replaced by each dialog pick.
     */
    private int HIGHT = 160;

    /**
     * Starting value for the current-weight dialog, and the upper bound a target weight must stay
     * below.
     */
    private float CURR_WEIGHT = 50;

    /**
     * Starting value for the target-weight dialog. It is updated only when a pick passes the
     * current-weight check.
     */
    private float THINK_WEIGHT = 50;

    /**
     * curr_weight and tar_weight keep the weights as text exactly as stored or picked, for example
     * "62.5", and are copied into userModel.
     */
    private String curr_weight;

    private String tar_weight;

    /**
     * Zero-based position handed to IdentityDialog, always one less than identityUI once set. For
     * example, a stored identity 3 gives position 2.
     */
    private int IDENTTITY = 1;

    private TextView tv_current_weight; //当前体重

    private TextView tv_targer_weight; //目标体重

    /**
     * Zero-based position for DegreeDialog, paired with difficultyType the same way IDENTTITY is
     * paired with identityUI.
     */
    private int DEGREE = 1;

    private TextView tvIdentity; //身份

    private TextView tvDiff; //我的难度

    /**
     * Set when the last compressed avatar pick has a file name different from the current avatar
     * preference. It makes handleComplete take the upload path.
     */
    private boolean bImageChange = false;

    /**
     * 从通知栏进入设置页面的标志
     */
    private static final String FEED_TO_SETTING = "is_from_notify";

    /**
     * Builds an Intent for this page that is marked with the notification extra.
     * FLAG_ACTIVITY_NEW_TASK lets it start from a non-Activity context.
     */
    public static Intent getNotifyIntent(Context context) {
        Intent intent = new Intent(context, PersonalInfoActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(FEED_TO_SETTING, true);
        return intent;
    }


    /**
     * findView must run before init, because init writes straight into the views that findView
     * looks up.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        findView();
        init();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ac_personal_info;
    }

    /**
     * Looks up every view, wires the title bar's back button, and routes all row clicks and the
     * switch-account button to onClick.
     */
    private void findView() {
        getTitleBar().setButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
                // Same exit sequence as onBackPressed: save and sync only when a network is
                // reported, fire listener -252 if the profile changed, then close.
                if (NetWorkUtil.queryNetWork(getApplicationContext())) {
                    handleFinish();
                }

                if (DataSaveHelper.getInstance(getApplicationContext()).isUserProfileChange()) {
                    CallListenerController.getInstance().doListener(-252, null);
                }
                finish();
            }
        }, null);
        getTitleBar().setTitle("我的资料");

        rlAvatar = (RelativeLayout) findViewById(R.id.edit_rl_head_pic);
        rlName = (RelativeLayout) findViewById(R.id.edit_rl_name);
        rlAccount = (RelativeLayout) findViewById(R.id.edit_rl_account);
        rlBirthday = (RelativeLayout) findViewById(R.id.mybirthday_layout);
        llHeight = (LinearLayout) findViewById(R.id.myhight_layout);

        rl_current_weight = (RelativeLayout) findViewById(R.id.rl_current_weight); // 当前体重
        rl_target_weight = (RelativeLayout) findViewById(R.id.rl_target_weight);

        rlIdentity = (RelativeLayout) findViewById(R.id.rl_identity); //身份模块

        rlDiff = (RelativeLayout) findViewById(R.id.rl_difficult); //难度模块

        roundedImageView = (RoundedImageView) findViewById(R.id.edit_iv_head_pic);
        tvNickName = (TextView) findViewById(R.id.edit_et_name);
        tvAccount = (TextView) findViewById(R.id.edit_et_account);
        tvBirthday = (TextView) findViewById(R.id.mybirthday_txt);
        tvHeight = (TextView) findViewById(R.id.myhight_txt);

        tv_current_weight = (TextView) findViewById(R.id.tv_current_weight); //当前体重的字
        tv_targer_weight = (TextView) findViewById(R.id.tv_target_weight); //目标体重的字

        tvIdentity = (TextView) findViewById(R.id.tv_identity); //身份的字段

        tvDiff = (TextView) findViewById(R.id.tv_difficult); //我的难度的字段

        btnSwitch = (Button) findViewById(R.id.edit_btn_relogin);
        btnSwitch.setOnClickListener(this);

        rlAvatar.setOnClickListener(this);
        rlName.setOnClickListener(this);
        rlAccount.setOnClickListener(this);
        rlBirthday.setOnClickListener(this);
        llHeight.setOnClickListener(this);

        rl_current_weight.setOnClickListener(this);
        rl_target_weight.setOnClickListener(this);
        rlIdentity.setOnClickListener(this);
        rlDiff.setOnClickListener(this);

    }

    /**
     * Fills the page from UserPrefs. One outer try covers it all, so an exception such as a
     * non-numeric stored weight stops the fields after it from loading.
     */
    private void init() {
        try {
            mSaver = UserPrefs.getInstance(getApplicationContext());
            oldHeaderPic = mSaver.getAvatar();

            Use.trace(TAG, "mSaver.isUserMerried():" + mSaver.isUserMerried());

            // 设置用户头像
            UserController.getInstance().showMyPhoto(this, roundedImageView, R.drawable.apk_mine_photo, false, new OnPhotoHDListener() {

                @Override
                public void onResult(boolean bHD) {
                    UserController.getInstance().setHDUserPhoto(getApplicationContext(), bHD);
                }
            });

            // The avatar view is shown only when an avatar path is stored.
            if (!StringUtil.isNull(mSaver.getAvatar())) roundedImageView.setVisibility(View.VISIBLE);

            // 设置用户昵称
            String username = mSaver.getUserNickName();
            if (!StringUtil.isNull(username)) {
                tvNickName.setText(username);
            }

            // 设置用户账号，水晶/新浪/QQ
            seeyouAndThreeLogin();

            // 设置用户生日
            try {
                // Starts as today. With no stored birthday it stays today, and isVerification
                // then leaves the birthday unset.
                mChoiceCalendar = (Calendar) Calendar.getInstance().clone();
                // The stored birthday is expected as year-month-day joined by '-'.
                String birthday = mSaver.getBirthday();

                if (!StringUtil.isNull(birthday)) {
                    String[] birthdayArrays = birthday.split("-");
                    // Fewer than three parts leaves the default picker date. For example,
                    // "1990-06-15" sets YEAR 1990, MONTH 6, DAY 15.
                    if (birthdayArrays.length >= 3) {
                        YEAR = Integer.parseInt(birthdayArrays[0]);
                        MONTH = Integer.parseInt(birthdayArrays[1]);
                        DAY = Integer.parseInt(birthdayArrays[2]);
                    }

                    // A parse failure drops to the inner catch, so mChoiceCalendar and the label
                    // stay unchanged.
                    Date date = simpleDateFormatData.parse(birthday);
                    mChoiceCalendar.setTime(date);
                    tvBirthday.setText(simpleDateFormatUI.format(mChoiceCalendar.getTime()));
                    Log.i("PersonalInfoActivity", birthday);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // 设置用户身高
            int height = mSaver.getHeight();
            // Zero or less counts as unset: the label stays blank and HIGHT keeps its default.
            if (height > 0) {
                HIGHT = height;
                hight = String.valueOf(height);
                tvHeight.setText(height + "CM");
            }

            // 当前体重
            if (mSaver.getCurrentWeight() != null && !mSaver.getCurrentWeight().equals("")) {
                // curr_weight takes the stored text even when it is "0". CURR_WEIGHT and the label
                // change only for values above zero.
                curr_weight = mSaver.getCurrentWeight();
                float current_weight = Float.parseFloat(mSaver.getCurrentWeight());
                if (current_weight > 0) {
                    CURR_WEIGHT = current_weight;
                    tv_current_weight.setText(mSaver.getCurrentWeight() + "KG");
                }
            }

            // 目标体重
            if (mSaver.getTargetWeight() != null && !mSaver.getTargetWeight().equals("")) {
                // Same handling as the current weight, applied to the target weight.
                tar_weight = mSaver.getTargetWeight();
                float target_weight = Float.parseFloat(mSaver.getTargetWeight());
                if (target_weight > 0) {
                    THINK_WEIGHT = target_weight;
                    tv_targer_weight.setText(mSaver.getTargetWeight() + "KG");
                }
            }

            // 身份
            if (mSaver.getIdentity() != 0) {
                // Converts the stored 1-based identity into the dialog's zero-based position while
                // keeping the stored value in identityUI.
                IDENTTITY = mSaver.getIdentity() - 1;
                identityUI = mSaver.getIdentity();
                tvIdentity.setText(UserController.getInstance().getIdentityForType(mSaver.getIdentity()));
            }

            Log.i("PersonalInfoActivity", mSaver.getDifficultyType()+"");
            //难度
            if (mSaver.getDifficultyType() != 0) {
                // Converts the stored 1-based difficulty into the dialog's zero-based position.
                DEGREE = mSaver.getDifficultyType() - 1;
                difficultyType = mSaver.getDifficultyType();
                tvDiff.setText(UserController.getInstance().getDifficultyForType(mSaver.getDifficultyType()));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        NBSEventTrace.onClickEvent(view);
        // Every branch first counts an analytics event, then opens a picker or another screen.
        // Pickers write to UserPrefs only on OK.
        switch (view.getId()) {
            case R.id.myhight_layout: {
                EventsUtils.getInstance().countEvent(getApplicationContext(), "wdzl-sg", -334, null);
                Log.i("PersonalInfoActivity", HIGHT + "传入的值");
                // The dialog opens at HIGHT, which is the stored height or the default.
                final HeightDialog heightDialog = new HeightDialog(PersonalInfoActivity.this,
                        HIGHT);
                heightDialog.setOnOKButtonListener(new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialogInterface, int i) {
                        String main = heightDialog.getTemperature();

                        hight = main;
                        tvHeight.setText(main + "CM");
                        // Parses the dialog's text pick. The stored height and the changed flag
                        // are touched only when the pick differs, for example stored 160 and
                        // picked 170.
                        HIGHT = Integer.valueOf(main);
                        Log.i("PersonalInfoActivity", HIGHT + "," + main);
                        if (UserPrefs.getInstance(getApplicationContext())
                                .getHeight() != HIGHT) {
                            UserPrefs.getInstance(getApplicationContext())
                                    .setHeight(HIGHT);
                            DataSaveHelper.getInstance(getApplicationContext())
                                    .setUserProfileChange(true);
                        }
                    }
                });
                heightDialog.show();

                break;
            }
            case R.id.rl_current_weight: { //目前体重
                EventsUtils.getInstance().countEvent(getApplicationContext(), "wdzl-mqtz", -334, null);
                // The anonymous subclass only supplies the required onScrollFinish. The value is
                // read on OK, not while scrolling.
                final CurrWeightDialog currWeightDialog = new CurrWeightDialog(PersonalInfoActivity.this,
                        CURR_WEIGHT) {

                    @Override
                    public void onScrollFinish(String leftNum, String rightNum) {

                    }
                };

                currWeightDialog.setTitle("目前体重");
                currWeightDialog.setOnOKButtonListener(new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialogInterface, int i) {
                        String main = currWeightDialog.getTemperature();
                        String sub = currWeightDialog.getTemperatureDecimal();

                        // Joins the integer and decimal wheels, so 62 and 5 give "62.5". That text
                        // is both stored and parsed into CURR_WEIGHT.
                        String heightStr = main + "." + sub;

                        curr_weight = heightStr;
                        tv_current_weight.setText(heightStr + "KG");
                        CURR_WEIGHT = Float.valueOf(heightStr);

                        // Comparison is by text, so "62.5" against a stored "62.50" counts as a
                        // change.
                        if (!UserPrefs.getInstance(getApplicationContext())
                                .getCurrentWeight().equals(heightStr)) {
                            UserPrefs.getInstance(getApplicationContext())
                                    .setCurrentWeight(heightStr);

                            DataSaveHelper.getInstance(getApplicationContext())
                                    .setUserProfileChange(true);
                        }
                        // The dialog is dismissed here explicitly once the value is taken.
                        currWeightDialog.dismissDialogEx();

                    }
                });
                currWeightDialog.show();

                break;
            }
            case R.id.rl_target_weight: { // 目标体重
                EventsUtils.getInstance().countEvent(getApplicationContext(), "wdzl-mbtz", -334, null);
                final CurrWeightDialog thinkWeightDialog = new CurrWeightDialog(PersonalInfoActivity.this,
                        THINK_WEIGHT) {

                    @Override
                    public void onScrollFinish(String leftNum, String rightNum) {

                    }
                };

                thinkWeightDialog.setTitle("目标体重");
                thinkWeightDialog.setOnOKButtonListener(new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialogInterface, int i) {
                        String main = thinkWeightDialog.getTemperature();
                        String sub = thinkWeightDialog.getTemperatureDecimal();

                        // Builds the target the same way as the current weight. t_w stays 0 if the
                        // text fails to parse.
                        String heightStr = main + "." + sub;
                        tar_weight = heightStr;
                        Float t_w = 0f;
                        if (heightStr != null && !heightStr.equals("")) {
                            try {
                                t_w = Float.valueOf(heightStr);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        // A target at or above CURR_WEIGHT is refused with a toast: with a current
                        // weight of 62.5, 65.0 is refused and 55.0 is accepted.
                        if (CURR_WEIGHT != 0) { // 判断是否选择了当前体重，如果为0，则提示先选择当前体重
                            if (t_w >= CURR_WEIGHT) {
                                Toast.makeText(getApplicationContext(), "当前体重不能小于目标体重", Toast.LENGTH_SHORT).show();
                            } else { // 当前体重不能小于目标体重
                                THINK_WEIGHT = Float.valueOf(heightStr);
                                tv_targer_weight.setText(heightStr + "KG");

                                if (!UserPrefs.getInstance(getApplicationContext())
                                        .getTargetWeight().equals(heightStr)) {
                                    UserPrefs.getInstance(getApplicationContext())
                                            .setTargetWeight(heightStr);

                                    DataSaveHelper.getInstance(getApplicationContext())
                                            .setUserProfileChange(true);
                                }
                                // dismissDialogEx is called only on the accepted path, so a
                                // refused pick does not dismiss through this code.
                                thinkWeightDialog.dismissDialogEx();
                            }

                        } else {
                            Toast.makeText(getApplicationContext(), "请选择当前体重", Toast.LENGTH_SHORT).show();
                        }

                    }
                });
                thinkWeightDialog.show();

                break;
            }
            case R.id.rl_identity: {
                EventsUtils.getInstance().countEvent(getApplicationContext(), "wdzl-sf", -334, null);
                // The dialog opens at the zero-based position. Its result is shifted back to the
                // 1-based stored form below.
                final IdentityDialog identityDialog = new IdentityDialog(PersonalInfoActivity.this, IDENTTITY);
                identityDialog.setOnOKButtonListener(new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialogInterface, int i) {
                        // For example, picking position 1 stores identity 2 and keeps IDENTTITY at
                        // 1 for the next opening.
                        identityUI = identityDialog.getTemperature() + 1;

                        IDENTTITY = identityDialog.getTemperature();

                        // Writes and flags only when the 1-based value differs from the stored
                        // one. The label is refreshed either way.
                        if (UserPrefs.getInstance(getApplicationContext())
                                .getIdentity() != identityUI) {

                            UserPrefs.getInstance(getApplicationContext())
                                    .setIdentity(identityUI);

                            DataSaveHelper.getInstance(getApplicationContext())
                                    .setUserProfileChange(true);
                        }

                        tvIdentity.setText(UserController.getInstance().getIdentityForType(identityUI));
                    }
                });
                identityDialog.show();
                break;
            }
            case R.id.rl_difficult: { //我的难度
                EventsUtils.getInstance().countEvent(getApplicationContext(), "wdzl-nyd", -334, null);
                Use.trace("xxxx: DEGREE: " + DEGREE);
                // Mirrors the identity flow: zero-based position in, 1-based difficulty stored.
                final DegreeDialog degreeDialog = new DegreeDialog(PersonalInfoActivity.this, DEGREE);
                degreeDialog.setOnOKButtonListener(new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialogInterface, int i) {
                        // difficultyType is the stored form, and DEGREE keeps the position for the
                        // next opening of the dialog.
                        difficultyType = degreeDialog.getTemperature() + 1;
                        DEGREE = degreeDialog.getTemperature();
                        Log.i("PersonalInfoActivity", degreeDialog.getTemperature()+"");
                        if (UserPrefs.getInstance(getApplicationContext())
                                .getDifficultyType() != difficultyType) {

                            UserPrefs.getInstance(getApplicationContext())
                                    .setDifficultyType(difficultyType);

                            DataSaveHelper.getInstance(getApplicationContext())
                                    .setUserProfileChange(true);
                        }
                        tvDiff.setText(UserController.getInstance().getDifficultyForType(difficultyType));
                    }
                });
                degreeDialog.show();
                break;
            }
            case R.id.edit_rl_head_pic: {
                EventsUtils.getInstance().countEvent(getApplicationContext(), "wdzl-tx", -334, null);
                getPhoto();
                break;
            }
            case R.id.edit_rl_name: {
                EventsUtils.getInstance().countEvent(getApplicationContext(), "wdzl-nc", -334, null);
                // The nickname screen saves the name itself. The callback only rereads it from
                // UserPrefs to refresh the label.
                NicknameActivity.enterActivity(getApplicationContext(), tvNickName.getText().toString(), true, new OnActivityListener() {

                    @Override
                    public void OnActivityFinish() {
                        String username = UserPrefs.getInstance(getApplicationContext()).getUserNickName();
                        if (username != null) {
                            tvNickName.setText(username);
                        }
                    }
                });
                break;
            }
            case R.id.edit_rl_account: {
                EventsUtils.getInstance().countEvent(getApplicationContext(), "wdzl-zhaq", -334, null);
                // Account security is a separate screen; this page does not read anything back
                // from it.
                UserSafeActivity.enterActivity(getApplicationContext());
                break;
            }
            case R.id.mybirthday_layout: {
                EventsUtils.getInstance().countEvent(getApplicationContext(), "wdzl-nl", -334, null);
                // The dialog opens at YEAR, MONTH and DAY. MONTH is 1-based here, matching the
                // month later passed back as selectedMonth.
                dateDialog = new DateDialog(PersonalInfoActivity.this, YEAR, MONTH, DAY) {
                    @Override
                    public void onSelectedResult(boolean bSelected, int selectedYear, int selectedMonth,
                                                 int selectedDay) {
                        if (bSelected) {
                            // The string is not zero-padded, for example "1990-6-15".
                            // SimpleDateFormat still parses it, and the same text is what gets
                            // stored.
                            String birday = selectedYear + "-" + selectedMonth + "-" + selectedDay;
                            Calendar born = Calendar.getInstance(); // 选择的日期
                            Calendar now = Calendar.getInstance(); // 当前日期
                            try {
                                now.setTime(new Date()); // 当前日期
                                born.setTime(simpleDateFormatData.parse(birday)); // 选择的日期

                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                            // A negative day count from the picked date to now is treated as a
                            // future date and refused, and the dialog is left open.
                            if (DataHelper.get2CalendarDaysBetween(born, now) < 0) {
                                Use.showToast(getApplicationContext(), "未来的日子不能选哦~");

                            } else {
                                if (birday != null) {
                                    // A null stored birthday is written unconditionally. Otherwise
                                    // the value is written and flagged only when the text differs.
                                    if (UserPrefs.getInstance(getApplicationContext()).getBirthday() != null) {
                                        if (!(UserPrefs.getInstance(getApplicationContext())
                                                .getBirthday().equals(birday))) {
                                            UserPrefs.getInstance(getApplicationContext())
                                                    .setBirthday(birday);
                                            DataSaveHelper.getInstance(getApplicationContext())
                                                    .setUserProfileChange(true);
                                        }
                                    } else {
                                        UserPrefs.getInstance(getApplicationContext())
                                                .setBirthday(birday);
                                        DataSaveHelper.getInstance(getApplicationContext())
                                                .setUserProfileChange(true);
                                    }
                                    // Calendar months are zero-based, hence selectedMonth - 1.
                                    mChoiceCalendar.set(selectedYear, selectedMonth - 1, selectedDay);
                                    tvBirthday.setText(simpleDateFormatUI.format(mChoiceCalendar.getTime()));
                                    // The dialog is dismissed only after a date is accepted and
                                    // shown.
                                    dateDialog.dismissDialogEx();
                                }
                            }
                        }
                    }

                    @Override
                    public void onScrollFinish(int year, int month, int day) {

                    }
                };
                dateDialog.show();

                break;
            }
            case R.id.edit_btn_relogin: {
                EventsUtils.getInstance().countEvent(getApplicationContext(), "wdzl-tczh", -334, null);
                // Opens login in switch mode; see handleSwitchAccount for when this page closes.
                handleSwitchAccount();
                break;
            }
        }
    }

    /**
     * Fills the account row only when a token is stored, and shows the switch-account button in
     * that case.
     */
    public void seeyouAndThreeLogin() {
        try {
            if (mSaver.getToken() != null) {
                btnSwitch.setVisibility(View.VISIBLE);
                mAccountName = UserPrefs.getInstance(getApplicationContext()).getXiuAccountName();
                if (StringUtil.isNull(mAccountName)) {
                    // With no account name stored, the first non-empty source wins, in this order:
                    // Sina name, QQ name, phone, then a generic third-party label.
                    if (!StringUtil.isNull(mSaver.getSinaUserName())) {
                        tvAccount.setText("微博账号登录");
                    } else if (!StringUtil.isNull(mSaver.getQQUserName())) {
                        tvAccount.setText("QQ账号登录");
                    } else if (!StringUtil.isNull(mSaver.getUserPhone())) {
                        // The test reads getUserPhone, but the label shows getUserBindingPhone.
                        tvAccount.setText(mSaver.getUserBindingPhone());
                    } else {
                        tvAccount.setText("第三方账号登录");
                    }
                } else {
                    tvAccount.setText(mAccountName);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Overrides back without calling super. Leaving always ends in finish here, and sometimes
     * earlier inside handleComplete.
     */
    public void onBackPressed() {
        // 网络连接上的时候才提交服务器
        if (NetWorkUtil.queryNetWork(getApplicationContext())) {
            // Offline, nothing is sent. Values already written to UserPrefs by the pickers stay
            // saved locally.
            handleFinish();
        }

        // Listener code -252 is fired only when some edit raised the profile-changed flag.
        if (DataSaveHelper.getInstance(getApplicationContext()).isUserProfileChange()) {
            CallListenerController.getInstance().doListener(-252, null);
        }

        finish();
    }

    /**
     * isVerification always assigns a new userModel, so handleComplete runs every time this method
     * does.
     */
    private void handleFinish() {
        isVerification();
        if (userModel != null) {
            handleComplete();
        }

        if (DataSaveHelper.getInstance(getApplicationContext()).isUserProfileChange()) {
            CallListenerController.getInstance().doListener(-252, null);
        }
    }

    /**
     * Snapshot built by isVerification. iSyncListener copies it back into UserPrefs after a
     * successful sync.
     */
    private UserModel userModel;

    /**
     * Snapshots the page state into userModel: the trimmed nickname label, the birthday from
     * mChoiceCalendar when one is stored, the height only when hight is set, the weights as text, and identity and
     * difficulty as 1-based values (0 when never set).
     */
    private void isVerification() {
        String name = tvNickName.getText().toString().trim();
        String storedBirth = UserPrefs.getInstance(getApplicationContext()).getBirthday();
        String birth = StringUtil.isNull(storedBirth) ? storedBirth
                : simpleDateFormatData.format(mChoiceCalendar.getTime());

        userModel = new UserModel();
        userModel.nickName = name;
        userModel.birthday = birth;
        // A null or empty hight leaves height at the model's default.
        if (hight != null && !hight.equals("")) {
            userModel.height = Integer.valueOf(hight);
        }
        userModel.weightCurrent = curr_weight;
        userModel.target_weight = tar_weight;
        userModel.identity = identityUI;
        userModel.diffculty_id = difficultyType;

    }

    /**
     * Two paths. With a changed avatar it uploads first, then syncs the profile if needed.
     * Otherwise it syncs if needed and closes the page at once.
     */
    private void handleComplete() {
        // case 1: image changed!
        if (bImageChange) {
            // The avatar change alone counts as a profile change, so the sync check below passes
            // even when no other field was edited.
            DataSaveHelper.getInstance(getApplicationContext()).setUserProfileChange(true);

            // Cancelling the progress dialog restores the old avatar path and sets bCancle, which
            // the upload callback checks.
            PhoneProgressDialog.showRoundDialog(this, "上传中", new DialogInterface.OnCancelListener() {

                @Override
                public void onCancel(DialogInterface dialogInterface) {
                    bCancle = true;
                    mSaver.setAvatar(oldHeaderPic);
                }
            });
            // The avatar preference holds the new file name while the upload runs. Every cancel or
            // failure path puts oldHeaderPic back.
            mSaver.setAvatar(fileName);

            UserController.getInstance().uploadUserPhoto(PersonalInfoActivity.this, new UserController.onUserPhotoListener() {


                @Override
                public void onResult(final boolean bsuccess) {
                    // The result is re-posted to the UI thread because it shows toasts, dismisses
                    // the dialog and may finish the page.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                if (bsuccess) // 成功
                                {

                                    // On a successful but cancelled upload, the old avatar is
                                    // restored and the page closes below. Listener -254 fires only
                                    // on an uncancelled success.
                                    if (!bCancle) {
                                        Use.showToast(getApplicationContext(), "上传成功");
                                        MobclickAgent.onEvent(getApplicationContext(), "txsccg");
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                CallListenerController.getInstance().doListener(-254, "");
                                                finish();
                                            }
                                        });

                                    } else {
                                        mSaver.setAvatar(oldHeaderPic);
                                    }

                                    // The sync runs only when the fitness flag is set and the
                                    // profile flag is raised. Otherwise nothing is sent to the
                                    // server.
                                    if (UserPrefs.getInstance(getApplicationContext()).isStartFitness() &&
                                            DataSaveHelper.getInstance(getApplicationContext()).isUserProfileChange()) {
                                        new SynchroController(getApplicationContext()).SyncUserConfig2Server(getApplicationContext(), null, iSyncListener);
                                    }
                                    if (bCancle) {
                                        finish();
                                    }
                                } else {
                                    // On failure the old avatar is restored and the progress
                                    // dialog is dismissed, but other profile edits are still
                                    // synced. The page stays open.
                                    Use.showToast(getApplicationContext(), "上传失败");
                                    MobclickAgent.onEvent(getApplicationContext(), "txscsb");
                                    mSaver.setAvatar(oldHeaderPic);
                                    PhoneProgressDialog.dismissDialog();
                                    if (UserPrefs.getInstance(getApplicationContext()).isStartFitness() &&
                                            DataSaveHelper.getInstance(getApplicationContext()).isUserProfileChange()) {
                                        new SynchroController(getApplicationContext()).SyncUserConfig2Server(getApplicationContext(), null, iSyncListener);
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            });
        } else {
            Log.i("PersonalInfo", (DataSaveHelper.getInstance(getApplicationContext()).isUserProfileChange() ? 1 : 0) + "");
            // Without an avatar change the page closes straight away, without waiting for the sync
            // result.
            if (UserPrefs.getInstance(getApplicationContext()).isStartFitness() &&
                    DataSaveHelper.getInstance(getApplicationContext()).isUserProfileChange()) {
                new SynchroController(getApplicationContext()).SyncUserConfig2Server(getApplicationContext(), null, iSyncListener);
            }

            finish();
        }
    }

    /**
     * Sync callback shared by every sync call in this class.
     */
    SynchroController.ISyncListener iSyncListener = new SynchroController.ISyncListener() {
        @Override
        public void onSyncSuccess() {
            // Success writes every snapshot field back into UserPrefs, including ones that were
            // never edited, such as identity 0 when none was chosen.
            if (userModel != null) {

                UserPrefs.getInstance(getApplicationContext())
                        .setUserNickName(userModel.nickName); // 添加昵称
                UserPrefs.getInstance(getApplicationContext())
                        .setBirthday(userModel.birthday);
                UserPrefs.getInstance(getApplicationContext())
                        .setHeight(userModel.height);

                UserPrefs.getInstance(getApplicationContext()).setCurrentWeight(userModel.weightCurrent);

                UserPrefs.getInstance(getApplicationContext()).setTargetWeight(userModel.target_weight);

                UserPrefs.getInstance(getApplicationContext()).setIdentity(userModel.identity);

                UserPrefs.getInstance(getApplicationContext()).setDifficultyType(userModel.diffculty_id);

                Log.i(TAG, "同步成功" + userModel.nickName + "," + userModel.birthday + "," + userModel.height + ","
                        + userModel.weightCurrent + "," + userModel.target_weight + "," + userModel.identity);
            }


        }

        @Override
        public void onSyncFail(String message) {
            try {
                // Failure only shows the sync message; local preferences keep whatever the pickers
                // wrote.
                Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    };


    /**
     * Set only by cancelling the upload progress dialog. Read when the upload result arrives.
     */
    private boolean bCancle;

    /**
     * Opens the photo picker for a single image. Two callbacks follow: onResultSelect previews the
     * thumbnail, and onResultSelectCompressPath records the file to upload.
     */
    private void getPhoto() {
        PhotoActivity.enterActivity(getApplicationContext(), new ArrayList<PhotoModel>(), 1, true, new PhotoActivity.OnSelectPhotoListener() {
            @Override
            public void onResultSelect(boolean isCancle, List<PhotoModel> listSelected) {
                Use.trace(TAG, "----->onResultSelect isCancle:" + isCancle);
                // Only the first selected photo is used. An empty or cancelled result leaves the
                // current avatar view untouched.
                if (!isCancle) {
                    if (listSelected != null && listSelected.size() != 0) {
                        roundedImageView.setVisibility(View.VISIBLE);
                        final PhotoModel photoModel = listSelected.get(0);
                        Use.trace(TAG, "加载图片：" + photoModel.UrlThumbnail);
                        // Loads the thumbnail asynchronously. A null bitmap only logs, and the
                        // round view keeps its previous image.
                        ImageLoader.getInstance().loadImage(getApplicationContext(), photoModel.UrlThumbnail, 0, 0, new ImageLoader.onCallBack() {
                            @Override
                            public void onSuccess(ImageView imageView, Bitmap bitmap, String tag, Object... objects) {
                                if (bitmap == null) {
                                    Use.trace(TAG, "加载图片失败：" + photoModel.UrlThumbnail);
                                } else {
                                    BitmapUtil.setRoundImageView(roundedImageView, bitmap);
                                    // The HD flag follows the size test of the bitmap just shown.
                                    if (UserController.getInstance().isBigUserPhoto(bitmap)) {
                                        UserController.getInstance().setHDUserPhoto(getApplicationContext(), true);
                                    } else {
                                        UserController.getInstance().setHDUserPhoto(getApplicationContext(), false);
                                    }
                                }
                            }

                            @Override
                            public void onFail(String tag, Object... objects) {
                                Log.i("onfail bitmap", String.valueOf(objects[0]));
                            }

                            @Override
                            public void onProgress(int total, int progess) {

                            }

                            @Override
                            public void onExtend(Object... objects) {

                            }

                        });
                    } else {
                        Use.trace(TAG, "返回大小为：0");
                    }
                } else {
                    Use.trace(TAG, "操作取消");
                }
            }

            @Override
            public void onResultSelectCompressPath(boolean isCancle, List<String> listCompressPath) {
                try {
                    Use.trace(TAG, "----->onResultSelectCompressPath isCancle:" + isCancle);
                    // Only the compressed path sets fileName and bImageChange. A cancelled or
                    // empty result leaves both as they were.
                    if (!isCancle && listCompressPath != null && listCompressPath.size() != 0) {
                        // case 1: 根据文件名上传

                        String uri = listCompressPath.get(0);

                        File file = new File(uri);
                        // Only the file's name is kept, not its directory. For example,
                        // /cache/a.jpg gives a.jpg.
                        fileName = file.getName();
                        if (!TextUtils.isEmpty(fileName)) {
                            // case 1: 标记头像尚未上传成功
                            UserController.getInstance().setUserPhotoUpdateSuccess(getApplicationContext(), false);

                            // case 2: 判断用户头像是否发生变化
                            String oldHeaderPic = mSaver.getAvatar();
                            // The local oldHeaderPic is the current preference, not the field.
                            // Picking a file with the same name again compares equal and clears
                            // bImageChange.
                            if (!StringUtil.isEqual(oldHeaderPic, fileName) && fileName != null) // 不相等且新文件名不能为空
                            {
                                bImageChange = true;
                            } else {
                                bImageChange = false;
                            }
                            // case 3: 设置用户头像路径
                            mSaver.setAvatar(fileName);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * Opens login in switch mode. This page closes on login success, account switch or
     * registration, and stays open on failure or cancel.
     */
    private void handleSwitchAccount() {
        LoginActivity.enterAcitivity(PersonalInfoActivity.this, false, new BaseLoginListener() {

            @Override
            public void onLoginSuccess(Activity activity) {
                finish();
            }

            @Override
            public void onLoginFailed(Activity activity) {

            }

            @Override
            public void onSwitchAccount(Activity ac, String oldTocken) {
                finish();

            }

            @Override
            public void onRegister() {
                finish();
            }

            @Override
            public void onCancle() {

            }
        });
    }

}
