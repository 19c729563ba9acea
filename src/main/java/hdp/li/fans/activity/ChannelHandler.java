package hdp.li.fans.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import hdp.li.fans.bean.Channel;

import java.util.ArrayList;

/**
 * Takes the loaded channel list: shows the channels of the category chosen in the menu under its
 * name and hides the loading view.
 */
final class ChannelHandler extends Handler
{
    private final TvActivityWithTitleImage activity;

    ChannelHandler(final TvActivityWithTitleImage activity)
    {
        this.activity = activity;
    }

    @Override
    public void handleMessage(final Message msg)
    {
        // msg.obj holds every loaded channel. Only channels whose cid equals the selected
        // category's id are kept, compared as text, so id 33 matches "33".
        final String cid = String.valueOf(activity.menuAdapter.getItemId(activity.selectedIndex));
        final ArrayList<Channel> channels = new ArrayList<Channel>();
        for (final Object o : (ArrayList<?>) msg.obj)
        {
            if (cid.equals(((Channel) o).getCid()))
                channels.add((Channel) o);
        }
        activity.titleText.setText((String) activity.menuAdapter.getItem(activity.selectedIndex));
        TvActivityWithTitleImage.showChannels(activity, channels);
        activity.loadingLayout.setVisibility(View.GONE);
        // Set last, after the channels are shown and the loading view is hidden.
        activity.loaded = true;
    }

}
