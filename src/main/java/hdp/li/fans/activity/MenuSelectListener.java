package hdp.li.fans.activity;

import android.view.View;
import android.widget.AdapterView;

/**
 * A click on a category of the menu leaves history and loads the channels again, to show that
 * category's.
 */
final class MenuSelectListener implements AdapterView.OnItemClickListener
{
    private final TvActivityWithTitleImage activity;

    MenuSelectListener(final TvActivityWithTitleImage activity)
    {
        this.activity = activity;
    }

    @Override
    public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id)
    {
        activity.selectedIndex = position;
        // Redraws the menu so the new selectedIndex shows.
        activity.menuAdapter.notifyDataSetChanged();
        // History is hidden and the channel grid shown before the load. The loading frames stay
        // until it ends.
        activity.historyShown = false;
        activity.historyGrid.setVisibility(View.GONE);
        activity.historyHint.setVisibility(View.GONE);
        activity.channelGrid.setVisibility(View.VISIBLE);
        activity.loadingLayout.setVisibility(View.VISIBLE);
        activity.loadChannels(activity.url);
    }

}
