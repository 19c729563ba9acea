package hdp.li.fans.wedgit;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Shows a loading animation: the given drawables one after another, over and over.
 */
public class LoadingView extends ImageView {

	private static final int FRAME_DURATION = 150;

	private AnimationDrawable animation;

	public LoadingView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Takes the frames, in order; the first shows until start() is called.
	 */
	public void setFrames(int[] frames) {
		animation = new AnimationDrawable();
		for (int i = 0; i < frames.length; i++) {
			// Each frame shows for 150 ms, so six frames make a 900 ms cycle.
			animation.addFrame(getResources().getDrawable(frames[i]), FRAME_DURATION);
		}
		// Loops for as long as the view shows it; this class has no stop.
		animation.setOneShot(false);
		setImageDrawable(animation);
	}

	/**
	 * Starts the frames going; call it once the view is on screen.
	 */
	public void start() {
		// Needs setFrames first, because animation is null until then.
		animation.start();
	}

}
