/*
 * Exercises the home screen with Robolectric against the ContentServer: its two rows of hot items,
 * the detail intent an item opens, the tab buttons, the update offer with its APK download and
 * install intent, the BACK dialog, and the screens shown with no server or no network. Each test
 * begins with Host.setUp, and ContentServer.reset runs after each one, so a server setting made in
 * one test, such as the version code, does not reach the next. Most tests go through home(), which
 * starts the screen and then lets time pass.
 */
package hdp.li.fans.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Adapter;
import android.widget.GridView;
import hdp.li.fans.Host;
import hdp.li.fans.R;
import hdp.li.fans.bean.MediaInfo_zy;
import hdp.li.fans.bean.Media_hot;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import stubs.ContentServer;

/** The other version's home: its two rows of hot items, its tabs, the update and BACK. */
@RunWith(RobolectricTestRunner.class)
public class HomePageActivityTest {

	@Before
	public void setUp() {
		Host.setUp();
	}

	@After
	public void reset() {
		// Runs after every test, including failing ones, because aNewerVersionIsOffered... changes
		// the server's version code.
		ContentServer.reset();
	}

	/** Starts the home and lets the loads that it starts after 1.5 s settle. */
	private static HomePageActivity home() {
		HomePageActivity home = Host.start(HomePageActivity.class, new Intent());
		// Without this wait the grids have no adapter yet, and names() would throw.
		Host.advance(1500);
		return home;
	}

	@Test
	public void theHomeShowsTheServersRowsAndAnItemOpensItsDetailScreen() {
		HomePageActivity home = home();
		// Once the rows have loaded, the loading view is gone.
		assertEquals(View.GONE, home.findViewById(R.id.loadingview_home).getVisibility());
		List<String> hot = names(home, R.id.gridView01);
		// Expects 14 hot items; four spot checks pin their order, with the variety item at index
		// 11 that the click below uses.
		assertEquals(14, hot.size());
		assertEquals(List.of("星海归途", "大宅春秋", "欢乐周末", "夏日微风"),
				List.of(hot.get(0), hot.get(4), hot.get(11), hot.get(13)));
		assertEquals(List.of("大宅春秋", "都市情缘", "重案追踪", "青春作伴"), names(home, R.id.gridView02));

		// 欢乐周末 is a variety show: its details open in the variety screen
		((GridView) home.findViewById(R.id.gridView01)).performItemClick(null, 11, 0);
		// Settles queued work so that the detail load finishes and the progress dialog has closed
		// before the asserts below.
		Host.settle();
		Intent detail = shadowOf(home).getNextStartedActivity();
		assertEquals(MediaInfo_zyActivity.class.getName(), detail.getComponent().getClassName());
		// The bean is passed as a Serializable extra and its url as a String extra; the detail
		// screens read both keys.
		assertEquals("欢乐周末", ((MediaInfo_zy) detail.getSerializableExtra("mediainfo_bean")).getName());
		assertEquals("http://android.mediasite.example/info/4001", detail.getStringExtra("mediainfo_url"));
		assertEquals(3, detail.getIntExtra("", -1));
		// The progress dialog shown during the detail load must be dismissed once the screen has
		// started.
		assertFalse(home.progressDialog.isShowing());
	}

	@Test
	public void aTabOpensTheOnlineBrowserAndAboutShowsEachTime() {
		HomePageActivity home = home();
		home.findViewById(R.id.bt_hometab02).performClick();
		assertEquals(OnlineActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

		// Runs twice so that the about dialog must be built again and shown on the second click,
		// not only once.
		for (int i = 0; i < 2; i++) {
			home.findViewById(R.id.bt_hometab04).performClick();
			AlertDialog about = (AlertDialog) Host.dialog();
			assertTrue(Host.texts(about.getWindow().getDecorView()).contains(home.getString(R.string.app_name)));
			about.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
			Host.settle();
			// The neutral button must dismiss the dialog, so no dialog is left.
			assertNull(Host.dialog());
		}
	}

	@Test
	public void aNewerVersionIsOfferedAndItsApkDownloadedAndHandedToTheInstaller() {
		// Setting the server's version code to 2 is what makes the update dialog appear; with the
		// default, theSameVersionAsksNothing... sees none.
		ContentServer.setVersionCode(2);
		// With external storage mounted, the APK can be written to a file whose path is checked
		// below.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		HomePageActivity home = home();
		AlertDialog question = (AlertDialog) Host.dialog();
		assertTrue(Host.texts(question.getWindow().getDecorView()).contains("发现新版本,建议立即更新应用."));
		question.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Host.settle();

		Intent install = shadowOf(home).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		// The downloaded file must hold all 4096 bytes the server sends, which shows the whole
		// body was written before the installer intent was sent.
		assertEquals(4096, new File(install.getData().getPath()).length());
		assertFalse(home.downloadDialog.isShowing());
	}

	@Test
	public void theSameVersionAsksNothingAndBackAsksToExit() {
		HomePageActivity home = home();
		assertNull(Host.dialog());
		// onKeyDown must return true for BACK, so the key is consumed and the screen stays until
		// the dialog's answer.
		assertTrue(home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		AlertDialog exit = (AlertDialog) Host.dialog();
		assertTrue(Host.texts(exit.getWindow().getDecorView()).contains("你确定要退出？"));
		// The negative answer keeps the app open and only closes the dialog.
		exit.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		Host.settle();
		assertNull(Host.dialog());
	}

	@Test
	public void withoutTheServerTheHomeShowsItsTabsAndNoRows() {
		// The finally block restarts the server so that a failed assert here cannot leave it down
		// for later tests.
		ContentServer.stop();
		try {
			HomePageActivity home = home();
			assertEquals(View.VISIBLE, home.findViewById(R.id.contentview_home).getVisibility());
			// With no answer from the server, no grid gets an adapter, yet the content view is
			// shown and no error dialog opens.
			assertNull(((GridView) home.findViewById(R.id.gridView01)).getAdapter());
			assertNull(Host.dialog());
		} finally {
			ContentServer.start();
		}
	}

	@Test
	public void withoutANetworkItSaysSoAndGoesHome() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network makes the screen see no connection before it loads anything.
		shadowOf(cm).setActiveNetworkInfo(null);
		HomePageActivity home = Host.start(HomePageActivity.class, new Intent());
		assertEquals("检测网络未连接!", ShadowToast.getTextOfLatestToast());
		// Leaving for the launcher shows as an intent with CATEGORY_HOME.
		assertTrue(shadowOf(home).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
	}

	/**
	 * Reads each item of a grid's adapter as a Media_hot and collects its media's name, in adapter
	 * order; the grid must already have an adapter.
	 */
	private static List<String> names(HomePageActivity home, int grid) {
		Adapter adapter = ((GridView) home.findViewById(grid)).getAdapter();
		List<String> out = new ArrayList<String>();
		for (int i = 0; i < adapter.getCount(); i++) {
			out.add(((Media_hot) adapter.getItem(i)).getMedia().getMed_name());
		}
		return out;
	}
}
