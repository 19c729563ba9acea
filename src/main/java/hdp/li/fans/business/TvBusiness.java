/*
 * Caches TV channels in a tvs table and reads them back grouped by category id.
 * updateDataBaseChannels drops and recreates the table, then inserts each Channel. getAllChannels
 * reads every row and adds each channel to the list of every category named in its cid column. It
 * looks up lists only in a SparseArray pre-filled from the caller's tids, so those ids must cover
 * every stored cid. Each method opens and closes its own database through SQLiteHelper.
 */
package hdp.li.fans.business;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;
import android.util.SparseArray;

import hdp.li.fans.bean.Channel;
import hdp.li.fans.database.SQLiteHelper;

import java.util.ArrayList;
import java.util.Iterator;

public final class TvBusiness {
	private static final String TAG = "tvTable";

	public static SparseArray<ArrayList<Channel>> getAllChannels(final Context context, final ArrayList<Integer> tids) {
		final SparseArray<ArrayList<Channel>> result = new SparseArray<ArrayList<Channel>>();
		// One empty list per requested category, so categories with no channels come back as empty
		// lists, not missing keys.
		for (int i = 0; i < tids.size(); i++) {
			result.put(tids.get(i), new ArrayList<Channel>());
		}
		final SQLiteHelper mySQLiteHelper = new SQLiteHelper(context);
		SQLiteDatabase db = mySQLiteHelper.getReadableDatabase();
		Cursor cursor = null;
		try {
			cursor = db.rawQuery(
					"SELECT  _id ,name ,cid ,url ,epg ,tn ,icon " +" FROM tvs", null);
			// Columns are read by position in SELECT order, which differs from the CREATE order;
			// tn is the only integer column.
			while (cursor.moveToNext()) {
				Channel channel = new Channel();
				int i = 0;
				channel.setId(cursor.getString(i++));
				channel.setTitle(cursor.getString(i++));
				channel.setCid(cursor.getString(i++));
				channel.setUrl(cursor.getString(i++));
				channel.setEpg(cursor.getString(i++));
				channel.setTn(cursor.getInt(i++));
				channel.setIcon(cursor.getString(i++));
				
				// a channel may belong to several categories, given as a comma-separated cid list
				if(channel.getCid().indexOf(",")>0){
					String[] cids = channel.getCid().split(",");
					for(int j=0;j<cids.length;j++){
						int id = Integer.parseInt(cids[j].trim());
						result.get(id).add(channel);
						Log.i(TAG, channel.getTitle());
					}
				}else{
					// A single cid is parsed without trimming, so it must be a plain number.
					int id = Integer.parseInt(channel.getCid());
					result.get(id).add(channel);
					Log.i(TAG, channel.getTitle());
				}
			}

		} catch (Exception e) {
			// A parse error, or a cid with no list from tids, stops the read here; channels
			// already added stay in the returned result.
			e.printStackTrace();
		} finally {
			if (cursor != null)
				cursor.close();
		}

		db.close();
		return result;
	}

	/*
	 * 更新TV在数据库里的信息
	 */
	public static void updateDataBaseChannels(final ArrayList<Channel> mTvs, final Context context) {
		final Iterator<Channel> iter = mTvs.iterator();
		SQLiteDatabase db = null;
		SQLiteHelper mySQLiteHelper = null;
		mySQLiteHelper = new SQLiteHelper(context);
		db = mySQLiteHelper.getReadableDatabase();
		if (db != null) {
			try {
				// The table is rebuilt on every call, so the list passed in becomes the whole
				// cached set, and an empty list leaves the table empty.
				db.execSQL("drop table if exists tvs");
				Log.i(TAG, "drop table tvs");
				db.execSQL("CREATE TABLE if not exists tvs (_id TEXT,name TEXT,cid TEXT,url TEXT,icon TEXT ,epg TEXT ,tn INTEGER )");
				Log.i(TAG, "create table tvs");
				while (iter.hasNext()) {
					Channel channel = iter.next();
					SQLiteStatement cacheStatement = db
							.compileStatement("INSERT INTO tvs(_id,cid,name,icon,url,tn,epg) VALUES(?,?,?,?,?,?,?)");
					int i = 1;
					cacheStatement.bindString(i++, channel.getId());
					cacheStatement.bindString(i++, channel.getCid());
					cacheStatement.bindString(i++, channel.getTitle());
					cacheStatement.bindString(i++, channel.getIcon());
					cacheStatement.bindString(i++, channel.getUrl());
					cacheStatement.bindLong(i++, channel.getTn());
					cacheStatement.bindString(i++, channel.getEpg());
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
