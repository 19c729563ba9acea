/*
 * Exercises the user screen. An on-screen keyboard fills the name and password fields, login talks
 * to the server and stores the user, and the favourites and history grids are filled from the
 * local database or from the user's synced favourites. Tests reach the screen as the home screen's
 * eighth tab or start it alone. They seed the database through SQLiteHelper and the favourite
 * parsers, and read results from dialogs, grid texts and started intents. The last test feeds the
 * sync incomplete entries to check that stored favourites survive.
 */
package hdp.li.fans.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;
import hdp.li.fans.Host;
import hdp.li.fans.R;
import hdp.li.fans.bean.MediaInDatabase;
import hdp.li.fans.bean.RadioInDatabase;
import hdp.li.fans.database.SQLiteHelper;
import hdp.li.fans.parser.UserFavoriteOnlineXmlPullParser;
import hdp.li.fans.parser.UserFavoriteRadioXmlPullParser;
import hdp.li.fans.wedgit.MyAlertDialog_tv;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowInstrumentation;
import stubs.ContentServer;

@RunWith(RobolectricTestRunner.class)
public class UserActivityTest {

	/**
	 * Key order of the on-screen keyboard: letters at positions 0 to 25, then digits from 26, so
	 * type looks each character up here.
	 */
	private static final String KEYS = "abcdefghijklmnopqrstuvwxyz0123456789";
	/**
	 * Login request for the user test; the password is appended to it.
	 */
	private static final String LOGIN = "www.login.example/client.php?username=test&pwd=";

	@Before
	public void setUp() {
		Host.setUp();
	}

	/** Clicks the on-screen keys of the lower-case letters and digits in keys. */
	private static void type(UserActivity user, String keys) {
		GridView keyboard = (GridView) user.findViewById(R.id.gv_keyboard_userview);
		for (char c : keys.toCharArray()) {
			// Keys are clicked without settling in between, since typing only edits the field.
			keyboard.performItemClick(keyboard.getChildAt(KEYS.indexOf(c)), KEYS.indexOf(c), 0);
		}
	}

