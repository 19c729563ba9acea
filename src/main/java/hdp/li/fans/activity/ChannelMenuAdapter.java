/*
 * Supplies the category menu from two parallel fixed arrays. A position's item is the string
 * resource in names, and its id is the cid at the same index, which ChannelHandler and
 * ChannelItemListener compare with channels' cids. Text colour is chosen on every bind by
 * comparing the position with the activity's selectedIndex, so the highlight moves only when the
 * cells are bound again.
 */
package hdp.li.fans.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import hdp.li.fans.R;

/**
 * The fixed categories of the live channels: an item is the category's name, its id the cid of
 * its channels. The chosen one is drawn in gold.
 */
final class ChannelMenuAdapter extends BaseAdapter
{
    private static final int[] names = { R.string.tv_name1, R.string.tv_name2, R.string.tv_name3,
            R.string.tv_name4, R.string.tv_name5 };

    /**
     * Must keep the length and order of names; for example, position 2 maps to cid 5.
     */
    private static final int[] cids = { 3, 4, 5, 6, 33 };

    private final TvActivityWithTitleImage activity;

    private final Context context;

    ChannelMenuAdapter(final TvActivityWithTitleImage activity, final Context context)
    {
        this.activity = activity;
        this.context = context;
    }

    @Override
    public int getCount()
    {
        return names.length;
    }

    @Override
    public Object getItem(final int position)
    {
        return context.getString(names[position]);
    }

    @Override
    public long getItemId(final int position)
    {
        return cids[position];
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent)
    {
        if (convertView == null)
            convertView = LayoutInflater.from(context).inflate(R.layout.listview_item, parent, false);
        final TextView text = (TextView) convertView.findViewById(R.id.tv_menuitem);
        text.setText((String) getItem(position));
        text.setTextColor(context.getResources().getColor(
                position == activity.selectedIndex ? R.color.darkblackgold : R.color.lightgrey));
        return convertView;
    }

}
