package hdp.li.fans.activity;

import android.view.View;

/**
 * When the result grid takes the focus, highlights the result selected there; when it loses the
 * focus, none.
 */
final class SearchFocusListener implements View.OnFocusChangeListener
{
    private final SearchActivity activity;

    SearchFocusListener(final SearchActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(final View v, final boolean hasFocus)
    {
        // getSelectedView can be null. Then, as on losing the focus, no result is highlighted.
        OnlineFilmSelectListener.highlight(activity.resultGrid, hasFocus ? activity.resultGrid.getSelectedView() : null);
    }

}
