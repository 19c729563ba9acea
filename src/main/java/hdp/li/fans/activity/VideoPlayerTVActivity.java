/*
 * Plays one live TV channel full screen and lets the user switch channels. The channels reach the
 * activity through intent extras, either already grouped per menu or as one flat list that is
 * grouped here by each channel's type field. onCreate sets up the views, the image cache, the
 * intent data and the player listeners, then queues START_PLAYER. All UI work runs through one
 * main-thread handler, which also drives a timed chain of retries for each start. HttpThread runs
 * program-guide fetches, channel-list refreshes and error reports on a worker thread and reports
 * back through that handler.
 */
package hdp.li.fans.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import hdp.li.fans.R;
import hdp.li.fans.adapter.MyArrayAdapter;
import hdp.li.fans.bean.Channel;
import hdp.li.fans.bean.EpgInfo_item;
import hdp.li.fans.bean.Source;
import hdp.li.fans.bean.TvList;
import hdp.li.fans.bitmapcache.ImageCache;
import hdp.li.fans.bitmapcache.ImageFetcher;
import hdp.li.fans.business.MenuBusiness;
import hdp.li.fans.business.TvBusiness;
import hdp.li.fans.parser.TimeListXmlPullParser;
import hdp.li.fans.parser.TvListXmlPullParser;
import hdp.li.fans.wedgit.MediaControllerTV;
import hdp.li.fans.wedgit.MyAlertDialog;
import hdp.li.fans.wedgit.VideoViewTV;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;

public class VideoPlayerTVActivity extends Activity {

	private static final String TAG = "VideoPlayer";
	// 返回键
	private static final int EXIT = 1;
	// 播放错误
	private static final int ERROR = 2;
	// 播放错误
	private static final int HTTP_SEND_ERROR = 3;
	/**
	 * Handler message codes. They share one switch, together with the literals 24 and 26, so they
	 * must stay distinct from each other. Dialog IDs and request IDs are checked in separate
	 * switches, so a value such as 3 can appear in both groups.
	 */
	private static final int PLAYER_ERROR = 8;
	private static final int LOADING_RETRY_TN2 = 33;
	private static final int LOADING_RETRY_TN3 = 34;
	private static final int LOADING_GIVE_UP = 35;
	private static final int LOADING_TOLONG = 3;
	/**
	 * Request kinds passed to HttpThread.doStart. Only HttpThread.run compares them, so their
	 * values may overlap with the dialog IDs.
	 */
	private static final int REQUEST_CHANNELS = 1;
	private static final int REQUEST_TIMELIST = 2;
	private static final int REQUEST_ERROR = 40;
	// 起播
	private static final int START_PLAYER = 20;
	private static final int FADE_OUT_BOTTOMVIEW = 9;
	private VideoViewTV mVideoView;
	private LinearLayout loadingView;
	private TextView tv_name, tv_bottomName, tv_bottomPrecent;
	private ProgressBar myProgressView;
	private LinearLayout bottomView;
	private ListView lv_bottomTimelist;
	private ImageView iv_icon;

	private MediaControllerTV mc;
	/**
	 * path is the stream URL of the current channel, with server prepended when the channel URL is
	 * relative. The tn query value is appended only when a play call is made. name is the title
	 * shown in the loading and banner text.
	 */
	private String path = "", name = "";
	private final static String IMAGE_CACHE_DIR = "gouzitv_tvIcon";

	private HttpThread thread = null;
	private ArrayList<Channel> channelList = null;
	/**
	 * Maps each menu ID to the channels in that menu. A channel is looked up as
	 * sparseChannels.get(menu_ids.get(menuId)).get(secondMenuId), so menuId is an index into
	 * menu_ids, not a menu ID.
	 */
	private SparseArray<ArrayList<Channel>> sparseChannels = null;
	private int menuId = 0;
	private int secondMenuId = 0;
	/**
	 * Written by HttpThread on its worker thread. The main thread reads it only after message 26
	 * arrives.
	 */
	private ArrayList<EpgInfo_item> TimeList = null;
	private TimelistAdapter timeListAdapter = null;
	private int tn = 0;

