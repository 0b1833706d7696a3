/*
 * Wraps the "user_prefs" SharedPreferences file with typed getters and setters for login data,
 * profile, third-party account names, training progress and server-supplied difficulty, BMI and
 * calorie settings. Each setter commits synchronously; most write a single key. Getters return a
 * fixed default when a key is missing: null for most strings, "" for some, and a numeric default
 * elsewhere. Several keys end with the current user id from UserController, so each account keeps
 * its own value. setToken and setUserNickName also push their value into UtilSaver.
 */
package com.velmefen.fitness.persistence;

import android.content.Context;
import android.content.SharedPreferences;

import com.velmefen.fitness.component.controller.UserController;
import com.velmefen.fitness.persistence.model.ConfigResult;
import com.velmefen.fitness.persistence.model.Difficulty;
import com.velmefen.fitness.persistence.model.Factor;
import com.velmefen.seeyou.util.UtilSaver;

public class UserPrefs {

    private static UserPrefs mInstance;
    public final static String SETTING_FILE = "user_prefs";
    private SharedPreferences preferences;
    private Context mContext;

    /**
     * Not synchronised; the context from the first call is kept for good, and later callers'
     * contexts are ignored.
     */
    public static UserPrefs getInstance(Context context) {
        if (mInstance == null)
            mInstance = new UserPrefs(context);
        return mInstance;
    }


    /**
     * Public, so callers may also build separate instances over the same preferences file.
     */
    public UserPrefs(Context context){
        mContext = context;
        preferences = mContext.getSharedPreferences(SETTING_FILE, mContext.MODE_PRIVATE);
    }
    /**
     * Returns a fresh editor on each call, so each setter's commit stands alone.
     */
    private SharedPreferences.Editor getEditor(){
        return preferences.edit();
    }

    /**
     * 返回从服务器获取的Token,默认为null
     * @return
     */
    public String getToken(){
        // null means no token has been stored; FitnessApplication copies this value into UtilSaver
        // at startup.
        return  preferences.getString("authentication_token",null);
    }
    /**
     * @param token 需要保存 授权Token,(设置时需要同时保存在数据库)
     */
    public void setToken(String token){
        // Mirrored into UtilSaver so the util library sees the new token; setVirtualToken does no
        // such mirroring.
        getEditor().putString("authentication_token", token).commit();
        UtilSaver.saveUserToken(mContext,token);
    }


    /**
     * 获取用户的虚拟权限Token
     * @return
     */
    public String getVirtualToken(){
        return  preferences.getString("authentication_token_virtual", null);
    }

    /**
     * 保存用户的虚拟权限Token（自己的老的社区里的token）
     * @param token
     */
    public void setVirtualToken(String token) {
        getEditor().putString("authentication_token_virtual", token).commit();
    }



    /**
     * 设置用户Id
     * @param userId
     */
    public void setUserId(int userId){
        getEditor().putInt("user_id",userId).commit();
    }
    /**
     * 返回UserId,默认为0
     * @return
     */
    public int getUserId(){
        // 0 when no user id has been saved.
        return preferences.getInt("user_id",0);
    }

    /**
     * 保存用户的虚拟权限用户账号
     * @param userId
     */
    public void setVirtualUserId(int userId) {
        getEditor().putInt("user_id_virtual", userId).commit();
    }
    /**
     * 返回虚拟UserId,默认为0
     * @return
     */
    public int getVirtualUserId(){
        return preferences.getInt("user_id_virtual",0);
    }


    /**
     * 返回用户的权限登录名称（原社区里的）,默认为null
     * @return
     */
    public String getUserNickName() {
        return preferences.getString("user_nickName",null);
    }
    /**
     * @param nickname
     */
    public void setUserNickName(String nickname){
        getEditor().putString("user_nickName",nickname).commit();
        // The nickname is also mirrored into UtilSaver as the circle nickname.
        UtilSaver.saveUserCircleNickName(mContext,nickname);
    }


    /**
     * 返回生日,默认为null
     * @return
     */
    public String getBirthday(){
        return preferences.getString("user_birthday", null);
    }
    public void setBirthday(String birthday){
        getEditor().putString("user_birthday",birthday).commit();
    }

    /**
     * 获取身高
     * @return
     */
    public int getHeight() {
        return  preferences.getInt("user_height",0);
    }
    /**
     * 设置身高
     * @param height
     */
    public void setHeight(int height) {
        getEditor().putInt("user_height",height).commit();
    }

