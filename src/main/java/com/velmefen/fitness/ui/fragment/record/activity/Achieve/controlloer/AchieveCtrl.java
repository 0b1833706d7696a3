/*
 * Keeps achievement records, food as type 1 and sport as type 2, in a local table through an
 * ORMLite DAO, and syncs them with a server through JLhelpV1. A lazily built singleton and a
 * static DAO are shared by every caller; switchAccount rebuilds both. addRecent uploads local
 * records, removes the matching rows, adds today's remaining local calories to the server totals
 * and stores the sums in UserPrefs. Reads of a day's records also copy the list into file caches
 * keyed by a prefix, the date and the current calendar string. Most methods catch and print
 * exceptions, leaving a null, false or unchanged result.
 */
package com.velmefen.fitness.ui.fragment.record.activity.Achieve.controlloer;

import android.content.Context;

import com.google.gson.Gson;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.velmefen.fitness.component.controller.UserController;
import com.velmefen.fitness.persistence.UserPrefs;
import com.velmefen.fitness.ui.fragment.record.activity.database.DatabaseHelper;
import com.velmefen.fitness.ui.fragment.record.bean.Achievement;
import com.velmefen.fitness.ui.fragment.record.bean.result.AchivenResult;
import com.velmefen.fitness.ui.fragment.record.help.JLhelpV1;
import com.velmefen.seeyou.util.CalendarUtil;
import com.velmefen.seeyou.util.FileUtil;
import com.velmefen.seeyou.util.NetWorkUtil;
import com.velmefen.seeyou.util.StringUtil;
import com.velmefen.seeyou.util.Use;
import com.velmefen.seeyou.util.http.HttpResult;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

public class AchieveCtrl
{
  private static AchieveCtrl mInstance;
  /**
   * Assigned only in getInstance and switchAccount and shared by all instances, so every query
   * runs against whichever DAO was fetched last.
   */
  private static RuntimeExceptionDao<Achievement, Integer> achievenDao;
  private final String ACHIEVEN_LIST = "achiven_list";
  private final String ACHIEVEN_LOCAL_LIST = "achiven_local_list";
  /**
   * Raw response of the last successful upload in addRecent, written on the singleton rather than
   * on this.
   */
  public String DATA;

  public static AchieveCtrl getInstance()
  {
    if (mInstance == null)
    {
      mInstance = new AchieveCtrl();
      achievenDao = DatabaseHelper.getHelper().getAchievenDao();
    }
    return mInstance;
  }

