package hdp.li.fans.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;

/**
 * Scrolls the home's first row so that the selected item shows.
 */
class HomeContentSelectListener implements AdapterView.OnItemSelectedListener {

	private final HorizontalScrollView scrollView;

	HomeContentSelectListener(HomePageActivity activity) {
		this(activity.scrollView1);
	}

	HomeContentSelectListener(HorizontalScrollView scrollView) {
		this.scrollView = scrollView;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		show(scrollView, view);
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}

	/** Scrolls the row's scroll view by as little as brings the item fully into sight. */
	static void show(HorizontalScrollView scrollView, View item) {
		int x = scrollView.getScrollX();
		// A hidden left edge scrolls the item to the view's left. A hidden right edge scrolls it
		// to the right: right 900 in width 600 scrolls to 300. A fully visible item does not
		// scroll.
		if (item.getLeft() < x) {
			scrollView.smoothScrollTo(item.getLeft(), 0);
		} else if (item.getRight() > x + scrollView.getWidth()) {
			scrollView.smoothScrollTo(item.getRight() - scrollView.getWidth(), 0);
		}
	}

}
