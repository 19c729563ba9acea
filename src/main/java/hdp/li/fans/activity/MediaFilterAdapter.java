/*
 * Backs the year and month filter grids of the variety screen, painting each name white except the
 * chosen position in gold. The activity calls setSelectedId on a click, and the grid redraws only
 * when the position really changes.
 */
package hdp.li.fans.activity;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import hdp.li.fans.R;
import hdp.li.fans.adapter.MyArrayAdapter;

import java.util.ArrayList;

/**
 * A row of filter names (the years, or the months): the chosen one in gold, the others white.
 */
final class MediaFilterAdapter extends MyArrayAdapter<String>
{
    private final MediaInfo_zyCopyActivity activity;

    /**
     * Position 0 starts as the chosen one, so the first entry is gold before any click.
     */
    private int selectedId = 0;

    MediaFilterAdapter(final MediaInfo_zyCopyActivity activity, final Context context, final ArrayList<String> list)
    {
        super(context, list);
        this.activity = activity;
    }

    /**
     * Marks the chosen position; true when it changed.
     */
    boolean setSelectedId(final int selectedId)
    {
        if (this.selectedId == selectedId)
            return false;
        this.selectedId = selectedId;
        notifyDataSetChanged();
        return true;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent)
    {
        // Recycled views skip inflation; the text and colour are still set each time, as a
        // recycled view may carry another position's colour.
        if (convertView == null)
            convertView = activity.getLayoutInflater().inflate(R.layout.gridview_item_zy_menu, null);
        final TextView tv = (TextView) convertView.findViewById(R.id.zy_ga_item_menu);
        tv.setText(getItem(position));
        tv.setTextColor(activity.getResources().getColor(selectedId == position ? R.color.gold : R.color.white));
        return convertView;
    }

}
