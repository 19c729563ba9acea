package hdp.li.fans.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import hdp.li.fans.R;
import hdp.li.fans.bean.Film;
import hdp.li.fans.db.FavoriteDatabase;

/**
 * The remote-style keypad (cells as KeyBoardOfCCAdapter lays them out), once the favourites are
 * loaded: the arrows move the selection in the favourites grid (a row is pageSize films), the
 * digits type the number of a favourite and select it, and delete removes the selected favourite
 * from the films table and loads the favourites again.
 */
final class CollectionKeyboardClickListener implements AdapterView.OnItemClickListener {

	private final CollectionActivity activity;

	CollectionKeyboardClickListener(CollectionActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Keys do nothing until the favourites are loaded.
		if (!activity.filmsLoaded) {
			return;
		}
		int target;
		switch (position) {
		case 1:
			if (activity.isFilmCollected()) {
				Film film = (Film) activity.filmAdapter.getItem(activity.selectedIndex);
				new FavoriteDatabase(activity).delete("films", "tid = ?", film.tid);
				Toast.makeText(activity, R.string.collection_delete, Toast.LENGTH_SHORT).show();
				// Reloads all favourites, so the grid, the menu and the counts drop the deleted
				// one.
				new CollectionFavoritesTask(activity).execute();
			}
			return;
		case 3:
			target = activity.selectedIndex - 1;
			break;
		case 4:
			target = activity.selectedIndex - activity.pageSize;
			break;
		case 5:
			target = activity.selectedIndex + 1;
			break;
		case 7:
			target = activity.selectedIndex + activity.pageSize;
			break;
		default:
			// cells 9 to 17 are the digits 1 to 9; the others are blank
			if (position < 9) {
				return;
			}
			// Example: with 25 favourites and keyword "2", digit 7 makes "27". That is past 25, so
			// typed becomes "7" and the grid selects item 6.
			String typed = activity.keyword + (position - 8);
			// a number past the last favourite starts again from this digit
			if (Integer.parseInt(typed) > activity.filmGrid.getCount()) {
				typed = String.valueOf(position - 8);
			}
			activity.keyword = typed;
			activity.hintView.setText(typed);
			target = Integer.parseInt(typed) - 1;
		}
		// Moves past either end of the grid are ignored.
		if (target >= 0 && target < activity.filmGrid.getCount()) {
			activity.filmGrid.setSelection(target);
		}
	}

}
