/*
 * Reads and writes the user's identity mode, an int stored under "mode" in the "param_saver"
 * SharedPreferences. The value 0 is returned when nothing has been stored, and the is-mode checks
 * compare against 0 to 4. Two checks combine mode 3 with the baby's birthday plus three years. The
 * setter also raises change flags in DataSaveHelper and hands the value to UtilSaver. The string
 * lookups map modes 0 to 3 to display text.
 */
package com.velmefen.fitness.component.controller;

import android.content.Context;

import com.velmefen.fitness.R;
import com.velmefen.fitness.persistence.DataSaveHelper;
import com.velmefen.seeyou.util.Pref;
import com.velmefen.seeyou.util.Use;
import com.velmefen.seeyou.util.UtilSaver;

import java.util.Calendar;

/**
 * 身份管理控制器（提供身份类型的各种方法）
 * <p>
 * 1：整合所有与身份有关的方法
 * 2：包含各种身份类型在各种情况下的切换逻辑
 *
 */
public class IdentifyController {
    private static final String TAG = "IdentifyController";

    /**
     * 获得身份模式值
     */
    public static int getIdentifyModelValue(Context c) {
        // A value that was never stored reads as 0, so a new user counts as being in the mode
        // isInNormLMode reports.
        int mode = c.getSharedPreferences("param_saver", 0).getInt("mode", 0);
        Use.trace(TAG, "-->getApplicationModeValue：" + mode);
        return mode;
    }

    /**
     * 是否是妈妈模式，且宝宝出生已满3岁
     */
    public static boolean isInMotherModeAndBabyBelowThreeYears(Context c) {
        boolean bMother = false;
        if (isInMotherMode(c)) {
            Calendar calendarBabyBirthday = DataSaveHelper.getInstance((c)).getBabyBirthday();
            // The clone keeps add() from changing the Calendar that getBabyBirthday returned.
            Calendar calendarTemp = (Calendar) calendarBabyBirthday.clone();
            calendarTemp.add(Calendar.YEAR, 3);
            if (Calendar.getInstance().getTimeInMillis() - calendarTemp.getTimeInMillis() > 0) {
                bMother = true;
            }
        }
        return bMother;
    }

    /**
     * 获取身份的显示文字
     */
    public static String getStringForModel(Context c) {
        // Modes without a case, such as 4, keep this initial mode-0 text.
        String model = "经期";
        switch (getIdentifyModelValue(c)) {
            case 0: {
                model = "经期";
                break;
            }
            case 1: {
                model = "怀孕";
                break;
            }
            case 2: {
                model = "备孕";
                break;
            }
            case 3: {
                model = "辣妈";
                break;
            }
        }
        return model;
    }

    /**
     * 是否是妈妈模式，且宝宝年龄未满3岁
     */
    public static boolean isInMotherAndBabyOverThreeYears(Context c) {
        boolean bMother = false;
        if (isInMotherMode(c)) {
            Calendar calendarBabyBirthday = DataSaveHelper.getInstance((c)).getBabyBirthday();
            Calendar calendarTemp = (Calendar) calendarBabyBirthday.clone();
            calendarTemp.add(Calendar.YEAR, 3);
            if (Calendar.getInstance().getTimeInMillis() - calendarTemp.getTimeInMillis() > 0) {
                bMother = false;
            } else {
                bMother = true;
            }
        }
        return bMother;
    }

    /**
     * 设置身份
     */
    public static void setIdentifyModelValue(Context c, int mode) {
        try {
            // 如果用户身份改变了
            if (getIdentifyModelValue(c) != mode) {
                DataSaveHelper.getInstance(c).setUserProfileChange(true);
                DataSaveHelper.getInstance(c).setUserModeChange(true);
            }
            Use.trace("SeeyouApplication",
                    "设置模式为：" + mode + " userId:"
                            + UserController.getInstance().getUserId(c));

            // commit() writes synchronously before UtilSaver is called. Any exception is caught
            // and printed, so the caller cannot tell whether the write happened.
            c.getSharedPreferences("param_saver", 0).edit()
                    .putInt("mode", mode).commit();
            UtilSaver.saveUserIdentify(c, mode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 是否处于怀孕模式
     */
    public static boolean isInPregnancyBabyMode(Context c) {
        return (getIdentifyModelValue(c) == 1);
    }

    /**
     * 是否显示身份切换弹出框
     */
    public static boolean shouldShowModeSwitchDialog(Context c) {
        // The key includes the current user id, so each account has its own flag, which defaults
        // to false.
        return Pref.getBoolean(c, "should_show_mode_dialog_" + UserController.getInstance().getUserId(c), false);
    }

    public static void setShowModeSwitchDialog(Context c, boolean b) {
        Pref.saveBoolean(c, "should_show_mode_dialog_" + UserController.getInstance().getUserId(c), b);
    }

    /**
     * 是否处于备孕
     */
    public static boolean isInPregnancyPrepareMode(Context c) {
        return (getIdentifyModelValue(c) == 2);
    }

    /*
     * 是否在普通模式
     */
    public static boolean isInNormLMode(Context c) {
        return (getIdentifyModelValue(c) == 0);
    }

    /**
     * 是否处于辣妈模式
     */
    public static boolean isInMotherMode(Context c) {
        return (getIdentifyModelValue(c) == 3);
    }

    public static boolean isInWeightlossMode(Context c) {
        // Mode 4 has no case in getStringByMode, getStringTitleByMode or getStringForModel.
        return (getIdentifyModelValue(c) == 4);
    }

    /**
     * The cases are listed as 0, 2, 1, 3, but each maps one mode to its subtitle; any other mode,
     * including 4, returns an empty string.
     */
    public static String getStringByMode(Context c, int mode) {
        String str = "";
        switch (mode) {
            case 0: {
                str = c.getResources().getString(R.string.mode_normal_sub_title);
                break;
            }
            case 2: {
                str = c.getResources().getString(R.string.mode_prepare_pregnancy_sub_title);
                break;
            }
            case 1: {
                str = c.getResources().getString(R.string.mode_prepare_babyout_sub_title);
                break;
            }
            case 3: {
                str = c.getResources().getString(R.string.mode_mother_sub_title);
                break;
            }
        }
        return str;
    }

    /**
     * Uses the same mapping as getStringByMode but returns the title strings; unknown modes give
     * an empty string.
     */
    public static String getStringTitleByMode(Context c, int mode) {
        String str = "";
        switch (mode) {
            case 0: {
                str = c.getResources().getString(R.string.mode_normal);
                break;
            }
            case 2: {
                str = c.getResources().getString(R.string.mode_prepare_pregnancy);
                break;
            }
            case 1: {
                str = c.getResources().getString(R.string.mode_prepare_babyout);
                break;
            }
            case 3: {
                str = c.getResources().getString(R.string.mode_mother);
                break;
            }
        }
        return str;
    }
}
