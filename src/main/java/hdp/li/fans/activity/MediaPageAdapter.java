/*
 * Feeds the episode grid of the variety screen from a list of episode beans. Each view shows the
 * episode name and a placeholder image, then hands the thumbnail url, the image view and the
 * handler to HttpUtil.showPicture, which fills in the picture. Views come from the base adapter's
 * inflater and are reused when the grid passes one back.
 */
package hdp.li.fans.activity;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import hdp.li.fans.R;
import hdp.li.fans.adapter.MyArrayAdapter;
import hdp.li.fans.bean.Media_addr_interface_zy;
import hdp.li.fans.util.HttpUtil;

import java.util.ArrayList;

/**
 * The episode grid: each episode's thumbnail and name. Thumbnails download on their own threads
 * and are set through the handler.
 */
final class MediaPageAdapter extends MyArrayAdapter<Media_addr_interface_zy>
{
    private final HttpUtil httpClient;

    private final Handler handler;

    MediaPageAdapter(final MediaInfo_zyCopyActivity activity, final Context context, final HttpUtil httpClient,
            final Handler handler, final ArrayList<Media_addr_interface_zy> list)
    {
        super(context, list);
        this.httpClient = httpClient;
        this.handler = handler;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent)
    {
        if (convertView == null)
            convertView = mInflater.inflate(R.layout.gridview_item_zy, null);
        final Media_addr_interface_zy episode = getItem(position);
        ((TextView) convertView.findViewById(R.id.tv_ga_item_zy)).setText(episode.getName());
        final ImageView thumb = (ImageView) convertView.findViewById(R.id.ibt_ga_item_zy);
        // The placeholder replaces whatever image a recycled view held until showPicture delivers
        // this episode's thumbnail.
        thumb.setImageResource(R.drawable.empty_photo);
        httpClient.showPicture(episode.getImgBox(), thumb, handler);
        return convertView;
    }

}
