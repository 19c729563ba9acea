/*
 * Drives the on-demand browser and its search screen under Robolectric against the content server.
 * The site and class menus are read back as names. A class is paged by moving focus down its grid,
 * and items are opened to check which details screen each kind starts and with which extras. Every
 * test begins from a fresh OnlineActivity built in setUp. The helpers click an AdapterView entry
 * by position and read menus, texts and search results from the adapters rather than from drawn
 * rows.
 */
package hdp.li.fans.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;
import hdp.li.fans.Host;
import hdp.li.fans.R;
import hdp.li.fans.bean.Media;
import hdp.li.fans.bean.Media_search;
import hdp.li.fans.bean.MediaInfo_film;
import hdp.li.fans.bean.MediaInfo_juji;
import hdp.li.fans.bean.MediaInfo_zy;
import hdp.li.fans.bean.Resource;
import hdp.li.fans.bean.Resource_class;
import java.util.ArrayList;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import stubs.ContentServer;

/** The other version's on-demand browser and its search screen. */
@RunWith(RobolectricTestRunner.class)
public class OnlineActivityTest {

	/**
	 * Prefix of the details address the started intent must carry; the film test appends the item
	 * id 1002.
	 */
	private static final String INFO = "http://android.mediasite.example/info/";

	private OnlineActivity online;

	@Before
	public void setUp() {
		Host.setUp();
		// JUnit runs this before each test, so paging state or a finished activity never carries
		// over between tests.
		online = Host.start(OnlineActivity.class, new Intent());
	}