    /**
     * 获取是否已婚
     * @return
     */
    public boolean isUserMerried(){
        return preferences.getBoolean("my_marry",false);
    }
    /**
     * @param flag
     */
    public void setUserMerried(boolean flag){
        preferences.edit().putBoolean("my_marry",flag).commit();
    }


    /**
     * 获取Email
     * @return
     */
    public String getEmail(){
        return  preferences.getString("user_email", null);
    }
    public void setEmail(String email){
        getEditor().putString("user_email",email).commit();
    }

    /**
     * 返回 URL地址
     * @return
     */
    public String getAvatar(){
        return preferences.getString("user_avatar", null);
    }
    public void setAvatar(String avatar) {
        getEditor().putString("user_avatar", avatar).commit();
    }


    /**
     * 明星的体重
     * @return
     */
    public String getStarWeight(){
        // Weights are stored as strings; star, current and target weight each return "50" when
        // unset.
        return preferences.getString("user_star_weight", "50");
    }
    public void setStarWeight(String starWeight) {
        getEditor().putString("user_star_weight", starWeight).commit();
    }



    /**
     * 当前体重
     * @return
     */
    public String getCurrentWeight(){
        return preferences.getString("user_current_weight", "50");
    }
    public void setCurrentWeight(String currentWeight) {
        getEditor().putString("user_current_weight", currentWeight).commit();
    }


    /**
     * 目标体重
     * @return
     */
    public String getTargetWeight(){
        return preferences.getString("user_target_weight", "50");
    }
    public void setTargetWeight(String targetWeight) {
        getEditor().putString("user_target_weight", targetWeight).commit();
    }


    /**
     * 用户身份
     * @return
     */
    public int getIdentity(){
        // Identity and difficulty type both default to 1 when unset.
        return preferences.getInt("user_identity", 1);
    }
    /**
     * @param identity
     */
    public void setIdentity(int identity) {
        getEditor().putInt("user_identity",identity).commit();
    }


    /**
     * 锻炼难度
     * @param difficultyType
     */
    public void setDifficultyType(int difficultyType){
        getEditor().putInt("user_difficultyType",difficultyType).commit();
    }
    public int getDifficultyType() {
        return preferences.getInt("user_difficultyType",1);
    }


    /**
     * 获取用户所在城市
     * @return
     */
    public String getUserCity(){
        // Returns "" rather than null when no city is stored.
        return preferences.getString("myc_city", "");
    }
    public void setUserCity(String city) {
        getEditor().putString("myc_city", city).commit();
    }


    /**
     * 绑定(注册)手机号码
     * @return
     */
    public String getUserBindingPhone(){
        // The key ends with the current user id, so each account keeps its own bound phone; after
        // the id changes, the old value stays under the old key.
        return preferences.getString("user_phone_binding"+UserController.getInstance().getUserId(mContext), "");
    }
    /**
     * @param userBindingPhone
     */
    public void setUserBindingPhone(String userBindingPhone) {
        getEditor().putString("user_phone_binding"+UserController.getInstance().getUserId(mContext), userBindingPhone).commit();
    }

    /**
     * 登录的手机号码
     * @return
     */
    public String getUserPhone(){
        // Per-user key, built the same way as the bound phone.
        return preferences.getString("user_phone_login" + UserController.getInstance().getUserId(mContext), "");
    }
    public void setUserPhone(String userPhone){
        getEditor().putString("user_phone_login" + UserController.getInstance().getUserId(mContext), userPhone).commit();
    }


    /**
     * 是否登录
     */
    public void setIs_login(int is_login){
        getEditor().putInt("is_login", is_login).commit();
    }
    public int getIs_login() {
        // Stored as an int flag that defaults to 0.
        return preferences.getInt("is_login", 0);
    }

    /**
     * 返回Xiu社区里的账号名称
     * @return
     */
    public String getXiuAccountName() {
        return preferences.getString("xiu_accountname", null);
    }
    public void setXiuAccountName(String accountName) {
        preferences.edit().putString("xiu_accountname",accountName).commit();
    }

    /**
     * 返回修秀社区登录的用户名
     * @return
     */
    public String getXiuUserName() {
        // Returns "" when unset, unlike getXiuAccountName, which returns null.
        return preferences.getString("xiuname", "");
    }
    public void setXiuUserName(String userName) {
        preferences.edit().putString("xiuname",userName).commit();
    }



