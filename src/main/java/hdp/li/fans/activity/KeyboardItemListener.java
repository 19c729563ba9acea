package hdp.li.fans.activity;

import android.view.View;
import android.widget.AdapterView;

/**
 * A key of the keyboard (a to z, then 0 to 9) adds its character to the keyword and searches for
 * the keyword.
 */
final class KeyboardItemListener implements AdapterView.OnItemClickListener
{
    /**
     * Position i of the keyboard grid is character i here: 0 is A, and 26 is the digit 0.
     */
    private static final String keys = "ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";

    private final SearchActivity activity;

    KeyboardItemListener(final SearchActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id)
    {
        // Keys only append, so each search is for the whole keyword typed so far.
        activity.keyword = activity.keyword + keys.charAt(position);
        activity.searchInterText.setText(activity.keyword);
        activity.hotHintText.setVisibility(View.GONE);
        activity.loadingLayout.setVisibility(View.VISIBLE);
        activity.search(SearchActivity.searchMode, "http://v.guozitv.com/search/" + activity.keyword);
    }

}
