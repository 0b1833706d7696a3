/*
 * Runs the registration flow screen, which collects six profile values (birthday, height, current
 * weight, target weight, identity, difficulty), each through its own dialog. Confirming a dialog
 * saves the value to UserPrefs, marks the profile as changed in DataSaveHelper when it differs
 * from the stored one, sets that item's flag, and shows the value in pink in the item's hint.
 * After each confirmation isClick checks the six flags and enables the next button, which opens
 * OftenSportActivity. The last selections live in static fields, which seed the dialogs the next
 * time they open. A target weight can be picked only after a current weight, and it must be below
 * it.
 */
package com.velmefen.fitness.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velmefen.fitness.R;
import com.velmefen.fitness.persistence.DataSaveHelper;
import com.velmefen.fitness.persistence.UserPrefs;
import com.velmefen.fitness.persistence.model.UserModel;
import com.velmefen.fitness.ui.view.FancyButton;
import com.velmefen.fitness.ui.view.dialog.CurrWeightDialog;
import com.velmefen.fitness.ui.view.dialog.DateDialog;
import com.velmefen.fitness.ui.view.dialog.DegreeDialog;
import com.velmefen.fitness.ui.view.dialog.HeightDialog;
import com.velmefen.fitness.ui.view.dialog.IdentityDialog;
import com.velmefen.fitness.util.ActivityUtil;
import com.velmefen.fitness.util.ComputerUtil;
import com.velmefen.seeyou.ui.activity.base.BaseActivity;
import com.velmefen.seeyou.util.DataHelper;
import com.velmefen.seeyou.util.Use;
import com.quavolix.eco.util.EventsUtils;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * @description ： 注册流程页面
 */
