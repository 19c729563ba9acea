package hdp.li.fans.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import hdp.li.fans.R;

import java.io.Serializable;

/**
 * Takes a favourite's details read by the loader: closes the request dialog and opens the detail
 * screen of its kind (a cartoon in the series screen) with the details, their url and the kind;
 * says so when the details could not be read.
 */
final class CollectionHandler extends Handler {

	private final CollectionActivity activity;

	CollectionHandler(CollectionActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		// Dismissed first, even when the read failed, so the dialog never stays open.
		activity.progressDialog.dismiss();
		// mediaBean is written on the loader's thread before it sends the message, so it is
		// already set here.
		openDetails(activity, activity.mediaBean, (String) msg.obj, msg.what);
	}

	/**
	 * Opens the detail screen of the kind (0 film, 1 series, 2 cartoon, 3 variety, 4 music; a
	 * cartoon in the series screen) with the details, their url and the kind; says so when the
	 * details could not be read (null).
	 */
	static void openDetails(Activity activity, Serializable bean, String url, int type) {
		// A null bean means the read failed, and no screen opens.
		if (bean == null) {
			Toast.makeText(activity, R.string.network_error, Toast.LENGTH_SHORT).show();
			return;
		}
		Class screen;
		switch (type) {
		case 1:
		case 2:
			screen = MediaInfo_jujiActivity.class;
			break;
		case 3:
			screen = MediaInfo_zyActivity.class;
			break;
		case 4:
			screen = MediaInfo_musicActivity.class;
			break;
		// Kind 0 and any unknown kind open the film screen.
		default:
			screen = MediaInfo_filmActivity.class;
		}
		Intent intent = new Intent(activity, screen);
		intent.putExtra("mediainfo_bean", bean);
		intent.putExtra("mediainfo_url", url);
		// the kind that the screen's Collect stores in the films table
		intent.putExtra("", type);
		activity.startActivity(intent);
	}

}
