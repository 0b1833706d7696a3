/*
 * Keeps app settings, menstrual-cycle values, profile, shipping-address, skin and feature-flag
 * state in one private SharedPreferences file, behind typed getters and setters. Callers normally
 * reach it through getInstance, which caches the first instance it builds. Many keys append the
 * current user id from UserController, looked up on each call, so every account keeps its own
 * value. Setters write through a fresh editor and commit. Some setters also mirror the value to
 * UtilSaver, or raise the profile-change flag kept through Pref when the new value differs from
 * the stored one. A few methods read and write in one call, so each call changes what the next one
 * returns.
 */
package com.velmefen.fitness.persistence;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import com.velmefen.fitness.component.controller.UserController;
import com.velmefen.seeyou.util.Pref;
import com.velmefen.seeyou.util.StringUtil;
import com.velmefen.seeyou.util.Use;
import com.velmefen.seeyou.util.UtilSaver;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Every instance opens the same data_saver file by name, so a value written through one instance
 * is visible through any other in the same process.
 */
public class DataSaveHelper {
	/**
	 * Name of the preferences file opened in MODE_PRIVATE by the constructor.
	 */
	public static final String SETTING_FILE = "data_saver";
	/**
	 * Kept for the object's lifetime and reused for user-id lookups, Pref access and UtilSaver
	 * mirroring.
	 */
	private Context mContext;
	private SharedPreferences preferences;

	/**
	 * Cached result of the first getInstance call.
	 */
	private static DataSaveHelper mInstance;

	/**
	 * Only the first call's ctx is used; once the instance exists, later ctx arguments are
	 * ignored.
	 */
	public static DataSaveHelper getInstance(Context ctx) {
		if(mInstance==null){
			mInstance = new DataSaveHelper(ctx);
		}
		return mInstance;
	}

	/**
	 * The constructor is public, so direct construction skips the cache but still reads and writes
	 * the same file.
	 */
	public DataSaveHelper(Context ctx) {
		this.mContext = ctx;
		preferences = this.mContext.getSharedPreferences(SETTING_FILE,
				Context.MODE_PRIVATE);
	}

	/**
	 * Each call returns a new editor from edit(), so every setter below is its own batch, finished
	 * by a synchronous commit whose boolean result is not checked.
	 */
	private SharedPreferences.Editor getEditor() {
		return preferences.edit();
	}

	//设置改变masterkey后需要振动提示，这个属性为true时，masterkey编辑控件需要震动提示
	private final static String EDITVIEW_KEY = "editview_shake";

	/**
	 * Returns false until setEditViewShaked has stored a value.
	 */
	public boolean isEditViewShaked() {
		return preferences.getBoolean(EDITVIEW_KEY, false);
	}

	public void setEditViewShaked(boolean isShacked) {
		getEditor().putBoolean(EDITVIEW_KEY, isShacked).commit();
	}

	//粉丝秀follower
	private final static String ISFOLLOWER_XIU = "isfollower_xiu";

	public boolean isFollowerOfXiu() {
		return preferences.getBoolean(ISFOLLOWER_XIU, false);
	}

	public void setIsFollowerOfXiu(boolean isfollower) {
		getEditor().putBoolean(ISFOLLOWER_XIU, isfollower).commit();
	}

	/**
	 * 获取同步时人格化用户名
	 * @return
	 */
	public String getAu2SynchronizationUserName() {
		// Returns null when never set, unlike getPasswords, which falls back to an empty string.
		return preferences.getString("synchronization", null);
	}

	/**
	 * 设置同步时人格化用户名
	 */
	public void setAu2SynchronizationUserName(String name) {
		getEditor().putString("synchronization", name).commit();
	}

	public String getOnlyKey() {
		return preferences.getString("only_key", null);
	}

	public void setOnlyKey(String key) {
		getEditor().putString("only_key", key).commit();
	}

	/**
	 * 获取锁屏密码
	 *
	 * @return 如果没有锁屏密码,返回空字符串
	 */
	public String getPasswords() {
		// The default is "" rather than null, so isPasswordEmpty and other callers get a non-null
		// string when nothing has been saved.
		String password = preferences.getString("password", "");
		return password;
	}

	public boolean isPasswordEmpty() {
		// Emptiness is decided by StringUtil.isNull applied to the stored value.
		return StringUtil.isNull(getPasswords());
	}

	/**
	 * 设置锁屏密码
	 *
	 * @param password
	 *            锁屏密码
	 */
	public void setPasswords(String password) {
		// Anything StringUtil.isNull reports is normalized to "" before storing, so a cleared
		// password is stored as "" rather than null.
		if (StringUtil.isNull(password)) {
			password = "";
		}
		getEditor().putString("password", password).commit();
		// The normalized value is written locally first and then handed to UtilSaver, so both
		// stores get the same string.
		UtilSaver.setPasswords(mContext,password);
	}

	public void setPeriodCircle(int circle) {
		// Negative values are dropped without a write. 0 and 1 are stored, but getPeriodCircle
		// maps them back to the default.
		if (circle >= 0) {
			getEditor().putInt("period_circle", circle).commit();
		}
	}

	/**
	 * Default cycle length, used when nothing is stored or the stored value is 1 or less.
	 */
	private final static int periodCircle = 28;

	public int getPeriodCircle() {
		// Example: nothing stored gives 28, stored 30 gives 30, and stored 1 or 0 also falls
		// through to 28 by the check below.
		int cicle = preferences.getInt("period_circle", periodCircle);
		if (cicle <= 1) {
			cicle = periodCircle;
		}
		return cicle;
	}

	/**
	 * Default period length, used when nothing is stored or the stored value is 1 or less.
	 */
	private final static int periodDuration = 5;

	public void setPeriodDuration(int duration) {
		// Same filter as setPeriodCircle: negatives are skipped, while 0 and 1 are written but
		// read back as the default.
		if (duration >= 0) {
			getEditor().putInt("period_duration", duration).commit();
		}
	}

	public int getPeriodDuration() {
		int duration = preferences.getInt("period_duration", periodDuration);
		// Example: stored 0 returns 5, stored 7 returns 7.
		if (duration <= 1) {
			duration = periodDuration;
		}
		return duration;
	}

	/**
	 * 黄体期
	 */
	public static int luteal_phase = 14;

	/**
	 * 设置黄体期
	 *
	 * @param circle
	 */
	public void setLutealPhase(int circle) {
		// No range check here, unlike the period setters, so any int, including negatives, is
		// stored and returned as is.
		getEditor().putInt("luteal_phase", circle).commit();
	}

	/**
	 * 获取黄体期
	 *
	 * @return
	 */
	public int getLutealPhase() {
		// Falls back to the current value of the static luteal_phase when the key is absent.
		return preferences.getInt("luteal_phase", luteal_phase);
	}