	ArrayList<Source> source = null;
	/**
	 * Makes the first START_PLAYER attach the media controller; later starts reuse it.
	 */
	private boolean isFirstPlay = true;
	private ArrayList<Integer> menu_ids = null;
	private HashMap<Integer, String> menu_mapList = null;
	// 图片缓存
	private ImageFetcher mImageFetcher;
	private String server;
	private int mImageSize = 220;

	/**
	 * Also read on the worker thread when an error report is sent.
	 */
	private Channel CurrentChannel = null;

	public void onCreate(Bundle icicle) {

		super.onCreate(icicle);
		setContentView(R.layout.videoview_tv);
		initView();

		ImageCache.ImageCacheParams cacheParams = new ImageCache.ImageCacheParams(this,
				IMAGE_CACHE_DIR);
		// The in-memory part of the icon cache may use a quarter of the app's memory.
		cacheParams.setMemCacheSizePercent(this, 0.25f);
		// The fetcher must exist before initData runs, because initData passes mImageFetcher into
		// the MediaControllerTV constructor.
		mImageFetcher = new ImageFetcher(this, mImageSize);
		mImageFetcher.setLoadingImage(android.R.color.transparent);
		mImageFetcher.addImageCache(cacheParams);

		initData();

		mVideoView
				.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

					@Override
					public void onPrepared(MediaPlayer mp) {

						// Playback has started, so the loading view is hidden and the banner fades
						// out 5 seconds later. The retry messages stay queued, but each retry step
						// checks isPlaying first and does nothing while the stream plays.
						handler.removeMessages(PLAYER_ERROR);

						loadingView.setVisibility(View.GONE);
						handler.sendEmptyMessageDelayed(FADE_OUT_BOTTOMVIEW,
								5000);
					}
				});
		// Each player error queues an HttpThread report that sends the current channel id with
		// tn=0. Returning true marks the error as handled, so the MediaPlayer does not go on to
		// call the completion listener.
		mVideoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			public boolean onError(MediaPlayer mp, int what, int extra) {
				Response(HTTP_SEND_ERROR, "");

				return true;
			}
		});
		mVideoView
				.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
					public void onCompletion(MediaPlayer mp) {

					}
				});
		// 设置缓冲
		mVideoView
				.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {

					@Override
					public void onBufferingUpdate(MediaPlayer mp, int percent) {
						// Two display states. When the banner is hidden and the loading view is
						// shown, the percent goes into the loading text. When a guide banner is
						// shown, the percent goes into the banner line.
						if (bottomView.getVisibility() == View.INVISIBLE
								&& loadingView.getVisibility() == View.VISIBLE) {
							tv_name.setText(getResources()
									.getString(R.string.tv_will) + name
									+ " (" + percent + "%)");

							// For example, at 91 percent the loading view hides and the retry
							// chain is cancelled, even if isPlaying is still false.
							if (percent > 90 || mVideoView.isPlaying()) {
								loadingView.setVisibility(View.GONE);
								handler.removeMessages(PLAYER_ERROR);
								handler.removeMessages(LOADING_RETRY_TN2);
								handler.removeMessages(LOADING_RETRY_TN3);
								handler.removeMessages(LOADING_GIVE_UP);
							}

						} else if (bottomView.getVisibility() == View.VISIBLE
								&& tv_bottomPrecent != null
								&& loadingView.getVisibility() == View.VISIBLE
								&& TimeList != null) {

							tv_bottomPrecent.setText(getResources().getString(
									R.string.tv_jiazai)
									+ "(" + percent + "%)");

							// Below 91 percent and not yet playing, the banner stays up. Otherwise
							// the chain is cancelled and the banner hides 2 seconds later.
							if (percent <= 90 && !mVideoView.isPlaying()) {
								bottomView.setVisibility(View.VISIBLE);
							} else {
								loadingView.setVisibility(View.GONE);

								handler.removeMessages(PLAYER_ERROR);
								handler.removeMessages(LOADING_RETRY_TN2);
								handler.removeMessages(LOADING_RETRY_TN3);
								handler.removeMessages(LOADING_GIVE_UP);

								handler.postDelayed(new Runnable() {

									@Override
									public void run() {
										bottomView.setVisibility(View.INVISIBLE);
									}
								}, 2000);

							}
						}
					}
				});
		beginFirstPlay();
	}

	/**
	 * Makes a blocking network call, so it runs only from HttpThread. The response body is never
	 * read: the stream is opened and closed just to send the request. Connecting may take at most
	 * 2 seconds, and failures are only logged. For example, channel id 15 and tn "0" give the
	 * query tp=15&tn=0.
	 */
	public void SendHttpError(String tpValue, String tnValue) {

		URL url = null;
		URLConnection connection;
		try {
			Log.i(TAG, "http://android.tvserver.example/member/xmlinfodis.php?tp="
					+ tpValue + "&tn=" + tnValue);
			url = new URL(
					"http://android.tvserver.example/member/xmlinfodis.php?tp="
							+ tpValue + "&tn=" + tnValue);
			connection = url.openConnection();
			connection.setConnectTimeout(2000); // 连接超时
			connection.getInputStream().close(); // 联机并发出请求
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	public void beginFirstPlay() {
		// The message is queued rather than handled at once, so the start runs after the current
		// callback, such as onCreate or message 26, has returned.
		handler.sendEmptyMessage(START_PLAYER);
	}

	public void initView() {
		mVideoView = (VideoViewTV) findViewById(R.id.surface_view);
		loadingView = (LinearLayout) findViewById(R.id.loadingview);
		tv_name = (TextView) findViewById(R.id.play_name);
		myProgressView = (ProgressBar) findViewById(R.id.progressView);
		bottomView = (LinearLayout) findViewById(R.id.ll_bottombaner);
		tv_bottomName = (TextView) findViewById(R.id.tv_videoview_nextloadingname);
		lv_bottomTimelist = (ListView) findViewById(R.id.lv_videoview_list);
		tv_bottomPrecent = (TextView) findViewById(R.id.tv_videoview_nextloadingpresent);
		iv_icon = (ImageView) findViewById(R.id.iv_videoview_icon);

	}

	@SuppressWarnings("unchecked")
	public void initData() {
		// The extras must be present and must hold menu_ids, otherwise the calls below throw. With
		// the database flag set, the channel lists come as "channel0" up to "channelN-1", in
		// menu_ids order, and the count N must not exceed the size of menu_ids.
		Bundle b = getIntent().getExtras();
		boolean isFromDatabase = b.getBoolean("isfromdatabase");
		// 从数据库读取
		if (isFromDatabase) {

			menu_ids = b.getIntegerArrayList("menu_ids");
			menu_mapList = (HashMap<Integer, String>) b
					.getSerializable("menu_maps");
			sparseChannels = new SparseArray<ArrayList<Channel>>();
			int length = b.getInt("channelsLength");
			for (int i = 0; i < length; i++) {
				sparseChannels.put(
						menu_ids.get(i),
						(ArrayList<Channel>) b.getSerializable("channel" + i));

			}
			// Two minutes after opening, the channel list is fetched again. The refresh result
			// replaces the lists on the main thread.
			handler.postDelayed(new Runnable() {

				@Override
				public void run() {
					Response(REQUEST_CHANNELS,
							"http://android.tvserver.example/member/xml.php");
				}
			}, 1000 * 120);
			// 从网络获得
		} else {
			channelList = (ArrayList<Channel>) b.getSerializable("tvlist");
		}
		menuId = b.getInt("type");
		secondMenuId = b.getInt("position");
		Log.v("menuId", menuId + "");
		Log.v("secondMenuId", secondMenuId + "");
		menu_ids = b.getIntegerArrayList("menu_ids");
		Log.i(TAG, "menidsLength:" + menu_ids.size());
		menu_mapList = (HashMap<Integer, String>) b.getSerializable("menu_maps");
		// 电视分类
		if (channelList != null) {
			fenlei(channelList, menu_ids);
		}

		if (server == null) {
			server = getIntent().getExtras().getString("server");
		}

		// If the network branch finds no "tvlist" extra, sparseChannels stays null. Then no
		// controller is built and path stays empty.
		if (sparseChannels != null) {
			mc = new MediaControllerTV(getApplicationContext(), sparseChannels,
					server, menu_ids, menu_mapList, handler, menuId,
					secondMenuId, mImageFetcher);

			CurrentChannel = sparseChannels.get(menu_ids.get(menuId)).get(
					secondMenuId);

			String url = CurrentChannel.getUrl();
			// A URL without "://" counts as relative. For example, "live?id=7" becomes server
			// followed by "live?id=7".
			if (url.indexOf("://") < 0) {
				path = server + url;
			} else {
				path = url;
			}
			tn = CurrentChannel.getTn();
			Log.w("path*****", path);
			name = CurrentChannel.getTitle();
		}

	}

	/**
	 * A new adapter is built over the current TimeList each time a guide arrives, so the list
	 * shows either the fetched guide or the placeholder row.
	 */
	private void initTimelistAdapter() {
		timeListAdapter = null;
		timeListAdapter = new TimelistAdapter(getApplicationContext(),
				TimeList);

		lv_bottomTimelist.setAdapter(timeListAdapter);
	}

	/**
	 * Creates one empty list per menu ID, then adds each channel to every menu named in its type.
	 * For example, type "3, 5" splits into "3" and " 5", and after trimming the channel joins
	 * menus 3 and 5. Every ID in a type must appear in menu_ids, otherwise sparseChannels.get
	 * returns null. A single ID is parsed without trimming.
	 */
	private void fenlei(ArrayList<Channel> channels,
			ArrayList<Integer> menu_ids) {
		sparseChannels = null;
		sparseChannels = new SparseArray<ArrayList<Channel>>();
		for (int i = 0; i < menu_ids.size(); i++) {
			sparseChannels.put(menu_ids.get(i), new ArrayList<Channel>());
		}
		for (int i = 0; i < channels.size(); i++) {
			if (channels.get(i).getType().indexOf(",") > 0) {
				String[] types = channels.get(i).getType().split(",");
				for (int j = 0; j < types.length; j++) {
					int index = Integer.parseInt(types[j].trim());
					sparseChannels.get(index).add(channels.get(i));
				}

			} else {
				int index = Integer.parseInt(channels.get(i).getType());
				sparseChannels.get(index).add(channels.get(i));
			}

		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handle = true;
		// Back never closes the screen directly; it opens the exit confirmation and consumes the
		// key.
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			onMyCreateDialog(EXIT).show();
		} else {
			handle = super.onKeyDown(keyCode, event);
		}

		return handle;
	}

	/**
	 * A Thread can start only once, so each request gets a new HttpThread. The field keeps only
	 * the most recent one. Exceptions thrown while starting are ignored.
	 */
	public void Response(int id, String url) {
		thread = new HttpThread(handler);
		try {
			thread.doStart(id, url);
		} catch (Exception ex) {

		}
	}

	/**
	 * Builds the dialog but does not show it; callers call show(). An unknown id returns null.
	 */
	public Dialog onMyCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		case EXIT:
			MyAlertDialog.Builder customBuilder = new MyAlertDialog.Builder(
					this);
			customBuilder
					.setTitle(getResources().getString(R.string.tv_end))
					.setNegativeButton(new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					}).setPositiveButton(new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							// The channel position and server are saved under "guozitv" before
							// finishing. commit writes synchronously, so the values are stored
							// before finish runs.
							SharedPreferences sp = VideoPlayerTVActivity.this
									.getSharedPreferences("guozitv",
											Context.MODE_PRIVATE);

							SharedPreferences.Editor editor = sp.edit();
							editor.putInt("menuId", menuId);
							editor.putInt("secondMenuId", secondMenuId);
							editor.putString("server", server);
							editor.commit();

							VideoPlayerTVActivity.this.finish();

						}
					});
			dialog = customBuilder.create();
			break;
		case ERROR:
			MyAlertDialog.Builder alertBuilder = new MyAlertDialog.Builder(this);
			alertBuilder.setTitle(getResources().getString(R.string.tv_not_next))
					.setNegativeButton(new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {

							// The error dialog's only button resets the saved position to the
							// first menu and first channel, then closes the screen.
							SharedPreferences sp = VideoPlayerTVActivity.this
									.getSharedPreferences("guozitv",
											Context.MODE_PRIVATE);

							SharedPreferences.Editor editor = sp.edit();
							editor.putInt("menuId", 0);
							editor.putInt("secondMenuId", 0);
							editor.putString("server", server);
							editor.commit();
							VideoPlayerTVActivity.this.finish();
						}
					});

			dialog = alertBuilder.create();
			break;
		case LOADING_TOLONG:
			MyAlertDialog.Builder aBuilder = new MyAlertDialog.Builder(this);
			// This dialog has a title and no buttons; the give-up step dismisses it itself.
			aBuilder.setTitle(getResources().getString(R.string.tv_long_next));

			dialog = aBuilder.create();
			break;

		}
		return dialog;
	}

	/**
	 * Created during field initialisation on the main thread, so every case runs on the main
	 * looper and may touch views.
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// The handler is passed to MediaControllerTV, which sends this message. Pending
			// retries and the banner fade-out are cancelled first, so the old channel's chain
			// cannot fire against the new path. The new channel starts playing only when message
			// 26 arrives.
			case 24: {
				// switch to the channel picked in the media controller
				Bundle b = msg.getData();
				if (b != null) {
					handler.removeMessages(PLAYER_ERROR);
					handler.removeMessages(FADE_OUT_BOTTOMVIEW);
					handler.removeMessages(LOADING_RETRY_TN2);
					handler.removeMessages(LOADING_RETRY_TN3);
					handler.removeMessages(LOADING_GIVE_UP);
					menuId = b.getInt("menuIndex");
					secondMenuId = b.getInt("secondMenuIndex");
					CurrentChannel = sparseChannels.get(menu_ids.get(menuId))
							.get(secondMenuId);
					String url = CurrentChannel.getUrl();
					if (url.indexOf("://") < 0) {
						path = server + url;
					} else {
						path = url;
					}
					Log.w("path*****", path);
					tn = CurrentChannel.getTn();
					name = CurrentChannel.getTitle();
					mImageFetcher.loadImage(server + CurrentChannel.getIcon(),
							iv_icon);
					Response(REQUEST_TIMELIST,
							server + CurrentChannel.getEpg());
				}
				break;
			}
			// 节目单已加载
			case 26:
				// If the EPG fails, TimeList holds one placeholder line instead. A guide that
				// arrives after the user has left starts nothing.
				if (TimeList != null && !VideoPlayerTVActivity.this.isFinishing()) {
					// Shows the banner with the channel name and the loading text, then queues a
					// start for the new path.
					mVideoView.setIsFirstFalse();
					initTimelistAdapter();
					tv_bottomName.setText(name);
					tv_bottomPrecent.setText(getResources().getString(
							R.string.tv_jiazai));
					if (bottomView.getVisibility() != View.VISIBLE) {
						bottomView.setVisibility(View.VISIBLE);

					}
					beginFirstPlay();
				}
				break;
			case FADE_OUT_BOTTOMVIEW:
				bottomView.setVisibility(View.INVISIBLE);
				if (loadingView.getVisibility() == View.VISIBLE) {
					loadingView.setVisibility(View.GONE);
				}
				break;
			// Resets the loading text without a percent. Later buffering updates add the percent
			// to it.
			case START_PLAYER:
				tv_name.setText(getResources().getString(R.string.tv_will)
						+ name);

				if (loadingView.getVisibility() != View.VISIBLE) {
					loadingView.setVisibility(View.VISIBLE);
				}

				if (isFirstPlay) {
					mVideoView.setMediaController(mc);
					isFirstPlay = false;
				}
				// The tn value is appended with "&", so path is expected to carry a query string
				// already. For example, a path ending "?id=7" becomes "?id=7&tn=1".
				mVideoView.PlayNext(Uri.parse(path + "&tn=" + 1));
				Log.w("START_PLAYER*****", path + "&tn=" + 1);
				mVideoView.requestFocus();
				// Starts the retry chain: if playback has not begun 10 seconds after each attempt,
				// the next step tries tn=2, then tn=3, then gives up and moves to the next
				// channel.
				handler.sendEmptyMessageDelayed(LOADING_RETRY_TN2, 10000);

				break;
			case PLAYER_ERROR:
				// Clears the whole chain before the error dialog opens, so no retry replaces the
				// stream behind it.
				handler.removeMessages(PLAYER_ERROR);
				handler.removeMessages(LOADING_RETRY_TN2);
				handler.removeMessages(LOADING_RETRY_TN3);
				handler.removeMessages(LOADING_GIVE_UP);
				onMyCreateDialog(ERROR).show();

				break;

			case LOADING_RETRY_TN2:
				// Every retry step first removes all pending chain steps, so only one chain stays
				// active even if two starts overlapped. Counted from the start, tn=2 is tried at
				// 10 seconds, tn=3 at 20 seconds, and the give-up runs at 30 seconds.
				handler.removeMessages(PLAYER_ERROR);
				handler.removeMessages(LOADING_RETRY_TN2);
				handler.removeMessages(LOADING_RETRY_TN3);
				handler.removeMessages(LOADING_GIVE_UP);
				// If the stream is already playing, the chain ends here, because no further step
				// is queued.
				if (!mVideoView.isPlaying()) {
					mVideoView.PlayNext(Uri.parse(path + "&tn=" + 2));
					Log.w("LOADING_4SEC*****", path + "&tn=" + 2);
					mVideoView.requestFocus();

					handler.sendEmptyMessageDelayed(LOADING_RETRY_TN3, 10000);
				}
				Log.w("LOADING_4SEC*******", "LOADING_4SEC*******");
				break;
			case LOADING_RETRY_TN3:
				handler.removeMessages(PLAYER_ERROR);
				handler.removeMessages(LOADING_RETRY_TN2);
				handler.removeMessages(LOADING_RETRY_TN3);
				handler.removeMessages(LOADING_GIVE_UP);
				if (!mVideoView.isPlaying()) {

					mVideoView.PlayNext(Uri.parse(path + "&tn=" + 3));
					Log.w("LOADING_8SEC*****", path + "&tn=" + 3);
					mVideoView.requestFocus();
					handler.sendEmptyMessageDelayed(LOADING_GIVE_UP, 10000);
				}

				Log.w("LOADING_8SEC*******", "LOADING_8SEC*******");
				break;
			case LOADING_GIVE_UP:
				handler.removeMessages(PLAYER_ERROR);
				handler.removeMessages(LOADING_RETRY_TN2);
				handler.removeMessages(LOADING_RETRY_TN3);
				handler.removeMessages(LOADING_GIVE_UP);
				// Skipped while the activity is finishing, so no dialog opens on a closing screen.
				if (!VideoPlayerTVActivity.this.isFinishing()) {

					if (!mVideoView.isPlaying()) {
						Log.w("LOADING_12SEC*****", path + "&tn=" + 4);
						final Dialog d = onMyCreateDialog(LOADING_TOLONG);
						d.show();
						// The dialog stays up for 1.2 seconds, and then mc.PlayNext is called.
						// That call needs mc, which initData builds only when channel lists are
						// present.
						handler.postDelayed(new Runnable() {

							@Override
							public void run() {
								d.dismiss();
								mc.PlayNext();

							}
						}, 1200);
					}
				}
				Log.w("LOADING_12SEC*******", "LOADING_12SEC*******");
				break;
			}
		}
	};

	/**
	 * Handles one request per instance. The id chooses the work, and results go back to the main
	 * thread through the stored handler.
	 */
	class HttpThread extends Thread {

		private Handler handle = null;
		private String url;
		private int id;

		public HttpThread(Handler hander) {
			handle = hander;
		}

		/**
		 * The fields are set before start(), so run() sees them. Thread.start makes earlier writes
		 * visible to the new thread.
		 */
		public void doStart(int id, String url) {
			this.url = url;

			this.id = id;
			start();
		}

		@Override
		public void run() {

			// Runs off the UI thread. TimeList is replaced here before message 26 reports it; the
			// channel lists are replaced on the main thread.
			super.run();
			try {
				if (id == REQUEST_TIMELIST) {
					TimeList = TimeListXmlPullParser.getTimeList(url);

					if (TimeList != null) {
						handle.sendEmptyMessage(26);
					} else {
						EpgInfo_item placeholder = new EpgInfo_item();
						placeholder.setTvProgram(getResources().getString(
								R.string.tv_epg));
						placeholder.setPlayTime(" ");
						TimeList = new ArrayList<EpgInfo_item>();
						TimeList.add(placeholder);
						handle.sendEmptyMessage(26);
					}
				} else if (id == REQUEST_CHANNELS) {
					final TvList tvlist = TvListXmlPullParser
							.getTvList(url);
					if (tvlist != null && tvlist.getChannels() != null) {
						// The lists that a channel switch reads, and the controller's views, are
						// replaced on the main thread, between two of its messages.
						handle.post(new Runnable() {
							public void run() {
								channelList = tvlist.getChannels();
								server = tvlist.getServer();
								menu_mapList = tvlist.getMenu();
								menu_ids = tvlist.getIds();
								fenlei(channelList, menu_ids);
								mc.setServer(server);
								mc.setMenu(menu_ids, menu_mapList);
								mc.setSparseChannels(sparseChannels);
							}
						});

						// 直播
						TvBusiness.updateDataBaseChannels(tvlist.getChannels(),
								VideoPlayerTVActivity.this);
						MenuBusiness.updateDataBaseMenus(tvlist.getMenu(),
								tvlist.getIds(), VideoPlayerTVActivity.this);

						Log.i(TAG, "upate database!");
					}
				} else if (id == HTTP_SEND_ERROR) {

					// Reports the current channel id with tn "0".
					SendHttpError(CurrentChannel.getId() + "", "0");
				}
			} catch (Exception e) {
				handle.sendEmptyMessage(REQUEST_ERROR);
			}
		}
	}

	/**
	 * Fills guide rows from EpgInfo_item entries, reusing a row view when one is given.
	 */
	public class TimelistAdapter extends MyArrayAdapter<EpgInfo_item> {

		public TimelistAdapter(Context ctx, ArrayList<EpgInfo_item> l) {
			super(ctx, l);

		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			EpgInfo_item item = getItem(position);
			if (convertView == null) {
				convertView = mInflater.inflate(
						R.layout.gridview_item_videoview_list, null);

			}
			TextView tvTime = (TextView) convertView
					.findViewById(R.id.tv_gvit_time);
			TextView tvName = (TextView) convertView
					.findViewById(R.id.tv_gvit_name);
			// Only positions 0 and 1 are filled in. A play time equal to the string "null" is
			// shown as the guide-unavailable text. Other positions return the view without setting
			// its text.
			if (position < 2) {

				if (item.getPlayTime().equals("null")) {

					tvTime.setText(getResources().getString(R.string.tv_epg));
				} else {
					tvTime.setText(item.getPlayTime());
				}
				tvName.setText(item.getTvProgram());
			}
			return convertView;
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The pending retry steps, the switch after them and the refresh go with the screen.
		handler.removeCallbacksAndMessages(null);
		mVideoView.release(true);
		// The image cache is closed after the handler's pending messages are removed, so a queued
		// channel switch can no longer start an icon load.
		mImageFetcher.closeCache();
	}

	/**
	 * Stops pending image loads and flushes the image cache while the
	 * activity is in the background.
	 */
	@Override
	protected void onPause() {
		super.onPause();

		mImageFetcher.setExitTasksEarly(true);
		mImageFetcher.flushCache();
	}

	/**
	 * Lets the image fetcher load images again.
	 */
	@Override
	protected void onResume() {
		super.onResume();

		mImageFetcher.setExitTasksEarly(false);
	}

}
