/*
 * Checks the live channel screen. Picking a category in the side menu fills the channel grid, a
 * channel click starts the TV player, and a history grid lists played channels so they can be
 * played again. The media player shadow records into played every data source it is asked for,
 * which is how the tests see the stream address. With the content server stopped, the loader's
 * retries end in an empty grid.
 */
package hdp.li.fans.activity;

import static org.junit.Assert.*;

import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.Adapter;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import hdp.li.fans.Host;
import hdp.li.fans.R;
import hdp.li.fans.bean.Channel;
import java.util.ArrayList;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import stubs.ContentServer;

/** Native graphics, as LiveTvTest, for the player's colour loading image. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TvActivityWithTitleImageTest {

	/**
	 * Stream address prefix; the channel id and the tn parameter are appended, as in 15&tn=1 for
	 * the third channel of category 1.
	 */
	private static final String LIVE = "http://tvlist.example/live.php?id=";
	private final List<DataSource> played = new ArrayList<DataSource>();
	private TvActivityWithTitleImage tv;

	@Before
	public void setUp() {
		Host.setUp();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Every data source handed to a player is recorded and given a 60000 ms duration, so the
		// tests can check which stream was asked for.
		ShadowMediaPlayer.setMediaInfoProvider((DataSource source) -> {
			played.add(source);
			return new ShadowMediaPlayer.MediaInfo(60000, 100);
		});
		tv = Host.start(TvActivityWithTitleImage.class, new Intent());
	}

	@Test
	public void aCategoryListsItsChannelsAndAPlayedChannelPlaysAgainFromHistory() throws Exception {
		ContentServer.clearRequests();
		GridView channels = category(1);
		assertEquals("卫视", ((TextView) tv.findViewById(R.id.tv_tv_title)).getText().toString());
		assertEquals(View.GONE, tv.findViewById(R.id.tv_loadingview).getVisibility());
		assertEquals(List.of("湖南卫视", "浙江卫视", "江苏卫视", "东方卫视"), titles(channels.getAdapter()));
		// Loading a category also fetches channel icons from the server, 13.png among them.
		assertTrue(ContentServer.requests().contains("tvlist.example/icon/13.png"));

		channels.performItemClick(null, 2, 0);
		// Host.follow brings up the started player, whose title is the tv_will string followed by
		// the channel name.
		VideoPlayerTVActivity player = (VideoPlayerTVActivity) Host.follow(tv);
		assertTrue(played.contains(DataSource.toDataSource(LIVE + "15&tn=1")));
		assertEquals(player.getString(R.string.tv_will) + "江苏卫视", ((TextView) player.findViewById(R.id.play_name)).getText().toString());

		GridView history = showHistory();
		// History only hides the channel grid as INVISIBLE, so the grid keeps its layout space.
		assertEquals(View.INVISIBLE, channels.getVisibility());
		assertEquals(List.of("江苏卫视"), titles(history.getAdapter()));
		// Cleared so the check below proves that the history click itself played the stream again.
		played.clear();
		history.performItemClick(null, 0, 0);
		Host.follow(tv);
		assertTrue(played.contains(DataSource.toDataSource(LIVE + "15&tn=1")));
	}

	@Test
	public void withoutFavouritesItOpensOnTheHistoryHintAndHistoryHoldsEachChannelOnceNewestFirst() throws Exception {
		// Before any category is picked, the history hint takes the place of both grids.
		GridView history = (GridView) tv.findViewById(R.id.gv_channel_history);
		assertEquals(View.GONE, history.getVisibility());
		assertEquals(View.VISIBLE, tv.findViewById(R.id.ll_history_hint).getVisibility());
		assertEquals(View.INVISIBLE, tv.findViewById(R.id.gv_channel).getVisibility());

		GridView channels = category(0);
		assertEquals(View.GONE, tv.findViewById(R.id.ll_history_hint).getVisibility());
		// Playing channel 0, then 1, then 0 again yields two entries with channel 0 first: a
		// replayed channel moves to the front rather than being listed twice.
		channels.performItemClick(null, 0, 0);
		channels.performItemClick(null, 1, 0);
		channels.performItemClick(null, 0, 0);
		assertEquals(List.of("CCTV-1", "CCTV-2"), titles(showHistory().getAdapter()));
		// A second press of the history button toggles back to the channels.
		tv.findViewById(R.id.bt_history_tv).performClick();
		assertEquals(View.VISIBLE, channels.getVisibility());
		assertEquals(View.GONE, history.getVisibility());
	}

	@Test
	public void withoutServerTheLoaderTriesThreeTimesMoreThenShowsNoChannels() throws Exception {
		ContentServer.stop();
		try {
			GridView channels = category(2);
			// The counter ends at 3 extra tries, and the loading view is hidden again although no
			// channels arrived.
			assertEquals(3, tv.retryCount);
			assertEquals(0, channels.getAdapter().getCount());
			assertEquals(View.GONE, tv.findViewById(R.id.tv_loadingview).getVisibility());
		} finally {
			// Restarted in finally so that a failing assertion does not leave later tests without
			// a server.
			ContentServer.start();
		}
	}

	/**
	 * Clicks a side-menu entry by position, settles, and returns the channel grid it fills.
	 */
	private GridView category(int position) {
		((ListView) tv.findViewById(R.id.lv_tvmenu)).performItemClick(null, position, 0);
		Host.settle();
		return (GridView) tv.findViewById(R.id.gv_channel);
	}

	/** The history button, from the channels: the history grid. */
	private GridView showHistory() {
		tv.findViewById(R.id.bt_history_tv).performClick();
		Host.settle();
		return (GridView) tv.findViewById(R.id.gv_channel_history);
	}

	private static List<String> titles(Adapter adapter) {
		List<String> out = new ArrayList<String>();
		for (int i = 0; i < adapter.getCount(); i++) {
			// Grid items are Channel beans, and their titles are what the tests compare.
			out.add(((Channel) adapter.getItem(i)).getTitle());
		}
		return out;
	}
}
