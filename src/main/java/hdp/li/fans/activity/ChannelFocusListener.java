package hdp.li.fans.activity;

import android.view.View;
import android.widget.AdapterView;

/**
 * When the channel grid takes the focus, keeps the position of the item selected there.
 */
class ChannelFocusListener implements View.OnFocusChangeListener
{
    private final TvActivityWithTitleImage activity;

    ChannelFocusListener(final TvActivityWithTitleImage activity)
    {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(final View v, final boolean hasFocus)
    {
        // The view must be an AdapterView. Losing focus leaves the last position in place.
        if (hasFocus)
            activity.focusedIndex = ((AdapterView<?>) v).getSelectedItemPosition();
    }

}
