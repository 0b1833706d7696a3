/*
 * Opens a per-user SQLite database through OrmLite. It creates the Weight and Achievement tables
 * on first open and drops and recreates them when the version changes. It also hands out cached
 * DAOs and a raw cursor over the weight table. A single static instance is taken from
 * OpenHelperManager in init and cleared in releaseHelper, and getHelper and getStockHistory read
 * that field, so init must run before either is used.
 */
package com.velmefen.fitness.ui.fragment.record.activity.database;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.velmefen.fitness.component.controller.UserController;
import com.velmefen.fitness.ui.fragment.record.bean.Achievement;
import com.velmefen.fitness.ui.fragment.record.bean.result.Weight;
import com.velmefen.seeyou.util.db.BaseDatabase;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;

import java.sql.SQLException;

/**
 * 数据库的类，包括了数据库的创建、更新，和一些查询
 */
@SuppressWarnings("unchecked")
public class DatabaseHelper extends OrmLiteSqliteOpenHelper {

    /**
     * Column names that sHistoryProjection uses for the raw query on the weight table.
     */
    public interface RecentWight extends BaseColumns {
        String DATE = "date";
        String WEIGHT = "url";
    }

    public interface BaseColumns {
        String _ID = "_id";
    }

    /**
     * Shared instance set by init and nulled by releaseHelper, so getHelper returns null before
     * init and after a release.
     */
    private static DatabaseHelper databaseHelper = null;
    private RuntimeExceptionDao<Weight, Integer> weightDao;
    private RuntimeExceptionDao<Achievement, Integer> achievenDao;
    /**
     * 当前数据库的版本
     */
    private static final int DATABASE_VERSION = 1;
    private static final String TAG = "DatabaseHelper";

    /**
     * 数据库名称
     */
    private static final String DATABASE_NAME = "shoushen";
    /**
     * 数据库中体重记录的表名
     */
    public static final String WEIGHT_TABLE = "weight";

    /**
     * Columns returned by getStockHistory, in this order: id, the WEIGHT column, then date.
     */
    private static String[] sHistoryProjection = {
            RecentWight._ID,
            RecentWight.WEIGHT,
            RecentWight.DATE
    };

    /**
     * 获取数据库实例
     */
    public static DatabaseHelper getHelper() {
        return databaseHelper;
    }

    public static void init(Context context) {
        // OpenHelperManager keeps one reference-counted helper per process, and releaseHelper
        // gives back the reference taken here. The application context is passed so the helper
        // never holds an activity.
        databaseHelper = OpenHelperManager.getHelper(context.getApplicationContext(), DatabaseHelper.class);
        new DatabaseHelper(context);
    }

    /**
     * 释放实例
     */
    public static void releaseHelper() {
        if (databaseHelper != null) {
            // Releases only while init's instance is still held, so calling this twice does
            // nothing the second time.
            OpenHelperManager.releaseHelper();
            databaseHelper = null;
        }
    }

    /**
     * 构造函数
     */
    public DatabaseHelper(Context context) {
        // The file name joins "shoushen", the key BaseDatabase returns for the current user id,
        // and ".db", so each key gets its own database file. Since DATABASE_VERSION is 1,
        // onUpgrade runs only after this constant is raised.
        super(context, DATABASE_NAME + BaseDatabase.getTokenTableKey(context, UserController.getInstance().getUserId(context)) + ".db", null,
                DATABASE_VERSION);
    }

    @SuppressLint("Recycle")
    @Override
    public void onCreate(SQLiteDatabase sqliteDatabase, ConnectionSource connectionSource) {
        try {
            // Failures are logged and not rethrown, so opening the helper continues even if a
            // table could not be created.
            TableUtils.createTable(connectionSource, Weight.class);
            TableUtils.createTable(connectionSource, Achievement.class);
        } catch (SQLException e) {
            Log.e(DatabaseHelper.class.getName(), "Unable to create datbases", e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqliteDatabase, ConnectionSource connectionSource,
                          int oldVer, int newVer) {
        try {
            // The tables are dropped with ignoreErrors set to true, which tolerates tables that
            // are already gone. Every stored weight and achievement row is discarded before
            // onCreate rebuilds the empty tables.
            TableUtils.dropTable(connectionSource,  Weight.class, true);
            TableUtils.dropTable(connectionSource,  Achievement.class, true);
            onCreate(sqliteDatabase, connectionSource);
        } catch (SQLException e) {
            Log.e(DatabaseHelper.class.getName(), "Unable to upgrade database from version " + oldVer + " to new "
                    + newVer, e);
        }
    }


    public Cursor getStockHistory() {
        // Reads through the static instance rather than this object, so init must have run first.
        SQLiteDatabase db = databaseHelper.getReadableDatabase();
        // No selection, grouping, having or ordering is passed, so the query asks for every row of
        // the weight table.
        Cursor cursor = NBSSQLiteInstrumentation.query(db, DatabaseHelper.WEIGHT_TABLE, sHistoryProjection, null, null, null, null, null);
        return cursor;
    }

    public RuntimeExceptionDao<Weight, Integer> getWeightDao() {
        // The DAO is created on the first call and reused afterwards, and getAchievenDao follows
        // the same pattern.
        if (weightDao == null) {
            weightDao = getRuntimeExceptionDao(Weight.class);
        }
        return weightDao;
    }

    public RuntimeExceptionDao<Achievement, Integer> getAchievenDao() {
        if (achievenDao == null) {
            achievenDao = getRuntimeExceptionDao(Achievement.class);
        }
        return achievenDao;
    }

}
