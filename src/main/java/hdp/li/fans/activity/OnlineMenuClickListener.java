package hdp.li.fans.activity;

import android.view.View;
import android.widget.AdapterView;

import hdp.li.fans.bean.Resource;
import hdp.li.fans.util.Constant;

import java.util.Arrays;

/**
 * A click on a site names the screen after it, takes its kind from its name (as the collection's
 * menu does) and reads its classes.
 */
final class OnlineMenuClickListener implements AdapterView.OnItemClickListener {

	private final OnlineActivity activity;

	OnlineMenuClickListener(OnlineActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Resource site = (Resource) activity.menuAdapter.getItem(position);
		activity.selectedMenu = position;
		// Redraws the menu so the gold moves to the clicked site.
		activity.menuAdapter.notifyDataSetChanged();
		// The kind is the index of the site's name in the collection's kinds, or -1 when the name
		// is not among them.
		activity.currentMenu = Arrays.asList(CollectionMenuClickListener.kinds).indexOf(site.getRe_name());
		activity.titleText.setText(site.getRe_name());
		// Runs after currentMenu is set, because the loader captures currentMenu when it is
		// called.
		activity.loadPage(Constant.REQUESR_RE_CLASS, site.getRe_url());
	}

}
