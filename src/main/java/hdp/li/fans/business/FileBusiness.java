/*
 * Reads every row of the films table into Film objects and groups them by the integer class
 * column. The result is a SparseArray with keys 0 to 4 for the five class values and key 5 for the
 * full list. Each call opens and closes its own readable database through SQLiteHelper.
 */
package hdp.li.fans.business;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.SparseArray;

import hdp.li.fans.bean.Film;
import hdp.li.fans.database.SQLiteHelper;

import java.util.ArrayList;

public final class FileBusiness {
	public static SparseArray<ArrayList<Film>> getAllSortFilms(final Context context) {
		final SparseArray<ArrayList<Film>> result = new SparseArray<ArrayList<Film>>();
		final ArrayList<Film> re_all = new ArrayList<Film>();
		final ArrayList<Film> re_film = new ArrayList<Film>();
		final ArrayList<Film> re_juji = new ArrayList<Film>();
		final ArrayList<Film> re_dongman = new ArrayList<Film>();
		final ArrayList<Film> re_zy = new ArrayList<Film>();
		final ArrayList<Film> re_music = new ArrayList<Film>();
		final SQLiteHelper mySQLiteHelper = new SQLiteHelper(context);
		SQLiteDatabase db = mySQLiteHelper.getReadableDatabase();
		Cursor cursor = null;
		try {
			cursor = db.rawQuery(
					"SELECT  _id ,title ,tid ,url ,duration ,position ,class ,last_access_time ,img " +" FROM films", null);
			// Columns are read by position, so this order must match the SELECT list above.
			while (cursor.moveToNext()) {
				Film film = new Film();
				int i = 0;
				film._id = cursor.getLong(i++);
				film.title = cursor.getString(i++);
				film.tid = cursor.getString(i++);
				film.url = cursor.getString(i++);
				film.duration = cursor.getInt(i++);
				film.position = cursor.getInt(i++);
				film.fenlei = cursor.getInt(i++);
				film.last_access_time = cursor.getLong(i++);
				film.imagedata = cursor.getBlob(i++);
				re_all.add(film);
				// Each film goes into the all-list and into at most one class list, so a row with
				// class 2 ends up under keys 2 and 5. A class outside 0 to 4 leaves the film only
				// under key 5.
				switch (film.fenlei) {
				case 0:
					re_film.add(film);
					break;
				case 1:
					re_juji.add(film);
					break;
				case 2:
					re_dongman.add(film);
					break;
				case 3:
					re_zy.add(film);
					break;
				case 4:
					re_music.add(film);
					break;
				}
			}

		} catch (Exception e) {
			// A failure is only logged, so the rows read before it are still returned.
			e.printStackTrace();
		} finally {
			if (cursor != null)
				cursor.close();
		}

		db.close();
		// All six keys are put even when their lists are empty.
		result.put(0,re_film);
		result.put(1,re_juji);
		result.put(2,re_dongman);
		result.put(3,re_zy);
		result.put(4,re_music);
		result.put(5,re_all);
		return result;
	}
}
