/*
 * Plays the clicked history entry through ChannelItemListener.play with the history adapter. The
 * player's list is then the history channels that share the clicked one's cid, and the play is
 * logged to history again.
 */
package hdp.li.fans.activity;

import android.view.View;
import android.widget.AdapterView;

/**
 * A click on the history grid plays that channel again.
 */
final class HistoryItemListener implements AdapterView.OnItemClickListener
{
    private final TvActivityWithTitleImage activity;

    HistoryItemListener(final TvActivityWithTitleImage activity)
    {
        this.activity = activity;
    }

    @Override
    public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id)
    {
        ChannelItemListener.play(activity, activity.historyAdapter, position);
    }

}
