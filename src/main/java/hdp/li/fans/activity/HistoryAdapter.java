package hdp.li.fans.activity;

import android.content.Context;
import android.os.Handler;

import hdp.li.fans.R;
import hdp.li.fans.util.HttpUtil;

import java.util.ArrayList;

/**
 * The history grid: the channel grid's cells in the history item layout.
 */
final class HistoryAdapter extends ChannelAdapter
{
    HistoryAdapter(final Context context, final ArrayList list, final Handler handler, final HttpUtil httpClient)
    {
        // Same cells as the channel grid, but with the history layout and its own name and icon
        // views.
        super(context, list, handler, httpClient, R.layout.gridview_hottv_item, R.id.tv_channelitem_hot,
                R.id.iv_channelitem_hot);
    }
}