	/**
	 * 排卵期
	 */
	public static int ovulation_duration = 5;

	/**
	 * 设置排卵期
	 *
	 * @param duration
	 */
	public void setOvulationDuration(int duration) {
		// Stored without any range check.
		getEditor().putInt("ovulation_duration", duration).commit();
	}

	/**
	 * 获取排卵期
	 *
	 * @return
	 */
	public int getOvulationDuration() {
		// Falls back to the static ovulation_duration, which callers may reassign.
		return preferences.getInt("ovulation_duration", ovulation_duration);
	}

	/**
	 * 获取用户资料是否修改
	 * @return
	 */
	public boolean isUserProfileChange() {
		// The flag lives behind Pref under a per-user key rather than in this helper's preferences
		// field. Example: user id 42 reads "is_user_profile_change_42".
		return Pref.getBoolean(mContext, "is_user_profile_change_"+UserController.getInstance().getUserId(mContext), false);
	}

	/**
	 * 设置用户资料是否修改
	 * @param flag
	 */
	public void setUserProfileChange(boolean flag) {
		// Set to true by saveBabyoutDate, setUserHospitalCityId, setUserHospital and
		// setUserCircleNickName when a value actually changes.
		Pref.saveBoolean(mContext, "is_user_profile_change_" + UserController.getInstance().getUserId(mContext), flag);
	}

	/**
	 * 获取用户模式是否修改
	 * @return
	 */
	public boolean isUserModeChange() {
		// Per-user key read through Pref, default false.
		return Pref.getBoolean(mContext, "is_user_mode_change_"+UserController.getInstance().getUserId(mContext), false);
	}

	/**
	 * 设置用户模式是否修改
	 * @param flag
	 */
	public void setUserModeChange(boolean flag) {
		Pref.saveBoolean(mContext, "is_user_mode_change_" + UserController.getInstance().getUserId(mContext), flag);
	}

	/**
	 * 获取是否正在同步
	 * @return
	 */
	public boolean isSyncing() {
		// Here the user id is appended with no separator, for example "is_sync_ing42".
		return Pref.getBoolean(mContext, "is_sync_ing"+UserController.getInstance().getUserId(mContext), false);
	}

	/**
	 * 设置是否正在同步
	 * @param flag
	 */
	public void setSyncing(boolean flag) {
		// Written through Pref under the same per-user key that isSyncing reads.
		Pref.saveBoolean(mContext, "is_sync_ing" + UserController.getInstance().getUserId(mContext), flag);
	}

	/**
	 * 设置是否跳过快速录入
	 *
	 * @param bSkip
	 */
	public void setSkipQuikSetting(boolean bSkip) {
		// Uses preferences.edit() directly, which is the same as getEditor().
		preferences.edit().putBoolean("skip_quick_setting", bSkip).commit();
	}

	/**
	 * 是否跳过快速录入
	 *
	 * @return true 跳过快速录入；false 不跳过快速录入
	 */
	public boolean isSkipQuikSetting() {
		// Defaults to true, so quick entry counts as skipped until a false is stored.
		return preferences.getBoolean("skip_quick_setting", true);
	}

	public void setGuideStatus(Context ctx, boolean showOrHide) {
		// Writes one key shared by all users. The ctx argument plays no part in the write.
		getEditor().putBoolean("guide_status", showOrHide).commit();
	}

	public boolean getGuideStatus(Context ctx) {
		return preferences.getBoolean("guide_status",
				false);
	}
	/**
	 * 是否vip
	 *
	 * @return
	 */
	public boolean isVip() {
		// Kept under a single key, not per user.
		return preferences.getBoolean("is_vip", false);
	}

	public void setVip(boolean isvip) {
		preferences.edit().putBoolean("is_vip", isvip).commit();
	}

	/**
	 * 用户等级
	 *
	 * @return
	 */
	public int getUserRank() {
		// Per-user key with no separator, for example "userrank42". Returns 0 when unset.
		return preferences.getInt("userrank"+UserController.getInstance().getUserId(mContext), 0);
	}

	public void setUserRank(int userrank) {
		preferences.edit().putInt("userrank"+UserController.getInstance().getUserId(mContext), userrank).commit();
	}

	/**
	 * 登陆天数
	 *
	 * @return
	 */
	public int getActDays() {
		// Per-user login-day count, 0 when unset.
		return preferences.getInt("actdays"+UserController.getInstance().getUserId(mContext), 0);
	}

	public void setActDays(int actdays) {
		preferences.edit().putInt("actdays"+UserController.getInstance().getUserId(mContext), actdays).commit();
	}

    /**
     * 获取预产日时间戳
     * @return
     */
	public long getBabyoutDate() {
		// Returns 0 when no date was ever saved, or after saveBabyoutDate(null).
		return preferences.getLong("babyout_date", 0);
	}

