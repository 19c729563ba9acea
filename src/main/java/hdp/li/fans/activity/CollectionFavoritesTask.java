package hdp.li.fans.activity;

import android.os.AsyncTask;
import android.util.SparseArray;
import android.view.View;

import hdp.li.fans.bean.Film;
import hdp.li.fans.business.FileBusiness;

import java.util.ArrayList;

/**
 * Reads the films table grouped by kind, then shows the menu of the kinds that have favourites
 * and all favourites with their count; the loading view shows meanwhile.
 */
final class CollectionFavoritesTask extends AsyncTask<Void, Void, SparseArray<ArrayList<Film>>> {

	private final CollectionActivity activity;

	CollectionFavoritesTask(CollectionActivity activity) {
		this.activity = activity;
	}

	@Override
	protected void onPreExecute() {
		activity.loadingLayout.setVisibility(View.VISIBLE);
	}

	@Override
	protected SparseArray<ArrayList<Film>> doInBackground(Void... params) {
		// Runs off the main thread; the view changes in onPostExecute run on the main thread
		// afterwards.
		return FileBusiness.getAllSortFilms(activity);
	}

	@Override
	protected void onPostExecute(SparseArray<ArrayList<Film>> films) {
		activity.filmsByType = films;
		// filmsByType must be set before the menu is built and films are shown, because both read
		// it.
		CollectionActivity.buildMenu(activity);
		// key 5 holds every favourite
		CollectionActivity.showFilms(activity, 5);
		activity.countView.setText(films.get(5).size() + "个资源");
		// Marked loaded only after the grid holds the films, so the keypad acts only on shown
		// items.
		CollectionActivity.setFilmsLoaded(activity);
		activity.loadingLayout.setVisibility(View.GONE);
	}

}
