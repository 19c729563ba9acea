/*
 * Drives the player activity under Robolectric with intents shaped like those the detail screens
 * send, and records each media source the shadow media player is asked to open so that tests can
 * compare the played sequence with expected paths. setUp installs a media info provider that fills
 * the shared played list and gives every source a 60000 ms duration, so the tests advance the
 * clock by FRAGMENT and expect the next fragment or episode, or the leave question. Other tests
 * open the controller popup with the centre key and drive its episode gallery, clarity buttons,
 * volume bar and seek bar. One test checks that confirming the leave question writes a history
 * row.
 */
package hdp.li.fans.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Gallery;
import android.widget.SeekBar;
import android.widget.TextView;
import hdp.li.fans.Host;
import hdp.li.fans.R;
import hdp.li.fans.bean.Media_addr_interface;
import hdp.li.fans.bean.PlayUrls;
import hdp.li.fans.database.SQLiteHelper;
import hdp.li.fans.parser.JujiInfoXmlPullParser;
import hdp.li.fans.wedgit.MediaController;
import hdp.li.fans.wedgit.VideoView;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import stubs.ContentServer;

/** The on-demand player, started with the intents the detail screens build. */
@RunWith(RobolectricTestRunner.class)
public class VideoPlayerActivityTest {

	/**
	 * Prefix for play addresses; tests append the id plus site and episode query parts, for
	 * example 1001&site=1&ep=1.
	 */
	private static final String PLAY = "http://android.mediasite.example/play.php?id=";
	/**
	 * Base under which fragment paths are resolved by media(), for example 1001/1/1/2.mp4 for film
	 * 1001, site 1, episode 1, fragment 2.
	 */
	private static final String MEDIA = "http://media.videohub.example/";
	/**
	 * One second longer than the 60000 ms duration the provider reports for every source, so one
	 * advance covers a whole fragment.
	 */
	private static final long FRAGMENT = 61000;

	/**
	 * Sources in the order the shadow player received them. It is an instance field, so each test
	 * starts with an empty list because JUnit makes a new instance per test.
	 */
	private final List<DataSource> played = new ArrayList<DataSource>();

	@Before
	public void setUp() {
		Host.setUp();
		// Called for each source the shadow player sets. It records the source and answers with a
		// 60000 ms duration and a 100 ms preparation delay.
		ShadowMediaPlayer.setMediaInfoProvider(source -> {
			played.add(source);
			return new ShadowMediaPlayer.MediaInfo(60000, 100);
		});
	}

	/**
	 * Builds the DataSource in the same form the provider records, so expected paths can be
	 * compared with entries of played.
	 */
	private static DataSource media(String path) {
		return DataSource.toDataSource(RuntimeEnvironment.getApplication(), Uri.parse(MEDIA + path));
	}

	/** As DetailsActivity starts the player; youku is a multi-clarity site. */
	private static Intent details(String action, String id, String type) {
		// isMutSource is set to true. imgURL and detailUrl are derived from id, so id 1001 gives
		// poster/1001.jpg and info/1001, which the history test reads back.
		return new Intent(action).putExtra("name", "片名").putExtra("isMutSource", true).putExtra("id", id)
				.putExtra("imgURL", "http://img.videohub.example/poster/" + id + ".jpg")
				.putExtra("detailUrl", "http://android.mediasite.example/info/" + id).putExtra("detailType", type);
	}

	/**
	 * Parses the episode list of series 2001 from its first site and passes it with a zero-based
	 * chosen index. Index 0 is episode 1, and index 38 is episode 39 of the 40.
	 */
	private static Intent episodes(int chooseId) {
		ArrayList<Media_addr_interface> list = JujiInfoXmlPullParser.getResourceList("http://android.mediasite.example/info/2001")
				.getSites().get(0).getMediaAddrList();
		return details("dialog_juji", "2001", "drama").putExtra("chooseId", chooseId).putExtra("list_juji", list);
	}

	/**
	 * Last opened source. It throws IndexOutOfBoundsException if nothing has played yet.
	 */
	private DataSource last() {
		return played.get(played.size() - 1);
	}

