/*
 * Adapts a list of Media_search hits to a grid. Each cell is built by OnlineFilmAdapter.bind from
 * the hit's media, with this adapter's http client and handler. The cell's name view is then
 * tagged with the hit's type string. Positions serve as ids.
 */
package hdp.li.fans.activity;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import hdp.li.fans.R;
import hdp.li.fans.bean.Media_search;
import hdp.li.fans.util.HttpUtil;

import java.util.ArrayList;

/**
 * The results of the kind shown, as the browser shows its films; each name's view carries the
 * result's kind in its tag, which a click reads.
 */
final class SearchResultAdapter extends BaseAdapter
{
    private final Context context;

    private final HttpUtil httpClient;

    private final Handler handler;

    /**
     * Every element must be a Media_search or getView throws ClassCastException.
     */
    private final ArrayList list;

    SearchResultAdapter(final SearchActivity activity, final Context context, final HttpUtil httpClient,
            final Handler handler, final ArrayList list)
    {
        this.context = context;
        this.httpClient = httpClient;
        this.handler = handler;
        this.list = list;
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
    public View getView(final int position, final View convertView, final ViewGroup parent)
    {
        final Media_search item = (Media_search) list.get(position);
        final View view = OnlineFilmAdapter.bind(context, convertView, parent, item.getMedia(), httpClient, handler);
        // Set on every call, so a recycled cell never keeps the previous hit's type.
        view.findViewById(R.id.tv_ga_item_film).setTag(item.getType());
        return view;
    }

}
