package hdp.li.fans.activity;

import android.view.View;
import android.widget.GridView;
import android.widget.HorizontalScrollView;

/**
 * When the home's first row takes the focus, scrolls it so that its selected item shows.
 */
class HomeContentFocusListener implements View.OnFocusChangeListener {

	private final HorizontalScrollView scrollView;

	HomeContentFocusListener(HomePageActivity activity) {
		this(activity.scrollView1);
	}

	HomeContentFocusListener(HorizontalScrollView scrollView) {
		this.scrollView = scrollView;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// The cast holds only while this listens on a GridView. With nothing selected yet, the row
		// is left where it is.
		View item = ((GridView) v).getSelectedView();
		if (hasFocus && item != null) {
			HomeContentSelectListener.show(scrollView, item);
		}
	}

}
