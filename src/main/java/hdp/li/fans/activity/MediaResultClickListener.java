/*
 * Turns a click on an episode into a play-address fetch. It records the clicked position as the
 * source id and the show name joined with the episode name as the player title, then starts the
 * loader's play-address mode; the handler's message 1 later opens the player.
 */
package hdp.li.fans.activity;

import android.view.View;
import android.widget.AdapterView;

import hdp.li.fans.bean.Media_addr_interface_zy;

/**
 * A click on the episode grid fetches that episode's play addresses; the handler then starts the
 * player.
 */
final class MediaResultClickListener implements AdapterView.OnItemClickListener
{
    private final MediaInfo_zyCopyActivity activity;

    MediaResultClickListener(final MediaInfo_zyCopyActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id)
    {
        final Media_addr_interface_zy episode = activity.pageAdapter.getItem(position);
        activity.sourceId = String.valueOf(position);
        activity.titleText = activity.mediaName + episode.getName();
        activity.loadPage(MediaInfo_zyCopyActivity.modePlayUrls, episode.getUrl());
    }

}