  /**
   * The new singleton is assigned before the DAO is fetched, so if getAchievenDao throws, the new
   * instance keeps the previous DAO.
   */
  public void switchAccount()
  {
    try
    {
      mInstance = new AchieveCtrl();
      achievenDao = DatabaseHelper.getHelper().getAchievenDao();
      return;
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  /**
   * True only when the network is up, models is non-empty and the upload returns success with a
   * non-empty body; any exception, including a missing data object, gives false.
   */
  public synchronized boolean addRecent(Context mContext, List<Achievement> models)
  {
    boolean result1 = false;
    try
    {
      if ((NetWorkUtil.queryNetWork(mContext)) && (models != null) && (models.size() > 0))
      {
        HttpResult result = new JLhelpV1().postAddRecord(mContext, models);
        if ((result.isSuccess()) && (!StringUtil.isNull(result.response)))
        {
          getInstance().DATA = result.response;
          Iterator modelIterator = models.iterator();
          while (modelIterator.hasNext())
          {
            Achievement model = (Achievement)modelIterator.next();
            // Rows are deleted by unix_time before the response is parsed, so a later parse
            // failure still leaves them removed while false is returned.
            deleteByTime(mContext, model.getUnix_time());
          }
          JSONObject jobj = NBSJSONObjectInstrumentation.init(result.response);
          JSONObject obj = jobj.optJSONObject("data");
          int get_calories = obj.optInt("get_calories");
          int consume_calories = obj.optInt("consume_calories");
          // add the calories of records still kept locally for today
          List local_get_cal_list = getInstance().getFoodAchievementList();
          int foodCalories;
          if ((local_get_cal_list != null) && (local_get_cal_list.size() > 0))
          {
            foodCalories = 0;
            Iterator foodIterator = local_get_cal_list.iterator();
            while (foodIterator.hasNext())
            {
              Achievement food = (Achievement)foodIterator.next();
              foodCalories += food.getCalories();
            }
            get_calories += foodCalories;
          }
          List sportAchievementList = getInstance().getSportAchievementList();
          int sportCalories;
          if ((sportAchievementList != null) && (sportAchievementList.size() > 0))
          {
            sportCalories = 0;
            Iterator sportIterator = sportAchievementList.iterator();
            while (sportIterator.hasNext())
            {
              Achievement sport = (Achievement)sportIterator.next();
              sportCalories += sport.getCalories();
            }
            consume_calories += sportCalories;
          }
          UserPrefs.getInstance(mContext).setToday_consume_calories(consume_calories);
          UserPrefs.getInstance(mContext).setToday_get_calories(get_calories);
          Use.trace("lalala", "*******服务端下来已获取卡路里:" + get_calories);
          Use.trace("lalala", "*******服务端下来今日已消耗卡路里:" + consume_calories);
          result1 = true;
        }
      }
      return result1;
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    return false;
  }

  /**
   * Inserts one row and returns the count the DAO's create reports, widened to long.
   */
  public long addRecentData(Achievement model)
  {
    return achievenDao.create(model);
  }

  public List<Achievement> getAchievementList(int userId)
  {
    List results = null;
    try
    {
      results = achievenDao.queryBuilder().where().eq("user_id", userId).query();
    }
    catch (SQLException e)
    {
      e.printStackTrace();
    }
    return results;
  }

  public List<Achievement> getFoodAchievementList()
  {
    List results = null;
    try
    {
      // type is matched as the string "1" and date as today(), so only today's food rows count.
      results = achievenDao.queryBuilder().where().eq("type", "1").and().eq("date", today()).query();
    }
    catch (SQLException e)
    {
      e.printStackTrace();
    }
    return results;
  }

  public List<Achievement> getSportAchievementList()
  {
    List results = null;
    try
    {
      results = achievenDao.queryBuilder().where().eq("type", "2").and().eq("date", today()).query();
    }
    catch (SQLException e)
    {
      e.printStackTrace();
    }
    return results;
  }

  /**
   * Deletes on the server only and returns the raw response, or null when offline, on failure or
   * on an empty body.
   */
  public String deleteAchivenById(Context mContext, int achivenId)
  {
    String achivenResponse = null;
    try
    {
      if (NetWorkUtil.queryNetWork(mContext))
      {
        HttpResult result = new JLhelpV1().postDeleteAchiveList(mContext, achivenId);
        if ((result.isSuccess()) && (!StringUtil.isNull(result.response)))
          achivenResponse = result.response;
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    return achivenResponse;
  }

  public int deleteLocalAchivenById(Context mContext, int achieveId)
  {
    return achievenDao.deleteById(achieveId);
  }

  /**
   * date is not sent to the server; it only names the cache file, written only when the parsed
   * data list is non-empty.
   */
  public AchivenResult getTodayAchiven(Context mContext, List<String> eventIds, String date)
  {
    AchivenResult model = null;
    try
    {
      if (NetWorkUtil.queryNetWork(mContext))
      {
        HttpResult result = new JLhelpV1().postAchiveList(mContext, eventIds);
        if ((result.isSuccess()) && (!StringUtil.isNull(result.response)))
        {
          Gson gson = new Gson();
          model = NBSGsonInstrumentation.fromJson(gson, result.response, AchivenResult.class);
          if ((model.getData() != null) && (model.getData().size() > 0))
            saveTocahe(mContext, model.getData(), date);
        }
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    return model;
  }

  public List<Achievement> getLocalTodayAchiven(Context mContext, String date)
  {
    List model = null;
    try
    {
      // Matches every type and user on the given date; a non-empty result overwrites that date's
      // local cache file.
      model = achievenDao.queryBuilder().where().eq("date", date).query();
      if ((model != null) && (model.size() > 0))
        saveLacalTocahe(mContext, model, date);
    }
    catch (SQLException e)
    {
      e.printStackTrace();
    }
    return model;
  }

  public List<Achievement> getAchievementByDate(Context mContext, String date, int type)
  {
    List model = null;
    try
    {
      model = achievenDao.queryBuilder().where().eq("date", date).and().eq("type", type).query();
    }
    catch (SQLException e)
    {
      e.printStackTrace();
    }
    return model;
  }

  public void saveLacalTocahe(Context mContext, List<Achievement> achievens, String date)
  {
    // The key appends the current calendar string, so a later read finds this file only while
    // convertCalendarToString2 yields the same text.
    FileUtil.saveObjectToLocal(mContext, achievens, "achiven_local_list_" + date + CalendarUtil.convertCalendarToString2(Calendar.getInstance()));
  }

  public List<Achievement> getLacalcahe(Context mContext, String date)
  {
    return (List)FileUtil.getObjectFromLocal(mContext, "achiven_local_list_" + date + CalendarUtil.convertCalendarToString2(Calendar.getInstance()));
  }

  public void saveTocahe(Context mContext, List<Achievement> achievens, String date)
  {
    FileUtil.saveObjectToLocal(mContext, achievens, "achiven_list_" + date + CalendarUtil.convertCalendarToString2(Calendar.getInstance()));
  }

  public List<Achievement> getAchiVenLoginCache(Context mContext, String date)
  {
    return (List)FileUtil.getObjectFromLocal(mContext, "achiven_list_" + date + CalendarUtil.convertCalendarToString2(Calendar.getInstance()));
  }

  public void handleUploadRecord(Context mContext)
  {
    try
    {
      // Uploads only when getUserIdOnly gives a positive id, then selects rows by the id from
      // getUserId; exceptions are swallowed silently.
      int id = UserController.getInstance().getUserIdOnly(mContext);
      if (id > 0)
      {
        int userId = UserController.getInstance().getUserId(mContext);
        List achievementList = getInstance().getAchievementList(userId);
        getInstance().addRecent(mContext, achievementList);
      }
      return;
    }
    catch (Exception e)
    {
    }
  }

  public void afterAdd(Context mContext, long lastId, List<Achievement> achievementList)
  {
    try
    {
      // The list is uploaded only for a logged-in user; exceptions are swallowed.
      if (UserController.getInstance().isLogin(mContext))
        getInstance().addRecent(mContext, achievementList);
      return;
    }
    catch (Exception e)
    {
    }
  }

  private String today()
  {
    // Formats the current date as eight digits (year, month, day), the form stored in the date
    // column.
    SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd");
    Date curDate = new Date();
    Calendar c = new GregorianCalendar();
    c.setTime(curDate);
    curDate = c.getTime();
    return formatter.format(curDate);
  }

  private void deleteByTime(Context mContext, long unix_time)
  {
    try
    {
      // unix_time is a long, so the concatenation yields a plain number; every row with that time
      // is removed and the count is only traced.
      String deleteQuery = "delete from ACHIEVEMENT where unix_time = " + unix_time;
      int i = achievenDao.executeRaw(deleteQuery, new String[0]);
      Use.trace("lalala", i + ":i");
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  public List<Achievement> findAllFood()
  {
    List results = null;
    try
    {
      // No date or user filter here, and type is matched as the int 1.
      results = achievenDao.queryBuilder().where().eq("type", 1).query();
    }
    catch (SQLException e)
    {
      e.printStackTrace();
    }
    return results;
  }

  public List<Achievement> findAllSport()
  {
    List results = null;
    try
    {
      results = achievenDao.queryBuilder().where().eq("type", 2).query();
    }
    catch (SQLException e)
    {
      e.printStackTrace();
    }
    return results;
  }
}
