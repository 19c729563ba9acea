/*
 * Drives the TV part of the app as a remote control would, with key events and no touch mode: the
 * TV screen's channel rows, the loading screen, and the player with its menu, channel stepping,
 * volume panel and exit dialog. A ShadowMediaPlayer provider records each data source the player
 * opens, so tests check which live URL, with its tn attempt number, was tried. Failed attempts are
 * set up with ShadowMediaPlayer.addException, and time is moved with Host.advance to reach the
 * loading delay and the retries. play() and key() run the common path from a row click to a
 * playing VideoPlayerTVActivity.
 */
package hdp.li.fans.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import hdp.li.fans.Host;
import hdp.li.fans.R;
import hdp.li.fans.bean.Channel;
import hdp.li.fans.wedgit.MediaControllerTV;
import hdp.li.fans.wedgit.VideoViewTV;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import stubs.ContentServer;

/**
 * As on a TV box: keys, not touch mode; native graphics, where BitmapFactory gives null for the
 * player's colour loading image.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LiveTvTest {

	/**
	 * Every live URL is this prefix plus the channel id and an attempt, for example id 11 on its
	 * first try gives "...id=11&tn=1".
	 */
	private static final String LIVE = "http://tvlist.example/live.php?id=";
	/**
	 * Filled by the media info provider in setUp; a new list for each test instance, so tests
	 * never see each other's sources.
	 */
	private final List<DataSource> played = new ArrayList<DataSource>();

	@Before
	public void setUp() {
		Host.setUp();
		// The player's focus and key handling are tested as on a box with no touch screen; in
		// touch mode, requestFocus on some views would fail.
		ShadowInstrumentation.getInstrumentation().setInTouchMode(false);
		ShadowMediaPlayer.setMediaInfoProvider((DataSource source) -> {
			played.add(source);
			// Each source is given a length of 60000 ms and becomes prepared after 100 ms, so the
			// player can report isPlaying once time moves.
			return new ShadowMediaPlayer.MediaInfo(60000, 100);
		});
	}

	@Test
	public void tvScreenShowsTheServersRowsAndAChannelFromMorePlaysWithTn1() throws Exception {
		TvActivity tv = Host.start(TvActivity.class, new Intent());
		GridView recommend = (GridView) tv.findViewById(R.id.tv_gridView0);
		String[] rec = { "CCTV-1", "CCTV-2", "湖南卫视", "东方卫视" };
		for (int i = 0; i < rec.length; i++) {
			assertEquals(rec[i], ((Channel) recommend.getAdapter().getItem(i)).getTitle());
		}
		int[] rows = { R.id.tv_gridView1, R.id.tv_gridView2, R.id.tv_gridView3, R.id.tv_gridView4, R.id.tv_gridView5 };
		// The five rows must hold 11, 4, 2, 1 and 1 channels; in the first row the last item,
		// index 10, is the entry with the url "more", not a channel.
		int[] counts = { 11, 4, 2, 1, 1 };
		for (int i = 0; i < rows.length; i++) {
			assertEquals(counts[i], ((GridView) tv.findViewById(rows[i])).getAdapter().getCount());
		}
		GridView cctv = (GridView) tv.findViewById(R.id.tv_gridView1);
		assertEquals("more", ((Channel) cctv.getAdapter().getItem(10)).getUrl());

		cctv.performItemClick(null, 10, 0);
		Activity more = Host.follow(tv);
		assertTrue(Host.texts(more.getWindow().getDecorView()).contains("• 央视 •"));
		GridView all = (GridView) more.findViewById(R.id.gridView_channel);
		// The more screen lists 12 channels; clicking index 10 must play id 11 on its first
		// attempt, tn=1.
		assertEquals(12, all.getAdapter().getCount());
		all.performItemClick(null, 10, 0);
		Activity loading = Host.follow(more);
		// The loading screen starts the player only after 3000 ms.
		Host.advance(3000);
		VideoPlayerTVActivity player = (VideoPlayerTVActivity) Host.follow(loading);
		assertTrue(played.contains(DataSource.toDataSource(LIVE + "11&tn=1")));
		assertTrue(video(player).isPlaying());
		assertEquals(player.getString(R.string.tv_will) + "CCTV-11", ((TextView) player.findViewById(R.id.play_name)).getText().toString());
	}

	@Test
	public void aFailedFirstTryIsReportedAndGoesOnToTn2() throws Exception {
		// Only tn=1 of channel 13 throws, so the first try fails and tn=2 then plays.
		ShadowMediaPlayer.addException(DataSource.toDataSource(LIVE + "13&tn=1"), new IOException());
		ContentServer.clearRequests();
		VideoPlayerTVActivity player = play(R.id.tv_gridView2, 0);
		assertFalse(video(player).isPlaying());
		// A failed first try must send the server a report for channel 13 with tn=0.
		assertTrue(ContentServer.requests().contains("android.tvserver.example/member/xmlinfodis.php?tp=13&tn=0"));

		// The next attempt comes within the following 10000 ms.
		Host.advance(10000);
		assertTrue(played.contains(DataSource.toDataSource(LIVE + "13&tn=2")));
		assertTrue(video(player).isPlaying());
	}

	@Test
	public void aPlayerLeftWhileItsChannelStillLoadsTriesNoMore() throws Exception {
		ShadowMediaPlayer.addException(DataSource.toDataSource(LIVE + "13&tn=1"), new IOException());
		TvActivity tv = Host.start(TvActivity.class, new Intent());
		((GridView) tv.findViewById(R.id.tv_gridView2)).performItemClick(null, 0, 0);
		Activity loading = Host.follow(tv);
		Host.advance(3000);
		// The player is built with its own controller, not Host.follow, so that the test can
		// pause, stop and destroy it while the channel is still loading.
		ActivityController<VideoPlayerTVActivity> player = Robolectric.buildActivity(VideoPlayerTVActivity.class,
				shadowOf(loading).getNextStartedActivity()).setup();
		Host.surfaces(player.get().getWindow().getDecorView());
		Host.settle();
		key(player.get(), KeyEvent.KEYCODE_BACK);
		Host.dialog().findViewById(R.id.ibt_dialog_positive).performClick();
		// After the player is destroyed, the retry timer must not start tn=2 in the 10000 ms that
		// follow.
		player.pause().stop().destroy();
		Host.advance(10000);
		assertFalse(played.contains(DataSource.toDataSource(LIVE + "13&tn=2")));
	}

	@Test
	public void menuClickSwitchesWithItsGuideAndDownStepsAcrossCategories() throws Exception {
		VideoPlayerTVActivity player = play(R.id.tv_gridView2, 0);
		key(player, KeyEvent.KEYCODE_MENU);
		View menu = popup().getContentView();
		assertTrue(popup().isShowing());
		// Channel 13 is first in the second row, so the menu opens on the category of that row
		// with its four channels, and the playing channel, index 0, is drawn lightskyblue while
		// the others are not.
		assertEquals("卫视", ((TextView) menu.findViewById(R.id.tv_mediacontroller_currenttitle)).getText().toString());
		ListView channels = (ListView) menu.findViewById(R.id.lv_mediacontroller_main);
		assertEquals(4, channels.getAdapter().getCount());
		int blue = player.getResources().getColor(R.color.lightskyblue);
		assertEquals(blue, ((TextView) channels.getAdapter().getView(0, null, channels)).getCurrentTextColor());
		assertNotEquals(blue, ((TextView) channels.getAdapter().getView(2, null, channels)).getCurrentTextColor());

		// Index 2 in this category is id 15; the bottom banner then shows its name and current
		// guide entry.
		channels.performItemClick(null, 2, 0);
		Host.settle();
		assertTrue(played.contains(DataSource.toDataSource(LIVE + "15&tn=1")));
		List<String> banner = Host.texts(player.findViewById(R.id.ll_bottombaner));
		assertTrue(banner.toString(), banner.contains("江苏卫视") && banner.contains("快乐时光"));

		// Two DOWN presses step from 15 to 16 and then to 17, which lies past the end of the
		// four-channel category, so stepping goes on into the next one.
		key(player, KeyEvent.KEYCODE_DPAD_DOWN);
		assertTrue(played.contains(DataSource.toDataSource(LIVE + "16&tn=1")));
		key(player, KeyEvent.KEYCODE_DPAD_DOWN);
		assertTrue(played.contains(DataSource.toDataSource(LIVE + "17&tn=1")));
		assertTrue(Host.texts(player.findViewById(R.id.ll_bottombaner)).contains("北京新闻"));
	}

	@Test
	public void upWrapsToAChannelWithoutGuideVolumeStepsOnceAndBackSavesTheChannel() throws Exception {
		AudioManager am = (AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE);
		// The music stream starts at 7, so the two volume presses below must end at 5.
		am.setStreamVolume(AudioManager.STREAM_MUSIC, 7, 0);
		VideoPlayerTVActivity player = play(R.id.tv_gridView0, 0);
		// UP from the first channel of the first row wraps to id 20, which has no guide, so the
		// banner shows the tv_epg text instead.
		key(player, KeyEvent.KEYCODE_DPAD_UP);
		assertTrue(played.contains(DataSource.toDataSource(LIVE + "20&tn=1")));
		List<String> banner = Host.texts(player.findViewById(R.id.ll_bottombaner));
		assertTrue(banner.toString(), banner.contains("测试频道") && banner.contains(player.getString(R.string.tv_epg)));

		key(player, KeyEvent.KEYCODE_VOLUME_DOWN);
		View panel = popup().getContentView().findViewById(R.id.mediacontroller_voice_relaise);
		assertEquals(View.VISIBLE, panel.getVisibility());
		// showVoice asks focus for the panel before the popup is attached; a TV box (no touch mode) gives it
		panel.requestFocus();
		panel.getRootView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
		panel.getRootView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
		// From 7 the stream must be at 5 after these presses, and the panel's percent text must
		// show the same number.
		assertEquals(5, am.getStreamVolume(AudioManager.STREAM_MUSIC));
		assertEquals("5", ((TextView) panel.findViewById(R.id.mediacontroller_tv_voice_percent)).getText().toString());
		popup().dismiss();

		// BACK asks with the tv_end dialog; its positive button finishes the player and saves
		// menuId 4 in the guozitv preferences.
		key(player, KeyEvent.KEYCODE_BACK);
		Dialog end = Host.dialog();
		assertTrue(Host.texts(end.getWindow().getDecorView()).contains(player.getString(R.string.tv_end)));
		end.findViewById(R.id.ibt_dialog_positive).performClick();
		assertTrue(player.isFinishing());
		assertEquals(4, player.getSharedPreferences("guozitv", Context.MODE_PRIVATE).getInt("menuId", -1));
	}

	@Test
	public void withoutServerOrNetworkTheScreensSayNetworkError() throws Exception {
		// The server is stopped inside try/finally and restarted before the offline part below, so
		// that a failed assert cannot leave it down.
		ContentServer.stop();
		try {
			TvActivity tv = Host.start(TvActivity.class, new Intent());
			assertEquals(tv.getString(R.string.network_error), ShadowToast.getTextOfLatestToast());
			key(tv, KeyEvent.KEYCODE_BACK);
			Dialog exit = Host.dialog();
			assertTrue(Host.texts(exit.getWindow().getDecorView()).contains(tv.getString(R.string.exit_info)));
			// The native button of the exit dialog closes it without finishing the screen.
			exit.findViewById(R.id.ibt_dialog_native).performClick();
		} finally {
			ContentServer.start();
		}
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
		Activity loading = Host.start(TvLoadingViewActivity.class, new Intent());
		// Offline, the loading screen retries every 3000 ms: after four periods there is still no
		// dialog, and the fifth shows the network_error dialog, with no player started.
		Host.advance(4 * 3000);
		assertNull(Host.dialog());
		Host.advance(3000);
		assertTrue(Host.texts(Host.dialog().getWindow().getDecorView()).contains(loading.getString(R.string.network_error)));
		assertNull(shadowOf(loading).getNextStartedActivity());
	}

	@Test
	public void tvScreenLeftWhileLoadingEndsWithItsDialog() {
		// Only create() runs, so the screen is destroyed while its loading dialog is still up;
		// destroy must dismiss it, and settling afterwards must not fail.
		ActivityController<TvActivity> tv = Robolectric.buildActivity(TvActivity.class).create();
		Dialog loading = Host.dialog();
		tv.destroy();
		assertFalse(loading.isShowing());
		Host.settle();
	}

	@Test
	public void quittingTheLoadingScreenOfflineEndsItsRetries() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
		Activity loading = Host.start(TvLoadingViewActivity.class, new Intent());
		// Quitting through the positive button of the BACK dialog must stop the offline retries:
		// in 6 periods of 3000 ms no further toast and no dialog appear.
		key(loading, KeyEvent.KEYCODE_BACK);
		Host.dialog().findViewById(R.id.ibt_dialog_positive).performClick();
		assertTrue(loading.isFinishing());
		int toasts = ShadowToast.shownToastCount();
		Host.advance(6 * 3000);
		assertEquals(toasts, ShadowToast.shownToastCount());
		assertNull(Host.dialog());
	}

	@Test
	public void aControllerFromALayoutInflatesBeforeItsMenusAndShows() {
		MediaControllerTV mc = inflated();
		// Anchoring the controller to itself is enough for show() to attach it and make it
		// visible.
		mc.setAnchorView(mc);
		mc.show();
		assertTrue(mc.isShowing());
		assertEquals(View.VISIBLE, mc.getVisibility());
	}

	@Test
	public void volumeKeysPastEitherEndStillTurnAtOnce() {
		AudioManager am = (AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE);
		// The stream starts at its maximum, so the two UP presses cannot go higher and one DOWN
		// must still move it at once to max - 1.
		int max = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		am.setStreamVolume(AudioManager.STREAM_MUSIC, max, 0);
		MediaControllerTV mc = inflated();
		mc.showVoice(KeyEvent.KEYCODE_VOLUME_UP);
		Host.settle();
		View panel = mc.findViewById(R.id.mediacontroller_voice_relaise);
		assertTrue(panel.hasFocus());
		int[] presses = { KeyEvent.KEYCODE_VOLUME_UP, KeyEvent.KEYCODE_VOLUME_UP, KeyEvent.KEYCODE_VOLUME_DOWN };
		for (int code : presses) {
			panel.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
		}
		assertEquals(max - 1, am.getStreamVolume(AudioManager.STREAM_MUSIC));
		// max + 1 DOWN presses go one past zero; a single UP must then give 1, not wait out the
		// extra presses.
		for (int i = 0; i < max + 1; i++) {
			panel.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
		}
		panel.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
		assertEquals(1, am.getStreamVolume(AudioManager.STREAM_MUSIC));
	}

	/** As a screen's layout holding the controller with its views inflates it: before any menu is set. */
	private static MediaControllerTV inflated() {
		// The controller is built with an empty attribute set, filled by inflating
		// mediacontroller_tv into it, and finished with onFinishInflate before setContentView, as
		// a layout holding it would do, and before any menu is set.
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		MediaControllerTV mc = new MediaControllerTV(activity, Robolectric.buildAttributeSet().build());
		LayoutInflater.from(activity).inflate(R.layout.mediacontroller_tv, mc);
		mc.onFinishInflate();
		activity.setContentView(mc);
		return mc;
	}

	/** From the TV screen: a click on a row's channel, the loading screen, then the player. */
	private static VideoPlayerTVActivity play(int row, int position) throws Exception {
		// Each call starts a fresh TV screen; the click on the row's item opens the loading
		// screen, and after 3000 ms that starts the player, which is returned.
		TvActivity tv = Host.start(TvActivity.class, new Intent());
		((GridView) tv.findViewById(row)).performItemClick(null, position, 0);
		Activity loading = Host.follow(tv);
		Host.advance(3000);
		return (VideoPlayerTVActivity) Host.follow(loading);
	}

	private static VideoViewTV video(Activity player) {
		return (VideoViewTV) player.findViewById(R.id.surface_view);
	}

	private static PopupWindow popup() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	private static void key(Activity activity, int code) {
		// Both halves of the key press are sent, since some handlers act on key up, and settling
		// then runs whatever the key started.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
		Host.settle();
	}
}
