/*
 * Starts the home activity and its tabbed category pages under Robolectric and checks what the
 * user sees. The checks cover row headers per category, loading more rows when down is released on
 * the last row, the filter buttons, the exit dialog on back, more tiles that open paged lists, and
 * tiles that open details. The content server's request log shows which batches and pages were
 * fetched, and tests that stop the server restart it in finally. The helpers click a tab and
 * return the hosted activity, read the first text of each row as its header, and send a key
 * through MainActivity with a chosen row focused.
 */
package src.hdp.li.fans.testAutoLayout;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import hdp.li.fans.Host;
import hdp.li.fans.R;
import hdp.li.fans.activity.DetailsActivity;
import hdp.li.fans.activity.MainActivity;
import hdp.li.fans.wedgit.MyAlertDialog;
import java.util.Arrays;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import src.hdp.li.fans.Contans.DetailsTable;
import src.hdp.li.fans.Utils.Constans;
import stubs.ContentServer;

@RunWith(RobolectricTestRunner.class)
public class CategoryPagesTest {

	@Before
	public void setUp() {
		Host.setUp();
	}

	/** Clicks a title tab and returns the page that it hosts. */
	private static Activity tab(MainActivity home, int button) {
		// The tab's page runs inside the local activity manager. Settling before reading the
		// current activity lets the click's work finish.
		home.findViewById(button).performClick();
		Host.settle();
		return home.getLocalActivityManager().getCurrentActivity();
	}

	/** The headers of the rows, one per category. */
	private static List<String> headers(Activity page) {
		// Each child of the row container is one category, and its first text is taken as the
		// header.
		LinearLayout rows = (LinearLayout) page.findViewById(R.id.sllgrid);
		String[] out = new String[rows.getChildCount()];
		for (int i = 0; i < out.length; i++) {
			out[i] = Host.texts(rows.getChildAt(i)).get(0);
		}
		return Arrays.asList(out);
	}

	/** Focuses the row with this id, as the remote would, and sends the key through MainActivity. */
	private static void key(MainActivity home, Activity page, int row, int action, int code) {
		// Row ids are 1-based positions, so the last row's id equals the header count, and id 3 is
		// the third category.
		View grid = page.findViewById(row);
		grid.requestFocusFromTouch();
		// The shadow's current focus is set as well, so the page sees this row as focused when the
		// key arrives.
		shadowOf(page).setCurrentFocus(grid);
		home.dispatchKeyEvent(new KeyEvent(action, code));
		Host.settle();
	}

	private static void assertOpens(Class<?> type, String detailUrl, String kind, Intent intent) {
		assertEquals(type.getName(), intent.getComponent().getClassName());
		assertEquals(detailUrl, intent.getStringExtra("detailUrl"));
		assertEquals(kind, intent.getStringExtra("type"));
	}

