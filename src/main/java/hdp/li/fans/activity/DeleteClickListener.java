/*
 * Empties the search keyword and the text field that shows it, so the next input starts from
 * nothing.
 */
package hdp.li.fans.activity;

import android.view.View;

/**
 * The delete button clears the keyword.
 */
final class DeleteClickListener implements View.OnClickListener
{
    private final SearchActivity activity;

    DeleteClickListener(final SearchActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(final View v)
    {
        activity.keyword = "";
        activity.searchInterText.setText(activity.keyword);
    }

}
