/*
 * Static helpers that derive body and calorie figures from values stored in UserPrefs, plus a
 * same-day comparison and a remote config fetch. The calorie figures chain together: getBMR
 * combines weight, height and an age from getAge, and todayNeedNum scales that BMR by identity.
 * getNeedPercentum divides a given amount by that need using the stored identity, while
 * getUsePercentum does the same with todayUseNum and the stored difficulty type. No state is kept;
 * each call reads the preferences afresh.
 */
package com.velmefen.fitness.util;

import android.annotation.SuppressLint;
import android.content.Context;

import com.google.gson.Gson;
import com.velmefen.fitness.component.network.XiuHttpHelperV2;
import com.velmefen.fitness.persistence.UserPrefs;
import com.velmefen.fitness.persistence.model.ConfigResult;
import com.velmefen.seeyou.util.NetWorkUtil;
import com.velmefen.seeyou.util.StringUtil;
import com.velmefen.seeyou.util.http.HttpResult;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 计算器工具类
 *
 */
@SuppressLint("SimpleDateFormat")
public class ComputerUtil {

    /**
     * Divides and rounds down to a whole number; a zero divisor gives 0.
     */
    public static int floorDivide(BigDecimal dividend, BigDecimal divisor) {
        // A zero divisor returns 0 instead of letting BigDecimal throw ArithmeticException.
        if (divisor.signum() == 0) {
            return 0;
        }
        // ROUND_FLOOR rounds toward negative infinity: 7 / 2 gives 3 and -7 / 2 gives -4.
        return dividend.divide(divisor, 0, BigDecimal.ROUND_FLOOR).intValue();
    }

    /**
     * 根据字符串日期获得年龄
     *
     * @param birthDay
     * @return
     * @throws IllegalArgumentException
     */
    public static int getAge(String birthDay) {
        Date birthDate = null;
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            // Expects yyyy-MM-dd; a parse failure leaves birthDate null, and the method then
            // returns 0.
            birthDate = sdf.parse(birthDay);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        int age = 0;

        Calendar born = Calendar.getInstance();
        Calendar now = Calendar.getInstance();
        if (birthDate != null) {
            now.setTime(new Date());
            born.setTime(birthDate);
            // A birthday later than now throws instead of yielding a negative age.
            if (born.after(now)) {
                throw new IllegalArgumentException(
                        "Can't be born in the future");
            }
            age = now.get(Calendar.YEAR) - born.get(Calendar.YEAR);
            int monthBetween = now.get(Calendar.MONTH)
                    - born.get(Calendar.MONTH);
            int dateBetween = now.get(Calendar.DAY_OF_MONTH)
                    - born.get(Calendar.DAY_OF_MONTH);

            // If this year's birthday has passed, the year difference stands; otherwise one is
            // subtracted, so a year difference of 34 with the birthday a day away gives 33. Both
            // branches lift the result to at least 1, so a baby born earlier this year also
            // reports 1.
            if (monthBetween > 0 || (monthBetween == 0 && dateBetween >= 0)) { // 已过生日
                if (age <= 0) {
                    age = 1;
                }
            } else if ((age - 1) > 0) {
                age = age - 1;
            } else {
                age = 1;
            }

        }

        return age;
    }

    /**
     * 获取基础代谢值
     *
     * @param mContext
     * @return
     */
    public static float getBMR(Context mContext) {
        int age = 0;
        try {
            // Any failure reading or parsing the birthday is swallowed and age stays 0, which
            // raises the result.
            age = getAge(UserPrefs.getInstance(mContext).getBirthday());
        } catch (Exception e) {
        }
        float weight = 0;
        String cWeight = UserPrefs.getInstance(mContext).getCurrentWeight();
        if (cWeight != null) {
            // A null weight counts as 0, but a non-numeric string throws NumberFormatException.
            weight = Float.valueOf(cWeight);
        }
        // Worked example: weight 55, height 160 and age 30 give 528 + 288 - 141 + 655 = 1330.
        float bmr = 9.6f * weight + 1.8f * UserPrefs.getInstance(mContext).getHeight() - 4.7f * age + 655.0f;
        return bmr;
    }

