/*
 * Opens a film from the online grid: shows the request dialog, then asks the activity to fetch the
 * film's sites from its link url.
 */
package hdp.li.fans.activity;

import android.app.ProgressDialog;
import android.view.View;
import android.widget.AdapterView;

import hdp.li.fans.bean.Media;
import hdp.li.fans.util.Constant;

/**
 * A click on a film reads its details, under the request dialog, to open its detail screen.
 */
final class OnlineFilmClickListener implements AdapterView.OnItemClickListener {

	private final OnlineActivity activity;

	OnlineFilmClickListener(OnlineActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The dialog is built once and reused for later clicks; only show runs each time.
		if (activity.progressDialog == null) {
			activity.progressDialog = new ProgressDialog(activity);
			activity.progressDialog.setTitle("网络连接");
			activity.progressDialog.setMessage("正在请求，请稍等......");
		}
		activity.progressDialog.show();
		// The film is taken from filmAdapter at the clicked position.
		activity.loadPage(Constant.REQUESR_SITES, ((Media) activity.filmAdapter.getItem(position)).getLink_url());
	}

}
