package hdp.li.fans.activity;

/**
 * Scrolls the home's second row so that the selected item shows.
 */
final class HomeCategorySelectListener extends HomeContentSelectListener {

	HomeCategorySelectListener(HomePageActivity activity) {
		// Bound to the second row's scroll view.
		super(activity.scrollView2);
	}

}
