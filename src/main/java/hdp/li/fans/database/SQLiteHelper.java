/*
 * Wraps the app's SQLite database: it creates nine tables on first open and drops and recreates
 * five of them when the version changes. It offers generic helpers for update, insert, delete and
 * scalar queries, next to table-specific methods for favorite media, watch history, favorite
 * radios, the user row and a statistics marker. update, insert, delete, exist and the column-array
 * exeScalar release everything through closeDb after each call. Several table-specific methods
 * close only their cursor and leave the database open. Favorite media rows carry a flag: 0 for the
 * isInCustomer=true set and 1 for the other set, which userQuit clears and updataFavoriteMedia
 * replaces in one transaction.
 */
package hdp.li.fans.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;

import hdp.li.fans.bean.MediaInDatabase;
import hdp.li.fans.bean.RadioInDatabase;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Extends SQLiteOpenHelper, so onCreate runs on the first getReadableDatabase or
 * getWritableDatabase call against a missing file, and onUpgrade runs when the stored version is
 * below DATABASE_VERSION.
 */
public class SQLiteHelper extends SQLiteOpenHelper {

    /**
     * 数据库名称
     */
    private static final String NAME = "hdpfans.db";
    /**
     * 数据库版本
     */
    private static final int DATABASE_VERSION = 7;

    /**
     * Opens hdpfans.db at version 7 with the default cursor factory; raising the version makes the
     * next open run onUpgrade and lose the rows of the tables it drops.
     */
    public SQLiteHelper(Context ctx) {
        super(ctx, NAME, null, DATABASE_VERSION);
    }

    /**
     * Lets a caller pick another file name, cursor factory or version; the same onCreate and
     * onUpgrade still apply to that file.
     */
    public SQLiteHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    // 初始化数据库，表结构
    @Override
    public void onCreate(SQLiteDatabase db) {
        // 创建各个基础信息表
        db.execSQL(SQL_CREATE_STATISTICS);
        // Each table stands alone and every statement uses if not exists, so the order of these
        // calls carries no dependency.
        db.execSQL(SQL_CREATE_MEDIAS_FAVORITE2);
        db.execSQL(SQL_CREATE_MEDIAS_HISTORY);
        db.execSQL(SQL_CREATE_RADIO_FAVORITE);
        db.execSQL(SQL_CREATE_USER);
        db.execSQL(SQL_CREATE_MEDIAS_FAVORITE);
        db.execSQL(SQL_CREATE_MENULIST);
        db.execSQL(SQL_CREATE_TVS);
        db.execSQL(SQL_CREATE_FILMS);

    }