	/**
	 * Fails unless a dialog is showing and its views contain the exit message, then returns the
	 * dialog so the caller can press its buttons.
	 */
	private static Dialog leaveQuestion(VideoPlayerActivity player) {
		Dialog dialog = Host.dialog();
		assertNotNull(dialog);
		assertTrue(Host.texts(dialog.getWindow().getDecorView()).contains(player.getString(R.string.dialog_message_exit)));
		return dialog;
	}

	@Test
	public void filmPlaysItsFragmentsInOrderThenLeavingRecordsHistory() {
		// The first fragment is opened during start, before any time passes.
		VideoPlayerActivity player = Host.start(VideoPlayerActivity.class,
				details("filmdetails", "1001", "film").putExtra("url", PLAY + "1001&site=1&ep=1"));
		assertEquals(Arrays.asList(media("1001/1/1/1.mp4")), played);
		// After one fragment's length the second fragment follows. No dialog is showing yet
		// because a fragment remains.
		Host.advance(FRAGMENT);
		assertEquals(Arrays.asList(media("1001/1/1/1.mp4"), media("1001/1/1/2.mp4")), played);
		assertNull(Host.dialog());
		// The second and last fragment ends here, which must raise the leave question.
		Host.advance(FRAGMENT);

		// Confirming leave finishes the activity and stores a history row keyed by the id extra.
		leaveQuestion(player).findViewById(R.id.ibt_dialog_positive).performClick();
		Host.settle();
		assertTrue(player.isFinishing());
		// The columns read back match the name, imgURL, detailUrl and detailType extras of the
		// start intent.
		Cursor c = new SQLiteHelper(player).getReadableDatabase()
				.rawQuery("select title, img, url, class from historymedias where _id = ?", new String[] { "1001" });
		assertTrue(c.moveToFirst());
		assertEquals(Arrays.asList("片名", "http://img.videohub.example/poster/1001.jpg", "http://android.mediasite.example/info/1001", "film"),
				Arrays.asList(c.getString(0), c.getString(1), c.getString(2), c.getString(3)));
		c.close();
	}

	@Test
	public void aRequestMadeAfterTheLoadingViewHidItselfStillPlays() {
		VideoPlayerActivity player = Host.start(VideoPlayerActivity.class,
				details("filmdetails", "1001", "film").putExtra("url", PLAY + "1001&site=1&ep=1"));
		// Playback has been prepared, so the loading view is already gone before the second
		// request is made.
		View loading = player.findViewById(R.id.loadingview);
		assertEquals("hidden once the media is prepared", View.GONE, loading.getVisibility());
		// A fresh Response for the same address must still start playback, which shows as a second
		// identical entry with no error toast.
		player.Response(PLAY + "1001&site=1&ep=1");
		Host.settle();
		assertEquals(Arrays.asList(media("1001/1/1/1.mp4"), media("1001/1/1/1.mp4")), played);
		assertNull(ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void controllerChoosesAnEpisodeAndAClarity() {
		VideoPlayerActivity player = Host.start(VideoPlayerActivity.class, episodes(0));
		// The centre key on the video surface opens the controller popup, whose content view is
		// taken from the latest popup window.
		player.findViewById(R.id.surface_view).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER));
		View controls = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		Gallery gallery = (Gallery) controls.findViewById(R.id.mediacontroller_gallery);
		// The list button shows the episode gallery. Item 1 is episode 2, so the ep=2 play address
		// must be requested. Requests are logged without the scheme.
		controls.findViewById(R.id.ibt_list).performClick();
		gallery.performItemClick(null, 1, 1);
		Host.settle();
		assertTrue(ContentServer.requests().contains("android.mediasite.example/play.php?id=2001&site=1&ep=2"));
		assertEquals(media("2001/1/2/1.mp4"), last());

		// Opening the clarity menu and choosing its highest entry reopens the same fragment in its
		// hd2 variant.
		controls.findViewById(R.id.bt_sight).performClick();
		controls.findViewById(R.id.bt_sight_superhigh).performClick();
		Host.settle();
		assertEquals(media("2001/1/2/1-hd2.mp4"), last());

		// Item 2 is episode 3. After the episode changes, the highest clarity must be selectable
		// again and must give episode 3's hd2 fragment.
		gallery.performItemClick(null, 2, 2);
		Host.settle();
		controls.findViewById(R.id.bt_sight_superhigh).performClick();
		Host.settle();
		assertEquals("a new episode can be switched to 超清 again", media("2001/1/3/1-hd2.mp4"), last());
	}

