/*
 * A frame view that inflates the update progress layout into itself and forwards progress values
 * to the bar it contains.
 */
package hdp.li.fans.wedgit;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import hdp.li.fans.R;

/**
 * A download's progress bar, from 0 to 100, for a dialog.
 */
public class DownloadProgressView extends FrameLayout {

	private ProgressBar progressBar;

	public DownloadProgressView(Context context) {
		super(context);
		// Inflated with this view as root, so the layout's children become children of this frame.
		LayoutInflater.from(context).inflate(R.layout.softupdate_progress, this);
		progressBar = (ProgressBar) findViewById(R.id.update_progress);
	}

	public void setProgress(int progress) {
		// ProgressBar clamps the value into its own range.
		progressBar.setProgress(progress);
	}

}
