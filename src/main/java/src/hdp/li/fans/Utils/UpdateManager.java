/*
 * The work moves between threads. checkUpdate parses the update xml on a new thread, and any
 * dialog it needs is posted to a handler on the main looper, because dialogs must be built on the
 * UI thread. Accepting the notice opens a progress dialog and starts a second thread for
 * download(). That thread streams the file into a download folder on external storage and posts
 * each progress step, and finally the install, back to the main looper. The volatile cancelUpdate
 * flag is the only link from the dialog's cancel button to that loop.
 */
package src.hdp.li.fans.Utils;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;

import hdp.li.fans.R;
import hdp.li.fans.bean.Update;
import hdp.li.fans.parser.UpdateApkXmlPullParser;
import hdp.li.fans.util.Constant;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Compares the version that the update server offers with the installed one. A newer one is
 * offered for download and handed to the package installer. When there is nothing to install,
 * or the user declines or cancels, or anything fails, it sends the caller's handler message 100,
 * which starts the home load.
 */
public class UpdateManager {

	/**
	 * The caller's handler takes this what as its go-ahead; it can arrive from a worker thread as
	 * well as from a button handler.
	 */
	private static final int NO_UPDATE = 100;

	private Context mContext;
	private Handler mHandler;
	/**
	 * Tied to the main looper whichever thread builds the manager, so posts from the worker
	 * threads run on the UI thread.
	 */
	private Handler uiHandler = new Handler(Looper.getMainLooper());
	private Update mUpdate;
	private ProgressBar mProgress;
	private Dialog mDownloadDialog;
	/**
	 * The cancel button writes it on the UI thread and the download thread reads it before each
	 * read; volatile makes that write visible without a lock. Nothing resets it.
	 */
	private volatile boolean cancelUpdate = false;

	public UpdateManager(Context context, Handler handler) {
		this.mContext = context;
		this.mHandler = handler;
	}

	/** Reads the update info off the UI thread. */
	public void checkUpdate() {
		new Thread() {
			public void run() {
				mUpdate = UpdateApkXmlPullParser.getResourceList(Constant.url_update);
				// A failed read gives a null mUpdate and counts as no update; only a strictly
				// greater server version code shows the notice, so equal codes skip it.
				if (mUpdate == null || mUpdate.getVersionCode() <= getVersionCode()) {
					mHandler.sendEmptyMessage(NO_UPDATE);
				} else {
					uiHandler.post(new Runnable() {
						public void run() {
							showNoticeDialog();
						}
					});
				}
			}
		}.start();
	}

	private int getVersionCode() {
		try {
			return mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			// An unknown package yields 0, so any positive server version code then counts as
			// newer.
			return 0;
		}
	}

	private void showNoticeDialog() {
		// Not cancelable, so back can't close it; the only way out is a button, and each button
		// moves the flow on.
		new AlertDialog.Builder(mContext)
				.setTitle(R.string.soft_update_title)
				.setMessage(R.string.soft_update_info)
				.setCancelable(false)
				.setPositiveButton(R.string.soft_update_updatebtn, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						showDownloadDialog();
					}
				})
				.setNegativeButton(R.string.soft_update_later, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						mHandler.sendEmptyMessage(NO_UPDATE);
					}
				}).create().show();
	}

	private void showDownloadDialog() {
		View v = LayoutInflater.from(mContext).inflate(R.layout.softupdate_progress, null);
		mProgress = (ProgressBar) v.findViewById(R.id.update_progress);
		mDownloadDialog = new AlertDialog.Builder(mContext)
				.setTitle(R.string.soft_updating)
				.setView(v)
				.setCancelable(false)
				.setNegativeButton(R.string.soft_update_cancel, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						// The flag stops the loop after its current read. Message 100 goes now
						// rather than when the thread ends, and the catch below skips sending it
						// again.
						cancelUpdate = true;
						mHandler.sendEmptyMessage(NO_UPDATE);
					}
				}).create();
		mDownloadDialog.show();
		new Thread() {
			public void run() {
				download();
			}
		}.start();
	}

	private void download() {
		try {
			String url = mUpdate.getUrl();
			File dir = new File(Environment.getExternalStorageDirectory(), "download");
			dir.mkdirs();
			// The file is named after the url's last path segment, e.g. a url ending in
			// /app/v2.apk is saved as download/v2.apk.
			final File apk = new File(dir, url.substring(url.lastIndexOf('/') + 1));
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(4000);
			// This is -1 when the server sends no length; progress then stays at 0 throughout.
			int length = conn.getContentLength();
			InputStream in = conn.getInputStream();
			FileOutputStream out = new FileOutputStream(apk);
			byte[] buf = new byte[4096];
			long count = 0;
			int read;
			while (!cancelUpdate && (read = in.read(buf)) != -1) {
				out.write(buf, 0, read);
				count += read;
				// Worked example: 1,048,576 of 4,194,304 bytes gives 25. count is a long, so count
				// * 100 can't overflow for large files.
				final int progress = length > 0 ? (int) (count * 100 / length) : 0;
				uiHandler.post(new Runnable() {
					public void run() {
						mProgress.setProgress(progress);
					}
				});
			}
			out.close();
			in.close();
			// A cancelled download leaves the partial file and installs nothing; the cancel button
			// has already sent message 100.
			if (!cancelUpdate) {
				uiHandler.post(new Runnable() {
					public void run() {
						mDownloadDialog.dismiss();
						installApk(apk);
					}
				});
			}
		} catch (Exception e) {
			uiHandler.post(new Runnable() {
				public void run() {
					mDownloadDialog.dismiss();
				}
			});
			// Any failure lands here, including a null update url or unusable storage. The message
			// is sent unless the user cancelled, because cancelling already sent it.
			if (!cancelUpdate) {
				mHandler.sendEmptyMessage(NO_UPDATE);
			}
		}
	}

	private void installApk(File apk) {
		Intent i = new Intent(Intent.ACTION_VIEW);
		i.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
		// Required when mContext is not an activity; without it, startActivity from such a context
		// throws.
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mContext.startActivity(i);
	}
}
