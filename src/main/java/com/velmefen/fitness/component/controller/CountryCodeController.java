/*
 * Supplies the list of country dial codes and searches it. The list is first read from a
 * serialized file keyed by the current user id; when that is empty it is built from a bundled JSON
 * asset, where each top-level key becomes a type 1 header followed by type 2 entries that carry a
 * name, a code and two pinyin forms, and is then saved back. The search works only on
 * mMyCountryCodeModels, which callers must fill before searching, since building the default list
 * does not fill that field.
 */
package com.velmefen.fitness.component.controller;

import android.content.Context;

import com.velmefen.fitness.persistence.model.MyCountryCodeModel;
import com.velmefen.seeyou.util.FileUtil;
import com.velmefen.seeyou.util.PinyinBiao;
import com.velmefen.seeyou.util.StringUtil;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

public class CountryCodeController {
    // 存储的文件
    public static final String MY_COUNTRY_CODE_FILE = "my_country_code_file";// 用于存入手机本地

    public List<MyCountryCodeModel> mMyCountryCodeModels = new ArrayList<MyCountryCodeModel>();
    public List<MyCountryCodeModel> mSearchCountryCodeModels = new ArrayList<MyCountryCodeModel>();
    /**
     * Replaced on every getInstance call, so the context passed by the most recent caller is the
     * one used.
     */
    private static Context mContext;
    private static CountryCodeController mInstance;

    /**
     * Lazy creation without synchronization; it is meant for single-thread use.
     */
    public static CountryCodeController getInstance(Context mContex) {
        mContext = mContex;
        if (mInstance == null) {
            mInstance = new CountryCodeController();
        }
        return mInstance;
    }

