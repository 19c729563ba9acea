/*
 * Finishes the activity it was built with when the button it listens to is clicked.
 */
package hdp.li.fans.activity;

import android.view.View;

/**
 * The return button closes the browser.
 */
final class OnlineReturnClickListener implements View.OnClickListener {

	private final OnlineActivity activity;

	OnlineReturnClickListener(OnlineActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}

}
