/*
 * Drops the last character of the activity's keyword and shows the shortened keyword in the hint.
 * An empty keyword is left alone, so substring never gets a negative end index.
 */
package hdp.li.fans.activity;

import android.view.View;

/**
 * Takes back the last digit typed on the keypad.
 */
final class CollectionBackspaceListener implements View.OnClickListener {

	private final CollectionActivity activity;

	CollectionBackspaceListener(CollectionActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.keyword.length() > 0) {
			activity.keyword = activity.keyword.substring(0, activity.keyword.length() - 1);
			activity.hintView.setText(activity.keyword);
		}
	}

}
