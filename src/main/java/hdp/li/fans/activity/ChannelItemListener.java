/*
 * A click on the grid plays a channel through play, which the history grid also calls with its own
 * adapter. play gathers the adapter's channels that share the clicked channel's cid and finds the
 * clicked one's index among them. It then builds the extras the player reads, starts
 * VideoPlayerTVActivity and appends a tab-separated record of the channel to the history file.
 */
package hdp.li.fans.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import hdp.li.fans.bean.Channel;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * A click on the channel grid plays the channel.
 */
final class ChannelItemListener implements AdapterView.OnItemClickListener
{
    private final TvActivityWithTitleImage activity;

    ChannelItemListener(final TvActivityWithTitleImage activity)
    {
        this.activity = activity;
    }

    @Override
    public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id)
    {
        play(activity, activity.channelAdapter, position);
    }

    /**
     * Starts the live player on the channel at position, with the channels of its category in
     * the adapter as the player's one category, and writes the channel to the history file.
     */
    static void play(final TvActivityWithTitleImage activity, final BaseAdapter adapter, final int position)
    {
        final Channel channel = (Channel) adapter.getItem(position);
        final ArrayList<Channel> channels = new ArrayList<Channel>();
        // index counts only channels of the same cid. For example, adapter [A cid 3, B cid 4, C
        // cid 3] with position 2 gives channels [A, C] and index 1.
        int index = 0;
        for (int i = 0; i < adapter.getCount(); i++)
        {
            final Channel c = (Channel) adapter.getItem(i);
            if (c.getCid().equals(channel.getCid()))
            {
                if (i == position)
                    index = channels.size();
                channels.add(c);
            }
        }
        // The cid must be a decimal string, or Integer.valueOf throws NumberFormatException.
        final Integer cid = Integer.valueOf(channel.getCid());
        final ArrayList<Integer> ids = new ArrayList<Integer>();
        ids.add(cid);
        final HashMap<Integer, String> names = new HashMap<Integer, String>();
        for (int i = 0; i < activity.menuAdapter.getCount(); i++)
        {
            // The long id and the Integer compare by numeric value after unboxing. If no menu
            // entry has this cid, names stays empty.
            if (activity.menuAdapter.getItemId(i) == cid)
                names.put(cid, (String) activity.menuAdapter.getItem(i));
        }
        final Bundle b = new Bundle();
        b.putBoolean("isfromdatabase", false);
        b.putSerializable("tvlist", channels);
        b.putIntegerArrayList("menu_ids", ids);
        b.putSerializable("menu_maps", names);
        // The list's addresses are whole already.
        b.putString("server", "");
        b.putInt("type", 0);
        b.putInt("position", index);
        final Intent intent = new Intent(activity, VideoPlayerTVActivity.class);
        intent.putExtras(b);
        activity.startActivity(intent);
        // The six fields are written in the order HistoryLoadTask reads them back: id, cid, title,
        // icon, epg, url.
        activity.writeToFile(TvActivityWithTitleImage.ensureDir(HistoryLoadTask.historyDir),
                channel.getId() + "\t" + channel.getCid() + "\t" + channel.getTitle() + "\t"
                        + channel.getIcon() + "\t" + channel.getEpg() + "\t" + channel.getUrl() + "\n");
    }

}
