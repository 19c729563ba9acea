package hdp.li.fans.activity;

import android.view.View;

/**
 * When the channel grid takes the focus, keeps the position of the item selected there.
 */
final class ChannelFocusListener implements View.OnFocusChangeListener
{
    private final TvActivityWithTitleImage activity;

    ChannelFocusListener(final TvActivityWithTitleImage activity)
    {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(final View v, final boolean hasFocus)
    {
        if (hasFocus)
            activity.focusedIndex = activity.channelGrid.getSelectedItemPosition();
    }

}