	@Test
	public void aClassShowsItsFirstPageTheEndOfTheGridReadsTheNextAndAFilmOpensItsDetails() {
		assertEquals(List.of("电影", "电视剧", "动漫", "综艺", "音乐"), names(online, R.id.listview_menu));
		assertEquals(List.of("动作", "喜剧", "爱情", "科幻", "战争", "恐怖"), names(online, R.id.listview_secmenu));
		assertEquals("电影", text(online, R.id.tv_rname));

		// Cleared here so the later check for the second-page request only sees requests made
		// after the class click.
		ContentServer.clearRequests();
		click(online, R.id.listview_secmenu, 2); // 爱情: 11 films
		GridView films = (GridView) online.findViewById(R.id.gv_film_class);
		// Only ten of the eleven films are loaded by the class click, so the pager reads 1/2 and
		// the second page has not yet been asked for.
		assertEquals(10, films.getAdapter().getCount());
		assertEquals("1/2", text(online, R.id.tv_pageing));
		assertFalse(ContentServer.requests().contains("v.guozitv.com/film/love/2"));

		// Four DPAD_DOWN presses move focus far enough to reach the grid's end. Reaching it must
		// request the second page, after which all 11 items are in the adapter and the pager reads
		// 2/2.
		films.requestFocus();
		for (int i = 0; i < 4; i++) {
			films.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_DOWN));
			Host.settle();
		}
		assertTrue(ContentServer.requests().contains("v.guozitv.com/film/love/2"));
		assertEquals(11, films.getAdapter().getCount());
		assertEquals("2/2", text(online, R.id.tv_pageing));

		films.performItemClick(null, 0, 0);
		Host.settle();
		Intent detail = shadowOf(online).getNextStartedActivity();
		assertEquals(MediaInfo_filmActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("长河落日", ((MediaInfo_film) detail.getSerializableExtra("mediainfo_bean")).getName());
		assertEquals(INFO + "1002", detail.getStringExtra("mediainfo_url"));
		// The progress dialog must not be left showing once the page load and the click are done.
		assertFalse(online.progressDialog.isShowing());
	}

	@Test
	public void aSiteIsReadAsTheKindItsNameSays() {
		// The second site is read as series, so its first item goes to the series details screen
		// rather than the film one.
		click(online, R.id.listview_menu, 1);
		assertEquals("电视剧", text(online, R.id.tv_rname));
		assertEquals("都市", names(online, R.id.listview_secmenu).get(0));
		click(online, R.id.gv_film_class, 0);
		Intent detail = shadowOf(online).getNextStartedActivity();
		assertEquals(MediaInfo_jujiActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("都市情缘", ((MediaInfo_juji) detail.getSerializableExtra("mediainfo_bean")).getName());
		// The kind index travels under an empty extra key: 1 for this series item, 3 for the
		// variety item in the search test.
		assertEquals(1, detail.getIntExtra("", -1));

		// The return button finishes the whole browser rather than stepping back a menu level.
		online.findViewById(R.id.menu_return).performClick();
		assertTrue(online.isFinishing());
	}

	@Test
	public void keysSearchTheResultsGoByKindAndOneOpensItsDetails() throws Exception {
		online.findViewById(R.id.bt_search).performClick();
		// Host.follow hands back the activity the click started; it opens with two results before
		// any key is typed.
		SearchActivity search = (SearchActivity) Host.follow(online);
		assertEquals(List.of("中国往事", "中国民谣"), results(search));

		GridView keys = (GridView) search.findViewById(R.id.gv_serach_keyboard);
		// Key positions follow the alphabet from A at 0, so 'X' - 'A' is 23, the X key.
		keys.performItemClick(null, 'X' - 'A', 0);
		Host.settle();
		assertEquals("X", text(search, R.id.tv_search_inter));
		// The kind menu lists the all entry first, then one entry per kind; position 4 narrows the
		// six results to the single variety item.
		assertEquals(List.of("全部", "电影", "电视剧", "动漫", "综艺", "音乐"), names(search, R.id.gv_search_menu));
		assertEquals("6条结果", text(search, R.id.tv_result));

		click(search, R.id.gv_search_menu, 4);
		assertEquals(List.of("星光大道"), results(search));
		assertEquals("1条结果", text(search, R.id.tv_result));
		GridView grid = (GridView) search.findViewById(R.id.gv_search);
		grid.performItemClick(grid.getChildAt(0), 0, 0);
		Host.settle();
		Intent detail = shadowOf(search).getNextStartedActivity();
		assertEquals(MediaInfo_zyActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("星光大道", ((MediaInfo_zy) detail.getSerializableExtra("mediainfo_bean")).getName());
		assertEquals(3, detail.getIntExtra("", -1));

		// The delete button empties the keyword as a whole, not one letter.
		search.findViewById(R.id.ibt_delete).performClick();
		assertEquals("", text(search, R.id.tv_search_inter));
		// Back finishes the search screen with RESULT_OK rather than asking whether to exit.
		search.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(search.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(search).getResultCode());
	}

	@Test
	public void aKeywordWithoutResultsShowsTheFailureView() {
		SearchActivity search = Host.start(SearchActivity.class, new Intent());
		((GridView) search.findViewById(R.id.gv_serach_keyboard)).performItemClick(null, 0, 0); // A: no title's initials;
		Host.settle();
		// With no results the failure view replaces the content view: one VISIBLE, the other GONE.
		assertEquals(View.VISIBLE, search.findViewById(R.id.ll_failview).getVisibility());
		assertEquals(View.GONE, search.findViewById(R.id.ll_search_content).getVisibility());
	}

	/**
	 * Clicks with a null view and id 0, then settles, so the click handler's results are in place
	 * before anything is read.
	 */
	private static void click(Activity activity, int id, int position) {
		((AdapterView<?>) activity.findViewById(id)).performItemClick(null, position, 0);
		Host.settle();
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** The names of a menu's entries: sites, classes or kinds. */
	private static List<String> names(Activity activity, int id) {
		// Adapter items are Resource sites, Resource_class classes or plain strings for the search
		// kinds; any other type would fail the String cast.
		Adapter adapter = ((AdapterView<?>) activity.findViewById(id)).getAdapter();
		List<String> out = new ArrayList<String>();
		for (int i = 0; i < adapter.getCount(); i++) {
			Object o = adapter.getItem(i);
			out.add(o instanceof Resource ? ((Resource) o).getRe_name()
					: o instanceof Resource_class ? ((Resource_class) o).getClass_name() : (String) o);
		}
		return out;
	}

	private static List<String> results(SearchActivity search) {
		Adapter adapter = ((GridView) search.findViewById(R.id.gv_search)).getAdapter();
		List<String> out = new ArrayList<String>();
		for (int i = 0; i < adapter.getCount(); i++) {
			// Each search item wraps a Media, whose name is what the tests compare.
			Media media = ((Media_search) adapter.getItem(i)).getMedia();
			out.add(media.getMed_name());
		}
		return out;
	}
}