    public List<MyCountryCodeModel> getDefaultCountryCodeModels() {
        List<MyCountryCodeModel> defaultCityModels = getListFromCache();
        // An empty list, which is also what a failed cache read returns, triggers a rebuild from
        // the asset.
        if (defaultCityModels.size() <= 0) {
            InputStream is;
            try {
                is = mContext.getResources().getAssets().open("country_code.json");
                // available() is taken as the full asset size and read in one call, so the whole
                // file must come back in a single read.
                int size = is.available();
                byte[] buffer = new byte[size];
                is.read(buffer);
                String str_json = new String(buffer, "utf-8");
                JSONObject jsonObj = NBSJSONObjectInstrumentation.init(str_json);
                Iterator<String> iterator = jsonObj.keys();

                // The key order returned by getFillTerKeys decides the order of the sections.
                List<String> list = MyCityController.getInstance(mContext).getFillTerKeys(iterator);
                for (Iterator<String> ite = list.iterator(); ite.hasNext(); ) {
                    String keystr = ite.next();
                    MyCountryCodeModel city = new MyCountryCodeModel();
                    // Header rows carry only the type and the key as their name, with no code or
                    // pinyin.
                    city.country_code_type = 1;
                    city.country_code_zh_name = keystr;
                    defaultCityModels.add(city);
                    JSONArray jArray = jsonObj.getJSONArray(keystr);

                    for (int i = 0; i < jArray.length(); i++) {
                        JSONObject obj = jArray.getJSONObject(i);
                        MyCountryCodeModel countrycode = new MyCountryCodeModel();
                        countrycode.country_code_zh_name = StringUtil.getJsonString(obj, "contry");
                        countrycode.country_code = StringUtil.getJsonString(obj, "code");
                        countrycode.country_code_type = 2;
                        countrycode.country_code_initial_name = PinyinBiao.getPinyin(countrycode.country_code_zh_name);
                        countrycode.country_code_py_name = PinyinBiao.getJointPinyin(countrycode.country_code_zh_name);
                        defaultCityModels.add(countrycode);
                    }
                }
                // The cache is saved only after every key parses; a failure partway returns the
                // partial list unsaved, so the next call rebuilds it.
                saveListToCache(defaultCityModels);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return defaultCityModels;
    }

    public List<MyCountryCodeModel> getListFromCache() {
        List<MyCountryCodeModel> list = null;
        try {
            list = (List<MyCountryCodeModel>) FileUtil.getObjectFromLocal(mContext, MY_COUNTRY_CODE_FILE + UserController.getInstance().getUserId(mContext));
            if (list == null) {
                list = new ArrayList<MyCountryCodeModel>();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            list = new ArrayList<MyCountryCodeModel>();
        }

        return list;
    }

    public void saveListToCache(List<MyCountryCodeModel> list) {
        try {
            FileUtil.saveObjectToLocal(mContext, list, MY_COUNTRY_CODE_FILE + UserController.getInstance().getUserId(mContext));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    // 搜寻区域
    public List<MyCountryCodeModel> getFillSearchCountryCodeData(String countryName, boolean hasChange) {
        // An empty list comes back when hasChange is false, the query is empty or the source list
        // has not been filled.
        List<MyCountryCodeModel> citylists = new ArrayList<MyCountryCodeModel>();
        boolean isSelect = false;// 用于判断是否查到结果了
        if (!hasChange) {
            return citylists;
        }
        if (StringUtil.isNull(countryName)) {
            return citylists;
        }
        if (mMyCountryCodeModels.size() <= 0) {
            return citylists;
        }

        // 处理a.*\\s
        StringBuilder tempStr2 = new StringBuilder();
        // Example: "ab" builds \Qa\E.*\s\Qb\E.*\s, and deleting the last two characters leaves
        // \Qa\E.*\s\Qb\E.*, so each later letter must start a new space-separated pinyin syllable.
        for (int i = 0; i < countryName.length(); i++) {
            char cN = countryName.charAt(i);
            String temp = Pattern.quote(cN + "");
            tempStr2.append(temp).append(".*\\s");
        }
        tempStr2.delete(tempStr2.length() - 2, tempStr2.length());

        // 处理countryName="*"
        countryName = Pattern.quote(countryName);

        // 全匹配
        String regex1 = ".*" + countryName + ".*";
        // 拼音匹配
        String regexPY = "^" + tempStr2.toString();
        // 简拼匹配
        String regexJointPY = ".*\\s" + tempStr2.toString();
        // 拼音匹配开头
        String regexPY1 = "^" + countryName + ".*";
        // 简拼匹配开头
        String regexPY2 = ".*\\s" + countryName + ".*";

        // Entries before index 11 are never searched.
        for (int i = 11; i < mMyCountryCodeModels.size(); i++) {
            try {
                isSelect = false;
                MyCountryCodeModel city = mMyCountryCodeModels.get(i);
                // Only type 2 entries are tested, so headers never appear in results; the first
                // pattern that matches decides the result.
                if (city.country_code_type == 2) {
                    // Only the name is upper-cased; the query is matched as typed.
                    if (city.country_code_zh_name.toUpperCase().matches(regex1)) {// 中文
                        isSelect = true;
                    } else if (city.country_code_py_name.matches(regexPY)) {// 拼音

                        isSelect = true;
                    } else if (city.country_code_py_name.matches(regexJointPY)) {// 简拼
                        isSelect = true;
                    } else if (city.country_code_py_name.matches(regexPY1)) {// 拼音首个
                        isSelect = true;
                    } else if (city.country_code_py_name.matches(regexPY2)) {// 简拼首个
                        isSelect = true;
                    } else if (city.country_code_initial_name.matches(regexPY1)) {// 从简拼的第一个字母开始有countryName字母

                        isSelect = true;
                    } else if (city.country_code.matches(regex1)) {// 区号
                        isSelect = true;
                    }
                }
                if (isSelect) {
                    citylists.add(mMyCountryCodeModels.get(i));
                    isSelect = false;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return citylists;
    }

    public interface OnCountryCodeListener {

        /**
         * Receives the chosen name and its dial code.
         */
        void OnCountryCodeFinish(String cityName, String code);
    }

}
