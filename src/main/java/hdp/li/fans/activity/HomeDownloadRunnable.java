package hdp.li.fans.activity;

import android.os.Message;

/**
 * Downloads the new version's apk into the activity's downloadFile, then tells the handler so
 * with the given message (15, obj the file, or null when the download failed).
 */
final class HomeDownloadRunnable implements Runnable {

	private final HomePageActivity activity;

	private final Message msg;

	HomeDownloadRunnable(HomePageActivity activity, Message msg) {
		this.activity = activity;
		this.msg = msg;
	}

	@Override
	public void run() {
		msg.what = 15;
		// Any failure, Errors included, reaches the handler as a null obj, so its dialog is still
		// dismissed.
		try {
			activity.download(activity.pendingUrl, activity.downloadFile.getPath());
			msg.obj = activity.downloadFile;
		} catch (Throwable thrown) {
			msg.obj = null;
		}
		activity.handler.sendMessage(msg);
	}

}
