package hdp.li.fans;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.view.Window;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

/**
 * The Android that the app was written for paused and resumed a hosted activity around a new
 * intent; SDK 35 only delivers it. A tab shown again is paused and resumed here as the device did.
 */
@Implements(LocalActivityManager.class)
public class ShadowLocalActivityManager {

	@RealObject
	private LocalActivityManager real;

	@Implementation
	protected Window startActivity(String id, Intent intent) {
		Activity shown = real.getCurrentActivity();
		// Only a restart of the tab already on screen is wrapped; starting another tab is left as
		// it is.
		boolean again = shown != null && shown == real.getActivity(id);
		if (again) {
			// false: the activity is not finishing and stays for the resume below.
			real.dispatchPause(false);
		}
		// @Direct runs the real method; real.startActivity would land back in this shadow.
		Window window = reflector(Manager.class, real).startActivity(id, intent);
		if (again) {
			real.dispatchResume();
		}
		return window;
	}

	@ForType(LocalActivityManager.class)
	interface Manager {
		@Direct
		Window startActivity(String id, Intent intent);
	}
}