	@Test
	public void tabTwoShowsTheDramaCategoriesAndPagesDown() {
		MainActivity home = Host.start(MainActivity.class, new Intent());
		// Clearing the log after home has loaded leaves only the tab's own fetches in it.
		ContentServer.clearRequests();
		Activity page = tab(home, R.id.title_button3);
		assertTrue(page instanceof TestAutoLayoutActivity);
		assertEquals(Arrays.asList("● 都市 ●", "● 古装 ●", "● 家庭 ●", "● 刑侦 ●", "● 青春 ●"), headers(page));
		assertTrue(ContentServer.requests().contains("c.videohub.example/channel/drama?active=type&range=0-4"));
		assertNull("the progress dialog is gone", Host.dialog());

		// Each down release on the last row asks for more rows: the count goes from 5 to 7, then
		// to 9, and a third release adds none, with a batch for range 9-10 having been requested.
		for (int rows : new int[] { 7, 9, 9 }) {
			key(home, page, headers(page).size(), KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_DOWN);
			assertEquals(rows, headers(page).size());
		}
		assertEquals(Arrays.asList("● 历史 ●", "● 神话 ●"), headers(page).subList(7, 9));
		assertTrue(ContentServer.requests().contains("c.videohub.example/channel/drama?active=type&range=9-10"));
		ContentServer.clearRequests();
		key(home, page, 9, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_DOWN);
		assertTrue("an empty batch ends the paging", ContentServer.requests().isEmpty());

		// The time filter replaces all rows with the year categories instead of appending them.
		page.findViewById(R.id.time_type).performClick();
		Host.settle();
		assertEquals(Arrays.asList("● 2012 ●", "● 2011 ●"), headers(page));

		// Back with row 1 focused passes through MainActivity and shows the exit dialog. Its
		// negative button closes the dialog and keeps the app open.
		key(home, page, 1, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		Dialog exit = Host.dialog();
		assertTrue(exit instanceof MyAlertDialog);
		assertTrue(Host.texts(exit.getWindow().getDecorView()).contains(home.getString(R.string.exit_info)));
		exit.findViewById(R.id.ibt_dialog_native).performClick();

		// Going back to tab one restores the home grid and removes the category container.
		home.findViewById(R.id.title_button1).performClick();
		assertNotNull("the home rows are back", home.findViewById(R.id.gridView2));
		assertNull(home.findViewById(R.id.sllgrid));
	}

	@Test
	public void aFilterChosenWhileThePageLoadsShowsOnlyItsRows() {
		MainActivity home = Host.start(MainActivity.class, new Intent());
		// The filter is clicked before settling, while the first batch is still loading. Only the
		// filter's rows may show, so the first batch must not be added when it arrives.
		home.findViewById(R.id.title_button3).performClick();
		Activity page = home.getLocalActivityManager().getCurrentActivity();
		page.findViewById(R.id.time_type).performClick();
		Host.settle();
		assertEquals(Arrays.asList("● 2012 ●", "● 2011 ●"), headers(page));
	}

	@Test
	public void leavingWhileThePageLoadsAndComingBackLoadsItWhole() {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, new Intent()).setup();
		MainActivity home = controller.get();
		Host.settle();
		home.findViewById(R.id.title_button3).performClick();
		// Pausing and stopping right after the tab click and then resuming must still end with the
		// whole first batch of five rows.
		controller.pause().stop();
		controller.restart().resume();
		Host.settle();
		assertEquals(5, headers(home.getLocalActivityManager().getCurrentActivity()).size());
	}

