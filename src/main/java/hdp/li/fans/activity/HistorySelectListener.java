package hdp.li.fans.activity;

/**
 * Keeps the position of the item selected in the history grid.
 */
final class HistorySelectListener extends ChannelSelectListener
{
    HistorySelectListener(final TvActivityWithTitleImage activity)
    {
        // Shares focusedIndex with the channel grid.
        super(activity);
    }
}
