package hdp.li.fans.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.Gallery;
import android.widget.GridView;
import android.widget.ImageView;
import com.sun.net.httpserver.HttpServer;
import hdp.li.fans.Host;
import hdp.li.fans.R;
import hdp.li.fans.bean.Media_addr_interface;
import hdp.li.fans.bean.Media_addr_interface_zy;
import hdp.li.fans.database.SQLiteHelper;
import hdp.li.fans.wedgit.MyAlertDialog_juji;
import hdp.li.fans.wedgit.MyAlertDialog_zy;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import stubs.ContentServer;

@RunWith(RobolectricTestRunner.class)
public class DetailsActivityTest {

	@Before
	public void setUp() {
		Host.setUp();
	}

	/**
	 * type picks the screen's kind; these tests use film, drama and arts.
	 */
	private static Intent details(String id, String type) {
		return new Intent().putExtra("detailUrl", "http://android.mediasite.example/info/" + id).putExtra("type", type);
	}

	@Test
	public void filmShowsItsSourcesAndASourceStartsThePlayer() {
		// Built by hand instead of with Host.start so that the controller is kept for destroy() at
		// the end; settle then lets the detail load finish.
		ActivityController<DetailsActivity> controller = Robolectric.buildActivity(DetailsActivity.class, details("1001", "film")).setup();
		Host.settle();
		DetailsActivity film = controller.get();
		assertTrue(Host.texts(film.getWindow().getDecorView()).containsAll(Arrays.asList("星海归途", "8.6", "赵远")));
		GridView sources = (GridView) film.findViewById(R.id.gv_filmdetails_sources);
		// 优酷 奇艺 乐视 PPS 搜狐: each gets the icon of its place in R.array.source
		int[] icons = { 3, 0, 2, 4, 5 };
		// There is one grid child for each source, so five here.
		assertEquals(icons.length, sources.getChildCount());
		for (int i = 0; i < icons.length; i++) {
			// Each icon view's tag holds the index being compared.
			assertEquals(icons[i], sources.getChildAt(i).findViewById(R.id.iv_source).getTag());
		}
		// back from the favourite button, the selected source is the highlighted one
		film.findViewById(R.id.ibt_filmdetails_collection).requestFocus();
		sources.requestFocus();
		Host.settle();
		ImageView first = (ImageView) sources.getChildAt(0).findViewById(R.id.iv_source);
		// The first source shows its focus drawable, identified by the resource it was created
		// from.
		assertEquals(R.drawable.source_youku_focus, shadowOf(first.getDrawable()).getCreatedFromResId());

		sources.performItemClick(sources.getChildAt(0), 0, 0);
		Host.settle();
		Intent play = shadowOf(film).getNextStartedActivity();
		assertEquals(VideoPlayerActivity.class.getName(), play.getComponent().getClassName());
		assertEquals("filmdetails", play.getAction());
		// The play url carries the detail id, site 1 and episode 1.
		assertEquals("http://android.mediasite.example/play.php?id=1001&site=1&ep=1", play.getStringExtra("url"));
		assertEquals("星海归途", play.getStringExtra("name"));
		assertTrue("优酷 has several clarities", play.getBooleanExtra("isMutSource", false));

		// the Voole service is bound for the screen's life (the app isn't there, so nothing answers)
		assertEquals(1, shadowOf(film.getApplication()).getBoundServiceConnections().size());
		controller.destroy();
		// Destroying the screen must unbind that same single connection.
		assertEquals(1, shadowOf(film.getApplication()).getUnboundServiceConnections().size());
	}

