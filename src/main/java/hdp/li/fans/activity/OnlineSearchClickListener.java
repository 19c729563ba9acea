package hdp.li.fans.activity;

import android.content.Intent;
import android.view.View;

/**
 * The search button opens the search screen, which goes back here.
 */
final class OnlineSearchClickListener implements View.OnClickListener {

	private final OnlineActivity activity;

	OnlineSearchClickListener(OnlineActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Request code 0; the search screen's result comes back to this activity.
		activity.startActivityForResult(new Intent(activity, SearchActivity.class), 0);
	}

}
