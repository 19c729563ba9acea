package hdp.li.fans.activity;

/**
 * Opens a hot item of the home's second row, as the first row's open.
 */
final class HomeCategoryClickListener extends HomeContentClickListener {

	HomeCategoryClickListener(HomePageActivity activity) {
		// Opens items the same way as the first row.
		super(activity);
	}

}