	@Test
	public void aScoreThatIsNoNumberShowsNoScore() throws Exception {
		// the stand-in's film with the score 暂无, from a server of its own
		byte[] film = new String(new URL("http://android.mediasite.example/info/1001").openStream().readAllBytes(), StandardCharsets.UTF_8)
				.replace("<score>8.6</score>", "<score>暂无</score>").getBytes(StandardCharsets.UTF_8);
		// Port 0 lets the system pick a free loopback port, which is read back below to build the
		// url.
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", exchange -> {
			exchange.sendResponseHeaders(200, film.length);
			exchange.getResponseBody().write(film);
			exchange.close();
		});
		server.start();
		try {
			DetailsActivity details = Host.start(DetailsActivity.class, new Intent().putExtra("type", "film")
					.putExtra("detailUrl", "http://127.0.0.1:" + server.getAddress().getPort() + "/info/1001"));
			assertTrue(Host.texts(details.getWindow().getDecorView()).contains("星海归途"));
			// The score 暂无 is not a number, so the rating bar is set INVISIBLE, which still keeps
			// its place in the layout.
			assertEquals(View.INVISIBLE, details.findViewById(R.id.rb_filmdetail_percent).getVisibility());
		} finally {
			// stop(0) closes the server at once, without waiting for open exchanges.
			server.stop(0);
		}
	}

	@Test
	@SuppressWarnings("unchecked")
	public void anEpisodeChosenInTheDialogStartsThePlayerAtIt() {
		DetailsActivity series = Host.start(DetailsActivity.class, details("2001", "drama"));
		GridView sources = (GridView) series.findViewById(R.id.gv_filmdetails_sources);
		sources.performItemClick(sources.getChildAt(0), 0, 0);
		Host.settle();
		Dialog dialog = Host.dialog();
		assertTrue(dialog instanceof MyAlertDialog_juji);
		// 40 episodes: pages 1-35 and 36-40
		assertEquals("36-40", ((Gallery) dialog.findViewById(R.id.gv_dialog_menu)).getAdapter().getItem(1));
		GridView episodes = (GridView) dialog.findViewById(R.id.gv_dialog_submenu);
		// The first page holds 35 episodes.
		assertEquals(35, episodes.getAdapter().getCount());
		// Position 2 is the third episode, so its url must end in &ep=3.
		episodes.performItemClick(episodes.getChildAt(2), 2, 2);
		Host.settle();
		// The first broadcast sent is addressed to the app's own package.
		assertEquals(series.getPackageName(), shadowOf(series).getBroadcastIntents().get(0).getPackage());
		// Choosing an episode also closes the dialog.
		assertFalse(dialog.isShowing());
		Intent play = shadowOf(series).getNextStartedActivity();
		assertEquals(VideoPlayerActivity.class.getName(), play.getComponent().getClassName());
		assertEquals("dialog_juji", play.getAction());
		assertEquals("大宅春秋", play.getStringExtra("name"));
		int chosen = play.getIntExtra("chooseId", -1);
		// chooseId indexes list_juji, so the chosen entry must be episode 3.
		assertTrue(((ArrayList<Media_addr_interface>) play.getSerializableExtra("list_juji")).get(chosen).getUrl().endsWith("&ep=3"));
	}

	@Test
	@SuppressWarnings("unchecked")
	public void aVarietyShowHasItsOwnEpisodeDialog() {
		DetailsActivity show = Host.start(DetailsActivity.class, details("4001", "arts"));
		GridView sources = (GridView) show.findViewById(R.id.gv_filmdetails_sources);
		sources.performItemClick(sources.getChildAt(0), 0, 0);
		Host.settle();
		Dialog dialog = Host.dialog();
		assertTrue(dialog instanceof MyAlertDialog_zy);
		GridView episodes = (GridView) dialog.findViewById(R.id.gv_dialog_submenu);
		// Position 1 is the second episode, which is checked below as &ep=2.
		episodes.performItemClick(episodes.getChildAt(1), 1, 1);
		Host.settle();
		Intent play = shadowOf(show).getNextStartedActivity();
		assertEquals("dialog_zy", play.getAction());
		int chosen = play.getIntExtra("chooseId", -1);
		assertTrue(((ArrayList<Media_addr_interface_zy>) play.getSerializableExtra("list_zy")).get(chosen).getUrl().endsWith("&ep=2"));
	}

	@Test
	public void theFavouriteButtonAddsThenRemovesTheRow() {
		DetailsActivity film = Host.start(DetailsActivity.class, details("1002", "film"));
		// A second helper on the same database reads the rows the screen wrote.
		SQLiteHelper db = new SQLiteHelper(film);
		film.findViewById(R.id.ibt_filmdetails_collection).performClick();
		Host.settle();
		assertEquals(film.getString(R.string.collection_success), ShadowToast.getTextOfLatestToast());
		// The boolean picks the lookup: true is used before any user is stored and false after,
		// matching the two halves of this test.
		assertTrue(db.isExistFavoriteMedia("1002", true));
		film.findViewById(R.id.ibt_filmdetails_collection).performClick();
		Host.settle();
		assertEquals(film.getString(R.string.collection_delete), ShadowToast.getTextOfLatestToast());
		assertFalse(db.isExistFavoriteMedia("1002", true));

		// with a user logged in, the server is told too
		db.InsertUser("test", "1234", "42");
		// Empties the server's request log, so only the two favourite calls below are matched.
		ContentServer.clearRequests();
		film.findViewById(R.id.ibt_filmdetails_collection).performClick();
		Host.settle();
		// Once a user is stored, the row is looked up the other way.
		assertTrue(db.isExistFavoriteMedia("1002", false));
		film.findViewById(R.id.ibt_filmdetails_collection).performClick();
		Host.settle();
		assertFalse(db.isExistFavoriteMedia("1002", false));
		String sent = ContentServer.requests().toString();
		// The insert call carries uid 42 from the stored user and tid 1002, and .* allows any
		// parameters in between.
		assertTrue(sent, sent.matches(".*www.favsync.example/client.php mod=opseedbo&do=insert&uid=42&.*&tid=1002.*"));
		// The delete call puts uid and tid next to each other, with nothing else between them.
		assertTrue(sent, sent.matches(".*www.favsync.example/client.php mod=opseedbo&do=delete&uid=42&tid=1002.*"));
	}
}
