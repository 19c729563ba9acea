/*
 * Keeps the menu as pairs of integer id and text label in a menus table. getMenus reads the pairs
 * back into a Menu holding both a lookup map and an id list in row order. updateDataBaseMenus
 * replaces the whole table, then inserts one row per entry of ids in list order. So the ids list
 * decides what later reads see, and the map supplies each label.
 */
package hdp.li.fans.business;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

import hdp.li.fans.bean.Menu;
import hdp.li.fans.database.SQLiteHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public final class MenuBusiness {
	private static final String TAG = "menuTable";

	public static Menu getMenus(final Context context) {
		final Menu menu = new Menu();
		final HashMap<Integer, String> menulist = new HashMap<Integer, String>();
		final ArrayList<Integer> ids = new ArrayList<Integer>();
		final SQLiteHelper mySQLiteHelper = new SQLiteHelper(context);
		SQLiteDatabase db = mySQLiteHelper.getReadableDatabase();
		Cursor cursor = null;
		try {
			cursor = db.rawQuery(
					"SELECT  id,menuitem " +" FROM menus", null);
			while (cursor.moveToNext()) {
			
				// The id is narrowed to int; a repeated id overwrites its label in the map but
				// appears twice in the list.
				menulist.put((int)cursor.getLong(0), cursor.getString(1));
				ids.add((int)cursor.getLong(0));
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null)
				cursor.close();
		}
		db.close();
		menu.setIds(ids);
		menu.setMenulist(menulist);
		return menu;
	}

	/*
	 * 更新菜单在数据库里的信息
	 */
	public static void updateDataBaseMenus(final HashMap<Integer, String> menus, final ArrayList<Integer> ids, final Context context) {
		// Only ids in the list are written, and map entries with no id in the list are lost with
		// the old table.
		final Iterator<Integer> iter = ids.iterator();
		SQLiteDatabase db = null;
		SQLiteHelper mySQLiteHelper = null;
		mySQLiteHelper = new SQLiteHelper(context);
		db = mySQLiteHelper.getReadableDatabase();
		if (db != null) {
			// Drop and create run outside any transaction, so a failure during the inserts leaves
			// a partly filled table.
			db.execSQL("drop table if exists menus");
			Log.i(TAG, "drop table menus");
			db.execSQL("CREATE TABLE if not exists menus (id INTEGER ,menuitem TEXT )");
			Log.i(TAG, "create table menus");
			try {
				while (iter.hasNext()) {
					Integer id = iter.next();
					SQLiteStatement cacheStatement = db
							.compileStatement("INSERT INTO menus(id,menuitem) VALUES(?,?)");
					int i = 1;
					// Android's bindString rejects null, so an id with no label in the map throws
					// here and ends the inserts.
					cacheStatement.bindLong(i++, id);
					cacheStatement.bindString(i++, menus.get(id));
					cacheStatement.execute();
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				db.close();
			}
		}
	}
}
