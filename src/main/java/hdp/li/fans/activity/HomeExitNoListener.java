package hdp.li.fans.activity;

import android.content.DialogInterface;

/**
 * The exit question's 否: closes it and stays.
 */
final class HomeExitNoListener implements DialogInterface.OnClickListener {

	HomeExitNoListener(HomePageActivity activity) {
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Only closes the dialog; the home stays as it was.
		dialog.dismiss();
	}

}