    /**
     * 当版本更新时调用
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // 删除所有数据表
        db.execSQL(SQL_DROP_TABLE_HISTORY);
        // Only five tables are dropped; menus, tvs, films and favoritemedias are never dropped
        // here, so their rows survive a version change.
        db.execSQL(SQL_DROP_TABLE_FAVORITE2);
        db.execSQL(SQL_DROP_TABLE_RADIO);
        db.execSQL(SQL_DROP_TABLE_USER);
        db.execSQL(SQL_DROP_TABLE_STATISTICS);

        // 重新创建所有表
        db.execSQL(SQL_CREATE_MEDIAS_FAVORITE2);
        // Recreates the five dropped tables whatever oldVersion and newVersion are, so an upgrade
        // from any version leaves them empty.
        db.execSQL(SQL_CREATE_MEDIAS_HISTORY);
        db.execSQL(SQL_CREATE_RADIO_FAVORITE);
        db.execSQL(SQL_CREATE_USER);
        db.execSQL(SQL_CREATE_STATISTICS);

    }

    private static final String SQL_CREATE_MEDIAS_FAVORITE = "CREATE TABLE if not exists favoritemedias  (_id TEXT  PRIMARY KEY,title TEXT,url TEXT,img TEXT,class TEXT , time TEXT  )";
    /**
     * flag separates two favorite sets: 0 is written when isInCustomer is true and 1 when it is
     * false; _id autoincrements, so tid alone is not unique.
     */
    private static final String SQL_CREATE_MEDIAS_FAVORITE2 = "CREATE TABLE if not exists favoritemedias2  (_id INTEGER PRIMARY KEY AUTOINCREMENT,tid TEXT ,name TEXT,url TEXT,img TEXT,type TEXT , flag INTEGER , time TEXT  )";
    /**
     * _id is a caller-supplied TEXT primary key, so there is at most one history row per id.
     */
    private static final String SQL_CREATE_MEDIAS_HISTORY = "CREATE TABLE if not exists historymedias  (_id TEXT  PRIMARY KEY,title TEXT,url TEXT,img TEXT,class TEXT , time  TEXT   )";
    /**
     * _id is only an autoincremented row key; id holds the radio's own identifier, which is what
     * getAllRadios reads back.
     */
    private static final String SQL_CREATE_RADIO_FAVORITE = "CREATE TABLE if not exists favoriteradios  (_id INTEGER PRIMARY KEY AUTOINCREMENT,id TEXT,name TEXT,url TEXT,img TEXT )";
    /**
     * The declared order username, passwrod, uid decides which columns getUser reads as indexes 0,
     * 1 and 2 through SELECT *.
     */
    private static final String SQL_CREATE_USER = "CREATE TABLE if not exists user  (username TEXT,passwrod TEXT , uid TEXT  )";
    /**
     * Holds marker rows only: InsertStatistics writes the text true into TAG and isStatisticsEmpty
     * counts the rows.
     */
    private static final String SQL_CREATE_STATISTICS = "CREATE TABLE if not exists statistics (TAG TEXT )";

    private static final String SQL_DROP_TABLE_HISTORY = "drop table if exists historymedias";
    private static final String SQL_DROP_TABLE_FAVORITE2 = "drop table if exists favoritemedias2";
    private static final String SQL_DROP_TABLE_USER = "drop table if exists user";
    private static final String SQL_DROP_TABLE_RADIO = "drop table if exists favoriteradios";
    private static final String SQL_DROP_TABLE_STATISTICS = "drop table if exists statistics";

    public static final String SQL_CREATE_MENULIST = "CREATE TABLE if not exists " + "menus (" + "id"
            + " INTEGER ," + "menuitem" + " TEXT )";
    /**
     * Column names come from TvColumns; no column is a primary key, so rows with the same _id can
     * coexist.
     */
    public static final String SQL_CREATE_TVS = "CREATE TABLE if not exists " + "tvs" + " (" + TvColumns.COL_ID
            + " TEXT," + TvColumns.COL_NAME + " TEXT," + TvColumns.COL_CID + " TEXT," + TvColumns.COL_URL + " TEXT,"
            + TvColumns.COL_ICON + " TEXT ," + TvColumns.COL_EPG + " TEXT ," + TvColumns.COL_TN + " INTEGER" + " )";
    /**
     * Column names come from FilmsColumns; the id column autoincrements, the image is stored as a
     * BLOB, and class, duration, position and last access time are stored as integers.
     */
    public static final String SQL_CREATE_FILMS = "CREATE TABLE if not exists " + "films" + " (" + FilmsColumns.COL_ID
            + " INTEGER PRIMARY KEY AUTOINCREMENT," + FilmsColumns.COL_TID + " TEXT," + FilmsColumns.COL_TITLE + " TEXT,"
            + FilmsColumns.COL_IMAGE + " BLOB," + FilmsColumns.COL_URL + " TEXT," + FilmsColumns.COL_CLASS + " INTEGER,"
            + FilmsColumns.COL_DURATION + " INTEGER," + FilmsColumns.COL_POSITION + " INTEGER,"
            + FilmsColumns.COL_LAST_ACCESS_TIME + " INTEGER" + " )";

    /**
     * COUNT always yields one row, so exeScalar returns a number string such as "0" or "12"; null
     * is also read as empty.
     */
    public boolean isEmpty() {
        // A query with no row would come back as "", which this test would read as non-empty, but
        // a COUNT query always returns a row.
        String count = exeScalar("SELECT COUNT(_id) FROM films");
        return count == null || "0".equals(count);
    }

