package hdp.li.fans.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import hdp.li.fans.R;

import java.io.File;
import java.io.Serializable;

/**
 * The home's messages: 11 and 12, a row read (shown when it could be read, and the home replaces
 * the loading frames); 13, the download's progress; 14, the update info read, to check; 15, the
 * download over (obj the file, null when it failed), handed to the installer; 16, an item's details
 * read (obj, null when they could not be read; arg1 the kind, the url in the data), opened in their
 * screen.
 */
final class HomeUpdateHandler extends Handler {

	private final HomePageActivity activity;

	HomeUpdateHandler(HomePageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case HomePageActivity.msgFirst:
			// A null list means the row could not be read. The content still replaces the loading
			// frames, with that grid left unset.
			if (activity.gridItems != null) {
				activity.setupContentGrid();
			}
			showContent();
			break;
		case HomePageActivity.msgSecond:
			if (activity.categoryItems != null) {
				activity.setupCategoryGrid();
			}
			showContent();
			break;
		case HomePageActivity.msgProgress:
			activity.progressView.setProgress(msg.getData().getInt("progress"));
			break;
		case 14:
			activity.checkUpdate();
			break;
		case 15:
			// Dismissed before the outcome is checked, so the dialog closes on failure too.
			activity.downloadDialog.dismiss();
			if (msg.obj == null) {
				Toast.makeText(activity, R.string.network_error, Toast.LENGTH_SHORT).show();
				break;
			}
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setDataAndType(Uri.fromFile((File) msg.obj), "application/vnd.android.package-archive");
			// The installer opens in a task of its own.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			activity.startActivity(intent);
			break;
		case 16:
			// This is the dialog the click listener showed. A null obj is passed to openDetails as
			// it is.
			activity.progressDialog.dismiss();
			CollectionHandler.openDetails(activity, (Serializable) msg.obj, msg.getData().getString("mediainfo_url"), msg.arg1);
			break;
		}
	}

	private void showContent() {
		activity.loadingLayout.setVisibility(View.GONE);
		activity.contentLayout.setVisibility(View.VISIBLE);
	}

}
