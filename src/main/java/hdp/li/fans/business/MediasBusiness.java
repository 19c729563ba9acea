/*
 * Reads the favoritemedias and historymedias tables into lists of MediaInDatabase, with one method
 * per table. Both methods use the same five columns and the same read loop. Each call opens and
 * closes its own readable database through SQLiteHelper. An exception while reading is printed and
 * the list gathered so far is returned. A missing or empty table therefore yields an empty or
 * partial list, not a thrown error.
 */
package hdp.li.fans.business;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import hdp.li.fans.bean.MediaInDatabase;
import hdp.li.fans.database.SQLiteHelper;

import java.util.ArrayList;

public final class MediasBusiness {
	//我的收藏
	public static ArrayList<MediaInDatabase> getAllFavoriteMedias(final Context context) {
		final ArrayList<MediaInDatabase> result = new ArrayList<MediaInDatabase>();
		final SQLiteHelper mySQLiteHelper = new SQLiteHelper(context);
		SQLiteDatabase db = mySQLiteHelper.getReadableDatabase();
		Cursor cursor = null;
		try {
			cursor = db.rawQuery(
					"SELECT  _id ,title ,url ,img ,class " +" FROM favoritemedias", null);
			// Every column, including _id and class, is read as a string by position, so the order
			// must match the SELECT list.
			while (cursor.moveToNext()) {
				MediaInDatabase media = new MediaInDatabase();
				int i = 0;
				media.setId(cursor.getString(i++));
				media.setName(cursor.getString(i++));
				media.setUrl(cursor.getString(i++));
				media.setImgUrl(cursor.getString(i++));
				media.setCategory(cursor.getString(i++));
				result.add(media);
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null)
				cursor.close();
		}
		// The database is closed outside the try, so it is closed whether or not the read failed.
		db.close();
		return result;
	}
	
	//历史记录
	public static ArrayList<MediaInDatabase> getAllHistoryMedias(final Context context) {
		final ArrayList<MediaInDatabase> result = new ArrayList<MediaInDatabase>();
		final SQLiteHelper mySQLiteHelper = new SQLiteHelper(context);
		SQLiteDatabase db = mySQLiteHelper.getReadableDatabase();
		Cursor cursor = null;
		try {
			cursor = db.rawQuery(
					"SELECT  _id ,title ,url ,img ,class " +" FROM historymedias", null);
			// Same column order as the favorites query; the two loops differ only in the table
			// they read.
			while (cursor.moveToNext()) {
				MediaInDatabase media = new MediaInDatabase();
				int i = 0;
				media.setId(cursor.getString(i++));
				media.setName(cursor.getString(i++));
				media.setUrl(cursor.getString(i++));
				media.setImgUrl(cursor.getString(i++));
				media.setCategory(cursor.getString(i++));
				result.add(media);
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null)
				cursor.close();
		}
		db.close();
		return result;
	}
}
