package hdp.li.fans.activity;

import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Shows the favourites of the kind named by the clicked menu entry, with their count. The entry
 * is matched by its name, as kinds without favourites have none.
 */
final class CollectionMenuClickListener implements AdapterView.OnItemClickListener {

	/** The kinds' names in the order of their keys in filmsByType; any other name is "all" (5). */
	static final String[] kinds = { "电影", "电视剧", "动漫", "综艺", "音乐" };

	private final CollectionActivity activity;

	CollectionMenuClickListener(CollectionActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Matched by name because menu positions shift when some kinds have no favourites. The
		// index in kinds is the key into filmsByType.
		int type = Arrays.asList(kinds).indexOf(activity.menuNames.get(position));
		if (type < 0) {
			type = 5;
		}
		// Marks the clicked entry before the films are shown.
		activity.menuAdapter.setSelectedId(position);
		CollectionActivity.showFilms(activity, type);
		activity.countView.setText(((ArrayList) activity.filmsByType.get(type)).size() + "个资源");
	}

}
