package hdp.li.fans.activity;

import android.view.View;
import android.widget.AdapterView;

/**
 * A click on the year grid: the episode grid shows that year's episodes (of the month chosen, if
 * any).
 */
final class MediaYearItemClickListener implements AdapterView.OnItemClickListener
{
    private final MediaInfo_zyCopyActivity activity;

    MediaYearItemClickListener(final MediaInfo_zyCopyActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id)
    {
        // The chosen month stays; only the year changes.
        activity.yearFilter = (String) activity.yearValues.get(position);
        activity.yearAdapter.setSelectedId(position);
        showEpisodes(activity);
    }

    /**
     * Sets a fresh episode grid over the first source's episodes that pass the year and month
     * filters.
     */
    static void showEpisodes(final MediaInfo_zyCopyActivity activity)
    {
        // A new adapter each time. Only the first source's episodes are filtered and shown.
        activity.pageAdapter = new MediaPageAdapter(activity, activity, activity.dataHelper, activity.handler,
                activity.filterEpisodes(activity.mediaBean.getSites().get(0).getMediaAddrList()));
        activity.resultGrid.setAdapter(activity.pageAdapter);
    }

}
