package hdp.li.fans;

import android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority;
import android.content.Context;
import android.content.Intent;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Robolectric's SDK 35 LocalActivityManager asks this with a null context and fails; no intent of
 * this app is an SDK sandbox activity, so tabs can host their activities.
 */
@Implements(value = SdkSandboxActivityAuthority.class, isInAndroidSdk = false)
public class ShadowSdkSandboxActivityAuthority {

	@Implementation
	protected static boolean isSdkSandboxActivityIntent(Context context, Intent intent) {
		// Always false, so the null context is never touched and every intent starts as a plain
		// hosted activity.
		return false;
	}
}
