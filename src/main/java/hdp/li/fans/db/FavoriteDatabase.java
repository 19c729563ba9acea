package hdp.li.fans.db;

import android.content.Context;

import hdp.li.fans.database.SQLiteHelper;

/**
 * The app's database as the other version's screens use it: isEmpty() tells whether the films
 * table holds any row, exists() whether a row of a table matches a where clause.
 */
public class FavoriteDatabase extends SQLiteHelper {

	public FavoriteDatabase(Context context) {
		super(context);
	}

	public boolean exists(String table, String where, String arg) {
		// table and where go into the SQL text as given; only arg is passed separately.
		return exist("select * from " + table + " where " + where, arg);
	}

}
