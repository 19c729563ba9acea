package hdp.li.fans.activity;

import android.view.View;

/**
 * When the favourites grid takes the focus, keeps the position of the item selected there.
 */
final class CollectionContentFocusListener implements View.OnFocusChangeListener {

	private final CollectionActivity activity;

	CollectionContentFocusListener(CollectionActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			// Takes the grid's selection again when focus returns. Losing focus keeps the last
			// value.
			activity.selectedIndex = activity.filmGrid.getSelectedItemPosition();
		}
	}

}
