/*
 * Backs a grid of channels. Each cell shows the channel's title and first the placeholder image,
 * then the icon that HttpUtil.showPicture fetches and delivers through the handler. The list holds
 * Channel objects, and each position doubles as the item id. The constructor chooses the cell
 * layout and the two view ids, so a subclass can reuse this binding with another cell layout.
 */
package hdp.li.fans.activity;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import hdp.li.fans.R;
import hdp.li.fans.bean.Channel;
import hdp.li.fans.util.HttpUtil;

import java.util.ArrayList;

/**
 * The channel grid: each channel's icon and name. Icons download on their own threads and are set
 * through the handler.
 */
class ChannelAdapter extends BaseAdapter
{
    private final Context context;

    private final ArrayList list;

    private final Handler handler;

    private final HttpUtil httpClient;

    private final int layout, nameId, iconId;

    ChannelAdapter(final Context context, final ArrayList list, final Handler handler, final HttpUtil httpClient)
    {
        // The default cell layout, with its title and icon view ids.
        this(context, list, handler, httpClient, R.layout.gridview_tv_item, R.id.tv_channelitem, R.id.iv_channelitem);
    }

    ChannelAdapter(final Context context, final ArrayList list, final Handler handler, final HttpUtil httpClient,
            final int layout, final int nameId, final int iconId)
    {
        this.context = context;
        this.list = list;
        this.handler = handler;
        this.httpClient = httpClient;
        this.layout = layout;
        this.nameId = nameId;
        this.iconId = iconId;
    }

    @Override
    public int getCount()
    {
        return list.size();
    }

    @Override
    public Object getItem(final int position)
    {
        return list.get(position);
    }

    @Override
    public long getItemId(final int position)
    {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent)
    {
        if (convertView == null)
            convertView = LayoutInflater.from(context).inflate(layout, parent, false);
        // The cast assumes every list entry is a Channel; any other type throws
        // ClassCastException.
        final Channel channel = (Channel) list.get(position);
        ((TextView) convertView.findViewById(nameId)).setText(channel.getTitle());
        final ImageView icon = (ImageView) convertView.findViewById(iconId);
        // Resetting to the placeholder matters because convertView may be a recycled cell still
        // showing another channel's icon until the new one arrives.
        icon.setImageResource(R.drawable.basic_img);
        httpClient.showPicture(channel.getIcon(), icon, handler);
        return convertView;
    }

}
