package hdp.li.fans.activity;

/**
 * When the home's second row takes the focus, scrolls it so that its selected item shows.
 */
final class HomeCategoryFocusListener extends HomeContentFocusListener {

	HomeCategoryFocusListener(HomePageActivity activity) {
		// Scrolls the second row's own scroll view.
		super(activity.scrollView2);
	}

}
