/*
 * Builds, caches and searches a per-user city list for a city picker. getDefaultCityModels reads
 * the list saved by saveListToCache through getListFromCache, and only when that is empty does it
 * rebuild the list from the "1.json" asset and save it back. The asset's keys become sorted header
 * rows (CITY_TYPE_TAG), each followed by its city rows (CITY_TYPE_TITLE), which carry pinyin
 * fields. getFillSearchCityData filters the public mMyCityModels list, not the cache, with several
 * regular expressions. Every method that touches files or assets uses the static mContext, so
 * getInstance must be called first.
 */
package com.velmefen.fitness.component.controller;

import android.content.Context;

import com.velmefen.fitness.persistence.model.MyCityModel;
import com.velmefen.seeyou.util.FileUtil;
import com.velmefen.seeyou.util.PinyinBiao;
import com.velmefen.seeyou.util.StringUtil;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MyCityController {

	private static MyCityController mInstance;
	/**
	 * Rows searched by getFillSearchCityData; callers fill it, for example from
	 * getDefaultCityModels.
	 */
	public List<MyCityModel> mMyCityModels=new ArrayList<MyCityModel>();
	public List<MyCityModel> mSearchCityModels=new ArrayList<MyCityModel>();
	/**
	 * Marks a group header row, whose name is the JSON key and which has no pinyin.
	 */
	public static final int CITY_TYPE_TAG = 1;
	/**
	 * Marks a city row; only these rows are tested by the search.
	 */
	public static final int CITY_TYPE_TITLE = 2;
	/**
	 * Prefix of the cache file name; the user id is appended, so each user has a separate cache.
	 */
	public static final String MY_CITY_FILE="my_city_file";
	/**
	 * Replaced with the application context on every getInstance call, so an Activity is never
	 * held here.
	 */
	private static Context mContext;

	public static MyCityController getInstance(Context context) {
		mContext = context.getApplicationContext();
		if (mInstance == null) {
			mInstance = new MyCityController();
		}
		return mInstance;
	}
	
	/**
	 * 从本地获取数据
	 * @return
	 */
	public List<MyCityModel> getDefaultCityModels(){
		// Never null; an empty result means no cache yet, which triggers the asset rebuild below.
		List<MyCityModel> myCities=getListFromCache();
		List<String> keys;
		try {
			if (myCities.size()<=0) {
				JSONObject jsonObject;
				InputStream is = mContext.getResources().getAssets().open("1.json");
				// The buffer is sized by available() and filled by one read call.
				int size = is.available();
				byte[] buffer = new byte[size];
				is.read(buffer);
				String jsonStrings=new String(buffer, "utf-8");  
				// Parses the text through the monitoring library's JSONObject wrapper.
				jsonObject=NBSJSONObjectInstrumentation.init(jsonStrings);
				Iterator<String> iterator =jsonObject.keys();
				// Keys are sorted because JSONObject gives them in no fixed order; this sets the
				// order of the groups.
				keys=getFillTerKeys(iterator);
				for(String key:keys){
					MyCityModel cityModel=new MyCityModel();
					cityModel.city_type=CITY_TYPE_TAG;
					cityModel.city_zh_name=key;
					myCities.add(cityModel);
					// The key's array lists the city names of that group.
					JSONArray jsonArray=jsonObject.getJSONArray(key);
					for(int i=0;i<jsonArray.length();i++){
						MyCityModel tempcityModel=new MyCityModel();
						tempcityModel.city_zh_name=jsonArray.getString(i);
						tempcityModel.city_type=CITY_TYPE_TITLE;
						//全部都用PinyinBiao可能存在拼音错误的情况，
						//所以要特殊考虑
						if(tempcityModel.city_zh_name.equals("厦门")){
							// These fixed values show the field format: initials in upper case
							// ("XM") and the full pinyin in upper case with no separator
							// ("XIAMEN").
							tempcityModel.city_initial_name="XM";
							tempcityModel.city_py_name="XIAMEN";
						}else if(tempcityModel.city_zh_name.equals("长春")){
							tempcityModel.city_initial_name="CC";
							tempcityModel.city_py_name="CHANGCHUN";
						}else if(tempcityModel.city_zh_name.equals("长沙")){
							tempcityModel.city_initial_name="CS";
							tempcityModel.city_py_name="CHANGSHA";
						}else if(tempcityModel.city_zh_name.equals("长治")){
							tempcityModel.city_initial_name="CZ";
							tempcityModel.city_py_name="CHANGZHI";
						}else if(tempcityModel.city_zh_name.equals("重庆")){
							tempcityModel.city_initial_name="CQ";
							tempcityModel.city_py_name="CHONGQING";
						}else{
							tempcityModel.city_initial_name=PinyinBiao.getPinyin(tempcityModel.city_zh_name);
							tempcityModel.city_py_name=PinyinBiao.getJointPinyin(tempcityModel.city_zh_name);
						}
						myCities.add(tempcityModel);
					}
				}
				// Saved so later calls load from the cache and skip the asset parse.
				saveListToCache(myCities);
			}
		} catch (Exception e) {
			// A failure partway through returns whatever rows were built so far, and they are not
			// saved.
			e.printStackTrace();
		}
		return myCities;
	}
	
	/**
	 * json读取后排序
	 * @param fillTerList   待排序的键
	 * @return
	 */
	public  List<String> getFillTerKeys(Iterator<String> fillTerList){
		// Drains the iterator into a list, then sorts it in place.
		List<String>  tList=new ArrayList<String>();
		while(fillTerList.hasNext()){
			tList.add(fillTerList.next());
		}
		return sortList(tList);
	}
	
	public static List<String> sortList(List<String> regListTag) {
		List<String> regList = regListTag;
		// Sorts with String.compareTo, which compares UTF-16 code units, so ["B","A","#"] becomes
		// ["#","A","B"] because '#' (35) comes before 'A' (65). The same list is returned, not a
		// copy.
		Collections.sort(regList, new Comparator() {
			@Override
			public int compare(Object lhs, Object rhs) {
				String first = (String) lhs;
				String second = (String) rhs;
				return first.compareTo(second); 
			}
		});
		return regList;
	}
	
	/**
	 * 获取缓存的城市列表
	 * 
	 * @return
	 */
	public List<MyCityModel> getListFromCache() {
		List<MyCityModel> cityModels = null;
		try {
			// The file name is MY_CITY_FILE plus the current user id, the same name
			// saveListToCache writes to.
			cityModels = (List<MyCityModel>) FileUtil
					.getObjectFromLocal(mContext,
							MY_CITY_FILE
									+ UserController.getInstance().getUserId(mContext));

		} catch (Exception e) {
			e.printStackTrace();
		}
		// A missing file, a read error and a null object all become an empty list, so callers
		// never get null.
		if (cityModels == null)
			cityModels = new ArrayList<MyCityModel>();
		return cityModels;
	}
	
	/**
	 * 缓存城市列表
	 * @param cityModels
	 */
	public void saveListToCache(List<MyCityModel> cityModels ) {
		try {
			// Overwrites the current user's cache file; errors are only printed.
			FileUtil.saveObjectToLocal(mContext, cityModels,
					MY_CITY_FILE
							+ UserController.getInstance().getUserId(mContext));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 根据字符串填充数据
	 * @param pyInitial
	 * @return
	 */
	public List<MyCityModel> getFillSearchCityData(String pyInitial) {
		boolean add = false; // 是否需要加入数组
		// The labeled block lets empty input or an empty mMyCityModels break out to the empty list
		// returned at the end.
		interface_back: {
			List<MyCityModel> filterData = new ArrayList<MyCityModel>();
			if (StringUtil.isNull(pyInitial) || mMyCityModels.size() <= 0) {
				break interface_back;
			}
			StringBuilder sFilter = new StringBuilder();
			// Appends "c.*\s" for each input character c, with '*' escaped. For "bj" this gives
			// "b.*\sj.*\s".
			for (int i = 0; i < pyInitial.length(); i++)
				sFilter.append((new StringBuilder()).append(
						pyInitial.charAt(i) != '*' ? Character
								.valueOf(pyInitial.charAt(i)) : "\\*")
						.append(".*\\s").toString());

			// Drops the trailing "\s" (two characters), so "b.*\sj.*\s" becomes "b.*\sj.*". This
			// matches a pinyin whose first word starts with b and a later word starts with j.
			sFilter.delete(sFilter.length() - 2, sFilter.length());
			// Escapes '*' in the raw input for the whole-string patterns below.
			pyInitial = pyInitial.replace("*", "\\*");
			// Input found anywhere in the name.
			String filterTotalRegex = ".*" + pyInitial + ".*";
			// Per-character initials matched from the start of the pinyin.
			String filterRegex = (new StringBuilder()).append("^")
					.append(sFilter.toString()).toString();
			// Per-character initials beginning after some whitespace.
			String filterTotalRegex1 = (new StringBuilder())
					.append(".*\\s").append(sFilter.toString()).toString();
			// Pinyin or initials that start with the input.
			String filterTotalRegex2 = (new StringBuilder()).append("^")
					.append(pyInitial).append(".*").toString();
			// Input that begins after whitespace inside the pinyin.
			String filterTotalRegex3 = (new StringBuilder())
					.append(".*\\s").append(pyInitial).append(".*")
					.toString();
			// The scan starts at index 11, so the first eleven entries are never matched.
			int i = 11;
			while (i < mMyCityModels.size()) {
				try {
					MyCityModel item = mMyCityModels.get(i);
					// The checks run in order and the first match marks the row. Header rows are
					// never added.
					if (item.getCity_type() == CITY_TYPE_TITLE) {
						// Only the Chinese name is upper-cased before matching; the input is used
						// as typed.
						if (item.getCity_zh_name().toUpperCase().matches(filterTotalRegex)) {
							add = true;
						} else if (item.getCity_py_name().matches(filterRegex)) {
							add = true;
						} else if (item.getCity_py_name().matches(filterTotalRegex1)) {
							add = true;
						} else if (item.getCity_py_name().matches(filterTotalRegex2)) {
							add = true;
						} else if (item.getCity_py_name().matches(filterTotalRegex3)) {
							add = true;
						} else if (item.getCity_initial_name().matches(filterTotalRegex2)) {
							add = true;
						}
					}
					if (add) {
						// Reset so that each row is judged on its own.
						add = false;
						filterData.add(mMyCityModels.get(i));
					}
				} catch (Exception e) {
					// A row that throws, for example one with a null name field, is logged and
					// skipped, and the scan goes on.
					e.printStackTrace();
				}
				i++;
			}
			return filterData;
		}
		// Reached only through the break above.
		return new ArrayList<MyCityModel>();
	}
	
	/**
	 * 把数字英文转化为大写字母
	 * @param
	 * @return String
	 */
	public static String numToValue(int i) {
		// Maps 0 to "#", and 1 to 26 to 'A' to 'Z' via i + 64 (1 gives 65, 'A'; 26 gives 90, 'Z').
		// Any other value gives "".
		String ret = "";
		if (i < 0 || i >= 27) {
			// nothing to do
		}else if (i == 0) {
			ret = "#"; // 表示"其他"
		} else {
			ret = String.valueOf((char) (i + 64));
		}
		return ret;
	}
}
