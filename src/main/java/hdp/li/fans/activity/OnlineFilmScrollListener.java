package hdp.li.fans.activity;

import android.widget.AbsListView;

import hdp.li.fans.util.Constant;

/**
 * When the film grid shows its last film, reads the class's next page, if it has one and no page
 * is being read.
 */
final class OnlineFilmScrollListener implements AbsListView.OnScrollListener {

	private final OnlineActivity activity;

	OnlineFilmScrollListener(OnlineActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// An empty grid never loads. First 8 plus 12 visible at 20 in all is the end.
		if (totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount
				&& activity.hasMore && !activity.isLoading) {
			// Pages are numbered after baseUrl, so page 2 follows currentPage 1.
			activity.loadPage(Constant.REQUESR_INFO, activity.baseUrl + (activity.currentPage + 1));
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

}