	@Test
	public void aVolumeKeyMovesTheMusicStreamOneStep() {
		AudioManager audio = (AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE);
		// Starts at 7 so that one step up and one step down both stay inside the range.
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, 7, 0);
		VideoPlayerActivity player = Host.start(VideoPlayerActivity.class,
				details("filmdetails", "1001", "film").putExtra("url", PLAY + "1001&site=1&ep=1"));
		player.findViewById(R.id.surface_view).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER));
		Host.settle();
		View controls = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		SeekBar bar = (SeekBar) controls.findViewById(R.id.mediacontroller_progressbar_voice);
		TextView shown = (TextView) controls.findViewById(R.id.mediacontroller_tv_voice_percent);
		// Bar units per volume step, using integer division. For example, a bar max of 100 over 15
		// volume units gives 6, so volume 8 would show 48.
		int step = bar.getMax() / audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);

		// Keys go to the popup's root view rather than the activity window, so the controller's
		// own key handling moves the stream.
		controls.getRootView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
		assertEquals(8, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		assertEquals(String.valueOf(8 * step), shown.getText().toString());
		controls.getRootView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
		assertEquals(7, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		assertEquals(String.valueOf(7 * step), shown.getText().toString());
	}

	@Test
	public void volumeKeysPastEitherEndStillTurnAtOnce() {
		AudioManager audio = (AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE);
		int max = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, max, 0);
		VideoPlayerActivity player = Host.start(VideoPlayerActivity.class,
				details("filmdetails", "1001", "film").putExtra("url", PLAY + "1001&site=1&ep=1"));
		player.findViewById(R.id.surface_view).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER));
		Host.settle();
		View root = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().getRootView();
		// Each row gives a key, how many times to press it, then a key in the other direction and
		// the volume expected after it. From max, one up is past the top and left must give max-1
		// at once. From max-1, two rights reach max with one to spare and down gives max-1. From
		// max-1, max lefts pass 0 by one and up gives 1. From 1, two downs pass 0 by one and right
		// gives 1.
		int[][] presses = { { KeyEvent.KEYCODE_VOLUME_UP, 1, KeyEvent.KEYCODE_DPAD_LEFT, max - 1 },
				{ KeyEvent.KEYCODE_DPAD_RIGHT, 2, KeyEvent.KEYCODE_VOLUME_DOWN, max - 1 },
				{ KeyEvent.KEYCODE_DPAD_LEFT, max, KeyEvent.KEYCODE_VOLUME_UP, 1 },
				{ KeyEvent.KEYCODE_VOLUME_DOWN, 2, KeyEvent.KEYCODE_DPAD_RIGHT, 1 } };
		for (int[] p : presses) {
			for (int i = 0; i < p[1]; i++) {
				root.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, p[0]));
			}
			root.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, p[2]));
			assertEquals(p[3], audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		}
	}

	@Test
	public void touchDraggingTheBarSeeks() {
		VideoPlayerActivity player = Host.start(VideoPlayerActivity.class,
				details("filmdetails", "1001", "film").putExtra("url", PLAY + "1001&site=1&ep=1"));
		VideoView video = (VideoView) player.findViewById(R.id.surface_view);
		video.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER));
		Host.settle();
		SeekBar bar = (SeekBar) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.mediacontroller_seekbar);
		// Touches run along the bar's vertical middle, pressing at a quarter of the width and
		// releasing at half.
		float y = bar.getHeight() / 2f;
		bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, bar.getWidth() / 4f, y, 0));
		bar.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, bar.getWidth() / 2f, y, 0));
		bar.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, bar.getWidth() / 2f, y, 0));
		Host.settle();
		// The press point maps to about 15000 ms of the 60000 ms source and the release point to
		// about 30000, so a position over 20000 shows that the drag, not just the press, seeked.
		assertTrue(video.getCurrentPosition() > 20000);
	}

	@Test
	public void aMediaKeyStepsEpisodesWithoutTheListButton() {
		final List<Integer> chosen = new ArrayList<Integer>();
		// Receives the controller's messages on the main looper and records the id carried in each
		// message's data.
		Handler player = new Handler(Looper.getMainLooper()) {
			public void handleMessage(Message m) {
				chosen.add(m.getData().getInt("id"));
			}
		};
		ArrayList<Media_addr_interface> list = JujiInfoXmlPullParser.getResourceList("http://android.mediasite.example/info/2001")
				.getSites().get(0).getMediaAddrList();
		// The controller is built directly with the parsed episode list and index 0, without any
		// activity.
		MediaController mc = new MediaController(RuntimeEnvironment.getApplication(), list, 0, player, false, false);
		// Media-next must ask for index 1, the episode after 0, without the list button being
		// pressed.
		mc.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_NEXT));
		Host.settle();
		assertEquals(Arrays.asList(1), chosen);
	}

	@Test
	public void anEpisodeGoesOnToTheNextAndTheLastEndsWithTheLeaveQuestion() {
		// Index 38 is episode 39 of 40.
		VideoPlayerActivity player = Host.start(VideoPlayerActivity.class, episodes(38));
		// After one fragment length the next episode, 40, opens at its first fragment.
		Host.advance(FRAGMENT);
		assertEquals(media("2001/1/40/1.mp4"), last());
		assertNull(Host.dialog());
		// Episode 40 is the last one, so when it ends the player asks to leave instead of moving
		// on.
		Host.advance(FRAGMENT);
		leaveQuestion(player);
	}

	@Test
	public void aMissingMultiClarityAddressIsReported() {
		// Episode 9 of film 1001 is requested. The test expects the request error toast and that
		// no source is opened at all.
		VideoPlayerActivity player = Host.start(VideoPlayerActivity.class,
				details("filmdetails", "1001", "film").putExtra("url", PLAY + "1001&site=1&ep=9"));
		assertEquals(player.getString(R.string.requset_error), ShadowToast.getTextOfLatestToast());
		assertTrue(played.isEmpty());
	}

	@Test
	public void playsThePathsOfTheOlderDetailScreens() {
		// The older intent carries full fragment addresses in paths and the first of them in path,
		// with the count in num.
		ArrayList<PlayUrls> paths = new ArrayList<PlayUrls>();
		for (String f : new String[] { "1003/1/1/1.mp4", "1003/1/1/2.mp4" }) {
			PlayUrls p = new PlayUrls();
			p.setUrl(MEDIA + f);
			paths.add(p);
		}
		VideoPlayerActivity player = Host.start(VideoPlayerActivity.class, new Intent("action_online")
				.putExtra("path", paths.get(0).getUrl()).putExtra("paths", paths).putExtra("name", "午夜列车")
				.putExtra("num", 2).putExtra("shortname", "午夜列车").putExtra("isfilm", true));
		// Two fragment lengths play both fragments in order, after which the leave question
		// appears.
		Host.advance(FRAGMENT);
		Host.advance(FRAGMENT);
		assertEquals(Arrays.asList(media("1003/1/1/1.mp4"), media("1003/1/1/2.mp4")), played);
		leaveQuestion(player).findViewById(R.id.ibt_dialog_positive).performClick();
		Host.settle();
		assertTrue(player.isFinishing());
	}

	@Test
	public void testScreenOpens() {
		// Checks only that the test screen inflates a layout containing the controller gallery.
		TestActivity test = Host.start(TestActivity.class, new Intent());
		assertNotNull(test.findViewById(R.id.mediacontroller_gallery));
	}
}
