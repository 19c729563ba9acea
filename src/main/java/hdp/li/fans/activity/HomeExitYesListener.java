/*
 * The exit question's yes button: dismisses the dialog, then kills the app's own process, so the
 * program ends at once.
 */
package hdp.li.fans.activity;

import android.content.DialogInterface;

/**
 * The exit question's 是: ends the program.
 */
final class HomeExitYesListener implements DialogInterface.OnClickListener {

	HomeExitYesListener(HomePageActivity activity) {
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		android.os.Process.killProcess(android.os.Process.myPid());
	}

}
