package hdp.li.fans.activity;

import android.os.Handler;
import android.os.Message;
import android.util.SparseArray;
import android.view.View;

import hdp.li.fans.R;

import java.util.ArrayList;

/**
 * Takes what the search task read. A search shows its results, all of them under a menu of the
 * kinds that have some, with their count, or the failure view when there are none; a result's
 * details open its detail screen.
 */
final class SearchHandler extends Handler
{
    private final SearchActivity activity;

    SearchHandler(final SearchActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void handleMessage(final Message msg)
    {
        // A details message bypasses the loading and failure views and goes straight to the detail
        // screen.
        if (msg.what == SearchActivity.detailsMode)
        {
            activity.progressDialog.dismiss();
            CollectionHandler.openDetails(activity, activity.mediaBean, (String) msg.obj, msg.arg1);
            return;
        }
        // The loading view is hidden whether the search found results or not.
        activity.loadingLayout.setVisibility(View.GONE);
        if (msg.obj == null)
        {
            activity.contentLayout.setVisibility(View.GONE);
            activity.failLayout.setVisibility(View.VISIBLE);
            return;
        }
        // Results are keyed by kind; key 1 holds all of them.
        activity.resultsByType = (SparseArray) msg.obj;
        SearchActivity.buildMenu(activity);
        // The screen always starts on kind 1, all results, together with that kind's count.
        SearchActivity.showTypeResults(activity, 1);
        showCount(activity, 1);
        activity.failLayout.setVisibility(View.GONE);
        activity.contentLayout.setVisibility(View.VISIBLE);
    }

    /** Shows the number of results of the kind (a key of resultsByType). */
    static void showCount(final SearchActivity activity, final int type)
    {
        // The kind must be a key present in resultsByType, or get returns null. For example, 12
        // results shows "12" followed by search_count.
        activity.resultText.setText(((ArrayList) activity.resultsByType.get(type)).size()
                + activity.getString(R.string.search_count));
        activity.resultText.setVisibility(View.VISIBLE);
    }

}