    /**
     * 返回QQ名称
     * @return
     */
    public String getQQUserName() {
        return preferences.getString("qqname", null);
    }
    public void setQQUserName(String password) {
        getEditor().putString("qqname", password).commit();
    }


    /**
     * 返回新浪微博名称
     * @return
     */
    public String getSinaUserName(){
        return preferences.getString("sinaname", null);
    }
    public void setSinaUserName(String password) {
        getEditor().putString("sinaname", password).commit();
    }


    /**
     * 设置绑定的新浪纳米用户昵称
     */
    public void setBindingSinaUserName(String nickname)
    {
        // Per-user key built from a new UserController's user id; the util event listener in
        // FitnessApplication calls this to store the bound Sina name.
        getEditor().putString("bindingsinaname" + (new UserController().getUserId(mContext)), nickname).commit();
    }
    /**
     * 获取绑定的新浪纳米用户昵称
     */
    public String getBindingSinaUserName() {
        // Returns null when the current user has no bound name stored.
        return preferences.getString("bindingsinaname" + (new UserController().getUserId(mContext)), null);
    }

    /**
     * 获取绑定的QQ纳米用户昵称
     * @return
     */
    public String getBindingQQUserName() {
        return preferences.getString("bindingqqname" + (new UserController().getUserId(mContext)), null);
    }

    /**
     * 设置绑定的QQ纳米用户昵称
     * @param qqUserName
     */
    public void setBindingQQUserName(String qqUserName){
        // Per-user key like the Sina variant; the util event listener calls this when a QQ binding
        // is reported.
        getEditor().putString("bindingqqname" + (new UserController().getUserId(mContext)), qqUserName).commit();
    }


    /**
     * 设置QQ，null 存为空字符串
     * @param qq
     */
    public void setUserQQ(String qq) {
        // null is stored as "", so getUserQQ never returns null.
        qq = null == qq ? "" : qq;
        preferences.edit().putString("user_qq",qq).commit();
    }

    /**
     * 获取QQ
     * @return
     */
    public String getUserQQ() {
        return preferences.getString("user_qq", "");
    }


    /**
     * 获取主账号
     * @return
     */
    public String getMainAccount() {
        // The main account is kept per user id and returns "" when unset.
        return preferences.getString("user_main_account"+UserController.getInstance().getUserId(mContext), "");
    }

    /**
     * 设置主账号
     * @param main_account
     */
    public void setMainAccount(String main_account){
        getEditor().putString("user_main_account"+UserController.getInstance().getUserId(mContext), main_account).commit();
    }

    /**
     * 用户是否开始锻炼
     * @param isStart
     */
    public void setStartFitness(boolean isStart){
        // Per-user flag; it defaults to false for a user id that has never set it.
        getEditor().putBoolean("start_fitness"+UserController.getInstance().getUserId(mContext), isStart).commit();
    }

    /**
     * 用户是否开始锻炼
     * @return
     */
    public boolean isStartFitness(){
        return preferences.getBoolean("start_fitness"+UserController.getInstance().getUserId(mContext), false);
    }

    /**
     * 设置已使用
     * @param einsatz
     */
    public void setAlreadyUse(int einsatz){
        // These two counters are not keyed by user, so all accounts on the device share them; both
        // default to 0.
        getEditor().putInt("already_use", einsatz).commit();
    }

    /**
     * 设置需要
     * @param need
     */
    public void setAlreadyNeed(int need) {
        getEditor().putInt("already_need", need).commit();
    }

    /**
     * 获取需要
     * @return
     */
    public int getAlreadyNeed() {
        return preferences.getInt("already_need", 0);
    }

    /**
     * 已使用
     * @return
     */
    public int getAlreadyUse() {
        return preferences.getInt("already_use", 0);
    }


    public float getEasyDegree(){
        // Difficulty factors used until setDegree stores server values: easy 0.04, normal 0.08,
        // hard 0.11, rough 0.15.
        return preferences.getFloat("factor_jd", 0.04f);
    }

    public float getNormalDegree(){
        return preferences.getFloat("factor_yb", 0.08f);
    }

    public float getHardDegree(){
        return preferences.getFloat("factor_kn", 0.11f);
    }

    public float getRoughDegree(){
        return preferences.getFloat("factor_jn", 0.15f);
    }

