/*
 * Opens the film, series, variety and music detail screens with the beans their XML parsers read
 * from the ContentServer, as their callers pass them, and checks what each screen shows and
 * starts. played() reads the player intent a screen starts back into a list: the name first, then
 * the URLs of the PlayUrls fragments, so each test compares one list. The remaining tests cover
 * the score marks, the poster cache on external storage and the collect button, whose result is
 * read through FileBusiness.getAllSortFilms.
 */
package hdp.li.fans.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.util.SparseArray;
import android.widget.GridView;
import android.widget.ImageView;
import hdp.li.fans.Host;
import hdp.li.fans.R;
import hdp.li.fans.bean.Film;
import hdp.li.fans.bean.MediaInfo_film;
import hdp.li.fans.bean.PlayUrls;
import hdp.li.fans.business.FileBusiness;
import hdp.li.fans.parser.FilmInfoXmlPullParser;
import hdp.li.fans.parser.JujiInfoXmlPullParser;
import hdp.li.fans.parser.MusicInfoXmlPullParser;
import hdp.li.fans.parser.ZyInfoXmlPullParser;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import stubs.ContentServer;

/** The older detail screens, opened as their callers will: with the bean the matching parser reads. */
@RunWith(RobolectricTestRunner.class)
public class MediaInfoActivitiesTest {

	private static final String INFO = "http://android.mediasite.example/info/";
	private static final String MEDIA = "http://media.videohub.example/";

	@Before
	public void setUp() {
		Host.setUp();
	}

	private static Intent info(Serializable bean, String id) {
		// Puts the bean under mediainfo_bean and its info URL under mediainfo_url.
		return new Intent().putExtra("mediainfo_bean", bean).putExtra("mediainfo_url", INFO + id);
	}

	/** The player intent the screen started last: action_online with the fragments as paths. */
	@SuppressWarnings("unchecked")
	private static List<String> played(Activity screen) {
		// Reads the most recently started intent, so it must be called after a click on play, and
		// only once for each start.
		Intent intent = shadowOf(screen).getNextStartedActivity();
		assertEquals("action_online", intent.getAction());
		assertEquals(VideoPlayerActivity.class.getName(), intent.getComponent().getClassName());
		List<String> paths = new ArrayList<String>();
		for (PlayUrls p : (ArrayList<PlayUrls>) intent.getSerializableExtra("paths")) {
			paths.add(p.getUrl());
		}
		// Adds the name at index 0, ahead of the fragment URLs, in the order of the paths extra.
		paths.add(0, intent.getStringExtra("name"));
		return paths;
	}

	@Test
	public void filmShowsItsBeanAndPlayStartsThePlayerWithTheServersFragments() {
		MediaInfo_filmActivity film = Host.start(MediaInfo_filmActivity.class,
				info(FilmInfoXmlPullParser.getResourceList(INFO + "1001"), "1001"));
		assertTrue(Host.texts(film.getWindow().getDecorView()).containsAll(Arrays.asList("星海归途", "李伟", "2012", "科幻 动作",
				"美国", "国语", "XHGT", "118分钟", "星海归途：2012年美国科幻 动作作品。")));
		// score 8.6
		assertEquals(R.drawable.mark_8, shadowOf(((ImageView) film.findViewById(R.id.iv_mark_big)).getDrawable()).getCreatedFromResId());
		assertEquals(R.drawable.mark_6_small,
				shadowOf(((ImageView) film.findViewById(R.id.iv_mark_small)).getDrawable()).getCreatedFromResId());
		// The poster is fetched from the image host at its recorded request path.
		assertTrue(ContentServer.requests().contains("img.videohub.example/poster/1001.jpg"));
		assertNotNull(((ImageView) film.findViewById(R.id.iv_media_pic)).getDrawable());

		film.findViewById(R.id.bt_play).performClick();
		Host.settle();
		// Film 1001 plays as two fragments, 1.mp4 and 2.mp4, under source 1 and episode 1.
		assertEquals(Arrays.asList("星海归途", MEDIA + "1001/1/1/1.mp4", MEDIA + "1001/1/1/2.mp4"), played(film));
	}

	@Test
	public void seriesPlaysTheEpisodeOfTheChosenSite() {
		MediaInfo_jujiActivity series = Host.start(MediaInfo_jujiActivity.class,
				info(JujiInfoXmlPullParser.getResourceList(INFO + "2001"), "2001"));
		GridView sites = (GridView) series.findViewById(R.id.gv_film_info_menu);
		// Choosing index 1 of the site menu switches the episode grid to that site's list before
		// the episode is clicked.
		sites.performItemClick(sites.getChildAt(1), 1, 1);
		Host.settle();
		GridView episodes = (GridView) series.findViewById(R.id.gv_film_info);
		episodes.performItemClick(episodes.getChildAt(1), 1, 1);
		Host.settle();
		// Episode index 1 is named with "(2)" and plays the first fragment of episode 2 from site
		// 2.
		assertEquals(Arrays.asList("大宅春秋(2)", MEDIA + "2001/2/2/1.mp4"), played(series));
	}