	@Test
	public void downReleasedWithNothingFocusedPassesOn() {
		Activity page = Host.start(TestAutoLayoutActivity.class, new Intent().putExtra("buttonid", 2));
		assertNull(page.getCurrentFocus());
		// With nothing focused, the down release is not consumed, and no rows are added beyond the
		// first five.
		assertFalse(page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_DOWN)));
		assertEquals(5, headers(page).size());
	}

	@Test
	public void aMoreTileOpensThePagedListAndTilesOpenDetails() throws Exception {
		MainActivity home = Host.start(MainActivity.class, new Intent());
		((GridView) home.findViewById(R.id.gridView1)).performItemClick(null, 2, 0);
		Intent subject = shadowOf(home).getNextStartedActivity();
		assertEquals(AutoLayoutDetails.class.getName(), subject.getComponent().getClassName());
		assertEquals("http://c.videohub.example/list/arts/type/talk/1", subject.getStringExtra("typeUrl"));
		assertEquals(3, subject.getIntExtra("buttonId", 0));

		Activity page = tab(home, R.id.title_button3);
		GridView family = (GridView) page.findViewById(3);
		family.performItemClick(null, 0, 0);
		assertOpens(DetailsActivity.class, "http://android.mediasite.example/info/2001", "drama", shadowOf(page).getNextStartedActivity());
		// Position 5 of the row is its more tile. Following it opens the paged list on page 1 of
		// 2, showing 18 tiles.
		family.performItemClick(null, 5, 0);
		Activity list = Host.follow(page);
		TextView counter = (TextView) list.findViewById(R.id.count_page);
		GridView grid = (GridView) list.findViewById(R.id.gridView_details);
		assertEquals("家庭", ((TextView) list.findViewById(R.id.details_type)).getText().toString());
		assertEquals(" 1 / 2 ", counter.getText().toString());
		assertEquals(18, grid.getAdapter().getCount());

		ContentServer.clearRequests();
		// The next-page button requests page 2 with 18 per page and shows 3 tiles, so the category
		// holds 18 + 3 = 21 items.
		list.findViewById(R.id.be_page).performClick();
		Host.settle();
		assertEquals(Arrays.asList("c.videohub.example/list/drama/type/family/2-18"), ContentServer.requests().subList(0, 1));
		assertEquals(" 2 / 2 ", counter.getText().toString());
		assertEquals(3, grid.getAdapter().getCount());
		ContentServer.clearRequests();
		// On the last page the next-page button sends no request.
		list.findViewById(R.id.be_page).performClick();
		Host.settle();
		assertTrue("no page after the last", ContentServer.requests().isEmpty());
		grid.performItemClick(null, 2, 0);
		assertOpens(DetailsActivity.class, "http://android.mediasite.example/info/2119", "drama", shadowOf(list).getNextStartedActivity());
	}

	@Test
	public void anotherTabReloadsThePageAndAnEmptyListShowsNoData() {
		MainActivity home = Host.start(MainActivity.class, new Intent());
		Activity page = tab(home, R.id.title_button3);
		assertEquals(5, headers(page).size());
		// The server is stopped before the switch, so the reloaded page gets no answer.
		ContentServer.stop();
		try {
			// The same hosted activity is reused for the other tab and reloaded, not replaced.
			assertSame(page, tab(home, R.id.title_button6));
			assertTrue("the MV page filters by type only", page.findViewById(R.id.type_type).isFocusable());
			assertFalse(page.findViewById(R.id.time_type).isFocusable() || page.findViewById(R.id.star_type).isFocusable());
			LinearLayout rows = (LinearLayout) page.findViewById(R.id.sllgrid);
			// With no answer, the row container holds only the no-data text.
			assertEquals(Arrays.asList(page.getString(R.string.no_data)), Host.texts(rows));
		} finally {
			ContentServer.start();
		}
	}

	@Test
	@Config(qualifiers = "w1280dp-h480dp-land-mdpi")
	public void aListScrolledOnASmallScreenTitlesEachTileWithItsItem() throws Exception {
		Intent more = new Intent().putExtra("typeUrl", "http://c.videohub.example/list/drama/type/family/1").putExtra("buttonId", 2);
		GridView grid = (GridView) Host.start(AutoLayoutDetails.class, more).findViewById(R.id.gridView_details);
		grid.setSelection(17);
		Host.settle();
		assertTrue("the grid scrolled", grid.getFirstVisiblePosition() > 0);
		// Each visible child must show exactly its own item's name after the scroll, with no title
		// left over from another position.
		for (int i = 0; i < grid.getChildCount(); i++) {
			DetailsTable item = (DetailsTable) grid.getItemAtPosition(grid.getFirstVisiblePosition() + i);
			assertEquals(Arrays.asList(item.get_name()), Host.texts(grid.getChildAt(i)));
		}
	}

	@Test
	public void musicWithoutNetworkSaysSo() {
		// With the server down, the music page shows the network error toast and closes its
		// progress dialog. finally restarts the server.
		ContentServer.stop();
		try {
			Activity music = Host.start(MusicActivity.class, new Intent());
			assertEquals(music.getString(R.string.network_error), ShadowToast.getTextOfLatestToast());
			assertNull("the progress dialog is gone", Host.dialog());
		} finally {
			ContentServer.start();
		}
	}

	@Test
	public void varietyAndMusicPagesOpenDetailsAndTheirList() throws Exception {
		Activity variety = Host.start(VarietyActivity.class, new Intent());
		GridView row = (GridView) variety.findViewById(R.id.variety_gridView1);
		// The variety row holds six tiles. Position 0 opens details, and position 5 opens the
		// list, which fits on one page.
		assertEquals(6, row.getAdapter().getCount());
		row.performItemClick(null, 0, 0);
		assertOpens(DetailsActivity.class, "http://android.mediasite.example/info/4001", "arts", shadowOf(variety).getNextStartedActivity());
		row.performItemClick(null, 5, 0);
		Activity list = Host.follow(variety);
		assertEquals(" 1 / 1 ", ((TextView) list.findViewById(R.id.count_page)).getText().toString());
		((GridView) list.findViewById(R.id.gridView_details)).performItemClick(null, 0, 0);
		assertOpens(DetailsActivity.class, "http://android.mediasite.example/info/4001", "arts", shadowOf(list).getNextStartedActivity());

		Activity music = Host.start(MusicActivity.class, new Intent());
		row = (GridView) music.findViewById(R.id.variety_gridView1);
		row.performItemClick(null, 0, 0);
		assertOpens(DetailsActivity.class, "http://android.mediasite.example/info/5001", "music", shadowOf(music).getNextStartedActivity());
		// The music more tile starts the list with the all-music type address and button id 5.
		row.performItemClick(null, 5, 0);
		Intent more = shadowOf(music).getNextStartedActivity();
		assertEquals(Constans.ALL_MUSIC_TYPE, more.getStringExtra("typeUrl"));
		assertEquals(5, more.getIntExtra("buttonId", 0));
	}
}