    public float getBMImin(){
        // BMI bounds default to 18.5 and 23.9 until setDegree stores server values.
        return preferences.getFloat("bmi_min", 18.5f);
    }

    public float getBMImax(){
        return preferences.getFloat("bmi_max", 23.9f);
    }

    public int getKGCalories() {
        // Defaults to 7700 until setDegree replaces it; eachDayKGCalories defaults to 35.
        return preferences.getInt("kg_calories",7700);
    }

    public int eachDayKGCalories(){
        return preferences.getInt("each_day_kg_calories",35);
    }
    /**
     * 升阶因子
     * @param data
     */
    public void setDegree(ConfigResult data) {
        // Expects at least four difficulty entries: index 0 feeds getEasyDegree, 1
        // getNormalDegree, 2 getHardDegree and 3 getRoughDegree. Each put commits on its own, so
        // if fewer entries make get throw, the keys already committed stay written. A null result
        // from getData throws before anything is written.
        Difficulty difficulty = data.getData();
        getEditor().putFloat("factor_jd", difficulty.getDifficulty().get(0).getFactor()).commit();
        getEditor().putFloat("factor_yb", difficulty.getDifficulty().get(1).getFactor()).commit();
        getEditor().putFloat("factor_kn", difficulty.getDifficulty().get(2).getFactor()).commit();
        getEditor().putFloat("factor_jn", difficulty.getDifficulty().get(3).getFactor()).commit();
        getEditor().putFloat("bmi_min", difficulty.getBmi_min()).commit();
        getEditor().putFloat("bmi_max", difficulty.getBmi_max()).commit();
        getEditor().putInt("kg_calories", difficulty.getKg_calories()).commit();
        getEditor().putInt("each_day_kg_calories", difficulty.getEach_day_kg_calories()).commit();
    }

    public float getBMI() {
        // Computed values such as BMI and the calorie totals default to 0 until their setters run.
        return preferences.getFloat("user_bmi", 0.0f);
    }

    public int getConsume_calories() {
        return preferences.getInt("consume_calories",0);
    }

    public int getGet_calories() {
        return preferences.getInt("get_calories",0);
    }

    public int getTarget_calories() {
        return preferences.getInt("target_calories", 0);
    }

    public float getStandard_weight_min() {
        // Both standard-weight bounds default to 0, so an unset range reads as 0 to 0.
        return preferences.getFloat("standard_weight_min", 0);
    }

    public float getStandard_weight_max() {
        return preferences.getFloat("standard_weight_max", 0);
    }

    public int getToday_get_calories(){
        return preferences.getInt("today_get_calories", 0);
    }

    public int getToday_consume_calories() {
        return preferences.getInt("today_consume_calories", 0);
    }

    /**
     * Daily percentages are stored as whole ints with a default of 0.
     */
    public int getToday_get_percent() {
        return preferences.getInt("today_get_percent", 0);
    }

    public int getToday_consume_percent() {
        return preferences.getInt("today_consume_percent", 0);
    }

    public void setBMI(float bmi) {
        // Stored as a float; the bounds from getBMImin and getBMImax are kept separately.
        getEditor().putFloat("user_bmi", bmi).commit();
    }

    public void setConsume_calories(int consume_calories) {
        getEditor().putInt("consume_calories", consume_calories).commit();
    }

    public void setGet_calories(int get_calories) {
        getEditor().putInt("get_calories", get_calories).commit();
    }

    public void setTarget_calories(int target_calories) {
        getEditor().putInt("target_calories", target_calories).commit();
    }

    public void setStandard_weight_min(float standard_weight_min) {
        getEditor().putFloat("standard_weight_min", standard_weight_min).commit();
    }

    public void setStandard_weight_max(float standard_weight_max) {
        getEditor().putFloat("standard_weight_max", standard_weight_max).commit();
    }

    public void setToday_get_calories(int today_get_calories){
        // The today counters are single keys and are not per user.
        getEditor().putInt("today_get_calories", today_get_calories).commit();
    }

    public void setToday_consume_calories(int today_consume_calories) {
        getEditor().putInt("today_consume_calories", today_consume_calories).commit();
    }

    public void setToday_get_percent(int today_get_percent) {
        getEditor().putInt("today_get_percent", today_get_percent).commit();
    }

    public void setToday_consume_percent(int today_consume_percent) {
        getEditor().putInt("today_consume_percent", today_consume_percent).commit();
    }
}
