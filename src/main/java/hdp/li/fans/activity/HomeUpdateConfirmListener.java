/*
 * The upgrade question's confirm button dismisses the dialog first, then asks the home activity to
 * start downloading the new version's apk.
 */
package hdp.li.fans.activity;

import android.content.DialogInterface;

/**
 * The upgrade question's 更新: starts the apk's download.
 */
final class HomeUpdateConfirmListener implements DialogInterface.OnClickListener {

	private final HomePageActivity activity;

	HomeUpdateConfirmListener(HomePageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		activity.startDownload();
	}

}