	@Test
	public void varietyShowsEpisodeThumbnailsAndPlaysTheClickedEpisode() {
		MediaInfo_zyActivity variety = Host.start(MediaInfo_zyActivity.class,
				info(ZyInfoXmlPullParser.getResourceList(INFO + "4001"), "4001"));
		// Thumbnails of the episodes are requested as well; here the one for episode 3.
		assertTrue(ContentServer.requests().contains("img.videohub.example/ep/4001/3.jpg"));
		GridView episodes = (GridView) variety.findViewById(R.id.zy_gridview03);
		episodes.performItemClick(episodes.getChildAt(2), 2, 2);
		Host.settle();
		// Episode index 2 is named with its date and plays episode 3 from site 1.
		assertEquals(Arrays.asList("欢乐周末2011-10-01", MEDIA + "4001/1/3/1.mp4"), played(variety));
	}

	@Test
	public void aFilmWithoutScoreShowsNoMarksAndATenShowsTheHighestMarks() {
		// Film 1006 has no score, so there is no big mark.
		MediaInfo_filmActivity film = Host.start(MediaInfo_filmActivity.class,
				info(FilmInfoXmlPullParser.getResourceList(INFO + "1006"), "1006"));
		assertNull(((ImageView) film.findViewById(R.id.iv_mark_big)).getDrawable());
		MediaInfo_film ten = FilmInfoXmlPullParser.getResourceList(INFO + "1001");
		ten.setScore("10");
		film = Host.start(MediaInfo_filmActivity.class, info(ten, "1001"));
		// A score of 10 has no mark of its own and gets the highest ones, mark_9 and mark_9_s.
		assertEquals(R.drawable.mark_9, shadowOf(((ImageView) film.findViewById(R.id.iv_mark_big)).getDrawable()).getCreatedFromResId());
		assertEquals(R.drawable.mark_9_s, shadowOf(((ImageView) film.findViewById(R.id.iv_mark_small)).getDrawable()).getCreatedFromResId());
		// a score that is no number is none
		ten.setScore("暂无");
		film = Host.start(MediaInfo_filmActivity.class, info(ten, "1001"));
		assertNull(((ImageView) film.findViewById(R.id.iv_mark_big)).getDrawable());
	}

	@Test
	public void aPosterOnceFetchedIsReadFromTheSdCardCache() {
		// The cache is only used when external storage is mounted.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Intent intent = info(MusicInfoXmlPullParser.getResourceList(INFO + "5001"), "5001");
		Host.start(MediaInfo_musicActivity.class, intent);
		// The requests from the first start are cleared, so any request for the poster below would
		// have come from the second start.
		ContentServer.clearRequests();
		MediaInfo_musicActivity again = Host.start(MediaInfo_musicActivity.class, intent);
		assertFalse(ContentServer.requests().contains("img.videohub.example/poster/5001.jpg"));
		assertNotNull(((ImageView) again.findViewById(R.id.iv_media_pic)).getDrawable());
	}

	@Test
	public void collectAddsOneFilmsRowOfTheScreensKind() {
		Activity[] screens = {
				Host.start(MediaInfo_filmActivity.class, info(FilmInfoXmlPullParser.getResourceList(INFO + "1002"), "1002")),
				Host.start(MediaInfo_jujiActivity.class, info(JujiInfoXmlPullParser.getResourceList(INFO + "2002"), "2002")),
				Host.start(MediaInfo_zyActivity.class, info(ZyInfoXmlPullParser.getResourceList(INFO + "4002"), "4002")),
				Host.start(MediaInfo_musicActivity.class, info(MusicInfoXmlPullParser.getResourceList(INFO + "5001"), "5001")) };
		for (Activity screen : screens) {
			// Each screen's collect button is pressed once, and the film screen a second time, to
			// show that a duplicate adds no row.
			screen.findViewById(R.id.bt_cc).performClick();
		}
		screens[0].findViewById(R.id.bt_cc).performClick();
		Host.settle();

		SparseArray<ArrayList<Film>> byKind = FileBusiness.getAllSortFilms(screens[0]);
		// Entry 5 holds the four films of all screens, and entries 0, 1, 3 and 4 each hold the
		// film of one screen, with its title, id, info URL and a non-empty image.
		assertEquals(4, byKind.get(5).size());
		Film film = byKind.get(0).get(0);
		assertEquals(Arrays.asList("长河落日", "1002", INFO + "1002"), Arrays.asList(film.title, film.tid, film.url));
		assertTrue(film.imagedata.length > 0);
		assertEquals("2002", byKind.get(1).get(0).tid);
		assertEquals("4002", byKind.get(3).get(0).tid);
		assertEquals("5001", byKind.get(4).get(0).tid);
	}
}
