/*
 * Runs each fetch of the variety screen on a new thread and reports to the handler, which acts on
 * the UI thread. The poster mode stores the bitmap in the activity's poster and sends 3 only when
 * one was decoded; the play-address mode stores the parsed list in detailBean and sends 1 whether
 * or not a list came, with "data" telling which. Any exception on the way sends 2.
 */
package hdp.li.fans.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import hdp.li.fans.parser.PlayerUrlXmlPullParser;
import hdp.li.fans.util.HttpUtil;

/**
 * Fetches on its own thread, by mode: 1 the poster into poster, 2 an episode's play addresses into
 * detailBean; then tells the handler (3 poster, 1 addresses with "data" whether any came, 2 failure).
 */
final class MediaPageLoader
{
    private final MediaInfo_zyCopyActivity activity;

    private final Handler handler;

    MediaPageLoader(final MediaInfo_zyCopyActivity activity, final Handler handler)
    {
        this.activity = activity;
        this.handler = handler;
    }

    void load(final int mode, final String url)
    {
        new Thread()
        {
            @Override
            public void run()
            {
                try
                {
                    // HttpUtil is created on first use on the worker thread and kept on the
                    // activity for later fetches.
                    if (activity.dataHelper == null)
                        activity.dataHelper = new HttpUtil();
                    if (mode == MediaInfo_zyCopyActivity.modePoster)
                    {
                        activity.poster = activity.dataHelper.getPicture(url);
                        // A null picture sends nothing, so the poster view keeps its current
                        // image.
                        if (activity.poster != null)
                            handler.sendEmptyMessage(3);
                    }
                    else if (mode == MediaInfo_zyCopyActivity.modePlayUrls)
                    {
                        activity.detailBean = PlayerUrlXmlPullParser.getResourceList(url);
                        final Message message = handler.obtainMessage(1);
                        final Bundle b = new Bundle();
                        b.putBoolean("data", activity.detailBean != null);
                        message.setData(b);
                        handler.sendMessage(message);
                    }
                }
                catch (Exception e)
                {
                    handler.sendEmptyMessage(2);
                }
            }
        }.start();
    }

}
