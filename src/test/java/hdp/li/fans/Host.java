package hdp.li.fans;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import stubs.ContentServer;

/**
 * Plays the device's part for the tests and the start command, and no more: the stand-in
 * server, media info for every data source, the surface of each SurfaceView, and a main looper
 * that runs until the screen's background loads settle.
 */
public final class Host {

	private Host() {
	}

	/**
	 * Starts the stand-in server and gives every media address a playable length. The Voole app
	 * isn't installed, so a bind to its service finds nothing.
	 */
	public static void setUp() {
		ContentServer.start();
		// Every data source reports 60000 ms of length and a 100 ms preparation delay, so players
		// prepare and can play.
		ShadowMediaPlayer.setMediaInfoProvider((DataSource source) -> new ShadowMediaPlayer.MediaInfo(60000, 100));
		shadowOf(RuntimeEnvironment.getApplication()).declareActionUnbindable("com.voole.epg.cooperation.aidl");
	}

	/** Runs the main looper, a few milliseconds of clock at a time, until no app thread works. */
	public static void settle() {
		ShadowLooper main = shadowOf(Looper.getMainLooper());
		// Gives up after 20 s of wall time, so a thread that never ends cannot hang the test.
		long end = System.currentTimeMillis() + 20000;
		int quiet = 0;
		// Settled means ten quiet rounds in a row: at least 200 ms of wall time and 100 ms of
		// looper clock. Any busy round resets the count.
		while (quiet < 10 && System.currentTimeMillis() < end) {
			main.idleFor(Duration.ofMillis(10));
			quiet = appBusy() ? 0 : quiet + 1;
			try {
				// The real sleep gives background threads time to run and post back.
				Thread.sleep(20);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
				return;
			}
		}
		// A last pass runs whatever is due now, without moving the clock.
		main.idle();
	}

	/** Lets the clock run on by ms, then settles. */
	public static void advance(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
		settle();
	}

	private static boolean appBusy() {
		for (Map.Entry<Thread, StackTraceElement[]> e : Thread.getAllStackTraces().entrySet()) {
			// The calling thread is skipped because its own stack always runs through Host.
			if (e.getKey() == Thread.currentThread()) {
				continue;
			}
			for (StackTraceElement f : e.getValue()) {
				// A thread counts as app work while any frame of its stack is in the app's
				// packages.
				if (f.getClassName().startsWith("hdp.li.fans.") || f.getClassName().startsWith("src.hdp.li.fans.")) {
					return true;
				}
			}
		}
		return false;
	}

	/** Starts an activity as the system would, with surfaces for its SurfaceViews, and settles. */
	public static <T extends Activity> T start(Class<T> type, Intent intent) {
		// setup() takes the activity through create, start, resume and visible.
		T activity = Robolectric.buildActivity(type, intent).setup().get();
		surfaces(activity.getWindow().getDecorView());
		settle();
		return activity;
	}

	/** Starts the activity that from asked for last, or fails when it asked for none. */
	@SuppressWarnings("unchecked")
	public static Activity follow(Activity from) throws ClassNotFoundException {
		Intent next = shadowOf(from).getNextStartedActivity();
		if (next == null) {
			throw new AssertionError(from.getClass().getSimpleName() + " started no activity");
		}
		// Starts the named class with the same intent, so its extras arrive.
		return start((Class<Activity>) Class.forName(next.getComponent().getClassName()), next);
	}

	/** Hands each SurfaceView its surface, as the window would once it is shown. */
	public static void surfaces(View view) {
		if (view instanceof SurfaceView) {
			SurfaceHolder holder = ((SurfaceView) view).getHolder();
			// Only surfaceCreated is called; no size change follows.
			for (SurfaceHolder.Callback callback : shadowOf((SurfaceView) view).getFakeSurfaceHolder().getCallbacks()) {
				callback.surfaceCreated(holder);
			}
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				surfaces(((ViewGroup) view).getChildAt(i));
			}
		}
	}

	/** The texts of the shown TextViews (buttons included) under view, in layout order. */
	public static List<String> texts(View view) {
		List<String> out = new ArrayList<String>();
		collect(view, out);
		return out;
	}

	private static void collect(View view, List<String> out) {
		// A hidden or gone view drops its whole subtree.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		// Empty texts are left out.
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			out.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), out);
			}
		}
	}

	/** The dialog shown last, or null. */
	public static Dialog dialog() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		// A dialog that was already dismissed reads as null.
		return dialog != null && dialog.isShowing() ? dialog : null;
	}
}
