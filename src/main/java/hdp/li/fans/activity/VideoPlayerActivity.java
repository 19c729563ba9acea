/*
 * Plays a title made of one or more fragment urls resolved from a play address. onCreate builds
 * the views and reads the intent to pick a source list and a start address. A background
 * HttpThread parses that address into playList, using the versioned parser when isMutSource is
 * set, and posts REQUEST_PALY_URL_SUCCESS to the main-thread handler, which starts fragment 1.
 * Completion steps num through the fragments and then moves to the next episode; an episode pick
 * (FENJI) or a source switch (SWITCH_SOURCE) runs the request again. playList, percent and
 * requestTimes are written both by the worker thread and by the handler, and leaving goes through
 * the exit dialog, which stops playback and records the title in historymedias.
 */
package hdp.li.fans.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.media.MediaPlayer;
import android.net.TrafficStats;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import hdp.li.fans.R;
import hdp.li.fans.bean.EyeVersionPlayUrls;
import hdp.li.fans.bean.Media_addr_interface;
import hdp.li.fans.bean.Media_addr_interface_zy;
import hdp.li.fans.bean.PlayUrls;
import hdp.li.fans.database.SQLiteHelper;
import hdp.li.fans.parser.PlayerUrlXmlPullParser;
import hdp.li.fans.parser.VersionPlayerUrlXmlPullParser;
import hdp.li.fans.wedgit.MediaController;
import hdp.li.fans.wedgit.MyAlertDialog;
import hdp.li.fans.wedgit.VideoView;

import java.util.ArrayList;

public class VideoPlayerActivity extends Activity {
	private static final String TAG = "VideoPlayerActivty";
	/**
	 * Codes 1 and 2 are posted by HttpThread, and 9 and 10 by insertHistory; handler dispatches on
	 * all of them.
	 */
	private static final int REQUEST_PALY_URL_SUCCESS = 1;
	private static final int REQUEST_PALY_URL_FAIL = 2;
	private static final int DATABASE_SUCCESS = 9;
	private static final int DATABASE_EXISTS = 10;
	private VideoView mVideoView;
	private LinearLayout loadingView;
	private String path = "";
	/**
	 * num is the 1-based index of the fragment now playing, and total is playList.size() as of the
	 * last successful request.
	 */
	private int num = 1, total;
	/**
	 * The database_ values come from intent extras and are the five columns written to
	 * historymedias; temp_name is the title and temp_name_fenji the episode suffix shown after it.
	 */
	private String name, temp_name_fenji = "", temp_name, database_id,
			database_name, database_imgUrl, database_type, database_detailUrl;
	private MediaController mc;
	private boolean isMutSource;
	/**
	 * Index into List_juji or List_zy, whichever one the intent action filled.
	 */
	private int chooseId;
	private static final int EXIT = 3;
	private static final int FRAGMENT_PLAY = 4;
	private static final int FENJI = 8;
	private static final int SWITCH_SOURCE = 19;
	private static final int FADE_OUT_LINKSPEED = 30;
	// 显示加载百分比
	private static final int UPDATE_PROGRESSBAR = 33;
	private ArrayList<PlayUrls> playList = null;
	// 视频文件源
	private ArrayList<Media_addr_interface> List_juji = null;
	private ArrayList<Media_addr_interface_zy> List_zy = null;
	private TextView tv_name, tv_wifiLinkSpeed;
	/**
	 * Address that HttpThread resolves into fragments; SWITCH_SOURCE requests it with an st
	 * parameter added but leaves the field itself unchanged.
	 */
	private String playAddrUrl;
	private EyeVersionPlayUrls ep;
	private SQLiteHelper sqlite = null;
	private HttpThread thread = null;

	/**
	 * Counts retries after empty parse results and is cleared when a request succeeds.
	 */
	private int requestTimes = 0;

	/**
	 * Received-byte total at the previous buffering callback; it starts at 0, so the first reading
	 * shows the whole device total.
	 */
	private long lastBytes;
	// 读取加载百分比框,百分比
	private SeekBar seekbar_loading;
	private TextView tv_percent;
	/**
	 * Simulated loading percent, raised by random steps in UPDATE_PROGRESSBAR.
	 */
	private int percent;

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		setContentView(R.layout.videoview);
		initView();
		initData();