    public boolean isTVSEmpty() {
        String count = exeScalar("SELECT COUNT(" + TvColumns.COL_ID + ") FROM tvs");
        return count == null || "0".equals(count);
    }

    public boolean isStatisticsEmpty() {
        String count = exeScalar("SELECT COUNT(" + StatisticsColumns.COL_TAG + ") FROM statistics");
        return count == null || "0".equals(count);
    }

    /**
     * true checks the flag 0 rows and false checks the flag 1 rows, matching what
     * InsertFavoriteMedia writes for the same argument.
     */
    public boolean isFavoriteMediasEmpty(boolean isInCustomer) {
        String[] whereArgs = null;
        if (isInCustomer)
            whereArgs = new String[] { "0" };
        else
            whereArgs = new String[] { "1" };
        String count = exeScalar("SELECT COUNT(_id) FROM favoritemedias2"
                + "  where  flag = ? ", whereArgs);

        return count == null || "0".equals(count);
    }

    public boolean isFavoriteRadiosEmpty() {
        String count = exeScalar("SELECT COUNT(_id) FROM favoriteradios");
        return count == null || "0".equals(count);
    }

    public boolean isHistoryMediasEmpty() {
        String count = exeScalar("SELECT COUNT(_id) FROM historymedias");
        return count == null || "0".equals(count);
    }

    /**
     * Returns true when at least one row changed; null entries in whereArgs are replaced in the
     * caller's own array before binding.
     */
    public boolean update(String table, ContentValues values, String whereClause, String... whereArgs) {
        filterWhereArgs(whereArgs);
        final SQLiteDatabase db = getWritableDatabase();
        final int i = db.update(table, values, whereClause, whereArgs);
        // closeDb also closes the helper, so the next call opens a new connection.
        closeDb(db, null);
        return i > 0;
    }

    /**
     * 插入一行数据
     * 
     * @return 新行的rowId，失败时为-1
     */
    public long insert(String table, ContentValues values) {
        // No where arguments are involved, so nothing is filtered; SQLiteDatabase.insert reports a
        // failure as -1 instead of throwing.
        final SQLiteDatabase db = getWritableDatabase();
        final long i = db.insert(table, null, values);
        closeDb(db, null);
        return i;
    }

    /**
     * Counts the matching rows first: a where clause matching 2 rows sends values to update, which
     * changes both and returns true, while 0 matches inserts values as a new row and returns true
     * when the rowId is positive.
     */
    public boolean insertOrUpdate(String table, ContentValues values, String whereClause, String... whereArgs) {
        filterWhereArgs(whereArgs);
        final SQLiteDatabase db = getReadableDatabase();
        final Cursor c = db.query(table, null, whereClause, whereArgs, null, null, null);
        final int count = c.getCount();
        // The read handle and cursor are closed before update or insert opens its own writable
        // handle.
        closeDb(db, c);
        if (count > 0) {
            return update(table, values, whereClause, whereArgs);
        } else {
            return insert(table, values) > 0;
        }
    }

    public boolean delete(String table, String whereClause, String... whereArgs) {
        filterWhereArgs(whereArgs);
        final SQLiteDatabase db = getWritableDatabase();
        try {
            // Any exception, SQL or otherwise, is reported as false, the same as deleting zero
            // rows; finally closes the database and helper even after the return.
            return db.delete(table, whereClause, whereArgs) > 0;
        } catch (SQLException ex) {
            return false;
        } catch (Exception ex) {
            return false;
        } finally {
            closeDb(db, null);
        }
    }

    /**
     * 执行sql并返回第一行第一列数据
     */

    public String exeScalar(String sql, String... whereArgs) {
        // Starts as "" so a query with no row yields an empty string rather than null; a NULL in
        // the first column still comes back as null from getString.
        String result = "";
        filterWhereArgs(whereArgs);
        final SQLiteDatabase db = getWritableDatabase();
        final Cursor c = db.rawQuery(sql, whereArgs);
        if (c.moveToNext()) {
            result = c.getString(0);
        }
        // Only the cursor is closed here; the database and helper stay open, unlike in the
        // column-array overload.
        if (c != null) {
            c.close();
        }
        return result;

    }

