/*
 * Tests MediaInfo_zyCopyActivity on variety show 4001 from the ContentServer: the year grid, the
 * month grid that filters it, the episode grid taken from pageAdapter, the player intent of an
 * episode and the collect button. setUp starts the screen with the url and the bean the parser
 * reads, and click() presses one grid item and returns the episode names the adapter holds
 * afterwards. With one episode every 14 days from 2011-09-03, 2011 has nine episodes and 2012
 * begins with 2012-01-07.
 */
package hdp.li.fans.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;
import android.widget.ImageView;
import hdp.li.fans.Host;
import hdp.li.fans.R;
import hdp.li.fans.bean.Film;
import hdp.li.fans.bean.MediaInfo_zy;
import hdp.li.fans.bean.Media_addr_interface_zy;
import hdp.li.fans.business.FileBusiness;
import hdp.li.fans.parser.ZyInfoXmlPullParser;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import stubs.ContentServer;

/** The other version's variety screen: 4001 has 30 episodes, 2011-09-03 to 2012-10-13, every 14 days. */
@RunWith(RobolectricTestRunner.class)
public class MediaInfoZyCopyActivityTest {

	private static final String INFO = "http://android.mediasite.example/info/";

	private MediaInfo_zyCopyActivity variety;

	@Before
	public void setUp() {
		Host.setUp();
		// Every test starts from this screen; anEpisodeNamedShorterThanAMonth... replaces it with
		// one built from a changed bean.
		variety = Host.start(MediaInfo_zyCopyActivity.class, new Intent().putExtra("mediainfo_url", INFO + "4001")
				.putExtra("mediainfo_bean", ZyInfoXmlPullParser.getResourceList(INFO + "4001")));
	}

	private List<String> click(int grid, int position) {
		GridView view = (GridView) variety.findViewById(grid);
		// The child view, position and id are all given the same value, so handlers that read any
		// of them see the same item.
		view.performItemClick(view.getChildAt(position), position, position);
		Host.settle();
		List<String> episodes = new ArrayList<String>();
		// The adapter's list is read after settling, so the result is the filter the click left in
		// place.
		for (Media_addr_interface_zy episode : variety.pageAdapter.getAll()) {
			episodes.add(episode.getName());
		}
		return episodes;
	}

	@Test
	public void showsBothYearsAYearFiltersTheEpisodesAndAnEpisodePlays() {
		assertTrue(Host.texts(variety.getWindow().getDecorView()).containsAll(Arrays.asList("欢乐周末", "何伟", "每周六晚", "访谈 游戏", "内地")));
		assertTrue(ContentServer.requests().contains("img.videohub.example/poster/4001.jpg"));
		assertNotNull(((ImageView) variety.findViewById(R.id.iv_media_pic)).getDrawable());
		// The year grid lists each year found in the episode names, in order.
		assertEquals(Arrays.asList("2011", "2012"), Host.texts(variety.findViewById(R.id.zy_gridview01)));

		assertEquals(Arrays.asList("2011-09-03", "2011-09-17", "2011-10-01", "2011-10-15", "2011-10-29", "2011-11-12",
				"2011-11-26", "2011-12-10", "2011-12-24"), click(R.id.zy_gridview01, 0));
		click(R.id.zy_gridview03, 2);
		Intent played = shadowOf(variety).getNextStartedActivity();
		assertEquals("action_online", played.getAction());
		assertEquals(VideoPlayerActivity.class.getName(), played.getComponent().getClassName());
		assertEquals("欢乐周末2011-10-01", played.getStringExtra("name"));
		// This screen sends a single path extra, not the paths list of the older screens.
		assertEquals("http://media.videohub.example/4001/1/3/1.mp4", played.getStringExtra("path"));
	}

	@Test
	public void aMonthNarrowsTheYearByTheMonthAloneAndAllShowsTheWholeYear() {
		// Months are looked up by their label text, so the test does not depend on their positions
		// in the grid.
		List<String> months = Host.texts(variety.findViewById(R.id.zy_gridview02));
		click(R.id.zy_gridview01, 0);
		// With 2011 chosen, the tenth month leaves the episodes of 2011-10-01, 10-15 and 10-29.
		assertEquals(Arrays.asList("2011-10-01", "2011-10-15", "2011-10-29"), click(R.id.zy_gridview02, months.indexOf("十月")));
		// "01" is also in "2011": January of 2011 has no episode.
		assertEquals(new ArrayList<String>(), click(R.id.zy_gridview02, months.indexOf("一月")));
		// The all entry brings back all nine episodes of the chosen year.
		assertEquals(9, click(R.id.zy_gridview02, months.indexOf("全部")).size());
		// The second year starts at 2012-01-07, 14 days after 2011-12-24, then 2012-01-21.
		assertEquals(Arrays.asList("2012-01-07", "2012-01-21"), click(R.id.zy_gridview01, 1).subList(0, 2));
	}

	@Test
	public void anEpisodeNamedShorterThanAMonthIsAYearOfItsOwn() {
		MediaInfo_zy bean = ZyInfoXmlPullParser.getResourceList(INFO + "4001");
		// The first episode's name becomes two characters, too short to hold a year and month.
		bean.getSites().get(0).getMediaAddrList().get(0).setName("特辑");
		// This intent has no mediainfo_url, only the bean.
		variety = Host.start(MediaInfo_zyCopyActivity.class, new Intent().putExtra("mediainfo_bean", bean));
		// The short name becomes a year entry of its own, and choosing it lists only that episode.
		assertEquals(Arrays.asList("特辑"), click(R.id.zy_gridview01, 0));
	}

	@Test
	public void collectAddsOneVarietyFilmsRow() {
		variety.findViewById(R.id.bt_cc).performClick();
		// The second press must not add a duplicate row.
		variety.findViewById(R.id.bt_cc).performClick();
		Host.settle();
		ArrayList<Film> all = FileBusiness.getAllSortFilms(variety).get(5);
		assertEquals(1, all.size());
		// Besides title, id and URL, the row stores 3 in fenlei, and an image that is not empty.
		assertEquals(Arrays.asList("欢乐周末", "4001", INFO + "4001", 3), Arrays.asList(all.get(0).title, all.get(0).tid, all.get(0).url,
				all.get(0).fenlei));
		assertTrue(all.get(0).imagedata.length > 0);
	}
}
