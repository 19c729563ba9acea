package hdp.li.fans.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import hdp.li.fans.R;
import hdp.li.fans.bean.Info;
import hdp.li.fans.bean.Resource;
import hdp.li.fans.bean.Resource_class;
import hdp.li.fans.util.Constant;

import java.util.ArrayList;

/**
 * Takes what the loader read: shows the sites and reads the classes of the first; shows a site's
 * classes and reads the first page of the first; shows a class's first page, or adds a further
 * page to the films, with the page number; opens a film's detail screen. Says so when a read
 * failed.
 */
final class OnlineHandler extends Handler {

	private final OnlineActivity activity;

	OnlineHandler(OnlineActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		// A details read skips the null check below. Its obj is the url that was read and arg1 is
		// the kind it was read with.
		if (msg.what == Constant.REQUESR_SITES) {
			activity.progressDialog.dismiss();
			CollectionHandler.openDetails(activity, activity.mediaBean, (String) msg.obj, msg.arg1);
			return;
		}
		if (msg.what == Constant.REQUESR_INFO) {
			// This is cleared before the null check, so a failed page read also ends the loading
			// state.
			activity.isLoading = false;
		}
		// A failed read shows only a toast and leaves the menus and grid as they were.
		if (msg.obj == null) {
			Toast.makeText(activity, R.string.network_error, Toast.LENGTH_SHORT).show();
			return;
		}
		switch (msg.what) {
		case Constant.REQUESR_RE:
			activity.menuItems = (ArrayList) msg.obj;
			OnlineActivity.showMenu(activity, activity.menuItems);
			if (!activity.menuItems.isEmpty()) {
				// Reads the classes of the site at selectedMenu; nothing here resets that index.
				activity.loadPage(Constant.REQUESR_RE_CLASS, ((Resource) activity.menuItems.get(activity.selectedMenu)).getRe_url());
			}
			break;
		case Constant.REQUESR_RE_CLASS:
			ArrayList classes = (ArrayList) msg.obj;
			// The selection goes back to the first class before the menu is drawn, so the gold
			// marks that first class.
			activity.selectedSub = 0;
			OnlineActivity.showSubMenu(activity, classes);
			if (!classes.isEmpty()) {
				OnlineSubMenuClickListener.loadClass(activity, (Resource_class) classes.get(0));
			}
			break;
		default:
			Info info = (Info) msg.obj;
			activity.currentPage = info.getPage();
			activity.totalPages = info.getPageCount();
			// For example, page 2 of 5 leaves more to read; page 5 of 5 does not.
			activity.hasMore = activity.currentPage < activity.totalPages;
			// Page 1 means a newly chosen class, so the adapter is replaced; later pages are
			// appended to the existing adapter.
			if (activity.currentPage == 1) {
				activity.filmAdapter = new OnlineFilmAdapter(activity, activity, activity.dataHelper, activity.handler, info.getMediaList());
				activity.filmGrid.setAdapter(activity.filmAdapter);
			} else {
				activity.filmAdapter.add(info.getMediaList());
			}
			activity.filmGrid.setEnabled(true);
			// Shows, for example, "2/5".
			activity.pageText.setText(activity.currentPage + "/" + activity.totalPages);
			activity.pageText.setVisibility(View.VISIBLE);
		}
	}

}
