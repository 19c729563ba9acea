/*
 * The upgrade question's cancel button only dismisses the dialog; no download starts and nothing
 * else changes.
 */
package hdp.li.fans.activity;

import android.content.DialogInterface;

/**
 * The upgrade question's 取消: closes it.
 */
final class HomeUpdateCancelListener implements DialogInterface.OnClickListener {

	HomeUpdateCancelListener(HomePageActivity activity) {
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}

}
