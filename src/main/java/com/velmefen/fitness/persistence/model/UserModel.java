/*
 * Holds a snapshot of the user profile. The no-argument constructor leaves every field at its
 * default for the caller to fill. The Context constructor copies each value from UserPrefs once,
 * so later preference changes do not reach an existing instance. isLogin reads none of the fields
 * and only asks UserController.
 */
package com.velmefen.fitness.persistence.model;

import android.content.Context;

import com.velmefen.fitness.component.controller.UserController;
import com.velmefen.fitness.persistence.UserPrefs;

/**
 * 用户资料：昵称、头像、生日、身高、当前/目标体重、身份、难度。identity and diffculty_id are
 * 1-based, 0 meaning unset; weights are text as in UserPrefs.
 */
public class UserModel {
    public String nickName;
    public String avatar;
    public String birthday;
    public int height;
    public String weightCurrent;
    public String target_weight;
    public int identity;
    public int diffculty_id;

    public UserModel() {
    }

    /** 从 UserPrefs 读取本地资料 */
    public UserModel(Context context) {
        UserPrefs prefs = UserPrefs.getInstance(context);
        nickName = prefs.getUserNickName();
        avatar = prefs.getAvatar();
        birthday = prefs.getBirthday();
        height = prefs.getHeight();
        weightCurrent = prefs.getCurrentWeight();
        target_weight = prefs.getTargetWeight();
        identity = prefs.getIdentity();
        diffculty_id = prefs.getDifficultyType();
    }

    public boolean isLogin(Context context) {
        return UserController.getInstance().isLogin(context);
    }
}
