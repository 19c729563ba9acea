package hdp.li.fans.activity;

import android.view.View;

/**
 * The history button: shows the history in place of the channels, read again from the history
 * file, or goes back to the channels when history is shown.
 */
final class HistoryClickListener implements View.OnClickListener
{
    private final TvActivityWithTitleImage activity;

    HistoryClickListener(final TvActivityWithTitleImage activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(final View v)
    {
        if (activity.historyShown)
        {
            activity.historyShown = false;
            // Both the history grid and the hint are hidden, whichever of them was showing.
            activity.historyGrid.setVisibility(View.GONE);
            activity.historyHint.setVisibility(View.GONE);
            activity.channelGrid.setVisibility(View.VISIBLE);
        }
        else
        {
            activity.historyShown = true;
            // INVISIBLE keeps the channel grid's space. The load task makes the history grid or
            // its hint visible once the file is read.
            activity.channelGrid.setVisibility(View.INVISIBLE);
            new HistoryLoadTask(activity).execute(new Void[0]);
        }
    }

}
