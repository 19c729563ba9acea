package hdp.li.fans.activity;

import android.view.View;
import android.widget.AdapterView;

import java.util.Arrays;

/**
 * A click on the kind menu shows the results of the kind it names (全部 all, key 1; the kinds
 * keys 2 to 6), with their count. The entry is matched by its name, as kinds without results
 * have none.
 */
final class MenuItemListener implements AdapterView.OnItemClickListener
{
    private final SearchActivity activity;

    MenuItemListener(final SearchActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id)
    {
        // 全部 is none of the kinds: -1 + 2
        final int type = Arrays.asList(CollectionMenuClickListener.kinds).indexOf(activity.menuItems.get(position)) + 2;
        activity.menuAdapter.setSelectedId(position);
        // type is 1 for 全部 and 2 to 6 for the kinds in their order, so index 0 gives 2. Results
        // and count use the same key.
        SearchActivity.showTypeResults(activity, type);
        SearchHandler.showCount(activity, type);
    }

}
