package hdp.li.fans.activity;

import android.app.ProgressDialog;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

import hdp.li.fans.R;
import hdp.li.fans.bean.Media_hot;

/**
 * Opens a hot item of the home: shows the request dialog, reads the item's details on a thread
 * with the parser of its kind and has the handler open them (16).
 */
class HomeContentClickListener implements AdapterView.OnItemClickListener {

	/**
	 * The hot lists name an item's kind by its channel, in the order of the kinds (0 film ... 4 music).
	 */
	private static final String[] KINDS = { "film", "drama", "animation", "arts", "music" };

	private final HomePageActivity activity;

	HomeContentClickListener(HomePageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Media_hot item = (Media_hot) parent.getItemAtPosition(position);
		// An unknown or null channel reads as a film (0), so its details go through the film
		// parser.
		final int kind = kindOf(item.getCid());
		final String url = item.getMedia().getLink_url();
		activity.progressDialog = ProgressDialog.show(activity, activity.getString(R.string.progressDialog_title),
				activity.getString(R.string.progressDialog_info));
		new Thread() {
			@Override
			public void run() {
				// Read here, off the main thread. The handler gets the kind in arg1 and the
				// details in obj, null when they could not be read.
				Message msg = activity.handler.obtainMessage(16, kind, 0, CollectionPageLoader.readDetails(kind, url));
				msg.getData().putString("mediainfo_url", url);
				activity.handler.sendMessage(msg);
			}
		}.start();
	}

	/** The kind of a channel name; a film for any other. */
	static int kindOf(String cid) {
		// The index into KINDS is the kind, so "arts" gives 3.
		for (int i = 0; i < KINDS.length; i++) {
			if (KINDS[i].equals(cid)) {
				return i;
			}
		}
		return 0;
	}

}
