package hdp.li.fans.activity;

import android.os.Handler;

import hdp.li.fans.parser.SearchInfoXmlPullParser;

/**
 * Runs one request of the search screen on its own thread, then tells the handler its mode:
 * mode 0 searches, the message carrying the results by kind (1 all, 2 to 6 电影, 电视剧, 动漫,
 * 综艺, 音乐), or null when there are none or the read fails; mode 1 reads the chosen result's
 * details with the parser of currentType into mediaBean.
 */
final class SearchTask
{
    private final SearchActivity activity;

    private final Handler handler;

    SearchTask(final SearchActivity activity, final Handler handler)
    {
        this.activity = activity;
        this.handler = handler;
    }

    void load(final int mode, final String url)
    {
        // Captured when the task is called, so the details parser stays fixed even if currentType
        // changes during the read.
        final int type = activity.currentType;
        new Thread()
        {
            @Override
            public void run()
            {
                // Any other mode searches, passing the collection's kinds to the parser; the
                // message's obj is the result or null.
                if (mode == SearchActivity.detailsMode)
                {
                    activity.mediaBean = CollectionPageLoader.readDetails(type, url);
                    // mediaBean is set before the message is sent. obj is the url and arg1 the
                    // kind, which SearchHandler reads.
                    handler.sendMessage(handler.obtainMessage(mode, type, 0, url));
                }
                else
                    handler.sendMessage(handler.obtainMessage(mode,
                            SearchInfoXmlPullParser.getResourceList(url, CollectionMenuClickListener.kinds)));
            }
        }.start();
    }

}
