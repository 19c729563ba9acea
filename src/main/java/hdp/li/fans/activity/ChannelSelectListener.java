/*
 * Records the channel grid's selected position in the activity's focusedIndex, which
 * ChannelFocusListener also writes. When nothing is selected, the last value stays in place.
 */
package hdp.li.fans.activity;

import android.view.View;
import android.widget.AdapterView;

/**
 * Keeps the position of the item selected in the channel grid.
 */
class ChannelSelectListener implements AdapterView.OnItemSelectedListener
{
    private final TvActivityWithTitleImage activity;

    ChannelSelectListener(final TvActivityWithTitleImage activity)
    {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(final AdapterView<?> parent, final View view, final int position, final long id)
    {
        activity.focusedIndex = position;
    }

    @Override
    public void onNothingSelected(final AdapterView<?> parent)
    {
    }

}
