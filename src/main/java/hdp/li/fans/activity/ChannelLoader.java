package hdp.li.fans.activity;

import android.os.Handler;

import hdp.li.fans.bean.tvElement;
import hdp.li.fans.parser.listXmlPullParser;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

/**
 * Fetches the channel list on its own thread and hands it to the handler, trying again while the
 * list comes back empty.
 */
final class ChannelLoader
{
    private static final int retries = 3;

    private final TvActivityWithTitleImage activity;

    private final Handler handler;

    ChannelLoader(final TvActivityWithTitleImage activity, final Handler handler)
    {
        this.activity = activity;
        this.handler = handler;
    }

    void load(final String url) throws MalformedURLException
    {
        // The URL is built before any state changes, so a malformed url throws to the caller and
        // no thread starts.
        final URL address = new URL(url);
        activity.url = url;
        // The count is reset on every load.
        activity.retryCount = 0;
        new Thread()
        {
            @Override
            public void run()
            {
                // The parser gives back an empty list when the fetch fails.
                ArrayList<tvElement> list = new listXmlPullParser(address).getList();
                // This allows at most three extra fetches, four in all. If every fetch comes back
                // empty, the empty list is still sent.
                while (list.isEmpty() && activity.retryCount < retries)
                {
                    activity.retryCount++;
                    list = new listXmlPullParser(address).getList();
                }
                handler.sendMessage(handler.obtainMessage(0, list));
            }
        }.start();
    }

}
