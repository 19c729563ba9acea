/*
 * Serves version code 2 so that MainActivity asks at start whether to update. One test accepts and
 * checks the installer intent for the downloaded package; the other declines and checks that the
 * home page then loads. The server is reset after each test so other tests get no update offer.
 */
package hdp.li.fans.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import hdp.li.fans.Host;
import hdp.li.fans.R;
import java.io.File;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import stubs.ContentServer;

/** The update check at start: a newer version on the server is offered, downloaded and installed. */
@RunWith(RobolectricTestRunner.class)
public class UpdateCheckTest {

	@Before
	public void newerVersionServed() {
		Host.setUp();
		ContentServer.setVersionCode(2);
	}

	@After
	public void reset() {
		ContentServer.reset();
	}

	/**
	 * Finds the update question by its text and checks that the home grid is not built while the
	 * question is open.
	 */
	private AlertDialog question(MainActivity home) {
		AlertDialog dialog = (AlertDialog) Host.dialog();
		assertTrue(Host.texts(dialog.getWindow().getDecorView()).contains(home.getString(R.string.soft_update_info)));
		assertNull("the home load waits for the answer", home.findViewById(R.id.gridView1));
		return dialog;
	}

	@Test
	public void updateDownloadsTheApkAndHandsItToTheInstaller() {
		MainActivity home = Host.start(MainActivity.class, new Intent());
		question(home).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Host.settle();

		// The install intent views the apk file with the package-archive MIME type; its length of
		// 4096 bytes is checked so a partly written download fails.
		Intent install = shadowOf(home).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		File apk = new File(install.getData().getPath());
		assertTrue(apk.getName().endsWith(".apk"));
		assertEquals(4096, apk.length());
	}

	@Test
	public void laterGoesOnToTheHomePage() {
		MainActivity home = Host.start(MainActivity.class, new Intent());
		question(home).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		Host.settle();
		// Declining lets the home page go on and build its grid.
		assertNotNull(home.findViewById(R.id.gridView1));
	}
}