    /**
     * 获取标准体重
     *
     * @param mContext
     * @return
     */
    public static String getStandardWeight(Context mContext) {
        float minWeight;
        float maxWeight;
        BigDecimal bigHeight = new BigDecimal(UserPrefs.getInstance(mContext).getHeight());
        // Computes (height / 100)^2 times the stored lower BMI limit, rounded half up to one
        // decimal. Dividing by 100 always terminates, so divide without a scale cannot throw.
        // Height 160 and limit 18.5 give 2.56 × 18.5 = 47.36, shown as 47.4.
        minWeight = bigHeight.divide(new BigDecimal(100)).multiply(bigHeight.divide(new BigDecimal(100))).multiply(new BigDecimal(UserPrefs.getInstance(mContext).getBMImin())).setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
        maxWeight = bigHeight.divide(new BigDecimal(100)).multiply(bigHeight.divide(new BigDecimal(100))).multiply(new BigDecimal(UserPrefs.getInstance(mContext).getBMImax())).setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
        return minWeight + "kg~" + maxWeight + "kg";
    }

    /**
     * 获取自己的期望瘦身时间
     *
     * @param context
     * @param level
     * @return
     */
    public static int getReduce(Context context, int level) {
        int reduce = -1;
        // Float.valueOf throws if the stored weight is not a number.
        float currWeight = Float.valueOf(UserPrefs.getInstance(context).getCurrentWeight());
        float targetWeight = Float.valueOf(UserPrefs.getInstance(context).getTargetWeight());
        // Level 0 divides by the rough degree, 1 by hard, 2 by normal and 3 by easy, the reverse
        // of todayUseNum's 1-to-4 order; any other level returns -1. The int cast truncates toward
        // zero: (60 - 55) / 0.4 = 12.5 gives 12.
        switch (level) {
            case 0:
                reduce = (int) ((currWeight - targetWeight) / UserPrefs.getInstance(context).getRoughDegree());
                break;
            case 1:
                reduce = (int) ((currWeight - targetWeight) / UserPrefs.getInstance(context).getHardDegree());
                break;
            case 2:
                reduce = (int) ((currWeight - targetWeight) / UserPrefs.getInstance(context).getNormalDegree());
                break;
            case 3:
                reduce = (int) ((currWeight - targetWeight) / UserPrefs.getInstance(context).getEasyDegree());
                break;

        }
        return reduce;
    }

    /**
     * 获取预计的一天消耗
     *
     * @param mContext
     * @return
     */
    public static float todayNeedNum(Context mContext, int identtity) {
        float need = 0;
        switch (identtity) {
            // Identity 4 uses a 1.3 multiplier and every other value uses 1.2, e.g. 1.2 × 1330 =
            // 1596.
            case 4:
                need = 1.3f * getBMR(mContext);
                break;
            default:
                need = 1.2f * getBMR(mContext);
                break;
        }
        return need;
    }

    /**
     * 根据一天的消耗，获取所占百分比
     *
     * @param mContext
     * @return
     */
    public static int getNeedPercentum(Context mContext, int needNum) {
        float need = todayNeedNum(mContext, UserPrefs.getInstance(mContext).getIdentity());
        // An int divided by a float is float division: 800 / 1596 × 100 ≈ 50.1, floored to 50. A
        // need of 0 makes the quotient infinite or NaN, and the BigDecimal constructor then throws
        // NumberFormatException.
        return new BigDecimal((needNum / need) * 100).setScale(0, BigDecimal.ROUND_FLOOR).intValue();
    }

    /**
     * 获取预计的一天消耗
     *
     * @param context
     * @return
     */
    public static int todayUseNum(Context context, int level) {
        int need = -1;
        // Levels 1 to 4 map to easy, normal, hard and rough; anything else returns -1. The product
        // is truncated to an int.
        switch (level) {
            case 1:
                need = (int) (UserPrefs.getInstance(context).getEasyDegree() * UserPrefs.getInstance(context).getKGCalories());
                break;
            case 2:
                need = (int) (UserPrefs.getInstance(context).getNormalDegree() * UserPrefs.getInstance(context).getKGCalories());
                break;
            case 3:
                need = (int) (UserPrefs.getInstance(context).getHardDegree() * UserPrefs.getInstance(context).getKGCalories());
                break;
            case 4:
                need = (int) (UserPrefs.getInstance(context).getRoughDegree() * UserPrefs.getInstance(context).getKGCalories());
                break;
        }
        return need;
    }