    /**
     * Always returns columnCount slots. Slots past the query's real width stay null, and so do all
     * slots when no row matches. Example: columnCount 3 on a two-column SELECT fills result[0] and
     * result[1] and leaves result[2] null.
     */
    public String[] exeScalar(int columnCount, String sql, String... whereArgs) {
        filterWhereArgs(whereArgs);
        final String[] result = new String[columnCount];
        final SQLiteDatabase db = getWritableDatabase();
        final Cursor c = db.rawQuery(sql, whereArgs);
        if (c.moveToNext()) {
            final int dbCC = c.getColumnCount();
            // Clamps the loop bound to the cursor's width so getString is never asked for a column
            // index the row lacks.
            if (columnCount > dbCC)
                columnCount = dbCC;
            for (int i = 0; columnCount > i; i++) {
                result[i] = c.getString(i);
            }
        }
        closeDb(db, c);
        return result;
    }

    /**
     * True as soon as the query yields one row; the row's contents are never read.
     */
    public boolean exist(String sql, String... whereArgs) {
        boolean result = false;
        filterWhereArgs(whereArgs);
        final SQLiteDatabase db = getWritableDatabase();
        final Cursor c = db.rawQuery(sql, whereArgs);
        if (c.moveToNext()) {
            result = true;
        }
        closeDb(db, c);
        return result;
    }

    /**
     * Android's string binding rejects null bind values, so each null entry becomes "" in place.
     * The caller's array is changed, and a null argument then matches empty strings rather than
     * NULL.
     */
    private static void filterWhereArgs(String... whereArgs) {
        if (whereArgs != null && whereArgs.length > 0) {
            for (int i = 0, j = whereArgs.length; i < j; i++) {
                if (whereArgs[i] == null)
                    whereArgs[i] = "";
            }
        }
    }

    /**
     * Closes the cursor before the database and then the helper itself, so every later
     * getReadableDatabase or getWritableDatabase call reopens the file.
     */
    public void closeDb(SQLiteDatabase db, Cursor c) {
        if (c != null)
            c.close();
        if (db != null)
            db.close();
        close();
    }

    /**
     * Looks for a row with this tid in the flag set chosen by isInCustomer (true gives 0, false
     * gives 1); an exception is printed and reported as not found.
     */
    public boolean isExistFavoriteMedia(String tid, boolean isInCustomer) {
        boolean result = false;
        SQLiteDatabase db = getWritableDatabase();
        Cursor c = null;
        try {
            if (isInCustomer) {
                c = db.rawQuery("select * from favoritemedias2  where  tid = ?  and flag = ? ", new String[] { tid, "0" });
            } else {
                c = db.rawQuery("select * from favoritemedias2  where  tid = ?  and flag = ? ", new String[] { tid, "1" });
            }
            if (c.moveToNext()) {
                result = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
            }
        }

        return result;
    }