public class ConfigActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Used only by the log call in the difficulty handler.
     */
    private final String TAG = "ConfigActivity";

    /**
     * 选择出生日期二层页面控件
     */
    private RelativeLayout config_item1;
    /**
     * 身高选择二层页面控件
     */
    private RelativeLayout config_item2;
    /**
     * 当前体重选择二层页面控件
     */
    private RelativeLayout config_item3;
    /**
     * 目标体重选择二层页面控件
     */
    private RelativeLayout config_item4;
    /**
     * 身份选择二层页面控件
     */
    private RelativeLayout config_item5;
    /**
     * 减肥难易度选择二层页面控件
     */
    private RelativeLayout config_item6;
    /**
     * 出生日期dialog
     */
    private DateDialog dateDialog;
    /**
     * 身高dialog
     */
    private HeightDialog heightDialog;
    /**
     * 当前体重dialog
     */
    private CurrWeightDialog currWeightDialog;
    /**
     * 目标体重dialog
     */
    private CurrWeightDialog thinkWeightDialog;
    /**
     * 身份dialog
     */
    private IdentityDialog identityDialog;
    /**
     * 减肥难易度dialog
     */
    private DegreeDialog degreeDialog;
    /**
     * 下一页的按钮
     */
    private FancyButton btn_next;
    /**
     * UserModel
     */
    private UserModel model;
    /**
     * These statics are shared by every instance of this activity and last as long as the process.
     * Each dialog opens at their value, and the handlers overwrite them with the user's choice.
     */
    public static int YEAR = 1990;
    public static int MONTH = 6;
    public static int DAY = 15;

    public static int HEIGHT = 160;
    public static float CURR_WEIGHT = (float) 50.0;
    public static float TARGET_WEIGHT = (float) 50.0;
    /**
     * Holds the dialog's zero-based index; UserPrefs stores index + 1.
     */
    public static int IDENTTITY = 1;

    /**
     * Zero-based like IDENTTITY; UserPrefs stores DEGREE + 1.
     */
    public static int DEGREE = 1;

    @Override
    protected int getLayoutId() {
        return R.layout.layout_config;
    }

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        model = new UserModel(this);
        getTitleBar().setTitle(R.string.start_your_journey);
        // Callers that send this activity with the "showToast" extra set to true get a prompt to
        // complete this flow first.
        boolean flag = getIntent().getBooleanExtra("showToast", false);
        if (flag)
            Use.showToast(getApplicationContext(), getResources().getString(R.string.start_journey_first_please));
        config_item1 = (RelativeLayout) findViewById(R.id.layout_config_item1);
        config_item2 = (RelativeLayout) findViewById(R.id.layout_config_item2);
        config_item3 = (RelativeLayout) findViewById(R.id.layout_config_item3);
        config_item4 = (RelativeLayout) findViewById(R.id.layout_config_item4);
        config_item5 = (RelativeLayout) findViewById(R.id.layout_config_item5);
        config_item6 = (RelativeLayout) findViewById(R.id.layout_config_item6);
        // Each item gets a resource-string title and a literal hint; setView later replaces the
        // hint with the chosen value.
        setText(config_item1, R.string.age, "你的出生日期");
        setText(config_item2, R.string.body_height, "你的身高");
        setText(config_item3, R.string.body_weight, "现在的体重是多少");
        setText(config_item4, R.string.expect_body_weight, "想要瘦到多少");
        setText(config_item5, R.string.identification, "你现在做什么");
        setText(config_item6, R.string.level, "减肥难易度");
        config_item1.setOnClickListener(this);
        config_item2.setOnClickListener(this);
        config_item3.setOnClickListener(this);
        config_item4.setOnClickListener(this);
        config_item5.setOnClickListener(this);
        config_item6.setOnClickListener(this);
        btn_next = (FancyButton) findViewById(R.id.btn_next);
        // The next button starts disabled and only isClick enables it, once all six values are
        // confirmed.
        btn_next.setDisable(true);
        btn_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
                EventsUtils.getInstance().countEvent(getApplicationContext(), "kq-yd", -334, null);
                ActivityUtil.addActivity(ConfigActivity.this);
                Intent intent = new Intent(ConfigActivity.this, OftenSportActivity.class);
                startActivity(intent);
            }
        });
        // setOnClickListener makes a view clickable, so clickability has to be turned off after
        // the listener is attached to keep the button inert until isClick.
        btn_next.setClickable(false);
    }

    /**
     * 设置初始值
     */
    private void setText(View obj, Object res, Object res2) {
        // res and res2 may each be an Integer string resource id or a String; any other type
        // leaves that TextView unchanged. Exceptions, such as a child view missing from obj, are
        // printed and ignored.
        try {
            TextView tx_function = (TextView) obj.findViewById(R.id.tx_function);
            TextView tx_hit = (TextView) obj.findViewById(R.id.tx_hit);
            if (res instanceof Integer) {
                tx_function.setText(getResources().getString((Integer) res));
            }
            if (res instanceof String) {
                tx_function.setText((String) res);
            }
            if (res2 instanceof Integer) {
                tx_hit.setText(getResources().getString((Integer) res2));
            }
            if (res2 instanceof String) {
                tx_hit.setText((String) res2);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 用于dialog点击确定后设置颜色和内容
     */
    private void setTextCallBack(int i, String text) {
        // Index 0 to 5 maps to items 1 to 6 in screen order; any other index does nothing.
        switch (i) {
            case 0:
                setView(config_item1, text);
                break;
            case 1:
                setView(config_item2, text);
                break;
            case 2:
                setView(config_item3, text);
                break;
            case 3:
                setView(config_item4, text);
                break;
            case 4:
                setView(config_item5, text);
                break;
            case 5:
                setView(config_item6, text);
                break;
            default:
                break;
        }
    }

    /**
     * 设置提示控件内容
     */
    private void setView(View obj, String text) {
        TextView tx_hit = (TextView) obj.findViewById(R.id.tx_hit);
        // The pink hint colour marks an item as answered; hints set by setText keep their layout
        // colour.
        tx_hit.setTextColor(getResources().getColor(R.color.fitness_pink));
        tx_hit.setText(text);
    }

    /**
     * Each flag is set only when its dialog confirms a value that passes validation; none are ever
     * reset, so enabling the next button is one-way.
     */
    private boolean flag1, flag2, flag3, flag4, flag5, flag6;

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        switch (v.getId()) {
            case R.id.layout_config_item1:
                EventsUtils.getInstance().countEvent(getApplicationContext(), "kq-nl", -334, null);
                // The confirm callback ignores its nYear/nMonth/nDay parameters and builds the
                // birthday from the statics that onScrollFinish keeps updated. Scrolling to 1995,
                // 3, 8 gives the unpadded string "1995-3-8".
                dateDialog = new DateDialog(this, YEAR, MONTH, DAY) {
                    @Override
                    public void onSelectedResult(boolean bIsNext, int nYear, int nMonth, int nDay) {
                        if (bIsNext) {
                            model.birthday = YEAR + "-" + MONTH + "-" + DAY;
                            // 判断日期不能超过当前
                            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                            Date date = null;
                            try {
                                date = format.parse(model.birthday);
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                            Calendar birCalendar = Calendar
                                    .getInstance();
                            // 当前日期
                            Calendar currCalendar = Calendar
                                    .getInstance();
                            currCalendar.setTime(new Date());
                            birCalendar.setTime(date);
                            // A negative day count means the birthday is after today. The toast is
                            // shown, flag1 stays false and the dialog stays open, so the user can
                            // pick again.
                            if (DataHelper.get2CalendarDaysBetween(
                                    birCalendar, currCalendar) < 0) {
                                Use.showToast(getApplicationContext(),
                                        "未来的日子不能选哦~");
                            } else {
                                flag1 = true;
                                // The profile-change mark is set only when the stored birthday
                                // differs from the new one. Both reads go through UserPrefs, and a null
                                // stored value skips the mark.
                                if (UserPrefs.getInstance(mContext).getBirthday() != null && !UserPrefs.getInstance(mContext).getBirthday().equals(model.birthday)) {
                                    DataSaveHelper.getInstance(mContext).setUserProfileChange(true);
                                }
                                // The string saved here is built the same way as model.birthday,
                                // so the next comparison above matches when the date is unchanged.
                                UserPrefs.getInstance(mContext).setBirthday(YEAR + "-" + MONTH + "-" + DAY);
                                isClick();
                                setTextCallBack(0, model.birthday);
                                // The dialog is dismissed only on the success path, so an invalid
                                // date leaves it showing.
                                dateDialog.dismissDialogEx();
                            }
                        }
                    }

                    @Override
                    public void onScrollFinish(int nSelectYear,
                                               int nSelectMonth, int nSelectDay) {
                        // Each scroll stop overwrites the shared statics, so even a cancelled
                        // dialog changes where it next opens.
                        YEAR = nSelectYear;
                        MONTH = nSelectMonth;
                        DAY = nSelectDay;
                    }
                };
                dateDialog.show();
                break;
            case R.id.layout_config_item2:
                EventsUtils.getInstance().countEvent(getApplicationContext(), "kq-sg", -334, null);
                heightDialog = new HeightDialog(this, HEIGHT);
                heightDialog.setOnOKButtonListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        flag2 = true;
                        String temp = heightDialog.getTemperature();
                        // The dialog returns the height as text, which is parsed into the shared
                        // HEIGHT before being compared and saved.
                        HEIGHT = Integer.valueOf(temp);
                        // As with the other fields, the change mark is set only when the stored
                        // height differs from the new one.
                        if (UserPrefs.getInstance(getApplicationContext()).getHeight() != HEIGHT) {
                            DataSaveHelper.getInstance(getApplicationContext()).setUserProfileChange(true);
                        }
                        UserPrefs.getInstance(getApplicationContext()).setHeight(HEIGHT);
                        isClick();
                        // The hint shows the height as a whole number; for example, a height of
                        // 170 is displayed as "170".
                        BigDecimal decimal = new BigDecimal(HEIGHT);
                        decimal = decimal.setScale(0);
                        int h = decimal.intValue();
                        setTextCallBack(1, h + "");
                        // Until a target weight has been confirmed, the target item's hint shows a
                        // standard weight from ComputerUtil. This runs after the new height is
                        // saved to UserPrefs.
                        if (!flag4) {
                            TextView tx_hit = (TextView) config_item4.findViewById(R.id.tx_hit);
                            tx_hit.setText("标准:" + ComputerUtil.getStandardWeight(getApplicationContext()));
                        }
                    }
                });
                heightDialog.show();
                break;
            case R.id.layout_config_item3:
                EventsUtils.getInstance().countEvent(getApplicationContext(), "kq-mqtz", -334, null);
                // The scroll hook updates CURR_WEIGHT live from the two wheel parts; for example,
                // "62" and "5" become 62.5. A value that fails to parse is printed and the
                // previous weight kept.
                currWeightDialog = new CurrWeightDialog(this, CURR_WEIGHT) {
                    @Override
                    public void onScrollFinish(String mainUnit, String slaveUnit) {
                        try {
                            CURR_WEIGHT = Float.valueOf(mainUnit + "." + slaveUnit);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                };
                currWeightDialog.setOnOKButtonListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        flag3 = true;
                        String mainUnit = currWeightDialog.getTemperature();
                        String slaveUnit = currWeightDialog.getTemperatureDecimal();
                        // On OK the value is reread from the dialog. It is saved as the joined
                        // string, so the change check compares it as text with the stored string.
                        String curr = mainUnit + "." + slaveUnit;
                        CURR_WEIGHT = Float.valueOf(curr);
                        if (!curr.equals(UserPrefs.getInstance(getApplicationContext()).getCurrentWeight())) {
                            DataSaveHelper.getInstance(getApplicationContext()).setUserProfileChange(true);
                        }
                        UserPrefs.getInstance(getApplicationContext()).setCurrentWeight(curr);
                        isClick();
                        // The hint shows the float form; for example, 62.5 becomes "62.5".
                        setTextCallBack(2, CURR_WEIGHT + "");
                        currWeightDialog.dismissDialogEx();
                    }
                });
                currWeightDialog.show();
                break;
            case R.id.layout_config_item4:
                EventsUtils.getInstance().countEvent(getApplicationContext(), "kq-mbtz", -334, null);
                // The target check below needs CURR_WEIGHT from a confirmed current-weight choice,
                // so this item refuses to open until flag3 is set.
                if (flag3) {
                    thinkWeightDialog = new CurrWeightDialog(this, TARGET_WEIGHT) {

                        // An empty scroll hook means TARGET_WEIGHT changes only when OK is
                        // pressed.
                        @Override
                        public void onScrollFinish(String mainUnit, String slaveUnit) {

                        }
                    };
                    thinkWeightDialog.setOnOKButtonListener(new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            String mainUnit = thinkWeightDialog
                                    .getTemperature();
                            String slaveUnit = thinkWeightDialog
                                    .getTemperatureDecimal();
                            String think = mainUnit + "." + slaveUnit;
                            // TARGET_WEIGHT is assigned before validation, so a rejected value
                            // still seeds the next opening of this dialog.
                            TARGET_WEIGHT = Float.valueOf(think);
                            // An equal value is rejected too. With a current weight of 60.0, a
                            // target of 60.0 shows the toast, saves nothing and leaves the dialog
                            // open.
                            if (CURR_WEIGHT <= TARGET_WEIGHT) {
                                Use.showToast(getApplicationContext(), "当前体重不能小于目标体重");
                            } else {
                                if (!think.equals(UserPrefs.getInstance(getApplicationContext()).getTargetWeight())) {
                                    DataSaveHelper.getInstance(getApplicationContext()).setUserProfileChange(true);
                                }
                                UserPrefs.getInstance(getApplicationContext()).setTargetWeight(think);
                                // flag4 is set only here, after a valid target, which also stops
                                // the height handler from overwriting this item's hint with the
                                // standard weight.
                                flag4 = true;
                                setTextCallBack(3, TARGET_WEIGHT + "");
                                isClick();
                                thinkWeightDialog.dismissDialogEx();
                            }
                        }
                    });
                    thinkWeightDialog.show();
                } else {
                    Use.showToast(getApplicationContext(), "请先选择当前体重");
                }
                break;
            case R.id.layout_config_item5:
                EventsUtils.getInstance().countEvent(getApplicationContext(), "kq-sf", -334, null);
                identityDialog = new IdentityDialog(this, IDENTTITY);
                identityDialog.setOnOKButtonListener(new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        flag5 = true;
                        // getTemperature returns a zero-based index. The same index selects the
                        // label from IdentityDialog.temp, and index + 1 is what gets stored, so
                        // index 0 is saved as 1.
                        IDENTTITY = identityDialog.getTemperature();
                        if (IDENTTITY + 1 != UserPrefs.getInstance(getApplicationContext()).getIdentity()) {
                            DataSaveHelper.getInstance(getApplicationContext()).setUserProfileChange(true);
                        }
                        UserPrefs.getInstance(getApplicationContext()).setIdentity(IDENTTITY + 1);
                        isClick();
                        // The hint shows the label for the chosen index, not the stored number.
                        setTextCallBack(4,
                                IdentityDialog.temp[IDENTTITY]);
                    }
                });
                identityDialog.show();
                break;
            case R.id.layout_config_item6:
                EventsUtils.getInstance().countEvent(getApplicationContext(), "kq-nyd", -334, null);
                degreeDialog = new DegreeDialog(this, DEGREE);
                degreeDialog.setOnOKButtonListener(new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        flag6 = true;
                        DEGREE = degreeDialog.getTemperature();
                        // The comparison uses index + 1 against the stored value, which
                        // is saved as index + 1 below.
                        if (DEGREE + 1 != UserPrefs.getInstance(getApplicationContext()).getDifficultyType()) {
                            DataSaveHelper.getInstance(getApplicationContext()).setUserProfileChange(true);
                        }
                        // The logged value is the one stored on the next line.
                        Log.i(TAG,"" + (DEGREE + 1));
                        UserPrefs.getInstance(getApplicationContext()).setDifficultyType(DEGREE + 1);

                        isClick();
                        // The label comes from the zero-based index, while the stored value is
                        // shifted by one.
                        setTextCallBack(5,
                                DegreeDialog.temp[DEGREE]);
                    }
                });
                degreeDialog.show();
                break;
        }
    }

    /**
     * Latches true once all six flags are set and is never cleared.
     */
    private boolean isClick;

    /**
     * 判断是否开启下一步按钮
     */
    private boolean isClick() {
        // Called after every successful confirmation, so the button enables as soon as the last of
        // the six values is chosen, in any order; before that the method returns false and changes
        // nothing.
        if (flag1 && flag2 && flag3 && flag4 && flag5 && flag6) {
            isClick = true;
            btn_next.setDisable(false);
            btn_next.setClickable(true);
        }
        return isClick;
    }

}
