package hdp.li.fans.activity;

/**
 * When the history grid takes the focus, keeps the position of the item selected there.
 */
final class HistoryFocusListener extends ChannelFocusListener
{
    HistoryFocusListener(final TvActivityWithTitleImage activity)
    {
        // Shares focusedIndex with the channel grid.
        super(activity);
    }
}
