package hdp.li.fans.activity;

import android.view.View;
import android.widget.AdapterView;

import hdp.li.fans.bean.Resource_class;
import hdp.li.fans.util.Constant;

/**
 * A click on a class reads the first page of its films.
 */
final class OnlineSubMenuClickListener implements AdapterView.OnItemClickListener {

	private final OnlineActivity activity;

	OnlineSubMenuClickListener(OnlineActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		activity.selectedSub = position;
		// Redraws the menu so the gold moves to the clicked class.
		activity.subMenuAdapter.notifyDataSetChanged();
		loadClass(activity, (Resource_class) activity.subMenuAdapter.getItem(position));
	}

	/**
	 * Makes the class the chosen one and reads its first page. A class's url ends in its page
	 * number; the other pages differ in that number only.
	 */
	static void loadClass(OnlineActivity activity, Resource_class item) {
		String url = item.getClass_url();
		activity.classBean = item;
		// Keeps everything up to the last slash. For example, "a/b/3" gives "a/b/", so page 1 is
		// "a/b/1". With no slash, the base is empty.
		activity.baseUrl = url.substring(0, url.lastIndexOf('/') + 1);
		// The grid stays disabled until a page arrives, when the handler enables it again.
		activity.filmGrid.setEnabled(false);
		activity.loadPage(Constant.REQUESR_INFO, activity.baseUrl + 1);
	}

}
