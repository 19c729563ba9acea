package hdp.li.fans;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import org.robolectric.RuntimeEnvironment;
import java.io.File;
import java.io.FileOutputStream;
import java.io.Serializable;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Starts the program under Robolectric, its host here (left out of the default test run):
 * the manifest's launcher activity, or -Dactivity=.activity.TvActivity like `am start`, with
 * string extras from -Dextras=key=value,key=value. Lets the clock run -Dwait ms (2000) for the
 * screen's delayed starts, then prints the texts on screen and in any open
 * dialog, and saves the window as target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {

	@Test
	@SuppressWarnings("unchecked")
	public void start() throws Exception {
		Host.setUp();
		String name = System.getProperty("activity", "");
		String pkg = RuntimeEnvironment.getApplication().getPackageName();
		// A name starting with '.' is relative to the package, e.g. .activity.TvActivity becomes
		// the package name followed by .activity.TvActivity.
		Intent intent = name.isEmpty()
				? RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(pkg)
				: new Intent().setClassName(pkg, name.startsWith(".") ? pkg + name : name);
		// Each pair splits at its first '=', so a value may hold '=' but not ','. Entries without
		// '=', including an empty -Dextras, are skipped.
		for (String pair : System.getProperty("extras", "").split(",")) {
			if (pair.contains("=")) {
				intent.putExtra(pair.substring(0, pair.indexOf('=')), pair.substring(pair.indexOf('=') + 1));
			}
		}
		// A MediaInfo_<kind>Activity given mediainfo_url and no bean gets the bean that its kind's detail
		// parser reads there, as its callers pass it (MediaInfo_zyCopyActivity's kind is zy).
		if (name.contains("MediaInfo_") && intent.hasExtra("mediainfo_url") && !intent.hasExtra("mediainfo_bean")) {
			// 10 is the length of "MediaInfo_". The kind is what lies between it and "Activity",
			// with "Copy" removed.
			String kind = name.substring(name.indexOf("MediaInfo_") + 10, name.lastIndexOf("Activity")).replace("Copy", "");
			intent.putExtra("mediainfo_bean", (Serializable) Class.forName(pkg + ".parser." + Character.toUpperCase(kind.charAt(0))
					+ kind.substring(1) + "InfoXmlPullParser").getMethod("getResourceList", String.class)
					.invoke(null, intent.getStringExtra("mediainfo_url")));
		}
		Activity activity = Host.start((Class<Activity>) Class.forName(intent.getComponent().getClassName()), intent);
		// 2000 ms unless -Dwait is set.
		Host.advance(Long.getLong("wait", 2000));
		View window = activity.getWindow().getDecorView();
		System.out.println("== " + activity.getClass().getName());
		System.out.println("screen: " + Host.texts(window));
		// Every dialog shown since start is checked, and only those still open are printed.
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			if (dialog.isShowing()) {
				System.out.println("dialog: " + Host.texts(dialog.getWindow().getDecorView()));
			}
		}
		if (ShadowToast.getTextOfLatestToast() != null) {
			System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
		}
		// The window must be laid out by now; a zero width or height makes createBitmap throw.
		Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
		window.draw(new Canvas(bitmap));
		// The path is relative to the working directory, and target must exist or the stream
		// fails.
		File png = new File("target/screen.png");
		FileOutputStream out = new FileOutputStream(png);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("window saved: " + png.getAbsolutePath());
	}
}
