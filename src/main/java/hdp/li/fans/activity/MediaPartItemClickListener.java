package hdp.li.fans.activity;

import android.view.View;
import android.widget.AdapterView;

/**
 * A click on the month grid: the episode grid shows the chosen year's episodes of that month, or
 * of every month for the first entry, "全部".
 */
final class MediaPartItemClickListener implements AdapterView.OnItemClickListener
{
    private final MediaInfo_zyCopyActivity activity;

    MediaPartItemClickListener(final MediaInfo_zyCopyActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id)
    {
        activity.monthFilter = MediaInfo_zyCopyActivity.formatMonth((String) activity.partValues.get(position));
        // singleFilter is true only for position 0, 全部.
        activity.singleFilter = position == 0;
        activity.partAdapter.setSelectedId(position);
        // Rebuilds the grid with the year kept and the new month.
        MediaYearItemClickListener.showEpisodes(activity);
    }

}