	private static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
		Host.settle();
	}

	private static void clickItem(GridView grid, int position) {
		grid.performItemClick(grid.getChildAt(position), position, 0);
		Host.settle();
	}

	/** DOWN on a login field makes it the one that the keyboard types into. */
	private static void target(UserActivity user, int field) {
		user.findViewById(field).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_DOWN));
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static List<String> items(GridView grid) {
		List<String> out = new ArrayList<String>();
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			out.addAll(Host.texts(grid.getAdapter().getView(i, null, grid)));
		}
		return out;
	}

	/** Whether the view is laid out and drawn whole on the screen, none of it cut off. */
	private static boolean wholeOnScreen(View view) {
		Rect shown = new Rect();
		// getGlobalVisibleRect returns false when nothing shows; a clipped view shows a rectangle
		// shorter than its height, and a zero height also counts as not shown.
		return view.getGlobalVisibleRect(shown) && shown.height() == view.getHeight() && view.getHeight() > 0;
	}

	private static List<String> dialogTexts() {
		return Host.texts(Host.dialog().getWindow().getDecorView());
	}

	/**
	 * Opens the login view, types the name into the field that has focus at first, moves to the
	 * password field with DOWN, then applies.
	 */
	private static void logIn(UserActivity user, String pwd) {
		click(user, R.id.ibt_login_or_register);
		type(user, "test");
		target(user, R.id.tv_password_login);
		type(user, pwd);
		click(user, R.id.ibt_register_apply);
	}

	@Test
	public void aCatalogueUserLogsInOnTab8AndTheSyncFillsTheFavourites() {
		MainActivity home = Host.start(MainActivity.class, new Intent());
		home.findViewById(R.id.title_button8).performClick();
		Host.settle();
		UserActivity user = (UserActivity) home.getLocalActivityManager().getCurrentActivity();
		ContentServer.clearRequests();
		// the tab gives the screen no height of its own: the keyboard still lays out and shows its 36 keys
		click(user, R.id.ibt_login_or_register);
		GridView keyboard = (GridView) user.findViewById(R.id.gv_keyboard_userview);
		// All 36 keys get child views, and the last one is drawn uncut.
		assertEquals(36, keyboard.getChildCount());
		assertTrue(wholeOnScreen(keyboard.getChildAt(35)));

		logIn(user, "1234");
		assertEquals("test", text(user, R.id.tv_mailbox_login));
		// Login sends exactly one request, with the name and password in its query.
		assertEquals(Arrays.asList(LOGIN + "1234"), ContentServer.requests());
		assertEquals(View.VISIBLE, user.findViewById(R.id.ll_loginsuccessview).getVisibility());
		assertEquals("test", text(user, R.id.tv_loginsuccess_uname));
		// The uid 42 from the login answer is stored, and it appears in the sync addresses below.
		assertEquals("42", new SQLiteHelper(user).getUserUid());
		assertTrue(dialogTexts().contains(user.getString(R.string.user_login_success)));

		// Confirming the success dialog starts the sync of both favourite lists, on-demand and
		// live.
		Host.dialog().findViewById(R.id.ibt_dialog_positive).performClick();
		Host.settle();
		assertTrue(ContentServer.requests().containsAll(Arrays.asList("www.login.example/fav/42/vod", "www.login.example/fav/42/live")));
		click(user, R.id.ibt_favorite);
		GridView films = (GridView) user.findViewById(R.id.gv_gridView1);
		// Each film item renders its name and then its saved time, so two films give four texts.
		assertEquals(Arrays.asList("星海归途", "3月5日  9时7分", "大宅春秋", "3月6日  20时15分"), items(films));
		assertEquals("共2部", text(user, R.id.tv_number));
		// The film name must show uncut inside its cell.
		assertTrue(wholeOnScreen(films.getChildAt(0).findViewById(R.id.tv_ga_item_film)));
		assertEquals(Arrays.asList("央视", "卫视"), items((GridView) user.findViewById(R.id.gv_gridview2)));
		assertEquals("共2部", text(user, R.id.tv_number02));

		// Item 1 opens the details screen with its stored address and type.
		clickItem(films, 1);
		Intent details = shadowOf(user).getNextStartedActivity();
		assertEquals(DetailsActivity.class.getName(), details.getComponent().getClassName());
		assertEquals("http://android.mediasite.example/info/2001", details.getStringExtra("detailUrl"));
		assertEquals("drama", details.getStringExtra("type"));
	}

	@Test
	public void theKeyboardEditsTheNameWhichMustBe1To11AndAWrongPasswordAsksToResend() {
		UserActivity user = Host.start(UserActivity.class, new Intent());
		click(user, R.id.ibt_login_or_register);
		click(user, R.id.ibt_register_apply);
		// An empty name is refused with a dialog of its own.
		assertTrue(dialogTexts().contains(user.getString(R.string.user_login_uname_null)));

		type(user, "a");
		// Caps lock turns b into B; after the symbol key the letter keys type symbols while 9
		// stays a digit.
		click(user, R.id.ibt_capslook);
		type(user, "b");
		click(user, R.id.ibt_symbol);
		type(user, "cs9");
		click(user, R.id.ibt_at);
		click(user, R.id.ibt_blank);
		click(user, R.id.ibt_com);
		assertEquals("aB#\"\"9@ .com", text(user, R.id.tv_mailbox_login));
		// The sina button appends its domain, and the backspace below takes off one character, the
		// final m.
		click(user, R.id.ibt_sinacom);
		click(user, R.id.ibt_register_apply);
		assertTrue(dialogTexts().contains(user.getString(R.string.user_login_uname_error)));
		click(user, R.id.ibt_backspace);
		assertEquals("aB#\"\"9@ .com@sina.co", text(user, R.id.tv_mailbox_login));
		// The delete button clears the field as a whole.
		click(user, R.id.ibt_delete);
		assertEquals("", text(user, R.id.tv_mailbox_login));
		// The register button only answers with the unusable dialog.
		click(user, R.id.ibt_register);
		assertTrue(dialogTexts().contains(user.getString(R.string.user_unuseable)));

		// caps lock leaves the symbols, back to lower case
		click(user, R.id.ibt_capslook);
		ContentServer.clearRequests();
		// Password 9999 is refused. Confirming the failure dialog sends the same login again,
		// giving two equal requests, and no user is stored.
		logIn(user, "9999");
		assertTrue(dialogTexts().contains(user.getString(R.string.user_login_fail)));
		assertEquals(View.VISIBLE, user.findViewById(R.id.ll_loginview).getVisibility());
		Host.dialog().findViewById(R.id.ibt_dialog_positive).performClick();
		Host.settle();
		assertEquals(Arrays.asList(LOGIN + "9999", LOGIN + "9999"), ContentServer.requests());
		assertNull(new SQLiteHelper(user).getUser());
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void aLiveFavouriteListsItsChannelsAndAChannelReachesTheTvPlayer() throws Exception {
		// Out of touch mode the grid takes key events as on a remote, which the DPAD_UP check
		// below needs.
		ShadowInstrumentation.getInstrumentation().setInTouchMode(false);
		// The live favourites are parsed from the server and stored before the screen starts, so
		// it opens with them.
		new SQLiteHelper(RuntimeEnvironment.getApplication())
				.updataFavoriteRadio(UserFavoriteRadioXmlPullParser.getResourceList("http://www.login.example/fav/42/live"));
		UserActivity user = Host.start(UserActivity.class, new Intent());
		click(user, R.id.ibt_favorite);
		GridView lives = (GridView) user.findViewById(R.id.gv_gridview2);
		// no on-demand favourites above to go up to
		assertFalse(lives.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_UP)));
		ContentServer.clearRequests();
		// Clicking the second live favourite fetches that category's channels (classes=4) and
		// shows them in a dialog.
		clickItem(lives, 1);
		assertEquals(Arrays.asList("tvlist.example/interface.php?mod=Android&classes=4"), ContentServer.requests());
		Dialog channels = Host.dialog();
		assertTrue(channels instanceof MyAlertDialog_tv);
		assertEquals("卫视", ((TextView) channels.findViewById(R.id.gv_dialog_title)).getText().toString());
		GridView grid = (GridView) channels.findViewById(R.id.gv_dialog_submenu);
		assertEquals(Arrays.asList("湖南卫视", "浙江卫视", "江苏卫视", "东方卫视"), items(grid));

		// A channel goes through the loading screen first; only after advancing 3000 ms does it
		// start the TV player.
		clickItem(grid, 2);
		Activity loading = Host.follow(user);
		assertEquals(TvLoadingViewActivity.class, loading.getClass());
		Host.advance(3000);
		Activity player = Host.follow(loading);
		assertEquals(VideoPlayerTVActivity.class, player.getClass());
		assertEquals(player.getString(R.string.tv_will) + "江苏卫视", text(player, R.id.play_name));
	}

	@Test
	public void aHistoryRowOpensItsDetailsAndLogoutGoesBackToTheLocalFavourites() {
		VideoPlayerActivity player = Host.start(VideoPlayerActivity.class, new Intent("filmdetails").putExtra("name", "星海归途")
				.putExtra("id", "1001").putExtra("imgURL", "http://img.videohub.example/poster/1001.jpg")
				.putExtra("detailUrl", "http://android.mediasite.example/info/1001").putExtra("detailType", "film")
				.putExtra("url", "http://android.mediasite.example/play.php?id=1001&site=1&ep=1"));
		// Writes the intent's film to the history, which the user screen then lists.
		player.insertHistory();
		SQLiteHelper db = new SQLiteHelper(player);
		// With a stored user the screen shows the synced favourites, two of them, until logout.
		db.InsertUser("test", "1234", "42");
		db.updataFavoriteMedia(UserFavoriteOnlineXmlPullParser.getResourceList("http://www.login.example/fav/42/vod"));
		// Inserted with true, this favourite is the only one listed after logout.
		db.InsertFavoriteMedia("1003", "午夜列车", "http://img.videohub.example/poster/1003.jpg", "http://android.mediasite.example/info/1003", "film", true);

		UserActivity user = Host.start(UserActivity.class, new Intent());
		GridView history = (GridView) user.findViewById(R.id.gv_historyview);
		assertEquals(Arrays.asList("星海归途"), items(history));
		assertEquals("共1部", text(user, R.id.tv_number03));
		clickItem(history, 0);
		Intent details = shadowOf(user).getNextStartedActivity();
		assertEquals("http://android.mediasite.example/info/1001", details.getStringExtra("detailUrl"));
		assertEquals("film", details.getStringExtra("type"));

		// the stored user's synced favourites, then after logout the local ones
		click(user, R.id.ibt_favorite);
		assertEquals("共2部", text(user, R.id.tv_number));
		click(user, R.id.ibt_login_or_register);
		assertEquals(View.VISIBLE, user.findViewById(R.id.ll_loginsuccessview).getVisibility());
		assertEquals("test", text(user, R.id.tv_loginsuccess_uname));
		// Logout clears the stored user and brings back the login view.
		click(user, R.id.user_loginsuccess_ibt);
		assertEquals(View.VISIBLE, user.findViewById(R.id.ll_loginview).getVisibility());
		assertNull(db.getUser());
		click(user, R.id.ibt_favorite);
		assertEquals("午夜列车", items((GridView) user.findViewById(R.id.gv_gridView1)).get(0));
		assertEquals("共1部", text(user, R.id.tv_number));

		user.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(dialogTexts().contains(user.getString(R.string.exit_info)));
	}

	@Test
	public void aSyncedFavouriteMissingAFieldLeavesTheSavedFavouritesWhole() {
		SQLiteHelper db = new SQLiteHelper(RuntimeEnvironment.getApplication());
		// Saved with false, the same flag that is read back below.
		db.InsertFavoriteMedia("1001", "星海归途", "img", "url", "film", false);
		MediaInDatabase film = new MediaInDatabase();
		film.setId("2001");
		film.setName("大宅春秋");
		// The synced film lacks image, address and type; the update must leave the saved film in
		// place instead of replacing the list.
		db.updataFavoriteMedia(new ArrayList<MediaInDatabase>(Arrays.asList(film)));
		assertEquals("星海归途", db.getAllFavoriteMedias(false).get(0).getName());

		RadioInDatabase live = new RadioInDatabase();
		live.setId("3");
		live.setName("央视");
		live.setImgUrl("img");
		live.setUrl("url");
		db.updataFavoriteRadio(new ArrayList<RadioInDatabase>(Arrays.asList(live)));
		RadioInDatabase noUrl = new RadioInDatabase();
		noUrl.setId("4");
		noUrl.setName("卫视");
		// A live entry without image and address must likewise not wipe the one stored just
		// before.
		db.updataFavoriteRadio(new ArrayList<RadioInDatabase>(Arrays.asList(noUrl)));
		assertEquals("央视", db.getAllRadios().get(0).getName());
	}
}
