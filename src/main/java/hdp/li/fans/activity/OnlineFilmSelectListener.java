package hdp.li.fans.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import hdp.li.fans.R;

/**
 * Keeps the position of the film selected in the grid and draws its name in the focus colour.
 */
final class OnlineFilmSelectListener implements AdapterView.OnItemSelectedListener {

	/**
	 * Kept so the chosen position can be written back on each selection; this listener holds no
	 * state of its own.
	 */
	private final OnlineActivity activity;

	OnlineFilmSelectListener(OnlineActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		// Every selection overwrites the activity's position, so it always names the last item the
		// grid selected.
		activity.selectedFilm = position;
		highlight(parent, view);
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
		// With nothing selected, every item's name goes back to the unfocused colour.
		highlight(parent, null);
	}

	/** Draws the name of the item view selected in the focus colour, the others' not. */
	static void highlight(ViewGroup grid, View selected) {
		// Only the item views the grid holds now are recoloured. Each must contain
		// tv_ga_item_film, or the cast fails.
		for (int i = 0; i < grid.getChildCount(); i++) {
			View item = grid.getChildAt(i);
			((TextView) item.findViewById(R.id.tv_ga_item_film)).setTextColor(grid.getResources().getColor(
					item == selected ? R.color.textcolorfocus : R.color.textcolorunfocus));
		}
	}

}
