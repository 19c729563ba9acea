/*
 * Saves the current variety show to the favourites' films table when its collect button is
 * clicked. It first asks the activity's FavoriteDatabase, created on first use, whether a row with
 * the show's id exists; if so it sends message 5 and stops. Otherwise it inserts the title, the
 * id, the poster as PNG bytes, the detail url, a class number and the current time, then sends
 * message 4. The handler answers both messages by greying the button.
 */
package hdp.li.fans.activity;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;

import hdp.li.fans.R;
import hdp.li.fans.db.FavoriteDatabase;

import java.io.ByteArrayOutputStream;

/**
 * The collect button: adds the show to the films table (with its poster, or the stock picture
 * before the poster came), unless a row of its id is there already.
 */
final class MediaCollectClickListener implements View.OnClickListener
{
    private final MediaInfo_zyCopyActivity activity;

    MediaCollectClickListener(final MediaInfo_zyCopyActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(final View v)
    {
        if (activity.database == null)
            activity.database = new FavoriteDatabase(activity);
        // The duplicate check is on the tid column; the handler reports message 5 as already
        // collected.
        if (activity.database.exists("films", "tid = ?", activity.mediaBean.getDid()))
        {
            activity.handler.sendEmptyMessage(5);
            return;
        }
        final SQLiteDatabase db = activity.database.getWritableDatabase();
        try
        {
            final SQLiteStatement stat = db.compileStatement(
                    "INSERT INTO films(title,tid,img,url,class,last_access_time) VALUES(?,?,?,?,?,?)");
            int index = 1;
            stat.bindString(index++, activity.mediaName);
            stat.bindString(index++, activity.mediaBean.getDid());
            if (activity.poster == null)
                activity.poster = BitmapFactory.decodeResource(activity.getResources(), R.drawable.picture);
            final ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // The quality value has no effect on PNG, which is lossless; the bytes are also kept
            // on the activity as imageBytes.
            activity.poster.compress(Bitmap.CompressFormat.PNG, 100, baos);
            activity.imageBytes = baos.toByteArray();
            stat.bindBlob(index++, activity.imageBytes);
            stat.bindString(index++, activity.intent.getStringExtra("mediainfo_url"));
            stat.bindLong(index++, activity.intent.getIntExtra("", 3));
            stat.bindLong(index++, System.currentTimeMillis());
            stat.execute();
            activity.handler.sendEmptyMessage(4);
        }
        catch (Exception e)
        {
            // A failed insert sends no message, so the collect button stays active.
            e.printStackTrace();
        }
        finally
        {
            // The database is closed whether the insert worked or threw.
            db.close();
        }
    }

}
