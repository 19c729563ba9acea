package hdp.li.fans.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Adapter;
import android.widget.GridView;
import android.widget.TextView;
import hdp.li.fans.Host;
import hdp.li.fans.R;
import hdp.li.fans.bean.Film;
import hdp.li.fans.bean.MediaInfo_zy;
import hdp.li.fans.business.FileBusiness;
import hdp.li.fans.parser.FilmInfoXmlPullParser;
import hdp.li.fans.parser.ZyInfoXmlPullParser;
import java.util.ArrayList;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import stubs.ContentServer;

/** The collection screen over favourites collected on the older detail screens. */
@RunWith(RobolectricTestRunner.class)
public class CollectionActivityTest {

	private static final String INFO = "http://android.mediasite.example/info/";

	@Before
	public void setUp() {
		Host.setUp();
	}

	/** Collects two films and a variety show through their detail screens, then opens the collection. */
	private static CollectionActivity withFavourites() {
		// The assertions expect the collection in this same order: both films, then the variety
		// show.
		collect(MediaInfo_filmActivity.class, FilmInfoXmlPullParser.getResourceList(INFO + "1001"), "1001");
		collect(MediaInfo_filmActivity.class, FilmInfoXmlPullParser.getResourceList(INFO + "1002"), "1002");
		collect(MediaInfo_zyActivity.class, ZyInfoXmlPullParser.getResourceList(INFO + "4001"), "4001");
		return Host.start(CollectionActivity.class, new Intent());
	}

	/**
	 * The kind's parser reads the bean before the screen starts, and it is passed along with the
	 * url it came from.
	 */
	private static void collect(Class<? extends android.app.Activity> screen, java.io.Serializable bean, String id) {
		Host.start(screen, new Intent().putExtra("mediainfo_bean", bean).putExtra("mediainfo_url", INFO + id))
				.findViewById(R.id.bt_cc).performClick();
	}

	@Test
	public void theMenuShowsTheKindsWithFavouritesAKindItsFilmsAndAFilmOpensItsDetailScreen() {
		CollectionActivity co = withFavourites();
		GridView menu = (GridView) co.findViewById(R.id.gv_cc_menu);
		// 全部 comes first, then only the kinds that hold favourites, so films plus a variety show
		// give three entries.
		assertEquals(List.of("全部", "电影", "综艺"), items(menu.getAdapter()));
		assertEquals(List.of("星海归途", "长河落日", "欢乐周末"), titles(co));
		assertEquals("3个资源", text(co, R.id.tv_count));

		// Position 2 is 综艺, so only the variety show remains in the grid and in the count.
		menu.performItemClick(null, 2, 0);
		assertEquals(List.of("欢乐周末"), titles(co));
		assertEquals("1个资源", text(co, R.id.tv_count));

		((GridView) co.findViewById(R.id.gv_cc_01)).performItemClick(null, 0, 0);
		Host.settle();
		Intent detail = shadowOf(co).getNextStartedActivity();
		assertEquals(MediaInfo_zyActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("欢乐周末", ((MediaInfo_zy) detail.getSerializableExtra("mediainfo_bean")).getName());
		assertEquals(INFO + "4001", detail.getStringExtra("mediainfo_url"));
		// The intent also carries 3 under the empty-string key, and the test pins that value.
		assertEquals(3, detail.getIntExtra("", -1));
		// progressDialog must be closed once the detail read has finished.
		assertFalse(co.progressDialog.isShowing());
	}

	@Test
	public void theKeypadMovesTheSelectionAndDeleteRemovesTheChosenFavourite() {
		CollectionActivity co = withFavourites();
		assertEquals("星海归途", text(co, R.id.tv_cc_name));
		GridView keypad = (GridView) co.findViewById(R.id.gv_cc_keyboard);
		keypad.performItemClick(null, 5, 0); // right
		Host.settle();
		assertEquals("长河落日", text(co, R.id.tv_cc_name));
		// Choosing by number jumps straight to the third favourite, and the hint echoes the typed
		// digit.
		keypad.performItemClick(null, 11, 0); // 3
		Host.settle();
		assertEquals("欢乐周末", text(co, R.id.tv_cc_name));
		assertEquals("3", text(co, R.id.tv_cc_hint));

		keypad.performItemClick(null, 1, 0); // delete
		Host.settle();
		assertEquals("已取消收藏", ShadowToast.getTextOfLatestToast());
		assertEquals(List.of("星海归途", "长河落日"), titles(co));
		assertEquals("2个资源", text(co, R.id.tv_count));
		// Table 5 from FileBusiness is checked to hold two rows after the delete, so the removal
		// reaches storage and not just the grid.
		assertEquals(2, FileBusiness.getAllSortFilms(co).get(5).size());
	}

	@Test
	public void detailsThatCannotBeReadOpenNoScreen() {
		CollectionActivity co = withFavourites();
		// With the server stopped, the detail read fails; finally restarts it so that later tests
		// find it running.
		ContentServer.stop();
		try {
			((GridView) co.findViewById(R.id.gv_cc_01)).performItemClick(null, 0, 0);
			Host.settle();
			assertNull(shadowOf(co).getNextStartedActivity());
			assertEquals(co.getString(R.string.network_error), ShadowToast.getTextOfLatestToast());
			assertFalse(co.progressDialog.isShowing());
		} finally {
			ContentServer.start();
		}
	}

	@Test
	public void anEmptyTableShowsTheEmptyToast() {
		CollectionActivity co = Host.start(CollectionActivity.class, new Intent());
		// With no favourites, the empty toast appears as soon as the screen starts.
		assertEquals("收藏夹为空!", ShadowToast.getTextOfLatestToast());
		assertEquals("0个资源", text(co, R.id.tv_count));
		// nothing to choose, so delete does nothing
		((GridView) co.findViewById(R.id.gv_cc_keyboard)).performItemClick(null, 1, 0);
		// The latest toast is unchanged, which shows that delete produced no toast of its own.
		assertEquals("收藏夹为空!", ShadowToast.getTextOfLatestToast());
	}

	private static String text(CollectionActivity co, int id) {
		return ((TextView) co.findViewById(id)).getText().toString();
	}

	private static List<String> titles(CollectionActivity co) {
		Adapter adapter = ((GridView) co.findViewById(R.id.gv_cc_01)).getAdapter();
		List<String> out = new ArrayList<String>();
		for (int i = 0; i < adapter.getCount(); i++) {
			// The cast requires the grid adapter to hold Film items.
			out.add(((Film) adapter.getItem(i)).title);
		}
		return out;
	}

	private static List<String> items(Adapter adapter) {
		List<String> out = new ArrayList<String>();
		for (int i = 0; i < adapter.getCount(); i++) {
			out.add((String) adapter.getItem(i));
		}
		return out;
	}
}