    /**
     * 根据一天的消耗，获取所占百分比
     *
     * @param mContext
     * @return
     */
    public static int getUsePercentum(Context mContext, int useNum) {
        float need = todayUseNum(mContext, UserPrefs.getInstance(mContext).getDifficultyType());
        // Floors useNum × 100 / need, e.g. 300 against 600 gives 50. A need of 0 throws
        // ArithmeticException, and an unknown difficulty type makes need -1, so the result is
        // negative.
        return new BigDecimal(useNum * 100).divide(new BigDecimal(need), 0, BigDecimal.ROUND_FLOOR).intValue();
    }

    public static boolean isYearMonthDaySame(Calendar first, Calendar second) {
        boolean isDataOfNextDay = false;
        if (first == null || second == null) {
            return isDataOfNextDay;
        }

        try {
            // Each field is read in its own calendar's time zone; a null argument returns false
            // before this point.
            if (first.get(Calendar.YEAR) == second.get(Calendar.YEAR)
                    && first.get(Calendar.MONTH) == second.get(Calendar.MONTH)
                    && first.get(Calendar.DAY_OF_MONTH) == second
                    .get(Calendar.DAY_OF_MONTH)) {
                isDataOfNextDay = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return isDataOfNextDay;
    }

    /**
     * 获取后台的配置权限，配置权限的有效期
     *
     * @param mContext
     * @return
     */
    public static ConfigResult getConfigResult(Context mContext) {
        ConfigResult configResult = null;
        try {
            // Returns null without a network, on an unsuccessful result, on an empty body or on
            // any exception, so callers must handle null.
            if (NetWorkUtil.queryNetWork(mContext)) {
                XiuHttpHelperV2 helper = new XiuHttpHelperV2();
                HttpResult result = helper.getConfig(mContext);
                if (result.isSuccess()) {
                    String res = result.response;
                    if (!StringUtil.isNull(res)) {
                        Gson g = new Gson();
                        // Parses through the NBS Gson wrapper using a fresh Gson instance.
                        configResult = NBSGsonInstrumentation.fromJson(g, res, ConfigResult.class);
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return configResult;

    }

    /**
     * 获取最新的BMI
     *
     * @param mContext
     * @return
     */
    public static float getBMI(Context mContext) {
        float nIconTextId = -1;
        try {
            BigDecimal bigHeight = new BigDecimal(UserPrefs.getInstance(mContext).getHeight());
            BigDecimal currWeight = new BigDecimal(UserPrefs.getInstance(mContext).getCurrentWeight());
            // Height in metres, squared; the division by 100 always terminates.
            BigDecimal doubleValue = bigHeight.divide(new BigDecimal(100)).multiply(bigHeight.divide(new BigDecimal(100)));
            // Rounded half up to one decimal: 55 kg at 160 cm gives 55 / 2.56 = 21.48, so 21.5. A
            // null or non-numeric weight, or a zero height, throws, and the method returns -1.
            nIconTextId = currWeight.divide(doubleValue, 1, BigDecimal.ROUND_HALF_UP).floatValue();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return nIconTextId;
    }

    public static String getRange(Context context, float bodyFatBmi) {
        String nIconTextId = "";
        float min = UserPrefs.getInstance(context).getBMImin();
        float max = UserPrefs.getInstance(context).getBMImax();
        // The first two bands use the stored limits; the upper bands are fixed at 24, 27 and 30. A
        // value in no band, such as 26.95 or one above max but below 24, returns an empty string.
        // The labels mean underweight, normal, overweight, obese and severely obese.
        if (bodyFatBmi < min) {
            nIconTextId = "过轻";
        } else if (min <= bodyFatBmi && bodyFatBmi <= max) {
            nIconTextId = "正常";
        } else if (24 <= bodyFatBmi
                && bodyFatBmi <= 26.9) {
            nIconTextId = "偏胖";
        } else if (27 <= bodyFatBmi
                && bodyFatBmi <= 29.9) {
            nIconTextId = "肥胖";
        } else if (bodyFatBmi >= 30) {
            nIconTextId = "重度肥胖";
        }
        return nIconTextId;
    }
}