    /**
     * 获取预产日期yyyy-MM-dd
     * @return
     */
    @SuppressLint("SimpleDateFormat")
    public String getBabyoutDateString(){
        // Any exception while building or formatting the date returns "" instead of propagating.
        try {
            // A stored 0 is not treated as missing. It formats as the epoch day in the device time
            // zone rather than as an empty string.
            long mTimeStamp = preferences.getLong("babyout_date", 0);
            Calendar calendar = (Calendar) (Calendar.getInstance()).clone();
            calendar.setTimeInMillis(mTimeStamp);
            // A new SimpleDateFormat is built per call. These formatters are not thread-safe, so
            // none is shared across calls.
            SimpleDateFormat DAY = new SimpleDateFormat("yyyy-MM-dd");
            return DAY.format(calendar.getTime());
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

	@SuppressLint("SimpleDateFormat")
	public String getBabyoutDataStringFormat() {
		try {
			// Reads through getBabyoutDate, so it sees the same 0 default as the other date
			// methods. Only the separator differs from getBabyoutDateString.
			long mTimeStamp = getBabyoutDate();
			Calendar calendar = (Calendar) (Calendar.getInstance()).clone();
			calendar.setTimeInMillis(mTimeStamp);
			SimpleDateFormat DAY = new SimpleDateFormat("yyyy/MM/dd");
			return DAY.format(calendar.getTime());
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}

    /**
     * 获取预产日Calendar
     * @return
     */
	public Calendar getBabyBirthday() {
		// Never returns null. If building the calendar fails, the fallback is the current time.
		Calendar calendar = null;
		try {
			// An unset value yields a calendar at the epoch, not an empty result.
			long mTimeStamp = preferences.getLong("babyout_date", 0);
			calendar = (Calendar) (Calendar.getInstance()).clone();
			calendar.setTimeInMillis(mTimeStamp);
		}catch (Exception e){
			e.printStackTrace();
			calendar = Calendar.getInstance();
		}
		return calendar;
	}
	/**
	 * 保存预产日期，需要设置cal的time,hour,min,sec,millsec如果为null则删除
	 *
	 * @param cal
	 */
	public void saveBabyoutDate(Calendar cal) {
		// The stored date must be read before it is overwritten below. Reading it afterwards would
		// compare the new date with itself and never flag a change.
		Calendar mBirthday = getBabyBirthday();

		// A null cal makes isYearMonthDaySame return false, so clearing the date always flags a
		// profile change. Moving only the time of day, say 08:00 to 20:00 on the same day, does
		// not.
		if (!DataSaveHelper.isYearMonthDaySame(mBirthday, cal)){
			setUserProfileChange(true);
		}

		if (cal == null) {
			// Clearing is stored as 0, the same value the getters treat as their default.
			preferences.edit().putLong("babyout_date", 0).commit();
		} else {
            // The full millisecond value is kept, including the time of day, although only year,
            // month and day are compared.
            long savedDate=cal.getTimeInMillis();
			preferences.edit().putLong("babyout_date", savedDate).commit();

		}
	}

	/**
	 * 比较两个日历日期的年月日，不比较时分秒，任一日历日期为null则返回false
	 *
	 * @param newCal
	 * @param oldCal
	 * @return
	 */
	public static boolean isYearMonthDaySame(Calendar newCal, Calendar oldCal) {
		// Returns false even when both arguments are null.
		if (newCal == null || oldCal == null) {
			return false;
		}
		try {
			// DATE is the day of the month. Each field is read in its own calendar's time zone, so
			// the same instant can differ across zones.
			if (newCal.get(Calendar.YEAR) == oldCal.get(Calendar.YEAR)
					&& newCal.get(Calendar.MONTH) == oldCal.get(Calendar.MONTH)
					&& newCal.get(Calendar.DATE) == oldCal.get(Calendar.DATE)) {
				return true;
			}

		} catch (Exception e) {
			// Exceptions are only printed, and the method then falls through to false.
			e.printStackTrace();
		}

		return false;
	}

	/**
	 * 获取用户在建档时填写的的医院
	 * @return
	 */
	public String getUserHospital() {
		// Defaults to "" when no hospital has been saved.
		return preferences.getString("myc_hospital", "");
	}

	/**
	 * 设置UserHospitalCityId
	 */
	public void setUserHospitalCityId(int myc_hospital_city_id) {

		// The comparison with the stored ID runs before the write. An equal ID leaves the
		// profile-change flag as it was, but is still written again.
		if (myc_hospital_city_id != getUserHospitalCityId()) {
			setUserProfileChange(true);
		}

		getEditor().putInt("myc_hospital_city_id", myc_hospital_city_id).commit();

	}

	/**
	 * 获取UserHospitalCityId
	 */
	public int getUserHospitalCityId() {
		   // Returns 0 when no city ID is stored.
		   return preferences.getInt("myc_hospital_city_id", 0);
	}

	/**
	 * 设置用户在建档时填写的的医院
	 */
	public void setUserHospital(String hospital) {
		// Compares the new name with the stored one before overwriting, using StringUtil.isEqual.
		if (!StringUtil.isEqual(hospital, getUserHospital())) {
			setUserProfileChange(true);
		}

		getEditor().putString("myc_hospital", hospital).commit();
	}

	/**
	 * 获取圈子昵称
	 * @return
	 */
	public String getUserCircleNickName() {
		// Returns null when unset.
		return preferences.getString("circle_nick_name", null);
	}

	/**
	 * 设置圈子昵称
	 */
	public void setUserCircleNickName(String name)	{
		// The old value must be read before the write below, or a change would never be detected.
		if(!StringUtil.isEqual(getUserCircleNickName(), name)) {
			setUserProfileChange(true);
		}

		// Stored even when name is null or empty.
		preferences.edit().putString("circle_nick_name", name).commit();

		//存到文件
		if(!StringUtil.isNull(name)){
			// Only names that StringUtil.isNull does not report are mirrored. For an empty name,
			// UtilSaver is not called.
			UtilSaver.saveUserCircleNickName(mContext,name);
		}
	}

	/**
	 * When isV is true, my_birthday, my_height and my_marry are kept. my_name, circle_nick_name
	 * and auto_sync_in2g are removed in either case, each with its own commit.
	 */
	public void clearUserMessage(boolean isV) {
		preferences.edit().remove("my_name").commit();
		if (!isV) {
			preferences.edit().remove("my_birthday").commit();
		}
		if (!isV) {
			preferences.edit().remove("my_height").commit();
		}
		if (!isV) {
			preferences.edit().remove("my_marry").commit();
		}
		preferences.edit().remove("circle_nick_name").commit();
		// Removing this key makes the value read inside getUserAutoSyncIn2G fall back to 0.
		preferences.edit().remove("auto_sync_in2g").commit();
	}

	/**
	 * 设置当前时间
	 *
	 * @param tdTime
	 */
	public void setCurrentTime(long tdTime) {
		// One shared key, not per user.
		preferences.edit().putLong("get_time", tdTime).commit();
	}

	/**
	 * 获取当前时间
	 *
	 * @return
	 */
	public Long getCurrentTime() {
		// Returned boxed as Long. 0 means never set.
		return preferences
				.getLong("get_time", 0);
	}

	// 收货人地址id
	public void setUserAddressId(String aid) {
		// Every address field below uses a per-user key with the user id appended, so switching
		// accounts shows a different address set.
		preferences.edit().putString("user_address_aid"+UserController.getInstance().getUserId(mContext), aid).commit();
	}

	public String getUserAddressId() {
		// Returns "" when this user has no saved address id.
		return preferences.getString("user_address_aid"+UserController.getInstance().getUserId(mContext), "");
	}

	// 收货人姓名
	public void setUserAddressReceiver(String receiver) {
		preferences.edit().putString("user_address_receiver"+UserController.getInstance().getUserId(mContext), receiver).commit();
	}

	public String getUserAddressReceiver() {
		return preferences.getString("user_address_receiver"+UserController.getInstance().getUserId(mContext), "");
	}
	// 省
	public int getUserShengId() {
		// Unlike most keys, the province, city and district keys end in an underscore before the
		// user id, for example "user_sheng_id_42".
		return preferences.getInt("user_sheng_id_"+UserController.getInstance().getUserId(mContext),0);
	}

	public void setUserShengId(int id) {
		preferences.edit().putInt("user_sheng_id_"+UserController.getInstance().getUserId(mContext),id).commit();
	}

	// 市
	public int getUserShiId() {
		// City id for the current user, 0 when unset.
		return 	preferences.getInt("user_shi_id_"+UserController.getInstance().getUserId(mContext),0);
	}

	public void setUserShiId(int id) {

		preferences.edit().putInt("user_shi_id_"+UserController.getInstance().getUserId(mContext),id).commit();

	}

	// 区
	public int getUserQuId() {
		// District id for the current user, 0 when unset.
		return 	preferences.getInt("user_qu_id_"+UserController.getInstance().getUserId(mContext),0);
	}

	public void setUserQuId(int id) {
		preferences.edit().putInt("user_qu_id_"+UserController.getInstance().getUserId(mContext),id).commit();
	}

	// 详细地址
	public void setUserAddress(String address) {
		preferences.edit().putString("user_address"+UserController.getInstance().getUserId(mContext), address).commit();
	}

	public String getUserAddress() {
		return preferences.getString("user_address"+UserController.getInstance().getUserId(mContext), "");
	}

	// 邮编
	public void setUserAddressZipcode(String addressZipcode) {
		preferences.edit()
				.putString("user_address_zipcode"+UserController.getInstance().getUserId(mContext), addressZipcode).commit();
	}

	public String getUserAddressZipCode() {
		// Returns "" when no zipcode is stored for this user.
		return preferences.getString("user_address_zipcode"+UserController.getInstance().getUserId(mContext), "");
	}

	// 电话
	public void setUserCellphone(String cellphone) {
		preferences.edit()
				.putString("user_cellphone"+UserController.getInstance().getUserId(mContext), cellphone).commit();

	}

	public String getUserCellphone() {
		return	preferences.getString("user_cellphone"+UserController.getInstance().getUserId(mContext), "");
	}

	// 设置地址已经同步
	public void setIsUserAddressSync(boolean isSync) {
		preferences.edit()
				.putBoolean("user_address_sync"+UserController.getInstance().getUserId(mContext), isSync).commit();
	}


	// 判断地址是否已经同步了
	public boolean getIsUserAddressSync() {
		// Defaults to true, so a user with no record counts as already synced.
		return preferences.getBoolean("user_address_sync"+UserController.getInstance().getUserId(mContext),true);

	}

	//用户设置at2g同步开关
	public void setUserAutoSyncIn2g(int swithcValut){
		// The value is traced before it is written.
		Use.trace("DataSaveHelper", "保存2g开关为:"+swithcValut);
		preferences.edit()
				.putInt("auto_sync_in2g", swithcValut).commit();
	}

	//at2g同步开关，始终返回1
	public int getUserAutoSyncIn2G(){
		// The stored value, 0 if unset, is read only so it can be traced.
		int userValut = preferences.getInt("auto_sync_in2g", 0);
		Use.trace("DataSaveHelper", "获取2g开关为:"+userValut);
		return 1;
	}
    /**
     * 日历是否以星期天开始
     * 
     * @return true周日第一天，false周一第一天
     */
    public boolean isCalendarSundayFirst() {
        // Defaults to true, meaning weeks start on Sunday until a false is stored.
        return preferences.getBoolean("issunday", true);
    }

    public void setCalendarSundayFirst(boolean tSundayFirst) {
        getEditor().putBoolean("issunday", tSundayFirst).commit();
    }
    
    /**
     * 是否缩略图模式
     * 
     * @return
     */
    public boolean isThumbMode() {
        // Defaults to true when never set.
        return preferences.getBoolean("isThumbMode", true);
    }

    public void setThumbMode(boolean t) {
        getEditor().putBoolean("isThumbMode", t).commit();
    }
    
    public void setPictureQuality(int quality) {
        // Stored as given, with no range check.
        getEditor().putInt("picture_quality", quality).commit();
    }
    
    public int getPictureQuality() {
        // Returns 40 when no quality has been stored.
        return preferences.getInt("picture_quality", 40);
    }


    /**
     * 是否仅在WIFI环境下使用动态圈
     * 
     * @return
     */
    public boolean isWifiopen() {
        // Defaults to false.
        return preferences.getBoolean("wifi", false);
    }

    public void setWifiopen(boolean wifi) {
        getEditor().putBoolean("wifi", wifi).commit();
    }

    /**
     * 是否开启声音和消息提示
     */
    public boolean isNotifTips() {
        // Defaults to false.
        return preferences.getBoolean("tip_notification", false);
    }

    public void setNotifTips(boolean notification) {
        getEditor().putBoolean("tip_notification", notification).commit();
    }


    // 是否开启密码软件锁
    public void setPassword(boolean sd) {
        // Writes the boolean key password_open, which is separate from the "password" string used
        // by setPasswords and getPasswords.
        getEditor().putBoolean("password_open", sd).commit();
    }


    /**
     * 是否开启自动同步
     * 
     * @return
     */
    public boolean isAu2Save() {
        // Defaults to false.
        return preferences.getBoolean("au2save", false);
    }

    public void setAu2Save(boolean au2syncronization) {
        getEditor().putBoolean("au2save", au2syncronization).commit();
    }


    public boolean isApplicationLaunchFirst() {
        // Stays true until setApplicationLaunchFirst(false) is stored.
        return preferences.getBoolean("isfirstlaunch", true);
    }

    public void setApplicationLaunchFirst(boolean isfirstlaunch) {
        getEditor().putBoolean("isfirstlaunch", isfirstlaunch).commit();
    }

    /***
     * 返回快捷方式是否创建
     */
    public boolean isShortCutCreated() {
        // Defaults to false.
        return preferences.getBoolean("isShortCutCreated", false);
    }

    public void setShortCutState(boolean state) {
        getEditor().putBoolean("isShortCutCreated", state).commit();
    }

    /**
     * 日程上的NEW
     * 
     * @param calendarNew
     */
    public void setCalendarNew(boolean calendarNew) {
        getEditor().putBoolean("NewInCalendar", calendarNew).commit();
    }

    public boolean getCalendarNew() {
        // These NEW markers default to true and stay true until a false is written.
        return preferences.getBoolean("NewInCalendar", true);
    }

    /**
     * 句子圈首页今日美图上的NEW
     * 
     * @param todayPicNew
     */
    public void setTodayPicNew(boolean todayPicNew) {
        getEditor().putBoolean("new_today_pic", todayPicNew).commit();
    }

    public boolean getTodayPicNew() {
        // Defaults to true until cleared.
        return preferences.getBoolean("new_today_pic", true);
    }

    /**
     * 句子圈首页每日心情上的NEW
     * 
     * @param xinqingNew
     */
    public void setXinqingNew(boolean xinqingNew) {
        getEditor().putBoolean("new_xinqing", xinqingNew).commit();
    }

    public boolean getXinqingNew() {
        // Defaults to true until cleared.
        return preferences.getBoolean("new_xinqing", true);
    }

    /**
     * 保存推荐的发帖时间
     * 
     * @param curTimeMillis
     */
    public void setTuijianTime(long curTimeMillis) {
        getEditor().putLong("tuijian_time", curTimeMillis).commit();
    }

    public Long getTuijianTime() {
        // Returned boxed as Long. 0 means never set.
        return preferences.getLong("tuijian_time", 0);
    }

    /**
     * 保存动态赠送优币的时间
     * 
     * @param curTimeMillis
     */
    public void setSaveUCoinActionTime(long curTimeMillis) {
        getEditor().putLong("ucoin_action_time", curTimeMillis).commit();
    }

    public long getUCoinActionTime() {
        // 0 means never set.
        return preferences.getLong("ucoin_action_time", 0);
    }
    
    /**
     * 保存收藏过的知识id
     */
    public void setCollectTipIds(String new_ids) {
        // Replaces the whole string. Callers build and merge the id list themselves.
        getEditor().putString("collect_tips", new_ids).commit();
    }
    
    public String getCollectTipIds() {
        return preferences.getString("collect_tips", "");
    }
    
    /**
     * 保存已读的首页推荐的ID字段
     */
	private String homeReadedList = "";
	/**
	 * Loads the cached read-list field. The key joins a prefix, the user id and the local version
	 * code with no separators, so a new version code or another user starts with an empty list.
	 */
	public void initHomeReadedList(){
		int userid = UserController.getInstance().getUserId(mContext);
		String key = "home_readed_recommend_"+userid+Use.getVersionCodeForLocal(mContext);
		homeReadedList = preferences.getString(key, "");
	}
	private void commitHomeRreadedList(){
		// The write is skipped when the cached list is null.
		if(homeReadedList!=null){
			int userid = UserController.getInstance().getUserId(mContext);
			String key = "home_readed_recommend_"+userid+Use.getVersionCodeForLocal(mContext);
			getEditor().putString(key, homeReadedList).commit();
		}
	}
	@SuppressLint("DefaultLocale")
	public void addHomeReadedID(int id){
		// Reloads first, so the check below sees the stored list for the current user rather than
		// a stale cache.
		initHomeReadedList();
		// Brackets keep ids from matching inside other ids. Example: "[12]" is not found in
		// "[112]", although a plain "12" would be.
		String strid = String.format("[%d]", id);
		int index = homeReadedList.indexOf(strid);
		if(index<0){
			// The first entry is stored without a comma. Adding 7 to "" gives "[7]", then adding 9
			// gives "[7],[9]".
			if(homeReadedList.trim().length()==0){
				homeReadedList = strid;
			}else{
				homeReadedList = homeReadedList + ","+strid;
			}
			// Commits only when the id was new, so repeated adds cause no write.
			commitHomeRreadedList();
		}
	}
	@SuppressLint("DefaultLocale")
	public boolean checkHomeReadedID(int id){
		// Reloads so the result reflects stored data, even if another instance wrote it.
		initHomeReadedList();
		String strid = String.format("[%d]", id);
		int index = homeReadedList.indexOf(strid);
		return index >= 0;
	}

    /**
     * 我的发帖个数
     * @param count
     * @param separator
     */
    public void setMyTopicCount(int count, int separator) {
        // The separator value is appended to the key, so each separator keeps its own counter.
        // Example: separator 2 uses "my_publish_topic_count2".
        getEditor().putInt("my_publish_topic_count" + separator, count).commit();
    }

    public int getMyTopicCount(int separator) {
        // Returns 0 for any separator never written.
        return preferences.getInt("my_publish_topic_count" + separator, 0);
    }
    /**
     * 我的收藏字段
     * @param count
     */
    public void setMyCollectTipsCount(int count) {
        getEditor().putInt("my_coolect_tips_count", count).commit();
    }

    public int getMyCollectTipsCount() {
        // Returns 0 when unset.
        return preferences.getInt("my_coolect_tips_count", 0);
    }

    /**
     * 按下圈子改变字段默退
     */
    public void setPressQuan(boolean pressquan) {
        getEditor().putBoolean("isquan", pressquan).commit();
    }

    public boolean getPressQuan() {
        return preferences.getBoolean("isquan", false);
    }

    /**
     * 保存话题的ID
     * @param ids
     */
    public void setTipsSubscribeIDs(String ids) {
        // Per-user key, replaced as a whole string.
        getEditor().putString("tipsIds" + UserController.getInstance().getUserId(mContext), ids).commit();
    }

    public String getTipsSubscribeIDs() {
        return preferences.getString("tipsIds" + UserController.getInstance().getUserId(mContext), "");
    }

    /**
     * 完成百分百记忆的专家活动
     * @param taskIds
     */
    public void setTaskIDs(Boolean taskIds) {
        // Despite its name, this stores a single Boolean flag per user.
        getEditor().putBoolean("taskids" + UserController.getInstance().getUserId(mContext), taskIds).commit();
    }

    public boolean getTaskIDs() {
        return preferences.getBoolean("taskids" + UserController.getInstance().getUserId(mContext), false);
    }

    /**
     * 是否显示手机优币引导
     * @return
     */
    public int appIsNewUiUCoinShown(){
        // Returns how many times appNewUIUCoinShown has run, 0 if never.
        return preferences.getInt("APP_V3.1_LAUNCHED_TIMES", 0);
    }

    public void  appNewUIUCoinShown(){
        // Read, add one, write. After two calls the stored count is 2.
        int times = preferences.getInt("APP_V3.1_LAUNCHED_TIMES", 0);
        getEditor().putInt("APP_V3.1_LAUNCHED_TIMES", times+1).commit();
    }

    /**
     * 新版日记优币展示
     * @return
     */
    public int appIsNewFeatureUCoinShown(){
        return preferences.getInt("APP_V3.1_NEW_FEATURE_UCOIN", 0);
    }

    public void  appNewFeatureUCoinShown(){
        // Always stores 1, so this acts as a flag rather than a counter.
        getEditor().putInt("APP_V3.1_NEW_FEATURE_UCOIN", 1).commit();
    }

    /**
     * 记录新特性首次点击缩率图的情况
     * @return
     */
    public boolean appIsNewFeatureImageModeShown(){
        // Stays false until setAppNewFeatureImageModeShown stores true. It can never be reset to
        // false here.
        return preferences.getBoolean("APP_V3.3_NEW_FEATURE_IMAGE_MODE", false);
    }

    public void setAppNewFeatureImageModeShown(){
        getEditor().putBoolean("APP_V3.3_NEW_FEATURE_IMAGE_MODE", true).commit();
    }

    /**
     * 记录更多中新的小工具
     * @return
     */
    public boolean appIsNewTool(){
        // Becomes true once setAppNewTool has run.
        return preferences.getBoolean("APP_V3.3_NEW_TOOL", false);
    }

    public void setAppNewTool(){
        getEditor().putBoolean("APP_V3.3_NEW_TOOL", true).commit();
    }

    /**
     * 记录更多中新的提醒
     * @return
     */
    public boolean appIsNewMyRemind(){
        // Becomes true once setAppNewMyRemind has run.
        return preferences.getBoolean("APP_V3.3_NEW_MYREMIND", false);
    }

    public void setAppNewMyRemind(){
        getEditor().putBoolean("APP_V3.3_NEW_MYREMIND", true).commit();
    }

    /**
     * 记录更多中新皮肤
     * @return
     */
    public boolean appIsNewSkinShown(){
        // Becomes true once setappIsNewSkinShown has run.
        return preferences.getBoolean("APP_V4.2_NEW_SKIN", false);
    }

    public void setappIsNewSkinShown(){
        getEditor().putBoolean("APP_V4.2_NEW_SKIN", true).commit();
    }


    /**
     * 记录是否有新的上新的优币商品并记录上次的记录的上新id
     * @return
     */
    public String getUCoinNewActionId(){
        // Per-user id, "" when unset.
        return preferences.getString("APP_V3.3_UCOIN_NEW_ACTION_ID" + UserController.getInstance().getUserId(mContext), "");
    }

    public void saveUCoinNewActionId(String  actionid){
        getEditor().putString("APP_V3.3_UCOIN_NEW_ACTION_ID" + UserController.getInstance().getUserId(mContext), actionid).commit();
    }

    public boolean isHasNewProduct() {
        // Per-user flag, default false.
        return preferences.getBoolean("APP_V3.3_UCOIN_HAS_NEW_ACTION" + UserController.getInstance().getUserId(mContext),false);
    }

    public void setHasNewProduct( boolean hasNewProduct) {
        getEditor().putBoolean("APP_V3.3_UCOIN_HAS_NEW_ACTION" + UserController.getInstance().getUserId(mContext),hasNewProduct).commit();
    }

    /**
     * 头条回帖回复关注
     * @param task_id
     */
    public void putTaskIDs(String task_id) {
        // Reads the current comma-separated list before appending to it.
        String task_ids = preferences.getString("taskids_string" + UserController.getInstance().getUserId(mContext), "");
        if(!StringUtil.isNull(task_ids)){
            // Existing list: a comma and the new id are appended. There is no duplicate check, so
            // "5" then "8" then "8" gives "5,8,8".
            getEditor().putString("taskids_string" + UserController.getInstance().getUserId(mContext), task_ids+","+task_id).commit();
        }else{
            // Empty list: the id is stored alone, so no leading comma appears. Example: "" plus
            // "5" gives "5".
            getEditor().putString("taskids_string" + UserController.getInstance().getUserId(mContext), task_id).commit();
        }

    }

    public void putTaskIDss(String task_ids) {
        // Replaces the whole list under the same key that putTaskIDs appends to.
        getEditor().putString("taskids_string"+UserController.getInstance().getUserId(mContext), task_ids).commit();
    }

    public String getAllTaskIDs() {
        // Returns "" when nothing is stored.
        return preferences.getString("taskids_string" + UserController.getInstance().getUserId(mContext), "");
    }

    /**
     * 头条评论回复判断
     * @param isComment
     */
    public void putTaskComment(boolean isComment) {
        // Per-user flag.
        getEditor().putBoolean("task_comment" + UserController.getInstance().getUserId(mContext), isComment).commit();
    }

    public boolean getTaskComment() {
        return preferences.getBoolean("task_comment"+UserController.getInstance().getUserId(mContext), false);
    }

    /**
     * 首页推荐数据时间，默认为当前时间
     */
    public long getHomeDataTime() {
        // The fallback is the current time computed at each call, so an unset value differs
        // between calls.
        return preferences.getLong("home_delete_time" + UserController.getInstance().getUserId(mContext), Calendar.getInstance().getTimeInMillis());
    }

    public void setHomeDataTime(long time) {
        getEditor().putLong("home_delete_time" + UserController.getInstance().getUserId(mContext), time).commit();
    }

    /**
     * 初始化首页ID
     * @param page
     */
    public void setHomePage(int page) {
        getEditor().putInt("home_page" + UserController.getInstance().getUserId(mContext), page).commit();
    }

    public int getHomePage() {
        // Returns 0 when unset.
        return preferences.getInt("home_page" + UserController.getInstance().getUserId(mContext), 0);
    }

    /**
     * 保存首页时间
     * @param time
     */
    public void setHomeTime(long time) {
        getEditor().putLong("home_time" + UserController.getInstance().getUserId(mContext), time).commit();
    }

    public long getHomeTime() {
        // Returns 0 when unset.
        return preferences.getLong("home_time" + UserController.getInstance().getUserId(mContext), 0);
    }

    /**
     * 首页定时刷新
     * @param isHas
     */
    public void setHomeFixedTime(boolean isHas){
        getEditor().putBoolean("home_fixed_time" + UserController.getInstance().getUserId(mContext), isHas).commit();
    }

    public boolean getHomeFixedTime(){
        // Defaults to false.
        return preferences.getBoolean("home_fixed_time" + UserController.getInstance().getUserId(mContext), false);

    }
    /**
     * 保存搜索框的历史记录
     * @param x
     */
    public void saveSocialSearchHistory(String x) {
        // The caller passes the full comma-joined history, which replaces whatever was stored.
        getEditor().putString("search_overall_history", x).commit();
    }

    public String[] getSocialSearchHistory() {
        String history = preferences.getString("search_overall_history", null);
        // Splits only when a comma is present. A missing value, or a single entry with no comma,
        // returns null. Trailing empty pieces are dropped by String.split.
        if (history != null && history.indexOf(",") != -1) {
            return history.split(",");
        }
        return null;
    }

    /**
     * 广场是否显示蒙版
     */
    public boolean IsAnalysisMengban(){
        // Per-user flag, default false.
        return preferences.getBoolean("analysismengban" + UserController.getInstance().getUserId(mContext), false);
    }

    public void setAnalysisMengban(boolean analysisMengban){
        getEditor().putBoolean("analysismengban" + UserController.getInstance().getUserId(mContext), analysisMengban).commit();
    }
    
    /**
     * 首页是否显示蒙版
     * @param value
     */
    public void setHomeMengban(boolean value){
    	// Shared across users, unlike the square overlay flag.
    	getEditor().putBoolean("homemengban", value).commit();
    }
    
    public boolean isHomeMengban(){
    	return preferences.getBoolean("homemengban", false);
    }

    /**
     * 存储任务推送的时间
     */
    public long getTaskTime(){
        // Per-user timestamp, 0 when unset.
        return preferences.getLong("task_tips" + UserController.getInstance().getUserId(mContext), 0);
    }

    public void setTaskTime(long time){
        getEditor().putLong("task_tips" + UserController.getInstance().getUserId(mContext), time).commit();
    }

    public long getTipsTime(){
        // Uses a different key from getTaskTime ("tips_task" versus "task_tips").
        return preferences.getLong("tips_task" + UserController.getInstance().getUserId(mContext), 0);
    }

    public void setTipsTime(long time){
        getEditor().putLong("tips_task" + UserController.getInstance().getUserId(mContext), time).commit();
    }

    //任务话题总和
    public int getTaskAndTipsBtTime(){
        // Returns 3 when unset.
        return preferences.getInt("task_tips_bt" + UserController.getInstance().getUserId(mContext), 3);
    }

    public void setTaskAndTipsBtTime(int time){
        getEditor().putInt("task_tips_bt" + UserController.getInstance().getUserId(mContext), time).commit();
    }

    /**
     * 记录新版今日美图皮肤被点击
     * @return
     */
    public boolean isNewToSkin(){
        // Defaults to true. setNewToSkin can only write false, so once cleared it stays false.
        return preferences.getBoolean("NEW_2_SKIN_PROFILE" + UserController.getInstance().getUserId(mContext),true);
    }

    public void setNewToSkin(){
        getEditor().putBoolean("NEW_2_SKIN_PROFILE" + UserController.getInstance().getUserId(mContext), false).commit();
    }

    /**
     * 新版用户进入新版个人页
     * @return
     */
    public boolean isNewToUCoin(){
        // Shared key, true until setNewToUCoin runs.
        return preferences.getBoolean("NEW_2_UCOIN_PROFILE", true);
    }

    public void setNewToUCoin(){
        getEditor().putBoolean("NEW_2_UCOIN_PROFILE", false).commit();
    }

    /**
     * 新版用户进入新版个人页弹出提示
     * @return
     */
    public boolean isNewToUCoinPopWindow(){
        // Read then cleared in the same call, so this returns true only the first time for each
        // user and false afterwards.
        boolean isNewTo =  preferences.getBoolean("NEW_2_UCOIN" + UserController.getInstance().getUserId(mContext), true);
        getEditor().putBoolean("NEW_2_UCOIN" + UserController.getInstance().getUserId(mContext), false).commit();
        return isNewTo;
    }

    /**
     * 折页小优币签到
     * @return
     */
    public boolean isTodayChekin4UCoin(){
         // Per-user flag, default false.
         return preferences.getBoolean("CHECKIN_4_UCOIN" + UserController.getInstance().getUserId(mContext), false);
    }

    public void setTodayChekin4UCoin(boolean ischeck){
        getEditor().putBoolean("CHECKIN_4_UCOIN" + UserController.getInstance().getUserId(mContext), ischeck).commit();
    }

    /**
     * 记录用户浏览广告的时间段
     * @return
     */
    public boolean isPromotCalendarNoLoginShown(){
        // Returns whether the previous call happened on the same day of the year, and records this
        // call's time.
        Calendar currentdatetime = Calendar.getInstance();
        Calendar lastdatetime = Calendar.getInstance();
        // The fallback is set to yesterday so that the very first call compares unequal and
        // returns false.
        lastdatetime.set(Calendar.DAY_OF_YEAR,lastdatetime.get(Calendar.DAY_OF_YEAR)-1);//默认值为前一天
        // A stored timestamp, if any, replaces that fallback.
        lastdatetime.setTimeInMillis(preferences.getLong("lastpromotetimestamp", lastdatetime.getTimeInMillis()));
        // Only DAY_OF_YEAR values are compared.
        boolean result = (currentdatetime.get(Calendar.DAY_OF_YEAR)==lastdatetime.get(Calendar.DAY_OF_YEAR));
        // The current time is saved on every call. A second call on the same day therefore returns
        // true.
        getEditor().putLong("lastpromotetimestamp", currentdatetime.getTimeInMillis()).commit();
        return result;
    }

    /**
     * 记录定位的经纬度
     * @return
     */
    public String getLongtitude() {
        // Coordinates are kept as strings per user, "" when unset.
        return preferences.getString("longtitude" + UserController.getInstance().getUserId(mContext),"");
    }

    public void setLongtitude(String longtitude) {
        getEditor().putString("longtitude" + UserController.getInstance().getUserId(mContext),longtitude).commit();
    }

    public String getLatitude() {
        return preferences.getString("latitude" + UserController.getInstance().getUserId(mContext),"");
    }

    public void setLatitude(String latitude) {
        getEditor().putString("latitude" + UserController.getInstance().getUserId(mContext), latitude).commit();
    }

    /**
     * 新版记录是否是新动态
     * @return
     */
    public int getNewDynamicCount() {
        // Per-user count, 0 when unset.
        return preferences.getInt("new_dynamic" + UserController.getInstance().getUserId(mContext),0);
    }

    public void setNewDynamicCount(int newdynamic) {
        getEditor().putInt("new_dynamic" + UserController.getInstance().getUserId(mContext), newdynamic).commit();
    }
    /**
     * 新版记录是否是新消息
     * @return
     */
    public int getDynamicMsgCount() {
        // Per-user count, 0 when unset.
        return preferences.getInt("dynamic_msg" + UserController.getInstance().getUserId(mContext),0);
    }

    public void setDynamicMsgCount(int msgcount) {
        getEditor().putInt("dynamic_msg" + UserController.getInstance().getUserId(mContext), msgcount).commit();
    }
    /**
     * 新版记录是否是新好友
     * @return
     */
    public int getNewFriendCount() {
        // Per-user count, 0 when unset.
        return preferences.getInt("new_friend" + UserController.getInstance().getUserId(mContext),0);
    }

    public void setNewFriendCount(int newdynamic) {
        getEditor().putInt("new_friend" + UserController.getInstance().getUserId(mContext), newdynamic).commit();
    }

    /**
     * 保存首页的banner地址
     * @param url
     */
    public void saveHomeBannerUrl(String url) {
        getEditor().putString("home_banner" + UserController.getInstance().getUserId(mContext), url).commit();
    }

    public String getHomeBannerUrl() {
         // Returns "" when no banner has been saved for this user.
         return  preferences.getString("home_banner" + UserController.getInstance().getUserId(mContext), "");
    }

    /**
     * 保存首页推荐数据请求时间
     *
     * @param time
     */
    public void saveRecommendTime(String time) {
        getEditor().putString("recommend_request_time" + UserController.getInstance().getUserId(mContext), time).commit();
    }

    public String getRecommendTime() {
        // Stored as a string, "" when unset.
        return preferences.getString("recommend_request_time" + UserController.getInstance().getUserId(mContext), "");
    }

    /**
     * 处理发帖草稿箱初次处理的标志
     *
     */
    public void setHandleOldTopicDraftList() {
        // Always writes true. Nothing here sets it back to false.
        getEditor().putBoolean("handle_topic_draft" + UserController.getInstance().getUserId(mContext), true).commit();
    }
    public boolean getHanleOldTopicDraftList() {
        // False until setHandleOldTopicDraftList has run for this user.
        return preferences.getBoolean("handle_topic_draft" + UserController.getInstance().getUserId(mContext), false);
    }
    
    /**
     * 存储皮肤packagename
     */
    public void saveSkinPackageName(String packageName){
    	// The name is mirrored to UtilSaver before the local per-user commit. setIsNightMode uses
    	// the opposite order.
    	UtilSaver.saveSkinPackageName(mContext, packageName);
    	getEditor().putString("skin_packagename" + UserController.getInstance().getUserId(mContext), packageName).commit();
    }
    public String getSkinPackageName(){
    	// Returns "" when unset.
    	return preferences.getString("skin_packagename" + UserController.getInstance().getUserId(mContext), "");
    }
    
    /**
     * 存储皮肤名称
     */
    public void saveSkinName(String skinName){
    	UtilSaver.saveSkinName(mContext, skinName);
    	getEditor().putString("skin_name" + UserController.getInstance().getUserId(mContext), skinName).commit();
    }
    public String getSkinName(){
    	// Falls back to a fixed default skin name rather than "".
    	return preferences.getString("skin_name" + UserController.getInstance().getUserId(mContext), "默认");
    }
    
    
    /**
     * 存储皮肤夜间名称
     */
    public void saveSkinNightName(String skinName){
    	UtilSaver.saveSkinNightName(mContext, skinName);
    	getEditor().putString("skin_night_name" + UserController.getInstance().getUserId(mContext), skinName).commit();
    }
    public String getSkinNightName(){
    	// Uses the same fixed default name as getSkinName.
    	return preferences.getString("skin_night_name" + UserController.getInstance().getUserId(mContext), "默认");
    }
    
    
    /**
     * 存储皮肤apk名称
     */
    public void saveSkinApkName(String apk){
    	UtilSaver.saveSkinApkName(mContext, apk);
    	getEditor().putString("skin_apk_name" + UserController.getInstance().getUserId(mContext), apk).commit();
    }
    public String getSkinApkName(){
    	// Returns "" when unset.
    	return preferences.getString("skin_apk_name" + UserController.getInstance().getUserId(mContext),"");
    }
    
    
    /**
     * 存储夜间皮肤apk名称
     */
    public void saveNightSkinApkName(String apk){
    	UtilSaver.saveNightSkinApkName(mContext, apk);
    	getEditor().putString("night_skin_apk_name" + UserController.getInstance().getUserId(mContext), apk).commit();
    }
    public String getNightSkinApkName(){
    	// Returns "" when unset.
    	return preferences.getString("night_skin_apk_name" + UserController.getInstance().getUserId(mContext),"");
    }
    
    /**
     * 设置是否夜间模式
     */
    public void setIsNightMode(boolean isNightMode){
    	// The per-user value is committed locally first, then mirrored to UtilSaver.
    	getEditor().putBoolean("is_night_mode" + UserController.getInstance().getUserId(mContext), isNightMode).commit();
    	UtilSaver.setIsNightMode(mContext, isNightMode);
    }
    /**
     * 获取是否夜间模式
     */
    public boolean getIsNightMode(){
    	// Defaults to false.
    	return preferences.getBoolean("is_night_mode" + UserController.getInstance().getUserId(mContext), false);
    }


    /**
     * 是否显示句子广告
     * @return
     */
    public boolean is_auto_recom(){
        // Per-user flag, default false.
        return preferences.getBoolean("is_auto_recom" + UserController.getInstance().getUserId(mContext), false);
    }

    public void setIs_auto_recom(boolean is_auto_recom){
        getEditor().putBoolean("is_auto_recom" + UserController.getInstance().getUserId(mContext), is_auto_recom).commit();
    }

    /**
     * 记录皮肤购买返回的优币数
     */
    public void setUserCoin(int coin){
        getEditor().putInt("user_coin" + UserController.getInstance().getUserId(mContext), coin).commit();
    }
    public int getUserCoin(){
        // Returns 0 when unset.
        return preferences.getInt("user_coin" + UserController.getInstance().getUserId(mContext), 0);
    }

    public void setTipsIsfirst(long time){
        // Despite its name, this stores a long timestamp per user.
        getEditor().putLong("isFirst" + UserController.getInstance().getUserId(mContext), time).commit();
    }
    public long getTipsIsfirst(){
        // Returns 0 when never set.
        return preferences.getLong("isFirst" + UserController.getInstance().getUserId(mContext), 0);
    }

    public void setFirstHomeTime(long time){
        getEditor().putLong("isFirstHomeTime" + UserController.getInstance().getUserId(mContext), time).commit();
    }
    public long getFirstHomeTime(){
        // Returns 0 when never set.
        return preferences.getLong("isFirstHomeTime" + UserController.getInstance().getUserId(mContext), 0);
    }
    /*
    * 存储首页知识id
    * * */
    public void setHomeTipId(int id){
        getEditor().putInt("HomeTipId" + UserController.getInstance().getUserId(mContext), id).commit();
    }
    public int getHomeTipId(){
        // Returns -1 when unset, which keeps "no id" apart from an id of 0.
        return preferences.getInt("HomeTipId" + UserController.getInstance().getUserId(mContext), -1);
    }


    /**
     * 设置胎儿小人所选中的胎儿
     */
    public void setHomeBaby(String icon){
        getEditor().putString("isHomeBaby" + UserController.getInstance().getUserId(mContext),icon).commit();
    }
    public String getHomeBaby(){
        // Returns "" when no selection is stored.
        return preferences.getString("isHomeBaby" + UserController.getInstance().getUserId(mContext), "");
    }

    /**
     * 秀account name
     *
     * @param name
     */
    public void setXiuAccountName(String name) {
        // Stored under a single key, not per user.
        preferences.edit().putString("xiu_accountname", name).commit();
    }

    /**
     * 秀user name
     *
     * @param name
     */
    public void setXiuUserName(String name) {
        // Stored under the shared key "xiuname".
        preferences.edit().putString("xiuname", name).commit();
    }
    /**
     * qq账号名 name
     *
     */
    public String getQQUserName() {
        // Returns null when unset.
        return preferences.getString("qqname", null);
    }

    public void setQQUserName(String password) {
        // The parameter is named password but is stored under "qqname", the same key getQQUserName
        // reads.
        getEditor().putString("qqname", password).commit();
    }

    /**
     * sina账号名 name
     *
     */
    public String getSinaUserName() {
        // Returns null when unset.
        return preferences.getString("sinaname", null);
    }

    public void setSinaUserName(String password) {
        // Stored under "sinaname", the key getSinaUserName reads.
        getEditor().putString("sinaname", password).commit();
    }

}
