/*
 * Runs MainActivity from its start through its loading view to the home rows, against the
 * ContentServer and against a server that always answers with an error. A normal start must fill
 * the subject grid and three rows, put the first row's name on screen and send a checkapp request
 * that carries tag=true, and BACK must open the app's own exit dialog. With no server, or with
 * HTTP 500 answers, the loading view stays up and an AlertDialog shows the network_error text.
 */
package hdp.li.fans.activity;

import static org.junit.Assert.*;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.GridView;
import com.sun.net.httpserver.HttpServer;
import hdp.li.fans.Host;
import hdp.li.fans.R;
import hdp.li.fans.bean.elementNode;
import hdp.li.fans.wedgit.MyAlertDialog;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import stubs.ContentServer;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Before
	public void setUp() {
		Host.setUp();
	}

	@Test
	public void startReachesTheHomeRowsAndBackAsksToExit() {
		// Clears the recorded requests so that the checkapp beacon found below must come from this
		// start.
		ContentServer.clearRequests();
		MainActivity home = Host.start(MainActivity.class, new Intent());

		GridView subjects = (GridView) home.findViewById(R.id.gridView1);
		assertNotNull("the home page replaces the loading view", subjects);
		assertEquals(5, subjects.getAdapter().getCount());
		int[] rows = { R.id.gridView2, R.id.gridView3, R.id.gridView4 };
		String[] firsts = { "星海归途", "大宅春秋", "星际小队" };
		for (int i = 0; i < rows.length; i++) {
			GridView row = (GridView) home.findViewById(rows[i]);
			assertTrue(row.getAdapter().getCount() > 0);
			assertEquals(firsts[i], ((elementNode) row.getAdapter().getItem(0)).getName());
		}
		assertTrue(Host.texts(home.getWindow().getDecorView()).contains("星海归途"));
		boolean beacon = false;
		for (String request : ContentServer.requests()) {
			// The beacon counts only if a single request holds both the checkapp path and
			// tag=true.
			beacon |= request.contains("/api/checkapp.php") && request.contains("tag=true");
		}
		assertTrue("the first start is counted", beacon);

		home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		Dialog exit = Host.dialog();
		assertTrue(exit instanceof MyAlertDialog);
		assertTrue(Host.texts(exit.getWindow().getDecorView()).contains(home.getString(R.string.exit_info)));
		// The native button only closes the dialog; the activity stays.
		exit.findViewById(R.id.ibt_dialog_native).performClick();
		assertFalse(exit.isShowing());
	}

	@Test
	public void serverDownShowsTheNetworkDialog() {
		ContentServer.stop();
		try {
			MainActivity home = Host.start(MainActivity.class, new Intent());
			Dialog dialog = Host.dialog();
			assertTrue(dialog instanceof AlertDialog);
			assertTrue(Host.texts(dialog.getWindow().getDecorView()).contains(home.getString(R.string.network_error)));
			// Without the server, the home layout with gridView1 is never set, so the lookup gives
			// null.
			assertNull(home.findViewById(R.id.gridView1));
			// UP on the loading screen, which has no tab buttons
			home.onKeyDown(KeyEvent.KEYCODE_DPAD_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_UP));
		} finally {
			ContentServer.start();
		}
	}

	@Test
	public void aServerErrorAnswerShowsTheNetworkDialog() throws Exception {
		// Port 80 on the loopback address must be freed before the failing server can take it.
		ContentServer.stop();
		HttpServer failing = null;
		// Bind is tried up to 101 times, 10 ms apart, so about one second, after which the last
		// BindException fails the test.
		for (int i = 0; failing == null; i++) {
			try {
				failing = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 80), 0);
			} catch (BindException stillListening) {
				// the stand-in's port closes once its accepting thread has woken up
				if (i == 100) {
					throw stillListening;
				}
				Thread.sleep(10);
			}
		}
		failing.createContext("/", exchange -> {
			// Every path gets status 500 with a length of -1, which in HttpServer means a response
			// with no body.
			exchange.sendResponseHeaders(500, -1);
			exchange.close();
		});
		failing.start();
		try {
			MainActivity home = Host.start(MainActivity.class, new Intent());
			assertTrue(Host.dialog() instanceof AlertDialog);
			assertTrue(Host.texts(Host.dialog().getWindow().getDecorView()).contains(home.getString(R.string.network_error)));
		} finally {
			// The failing server is stopped before ContentServer starts again, so that port 80 is
			// free for it.
			failing.stop(0);
			ContentServer.start();
		}
	}
}