    /**
     * Matches the TEXT _id of historymedias; returns false both when no row matches and when the
     * query throws.
     */
    public boolean isExistHistoryMedia(String id) {
        boolean result = false;
        SQLiteDatabase db = getWritableDatabase();
        Cursor c = null;
        try {
            c = db.rawQuery("select * from historymedias  where  _id = ?", new String[] { id });
            if (c.moveToNext()) {
                result = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return result;
    }

    /**
     * Returns an empty list when no row has the chosen flag and null when the query or a read
     * throws, so callers see two different empty cases.
     */
    public ArrayList<MediaInDatabase> getAllFavoriteMedias(boolean isInCustomer) {
        ArrayList<MediaInDatabase> result = new ArrayList<MediaInDatabase>();
        SQLiteDatabase db = getReadableDatabase();
        Cursor c = null;
        String[] whereArgs = null;
        if (isInCustomer)
            whereArgs = new String[] { "0" };
        else
            whereArgs = new String[] { "1" };
        try {
            c = db.rawQuery(
                    "SELECT " + " tid " + ",name " + ",url " + ",img " + ",time " + ",flag " + ",type "
                            + " FROM "
                            + "favoritemedias2"
                            + "  where  flag = ?", whereArgs);
            // Reads by position, so the SELECT order tid, name, url, img, time, flag, type must
            // stay in step with the setters; tid becomes the id and type the category.
            while (c.moveToNext()) {
                MediaInDatabase rslt = new MediaInDatabase();
                int col = 0;
                rslt.setId(c.getString(col++));
                rslt.setName(c.getString(col++));
                rslt.setUrl(c.getString(col++));
                rslt.setImgUrl(c.getString(col++));
                rslt.setTime(c.getString(col++));
                rslt.setFlag(c.getInt(col++));
                rslt.setCategory(c.getString(col++));
                result.add(rslt);
            }
        } catch (Exception e) {
            e.printStackTrace();
            result = null;
        } finally {
            if (c != null) {
                c.close();
            }
        }

        return result;
    }

    /**
     * Keeps the same contract as getAllFavoriteMedias: an empty list for no rows and null on an
     * exception.
     */
    public ArrayList<MediaInDatabase> getAllHistoryMedias() {
        ArrayList<MediaInDatabase> result = new ArrayList<MediaInDatabase>();
        SQLiteDatabase db = getReadableDatabase();
        Cursor c = null;
        try {
            c = db.rawQuery("SELECT " + " _id " + ",title " + ",url " + ",img " + ",time " + ",class " + " FROM "
                            + "historymedias", null);
            // title maps to name and class to category; history rows have no flag, so setFlag is
            // never called and the bean keeps its default.
            while (c.moveToNext()) {
                MediaInDatabase rslt = new MediaInDatabase();
                int col = 0;
                rslt.setId(c.getString(col++));
                rslt.setName(c.getString(col++));
                rslt.setUrl(c.getString(col++));
                rslt.setImgUrl(c.getString(col++));
                rslt.setTime(c.getString(col++));
                rslt.setCategory(c.getString(col++));
                result.add(rslt);
            }
        } catch (Exception e) {
            e.printStackTrace();
            result = null;
        } finally {
            if (c != null) {
                c.close();
            }
        }

        return result;
    }

    public ArrayList<RadioInDatabase> getAllRadios() {
        ArrayList<RadioInDatabase> result = new ArrayList<RadioInDatabase>();
        SQLiteDatabase db = getReadableDatabase();
        Cursor c = null;
        try {
            // Selects img before url, unlike the media queries, and the setters below follow this
            // order by index.
            c = db.rawQuery("SELECT " + " id" + ",name" + ",img" + ",url" + "  FROM " + "favoriteradios", null);
            while (c.moveToNext()) {
                RadioInDatabase rslt = new RadioInDatabase();
                int col = 0;
                rslt.setId(c.getString(col++));
                rslt.setName(c.getString(col++));
                rslt.setImgUrl(c.getString(col++));
                rslt.setUrl(c.getString(col++));
                result.add(rslt);
            }
        } catch (Exception e) {
            e.printStackTrace();
            result = null;
        } finally {
            c.close();
        }

        return result;
    }

    /**
     * Appends a row on every call; because _id autoincrements, the same tid and flag can be stored
     * more than once.
     */
    public void InsertFavoriteMedia(String tid, String name, String imgURL, String detailUrl, String detailType,
            boolean isInCustomer) {
        SQLiteDatabase writableDatabase = getWritableDatabase();
        try {

            final SQLiteStatement stat = writableDatabase
                    .compileStatement("INSERT INTO " + "favoritemedias2"
                            + "(tid,name,img,url,time,type,flag) VALUES(?,?,?,?,?,?,?)");
            // Binds by 1-based index in the column-list order tid, name, img, url, time, type,
            // flag; time is not a parameter but is stamped from FormatTime when the row is
            // written.
            int col = 1;
            stat.bindString(col++, tid);
            stat.bindString(col++, name);
            stat.bindString(col++, imgURL);
            stat.bindString(col++, detailUrl);
            stat.bindString(col++, FormatTime());
            stat.bindString(col++, detailType);
            // isInCustomer true stores flag 0 and false stores flag 1, the same mapping the
            // lookups and deletes use.
            if (isInCustomer)
                stat.bindLong(col++, 0);
            else
                stat.bindLong(col++, 1);
            stat.execute();
        } catch (Exception e) {
            // A null argument makes bindString throw, and a failed insert throws from execute;
            // both are printed here and no row is written.
            e.printStackTrace();
        }

    }

    public void InsertHistory(String id, String name, String imgUrl, String detailUrl, String type) {
        SQLiteDatabase db = getWritableDatabase();
        try {
            final SQLiteStatement stat = db.compileStatement("INSERT INTO " + "historymedias"
                    + "(_id,title,img,url,time,class) VALUES(?,?,?,?,?,?)");
            int col = 1;
            // Because _id is the TEXT primary key, an id that is already present makes execute
            // throw a constraint error. The error is caught below, and the existing row and its
            // time stay unchanged.
            stat.bindString(col++, id);
            stat.bindString(col++, name);
            stat.bindString(col++, imgUrl);
            stat.bindString(col++, detailUrl);
            stat.bindString(col++, FormatTime());
            stat.bindString(col++, type);
            stat.execute();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeDb(db, null);
        }

    }

    public void InsertUser(String uname, String upass, String uid) {
        SQLiteDatabase db = getWritableDatabase();
        try {
            final SQLiteStatement stat = db
                    .compileStatement("INSERT INTO " + "user" + "(username,uid,passwrod ) VALUES(?,?,?)");
            int col = 1;
            stat.bindString(col++, uname);
            stat.bindString(col++, uid);
            stat.bindString(col++, upass);
            stat.execute();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeDb(db, null);
        }

    }
    
    /**
     * Writes one marker row with TAG true, after which isStatisticsEmpty returns false; each
     * further call adds another identical row.
     */
    public void InsertStatistics(){
        SQLiteDatabase db = getWritableDatabase();
        try {
            final SQLiteStatement stat = db
                    .compileStatement("INSERT INTO " + "statistics" + "(TAG ) VALUES(?)");
            int col = 1;
            stat.bindString(col++, "true");
            stat.execute();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeDb(db, null);
        }
    }

    public String getUserUid() {
        SQLiteDatabase db = getWritableDatabase();
        Cursor c = null;
        String uid = "";
        try {
            c = db.rawQuery("SELECT " + " uid " + " FROM " + "user", null);
            // Keeps looping to the last row, so with several user rows the last uid wins; the
            // result is "" when the table is empty or the query throws.
            while (c.moveToNext()) {
                uid = c.getString(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {

            if (c != null) {
                c.close();
            }

        }
        return uid;
    }

    public HashMap<String, String> getUser() {
        SQLiteDatabase db = getWritableDatabase();
        Cursor c = null;
        HashMap<String, String> map = new HashMap<String, String>();
        try {
            c = db.rawQuery("SELECT " + " * " + " FROM " + "user", null);
            // An empty table returns null before the map is used; the finally block still closes
            // the cursor on that return.
            if (c.getCount() == 0) {
                return null;
            }
            while (c.moveToNext()) {
                // Keys are the column names username, passwrod and uid in table order; with
                // several rows each put overwrites, so the map ends up holding the last row.
                map.put(c.getColumnName(0), c.getString(0));
                map.put(c.getColumnName(1), c.getString(1));
                map.put(c.getColumnName(2), c.getString(2));
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {

            if (c != null) {
                c.close();
            }

        }
        return map;
    }

    public boolean deleteFavoriteMedia(String tid, boolean isInCustomer) {
        // Removes every row with this tid in the chosen flag set, including duplicates; returns
        // true when at least one row went and false when none matched or the delete threw.
        boolean result = true;
        SQLiteDatabase db = getWritableDatabase();
        String[] whereArgs = null;
        if (isInCustomer)
            whereArgs = new String[] { tid, "0" };
        else
            whereArgs = new String[] { tid, "1" };
        try {
            if (0 == db.delete("favoritemedias2", "tid = ?  and flag = ? ", whereArgs)) {
                result = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            result = false;
        }
        return result;
    }

    /**
     * Clears flag 1 favorites, all favorite radios and the user row, leaving flag 0 favorites in
     * place. The three deletes run in turn without a transaction, so an exception stops the ones
     * after it.
     */
    public void userQuit() {
        SQLiteDatabase writableDatabase = getWritableDatabase();
        try {
            writableDatabase.delete("favoritemedias2", "flag = ?", new String[] { "1" });
            writableDatabase.delete("favoriteradios", null, null);
            writableDatabase.delete("user", null, null);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void updataFavoriteMedia(ArrayList<MediaInDatabase> list) {
        SQLiteDatabase writableDatabase = getWritableDatabase();
        // The list must be non-null, because its iterator is taken before anything else.
        Iterator<MediaInDatabase> iter = list.iterator();
        if (writableDatabase != null) {
            // The delete and all the inserts share one transaction. If any insert throws,
            // setTransactionSuccessful is skipped, endTransaction rolls everything back, and the
            // previous flag 1 rows stay.
            writableDatabase.beginTransaction();
            try {
                writableDatabase.delete("favoritemedias2", "flag = ?", new String[] { "1" });
                while (iter.hasNext()) {
                    MediaInDatabase mediaInDatabase = iter.next();
                    final SQLiteStatement stat = writableDatabase
                            .compileStatement("INSERT INTO " + "favoritemedias2"
                                    + "(tid,name,img,url,time,type,flag) VALUES(?,?,?,?,?,?,?)");
                    int col = 1;
                    stat.bindString(col++, mediaInDatabase.getId());
                    stat.bindString(col++, mediaInDatabase.getName());
                    stat.bindString(col++, mediaInDatabase.getImgUrl());
                    // The stored url is built from a fixed prefix plus the item's id rather than
                    // read from the item, and the time comes from the item instead of FormatTime.
                    stat.bindString(col++, "http://android.mediasite.example/info/" + mediaInDatabase.getId());
                    stat.bindString(col++, mediaInDatabase.getTime());
                    stat.bindString(col++, mediaInDatabase.getCategory());
                    // Every row written here is flag 1, the set that userQuit later clears.
                    stat.bindLong(col++, 1);
                    stat.execute();
                }
                writableDatabase.setTransactionSuccessful();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                writableDatabase.endTransaction();
            }
        }
    }

    public void updataFavoriteRadio(ArrayList<RadioInDatabase> list) {
        SQLiteDatabase writableDatabase = getWritableDatabase();
        Iterator<RadioInDatabase> iter = list.iterator();
        if (writableDatabase != null) {

            writableDatabase.beginTransaction();
            try {
                // Empties favoriteradios inside the transaction: an empty list ends with no
                // radios, while a failed insert rolls back to the old rows.
                writableDatabase.delete("favoriteradios", null, null);
                while (iter.hasNext()) {
                    RadioInDatabase radioInDatabase = iter.next();
                    final SQLiteStatement stat = writableDatabase
                            .compileStatement("INSERT INTO " + "favoriteradios"
                                    + "(id,name,img,url) VALUES(?,?,?,?)");
                    int col = 1;
                    stat.bindString(col++, radioInDatabase.getId());
                    stat.bindString(col++, radioInDatabase.getName());
                    stat.bindString(col++, radioInDatabase.getImgUrl());
                    stat.bindString(col++, radioInDatabase.getUrl());
                    stat.execute();
                }
                writableDatabase.setTransactionSuccessful();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                writableDatabase.endTransaction();
            }
        }

    }

    /**
     * Builds a local-time label without zero padding or year; Calendar.MONTH counts from 0, hence
     * the +1. Example: March 5 at 09:07 gives "3月5日  9时7分", with two spaces between the date and
     * the time.
     */
    public String FormatTime() {
        Calendar cal = Calendar.getInstance();
        int month = cal.get(Calendar.MONTH) + 1;
        int day = cal.get(Calendar.DAY_OF_MONTH);
        int hou = cal.get(Calendar.HOUR_OF_DAY);
        int min = cal.get(Calendar.MINUTE);
        return month + "月" + day + "日" + "  " + hou + "时" + min + "分";

    }

}
