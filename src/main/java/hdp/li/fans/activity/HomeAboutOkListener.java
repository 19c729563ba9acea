/*
 * Closes the About dialog when its button is pressed; it uses nothing from the activity.
 */
package hdp.li.fans.activity;

import android.content.DialogInterface;

/**
 * The About dialog's 确定: closes it.
 */
final class HomeAboutOkListener implements DialogInterface.OnClickListener {

	HomeAboutOkListener(HomePageActivity activity) {
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}

}
