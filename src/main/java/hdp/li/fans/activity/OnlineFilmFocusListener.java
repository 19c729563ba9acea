package hdp.li.fans.activity;

import android.view.View;

/**
 * When the film grid takes the focus, keeps the position of the film selected there and
 * highlights it; when it loses the focus, no film is highlighted.
 */
final class OnlineFilmFocusListener implements View.OnFocusChangeListener {

	private final OnlineActivity activity;

	OnlineFilmFocusListener(OnlineActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			// Kept only on gaining focus, so this is the film selected when the grid was entered.
			activity.selectedFilm = activity.filmGrid.getSelectedItemPosition();
		}
		// null unhighlights every film when the focus leaves.
		OnlineFilmSelectListener.highlight(activity.filmGrid, hasFocus ? activity.filmGrid.getSelectedView() : null);
	}

}