		mVideoView
				.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
					@Override
					public void onPrepared(MediaPlayer mp) {
						Log.i(TAG, "mediaPlayer prepared!");
						// 停止更新加载百分比
						handler.removeMessages(UPDATE_PROGRESSBAR);
						seekbar_loading.setProgress(0);
						percent = 0;
						// Playback can begin, so the loading panel is hidden; the pending progress
						// ticks were cancelled first so they cannot move the bar again.
						if (loadingView.getVisibility() == View.VISIBLE) {
							loadingView.setVisibility(View.GONE);
						}
					}
				});
		mVideoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {

			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				Log.i(TAG, path);
				return false;
			}
		});
		mVideoView
				.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
					@Override
					public void onCompletion(MediaPlayer mp) {
						// num is the 1-based fragment index within playList. Fragments advance
						// first. After the last one, the next entry of whichever episode list is
						// set is played, as long as the chosen id is not the list's last.
						// Otherwise the exit dialog opens.
						num++;
						// Worked case: with total 3, finishing fragment 3 makes num 4, which skips
						// this branch and goes to the episode checks.
						if (num >= 1 && num <= total) {
							// The current stream is stopped before FRAGMENT_PLAY loads the next
							// fragment's uri.
							mVideoView.stopPlayback();
							handler.sendEmptyMessage(FRAGMENT_PLAY);
						} else if (num > total && List_juji != null
								&& mc.getChooseId() < List_juji.size() - 1) {
							Toast.makeText(
									getApplicationContext(),
									getResources().getString(
											R.string.jumpnextjuji),
									Toast.LENGTH_SHORT).show();
							mc.nextVideo();
						} else if (num > total && List_zy != null
								&& mc.getChooseId() < List_zy.size() - 1) {
							Toast.makeText(
									getApplicationContext(),
									getResources().getString(
											R.string.jumpnextvideo),
									Toast.LENGTH_SHORT).show();
							mc.nextVideo();
						} else {
							showDialog();
						}
					}
				});
		mVideoView
				.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {

					@Override
					public void onBufferingUpdate(MediaPlayer mp, int percent) {
						Log.i(TAG, "buffer:" + percent);
						Log.i(TAG, "" + TrafficStats.getTotalRxBytes());
						if (mp.isPlaying()) {
							// Speed is the byte difference between two callbacks divided by 1024
							// and then by 8, e.g. a difference of 819200 bytes shows 100 kb/s.
							Long currentBytes = TrafficStats.getTotalRxBytes();
							tv_wifiLinkSpeed.setText((currentBytes - lastBytes)
									/ 1024 / 8 + "  kb/s");
							lastBytes = currentBytes;
						} else {
							// While stalled, the speed label is shown and a hide is scheduled 8 s
							// after the latest stalled update; removing the earlier message keeps
							// only one hide pending.
							if (tv_wifiLinkSpeed.getVisibility() != View.VISIBLE) {
								tv_wifiLinkSpeed.setVisibility(View.VISIBLE);
							}
							handler.removeMessages(FADE_OUT_LINKSPEED);
							handler.sendMessageDelayed(handler
									.obtainMessage(FADE_OUT_LINKSPEED), 8000);
						}
					}
				});
	}

	public void initData() {
		database_id = getIntent().getStringExtra("id");
		database_name = getIntent().getStringExtra("name");
		database_imgUrl = getIntent().getStringExtra("imgURL");
		database_type = getIntent().getStringExtra("detailType");
		database_detailUrl = getIntent().getStringExtra("detailUrl");
		temp_name = database_name;

		isMutSource = getIntent().getBooleanExtra("isMutSource", false);

		// The intent action selects the source: the list_juji episode list, the list_zy list, a
		// single url, or (action_online) the fragments already resolved in paths. chooseId must be
		// a valid index into the chosen list.
		if (getIntent().getAction().equals("dialog_juji")) {
			// chooseId defaults to 0 when the extra is absent.
			chooseId = getIntent().getIntExtra("chooseId", 0);
			List_juji = (ArrayList<Media_addr_interface>) getIntent()
					.getSerializableExtra("list_juji");
			mc = new MediaController(this, List_juji, chooseId, handler, true,
					isMutSource);
			playAddrUrl = List_juji.get(chooseId).getUrl();
			temp_name_fenji = " (" + List_juji.get(chooseId).getName() + " )";
		} else if (getIntent().getAction().equals("dialog_zy")) {
			Log.i(TAG, "dialog_zy");
			chooseId = getIntent().getIntExtra("chooseId", 0);
			List_zy = (ArrayList<Media_addr_interface_zy>) getIntent()
					.getSerializableExtra("list_zy");
			mc = new MediaController(List_zy, this, chooseId, handler, true,
					isMutSource);
			playAddrUrl = List_zy.get(chooseId).getUrl();
			temp_name_fenji = " (" + List_zy.get(chooseId).getName() + " )";
		} else if (getIntent().getAction().equals("filmdetails")) {
			playAddrUrl = getIntent().getStringExtra("url");
			temp_name_fenji = "";
			chooseId = 0;
			mc = new MediaController(this, isMutSource, handler);
		} else if (getIntent().getAction().equals("action_online")) {
			// REQUEST_PALY_URL_SUCCESS is queued on the main thread's queue and handled after
			// onCreate returns, so mc and tv_name are ready by then; because playList is non-null,
			// no request is made.
			mc = new MediaController(this, isMutSource, handler);
			playList = (ArrayList<PlayUrls>) getIntent().getSerializableExtra("paths");
			handler.sendEmptyMessage(REQUEST_PALY_URL_SUCCESS);
		}
		// Without paths, the play address is requested.
		if (playList == null)
			Response(playAddrUrl);
		// The shown name is title plus episode suffix; the fragment counter is added once playback
		// starts.
		tv_name.setText(temp_name + temp_name_fenji);
		mVideoView.setMediaController(mc);
	}

	public void initView() {
		mVideoView = (VideoView) findViewById(R.id.surface_view);
		loadingView = (LinearLayout) findViewById(R.id.loadingview);
		tv_name = (TextView) findViewById(R.id.play_name);
		tv_wifiLinkSpeed = (TextView) findViewById(R.id.tv_wifilinkspeed);
		tv_wifiLinkSpeed.setVisibility(View.INVISIBLE);
		seekbar_loading = (SeekBar) findViewById(R.id.sb_videoview_loading);
		seekbar_loading.setThumbOffset(0);
		tv_percent = (TextView) findViewById(R.id.tv_percent);
	}

	/**
	 * A Thread can be started only once, so each request or retry builds a new HttpThread;
	 * exceptions from starting it are ignored.
	 */
	public void Response(String url) {
		thread = new HttpThread(handler);
		try {
			thread.doStart(url);
		} catch (Exception e) {
		}
	}

	/**
	 * Created on the main thread, so every case below runs on the UI thread.
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message m) {
			switch (m.what) {
			case REQUEST_PALY_URL_SUCCESS:
				requestTimes = 0;

				// Starts fragment 1; with title Movie, suffix " (E2 )" and three fragments, the
				// label reads "Movie (E2 )  [ 1 / 3 ]".
				mc.setChooseId(chooseId);
				path = playList.get(0).getUrl();
				num = 1;
				total = playList.size();
				name = temp_name + temp_name_fenji + "  [ " + num + " / "
						+ total + " ]";
				tv_name.setText(name);
				mVideoView.PlayNext(Uri.parse(path));
				mc.setName(temp_name + temp_name_fenji);
				mVideoView.requestFocus();
				break;
			case REQUEST_PALY_URL_FAIL:
				Toast.makeText(VideoPlayerActivity.this,
						getResources().getString(R.string.requset_error),
						Toast.LENGTH_SHORT).show();
				break;
			// Hides the speed label after the 8 s delay set during buffering.
			case FADE_OUT_LINKSPEED:
				tv_wifiLinkSpeed.setVisibility(View.GONE);
				break;

			case EXIT:
				showDialog();
				break;

			case FRAGMENT_PLAY:
				name = temp_name + temp_name_fenji + "  [ " + num + " / "
						+ total + " ]";
				tv_name.setText(name);
				// Progress ticks are sent at 0, 1, 2 and 3 s; each adds 0 to 25, so four ticks
				// reach at most 100 percent.
				if (loadingView.getVisibility() != View.VISIBLE) {
					loadingView.setVisibility(View.VISIBLE);
					handler.removeMessages(UPDATE_PROGRESSBAR);
					percent = 0;
					handler.sendEmptyMessage(UPDATE_PROGRESSBAR);
					handler.sendMessageDelayed(
							handler.obtainMessage(UPDATE_PROGRESSBAR), 1000);
					handler.sendMessageDelayed(
							handler.obtainMessage(UPDATE_PROGRESSBAR), 2000);
					handler.sendMessageDelayed(
							handler.obtainMessage(UPDATE_PROGRESSBAR), 3000);
				}
				// num - 1 converts the 1-based counter to a list index; when it runs past the
				// list, the controller moves to the next video instead.
				if ((num - 1) < playList.size()) {
					mVideoView.setVideoURI(Uri.parse(playList.get(num - 1)
							.getUrl()));
					mVideoView.requestFocus();
				} else {
					mc.nextVideo();
				}
				break;
			case UPDATE_PROGRESSBAR:
				// Math.rint returns a double, and the compound assignment narrows it back to int.
				percent += Math.rint((Math.random() * 25));
				seekbar_loading.setProgress(percent);
				tv_percent.setText(percent + "%");
				break;
			case FENJI:
				Bundle b = m.getData();
				// The bundle's "id" becomes the new index into whichever episode list is set; the
				// new address is then requested, and success resets num to 1.
				chooseId = b.getInt("id");
				Log.i(TAG, chooseId + "");

				if (List_juji != null) {
					playAddrUrl = List_juji.get(chooseId).getUrl();
					Log.i(TAG, playAddrUrl + "");
					temp_name_fenji = "(" + List_juji.get(chooseId).getName()
							+ ")";

				} else if (List_zy != null) {
					playAddrUrl = List_zy.get(chooseId).getUrl();
					temp_name_fenji = "(" + List_zy.get(chooseId).getName()
							+ ")";
				}
				tv_name.setText(temp_name + temp_name_fenji);
				if (loadingView.getVisibility() != View.VISIBLE) {
					loadingView.setVisibility(View.VISIBLE);
					seekbar_loading.setProgress(0);
				}
				Response(playAddrUrl);
				// With several sources, the controller's source view is rebuilt for the new
				// episode.
				if (isMutSource) {
					mc.initSightView();
				}
				break;
			// Both database outcomes close the player. If the insert throws (no id, as with
			// action_online), insertHistory closes it itself.
			case DATABASE_SUCCESS:
				Log.i(TAG, "insert history success!");
				finish();
				break;
			case DATABASE_EXISTS:
				Log.i(TAG, "insert history exist!");
				finish();
				break;
			case SWITCH_SOURCE:
				Bundle bs = m.getData();
				String source_key = bs.getString("sourcekey");
				tv_name.setText(temp_name + temp_name_fenji);
				if (loadingView.getVisibility() != View.VISIBLE) {
					loadingView.setVisibility(View.VISIBLE);
				}
				// Example: a playAddrUrl that already holds a query and a key k is requested as
				// that address plus "&st=k"; since playAddrUrl is not reassigned, repeated
				// switches do not pile up st parameters.
				Response(playAddrUrl + "&" + "st=" + source_key);
				break;
			}

		}

	};

	/**
	 * Runs the blocking XML fetch and parse off the main thread; view changes go through
	 * handler.post or messages, and handle is the same handler that Response passes in.
	 */
	class HttpThread extends Thread {
		private Handler handle = null;
		private String url = null;

		public HttpThread(Handler hander) {
			handle = hander;
		}

		public void doStart(String url) {
			this.url = url;
			start();
		}

		@Override
		public void run() {
			super.run();
			try {
				Log.i(TAG, isMutSource + "");
				Log.i(TAG, "loadingview visible");
				// loadingView is a view, so showing it is posted to the UI thread instead of being
				// done here.
				handler.post(new Runnable() {
					public void run() {
						loadingView.setVisibility(View.VISIBLE);
					}
				});
				// UPDATE PROGRESSBAR
				handler.removeMessages(UPDATE_PROGRESSBAR);
				percent = 0;
				handler.sendEmptyMessage(UPDATE_PROGRESSBAR);
				handler.sendMessageDelayed(
						handler.obtainMessage(UPDATE_PROGRESSBAR), 1000);
				handler.sendMessageDelayed(
						handler.obtainMessage(UPDATE_PROGRESSBAR), 2000);
				handler.sendMessageDelayed(
						handler.obtainMessage(UPDATE_PROGRESSBAR), 3000);
				// Drops a success message still queued from an earlier request so it cannot start
				// playback ahead of this result.
				handle.removeMessages(REQUEST_PALY_URL_SUCCESS);
				if (isMutSource) {
					Log.i(TAG, "111:" + url);
					// The versioned parser returns both the fragment urls and the list of sources,
					// which the controller receives for source switching.
					ep = VersionPlayerUrlXmlPullParser.getResourceList(url);
					Log.i(TAG, "*************************");
					if (ep != null) {
						Log.i(TAG, ep.toString());
						playList = ep.getListOfUrls();
						Log.i(TAG, playList.size() + "");
						if (mc != null) {
							mc.setListOfSource(ep.getListOfVersion());
						}
						// An empty list is retried by starting a fresh request for the same url.
						// requestTimes is checked before it is incremented, so the values 0 to 3
						// pass and up to four retries follow the first attempt; the fifth empty
						// result reports failure. REQUEST_PALY_URL_SUCCESS resets the counter.
						if (playList.size() != 0) {
							handle.sendEmptyMessage(REQUEST_PALY_URL_SUCCESS);
						} else if (requestTimes++ < 4) {
							Response(url);
						} else {
							handler.sendEmptyMessage(REQUEST_PALY_URL_FAIL);
						}
					} else {
						// A null result is reported as failure at once, with no retry.
						handler.sendEmptyMessage(REQUEST_PALY_URL_FAIL);
					}
				} else {
					Log.i(TAG, url + "");
					playList = PlayerUrlXmlPullParser.getResourceList(url);
					if (playList != null) {
						if (playList.size() != 0) {
							handle.sendEmptyMessage(REQUEST_PALY_URL_SUCCESS);
						} else if (requestTimes++ < 4) {
							Response(url);
						} else {
							handler.sendEmptyMessage(REQUEST_PALY_URL_FAIL);
						}
					} else {
						// A null list fails at once, while an empty list is retried under the same
						// limit as the versioned branch.
						Log.i(TAG, "null");
						handler.sendEmptyMessage(REQUEST_PALY_URL_FAIL);
					}
				}
			} catch (Exception e) {
				// Any exception during the fetch or parse is reported as a failed request.
				Log.i(TAG, e.toString());
				Log.i(TAG, "exception");
				handle.sendEmptyMessage(REQUEST_PALY_URL_FAIL);
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = true;
		switch (keyCode) {
		// Back does not finish the activity; it opens the exit dialog, and returning true consumes
		// the key.
		case KeyEvent.KEYCODE_BACK:
			showDialog();
			break;
		default:
			result = super.onKeyDown(keyCode, event);
			break;
		}
		return result;
	}

	private void showDialog() {
		// Cancel only dismisses the dialog; confirm stops playback and saves history, and the
		// activity then finishes through the database messages or the catch in insertHistory.
		MyAlertDialog.Builder customBuilder = new MyAlertDialog.Builder(this);
		customBuilder.setTitle(
				getResources().getString(R.string.dialog_message_exit))
				.setNegativeButton(new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).setPositiveButton(new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						mVideoView.onStop();
						insertHistory();

					}
				});
		customBuilder.create().show();
	}

	public void insertHistory() {
		// The helper is created lazily once and reused, while the database it opens is closed
		// after each call.
		if (sqlite == null) {
			sqlite = new SQLiteHelper(this);
		}
		SQLiteDatabase db = sqlite.getWritableDatabase();
		if (db != null) {
			try {
				Cursor c = db.rawQuery(
						"select * from historymedias  where  _id = ?",
						new String[] { database_id });
				// A row with the same _id means the title is already recorded, so nothing is
				// inserted.
				if (c.getCount() > 0) {
					handler.sendEmptyMessage(DATABASE_EXISTS);
				} else {
					SQLiteStatement stat = db
							.compileStatement("INSERT INTO historymedias(_id,title,img,url,class) VALUES(?,?,?,?,?)");
					// Placeholders are numbered from 1 in column order _id, title, img, url,
					// class.
					int index = 1;
					stat.bindString(index++, database_id);
					stat.bindString(index++, database_name);
					stat.bindString(index++, database_imgUrl);
					stat.bindString(index++, database_detailUrl);
					stat.bindString(index++, database_type);
					stat.execute();
					handler.sendEmptyMessage(DATABASE_SUCCESS);
				}
			} catch (Exception e) {
				// bindString rejects a null value with IllegalArgumentException, so any missing
				// intent extra ends up here.
				e.printStackTrace();
				finish();
			} finally {
				// Runs on success and on failure alike, so the writable database opened above is
				// closed before the activity finishes.
				db.close();
			}
		}
	}
}
