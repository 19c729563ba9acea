package hdp.li.fans.activity;

import android.view.View;
import android.widget.AdapterView;

/**
 * Draws the name of the result selected in the grid in the focus colour.
 */
final class SearchItemSelectListener implements AdapterView.OnItemSelectedListener
{
    /**
     * Keeps no reference; only the grid passed to each callback is recoloured, and no position is
     * stored.
     */
    SearchItemSelectListener(final SearchActivity activity)
    {
    }

    @Override
    public void onItemSelected(final AdapterView<?> parent, final View view, final int position, final long id)
    {
        OnlineFilmSelectListener.highlight(parent, view);
    }

    @Override
    public void onNothingSelected(final AdapterView<?> parent)
    {
        // With nothing selected, every result's name returns to the unfocused colour.
        OnlineFilmSelectListener.highlight(parent, null);
    }

}
