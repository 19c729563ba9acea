/*
 * Exercises the newer search screen, reached as the home screen's seventh tab or started alone.
 * On-screen keys build a keyword, and each key sends a search for the keyword so far. The results,
 * their count and a category menu are then read back before a result opens its details. One test
 * stops the content server between two searches to check that only the newer search's outcome
 * reaches the screen. Another checks the no-match and no-network toasts and the exit dialog on
 * back.
 */
package hdp.li.fans.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import hdp.li.fans.Host;
import hdp.li.fans.R;
import hdp.li.fans.wedgit.MyAlertDialog;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import stubs.ContentServer;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

	@Before
	public void setUp() {
		Host.setUp();
	}

	/** Clicks the keys of the letters and digits in keys, as the remote's OK would. */
	private static void type(SearchActivity_new search, String keys) {
		GridView keyboard = (GridView) search.findViewById(R.id.gv_keyboard);
		for (char c : keys.toCharArray()) {
			int key = Character.isDigit(c) ? 26 + c - '0' : c - 'A';
			keyboard.performItemClick(keyboard.getChildAt(key), key, 0);
			Host.settle();
		}
	}

	private static void click(SearchActivity_new search, int id, int position) {
		GridView grid = (GridView) search.findViewById(id);
		grid.performItemClick(grid.getChildAt(position), position, 0);
		Host.settle();
	}

	private static List<String> menu(SearchActivity_new search) {
		GridView menu = (GridView) search.findViewById(R.id.gv_search_menu);
		List<String> out = new ArrayList<String>();
		for (int i = 0; i < menu.getAdapter().getCount(); i++) {
			out.add((String) menu.getAdapter().getItem(i));
		}
		return out;
	}

	private static List<String> results(SearchActivity_new search) {
		ListView list = (ListView) search.findViewById(R.id.lv_search_result);
		List<String> out = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			out.addAll(Host.texts(list.getAdapter().getView(i, null, list)));
		}
		return out;
	}

	private static String text(SearchActivity_new search, int id) {
		return ((TextView) search.findViewById(id)).getText().toString();
	}

	@Test
	public void twoInitialsListTheirItemsByCategoryAndAResultOpensItsDetails() {
		MainActivity home = Host.start(MainActivity.class, new Intent());
		home.findViewById(R.id.title_button7).performClick();
		Host.settle();
		// Tab screens run inside the home's LocalActivityManager, so the search screen is its
		// current activity, not a started one.
		SearchActivity_new search = (SearchActivity_new) home.getLocalActivityManager().getCurrentActivity();
		ContentServer.clearRequests();

		type(search, "HL");
		assertEquals("HL", text(search, R.id.tv_search_key));
		// One request per key: the keyword as it stood after H, then after HL.
		assertEquals(Arrays.asList("android.tvsearch.example/search/H", "android.tvsearch.example/search/HL"),
				ContentServer.requests());
		// The count text is the number directly followed by the search_count string.
		assertEquals("9" + search.getString(R.string.search_count), text(search, R.id.tv_search_result_count));
		// Each result row renders as its 1-based rank, a dot and the title, so the ninth row sits
		// at index 8.
		assertEquals("1. 欢乐喜剧 1", results(search).get(0));
		assertEquals("9. 欢乐周末", results(search).get(8));
		// Only categories found among the results follow the all entry; position 2 keeps the one
		// variety item, renumbered from 1.
		assertEquals(Arrays.asList("全部", "电影", "综艺"), menu(search));

		click(search, R.id.gv_search_menu, 2);
		assertEquals(Arrays.asList("1. 欢乐周末"), results(search));
		assertEquals("1" + search.getString(R.string.search_count), text(search, R.id.tv_search_result_count));

		ListView list = (ListView) search.findViewById(R.id.lv_search_result);
		// The details intent carries the item's detail address and its type as a word such as
		// arts.
		list.performItemClick(list.getChildAt(0), 0, 0);
		Intent details = shadowOf(search).getNextStartedActivity();
		assertEquals(DetailsActivity.class.getName(), details.getComponent().getClassName());
		assertEquals("http://android.mediasite.example/info/4001", details.getStringExtra("detailUrl"));
		assertEquals("arts", details.getStringExtra("type"));
	}

	@Test
	public void menuNamesEachCategoryAndTheKeysEditTheKeyword() {
		SearchActivity_new search = Host.start(SearchActivity_new.class, new Intent());
		type(search, "DZ");
		assertEquals(Arrays.asList("全部", "电影", "电视剧"), menu(search));
		click(search, R.id.gv_search_menu, 2);
		assertEquals(Arrays.asList("1. 大宅春秋"), results(search));
		click(search, R.id.gv_search_menu, 0);
		assertEquals(9, results(search).size());

		ContentServer.clearRequests();
		// Together the back and backspace buttons turn DZ into D followed by a space. Typing H
		// then gives D H, and the third request since the clear sends that space encoded as %20.
		search.findViewById(R.id.ibt_keyboard_back).performClick();
		Host.settle();
		search.findViewById(R.id.ibt_keyboard_backspace).performClick();
		Host.settle();
		type(search, "H");
		assertEquals("D H", text(search, R.id.tv_search_key));
		assertEquals("android.tvsearch.example/search/D%20H", ContentServer.requests().get(2));
		search.findViewById(R.id.ibt_keyboard_delete).performClick();
		Host.settle();
		assertEquals("", text(search, R.id.tv_search_key));
	}

	@Test
	public void anOlderSearchAnsweringAfterANewerOneIsDropped() throws InterruptedException {
		SearchActivity_new search = Host.start(SearchActivity_new.class, new Intent());
		GridView keyboard = (GridView) search.findViewById(R.id.gv_keyboard);
		// Key 3 is D; joining the search thread waits until its answer has been fetched, while the
		// screen has not yet taken it.
		keyboard.performItemClick(keyboard.getChildAt(3), 3, 0);
		((Thread) ReflectionHelpers.getField(search, "thread")).join();
		// D has its answer queued; DH is searched with the server gone before the screen takes it
		ContentServer.stop();
		try {
			// The H key starts a newer search in the same thread field, which is read again so the
			// join waits for this one; it fails because the server is stopped.
			keyboard.performItemClick(keyboard.getChildAt(7), 7, 0);
			((Thread) ReflectionHelpers.getField(search, "thread")).join();
		} finally {
			// Restarted in finally so that a failing step does not leave later tests without a
			// server.
			ContentServer.start();
		}
		// Settling now delivers both answers: the queued D answer is dropped because DH is newer,
		// leaving only DH's failure toast, the hidden list and a zero count.
		Host.settle();
		assertEquals("DH", text(search, R.id.tv_search_key));
		assertEquals(search.getString(R.string.searchfail), ShadowToast.getTextOfLatestToast());
		assertEquals(View.INVISIBLE, search.findViewById(R.id.lv_search_result).getVisibility());
		assertEquals("0" + search.getString(R.string.search_count), text(search, R.id.tv_search_result_count));
	}

	@Test
	public void noMatchOrNoNetworkOnlyTellsSoAndBackAsksToExit() {
		SearchActivity_new search = Host.start(SearchActivity_new.class, new Intent());
		// QQ matches nothing, so a failure toast shows, the list turns invisible and the count
		// reads 0.
		type(search, "QQ");
		assertEquals(search.getString(R.string.searchfail), ShadowToast.getTextOfLatestToast());
		assertEquals(View.INVISIBLE, search.findViewById(R.id.lv_search_result).getVisibility());
		assertEquals("0" + search.getString(R.string.search_count), text(search, R.id.tv_search_result_count));

		ConnectivityManager cm = (ConnectivityManager) search.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network a key sends no request at all, shows the network toast and keeps
		// the loading view hidden.
		shadowOf(cm).setActiveNetworkInfo(null);
		ContentServer.clearRequests();
		type(search, "A");
		assertEquals(search.getString(R.string.network_status), ShadowToast.getTextOfLatestToast());
		assertTrue(ContentServer.requests().isEmpty());
		assertEquals(View.INVISIBLE, search.findViewById(R.id.ll_search_loadingview).getVisibility());

		// Back on this screen opens the exit confirmation dialog instead of finishing.
		search.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		Dialog exit = Host.dialog();
		assertTrue(exit instanceof MyAlertDialog);
		assertTrue(Host.texts(exit.getWindow().getDecorView()).contains(search.getString(R.string.exit_info)));
	}
}
