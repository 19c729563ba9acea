/*
 * Shows the detail page for one media item and lets the user play it or mark it as a favourite.
 * The launching intent supplies a detail URL and a type string; the type is matched against
 * R.array.typetitle to give detailId, and detailId picks the parser and the branch taken in every
 * later switch. An HttpThread parses the detail off the main thread and posts a message to the
 * handler. The handler fills the text views, loads the picture and builds the source grid. Picking
 * a source either starts VideoPlayerActivity at once or opens an episode dialog, whose broadcast
 * the receiver forwards to the player. UpdateThread writes favourite changes to SQLite and, when a
 * user is logged in, to the server.
 */
package hdp.li.fans.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.voole.epg.cooperation.aidl.VooleAIDL;

import hdp.li.fans.R;
import hdp.li.fans.adapter.MyArrayAdapter;
import hdp.li.fans.bean.MediaInfo_dongman;
import hdp.li.fans.bean.MediaInfo_film;
import hdp.li.fans.bean.MediaInfo_juji;
import hdp.li.fans.bean.MediaInfo_music;
import hdp.li.fans.bean.MediaInfo_zy;
import hdp.li.fans.bean.Media_addr_interface;
import hdp.li.fans.bean.Media_addr_interface_zy;
import hdp.li.fans.bean.Site;
import hdp.li.fans.bean.Site_zy;
import hdp.li.fans.bean.YoupengJson;
import hdp.li.fans.database.SQLiteHelper;
import hdp.li.fans.parser.DongmanInfoXmlPullParser;
import hdp.li.fans.parser.FilmInfoXmlPullParser;
import hdp.li.fans.parser.JsonParser;
import hdp.li.fans.parser.JujiInfoXmlPullParser;
import hdp.li.fans.parser.MusicInfoXmlPullParser;
import hdp.li.fans.parser.ZyInfoXmlPullParser;
import hdp.li.fans.util.HttpUtil;
import hdp.li.fans.wedgit.MyAlertDialog_juji;
import hdp.li.fans.wedgit.MyAlertDialog_zy;

import java.util.ArrayList;
import java.util.Calendar;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * ToolBar 点击某一个分类之后的详情界面
 * 
 * 将传过来的详情URL解析成影视信息及播放来源列表。
 * UpdateThread 用于添加或删除收藏。
 * 电视剧、动漫、综艺在选择来源后通过对话框选择某一集进行播放。
 */
public class DetailsActivity extends Activity {
	private static final String TAG = "DetailsActivity";
	/**
	 * Request kinds for HttpThread.doStart, not handler message codes; the handler's own codes are
	 * 1 to 7 and 15.
	 */
	private final int MEDIA_IMG = 1;
	private final int MEDIA_INFO = 2;
	/**
	 * Operations for UpdateThread. The USER variants also sync to the server, while the LOCAL
	 * variants touch only the SQLite table chosen by isInCustomer.
	 */
	private static final int USER_DELETE = 0;
	private static final int USER_ADD = 1;
	private static final int LOCAL_ADD = 2;
	private static final int LOCAL_DELETE = 3;
	// 收藏SQlite本地存储
	private SQLiteHelper sqlite = null;
	/**
	 * Reassigned on every Response call, so it holds the latest request thread (detail or image),
	 * not one per kind.
	 */
	private HttpThread thread = null;
	private HttpUtil httputil = null;
	private UpdateThread updateThread = null;
	private UpdateThread deleteThread = null;
	private TextView tv_name, tv_des, tv_director, tv_actor, tv_percent;
	private String name, des, director, actor, imgURL, id;
	private String url;
	private Bitmap bmp;
	private ImageView iv_pic;
	private ImageButton bt_c;
	private GridView gridview;
	// 收藏状态及用户信息
	private boolean shoucangTag = false;
	private boolean isInCustomer = false;
	private String uid = "";
	// 动态广播(juji)
	private static final String ACTION_NAME_JUJI = "android.basic.dialogmiss.juji";
	// 动态广播(zy)
	private static final String ACTION_NAME_ZY = "android.basic.dialogmiss.zy";
	/**
	 * Episode dialogs broadcast their choice here. The receiver reuses the incoming intent,
	 * keeping whatever extras the dialog set, and adds this page's metadata before starting the
	 * player.
	 */
	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			Log.i(TAG, "boardcase receive!");
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
			// The forwarded action, dialog_juji or dialog_zy, tells the player which dialog
			// produced the intent; an action matching neither keeps its original action.
			String action = intent.getAction();
			if (action.equals(ACTION_NAME_JUJI)) {
				intent.setAction("dialog_juji");
			} else if (action.equals(ACTION_NAME_ZY)) {
				intent.setAction("dialog_zy");
			}
			intent.putExtra("name", name);
			intent.putExtra("isMutSource", isMutSource);
			intent.putExtra("id", id);
			intent.putExtra("imgURL", imgURL);
			intent.putExtra("detailUrl", detailUrl);
			intent.putExtra("detailType", detailType);					
			intent.setClass(DetailsActivity.this, VideoPlayerActivity.class);
			startActivity(intent);
		}
	};
	// 电影（List）(地址)数据
	private MediaInfo_film mediaInfo_film = null;
	// 剧集（list）(地址)数据
	private MediaInfo_juji mediaInfo_juji = null;
	// 动漫（List）(地址)数据
	private MediaInfo_dongman mediaInfo_dongman = null;
	// 音乐类（list）(地址)数据
	private MediaInfo_music mediaInfo_music = null;
	// 综艺(地址)数据
	private MediaInfo_zy mediaInfo_zy = null;
	// 提示框
	private Dialog dialog;
	private ProgressDialog progressDialog;
	// Json的数据
	private YoupengJson jsonInfo;
	private String detailUrl;
	// 是否为多源
	private boolean isMutSource;
	/**
	 * Set only by the juji, dongman and zy branches of the success handler, so onDestroy
	 * unregisters only a receiver that was actually registered.
	 */
	private boolean isregisterReceiver = false;
	private String detailType;
	// 连接
	private HttpUtil httpclient;
	// VooleAIDL
	private VooleAIDL vooleAIDL;
	// Voole用户信息
	private String mid = "";
	private String oemid = "";
	private String uid_1 = "";
	private String hid = "";
	/**
	 * Index of the type string within R.array.typetitle. It stays 0, the film branch, when no
	 * entry matches.
	 */
	private int detailId;
	// 影视播放地址（Title）
	private SourceAdapter adapter = null;
	private ArrayList<String> strList = null;
	/**
	 * Read from R.array.source in initAdapter; both the click test and the icon lookup index into
	 * it.
	 */
	private String[] sourceTitles;
	// 影视来源图标
	private int[] sourceImage = { R.drawable.source_iqiyi,
			R.drawable.source_dyw, R.drawable.source_letv,
			R.drawable.source_youku, R.drawable.source_pps,
			R.drawable.source_souhu, R.drawable.source_pptv,
			R.drawable.source_cntv, R.drawable.source_tengxun,
			R.drawable.source_youpengpule, R.drawable.source_fenghang,
			R.drawable.source_qt };

	/**
	 * Each icon array has 12 entries, kept in the same order as R.array.source. getView takes the
	 * entry at index sourceTitles.length as the fallback icon, so each array must hold one more
	 * entry than the title array.
	 */
	private int[] sourceImage_focus = { R.drawable.source_iqiyi_focus,
			R.drawable.source_dyw_focus, R.drawable.source_letv_focus,
			R.drawable.source_youku_focus, R.drawable.source_pps_focus,
			R.drawable.source_souhu_focus, R.drawable.source_pptv_focus,
			R.drawable.source_cntv_focus, R.drawable.source_tengxun_focus,
			R.drawable.source_youpengpule_focus, R.drawable.source_fenghang_focus,
			R.drawable.source_qt_focus };

	private RatingBar rb;
	/**
	 * Remembers the last selected grid position so the highlight can come back when the grid
	 * regains focus.
	 */
	private int lastFocusIndex=0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.filmdetails);
		httpclient = new HttpUtil();
		// 用于访问VooleAIDL方法
		Intent intentService = new Intent(ACTION).setPackage("com.voole.epg");
		// Binding is asynchronous. The user fields are filled only once onServiceConnected runs,
		// and onDestroy unbinds this same connection.
		bindService(intentService, serviceConnection, Context.BIND_AUTO_CREATE);
		// 初始化组建
		this.initView();
	}

	private static final String ACTION = "com.voole.epg.cooperation.aidl";
	private static final int START_NEW_ACTIVITY = 1;
	private static final int JSON_SUCCESS = 15;
	private static final int MEDIA_INFO_REQUEST_SUCCESS = 6;
	private static final int MEDIA_INFO_REQUEST_FAIL = 7;
	/**
	 * Used for both bindService and unbindService, so the same instance must stay in place for the
	 * activity's lifetime.
	 */
	private ServiceConnection serviceConnection = new ServiceConnection() {

		@Override
		public void onServiceDisconnected(ComponentName name) {
			vooleAIDL = null;
		}

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			// callBackService must run after vooleAIDL is assigned here, because it dereferences
			// it right away.
			vooleAIDL = VooleAIDL.Stub.asInterface(service);
			callBackService();
		}
	};

	/* 连接VooleAIDL服务后获取Voole用户信息 */
	private void callBackService() {
		// Each getter makes a separate getVooleUser call across the binder; a RemoteException is
		// only printed, leaving the previous values.
		try {
			// 获取用户ID，及获取此用户所属网络ID
			oemid = vooleAIDL.getVooleUser().getOemid();
			uid_1 = vooleAIDL.getVooleUser().getUid();
			hid = vooleAIDL.getVooleUser().getHid();
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 注册广播
	 * */
	public void registerBroadcastReceiver() {

		// Both actions go to one receiver, so a single registration covers the juji and zy
		// dialogs.
		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction(ACTION_NAME_JUJI);
		myIntentFilter.addAction(ACTION_NAME_ZY);
		// From Android 13 the RECEIVER_NOT_EXPORTED flag keeps the receiver from taking broadcasts
		// sent by other apps; older releases have no such flag.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(mBroadcastReceiver, myIntentFilter,
					Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(mBroadcastReceiver, myIntentFilter);
		}
	}

	/*
	 * 初始化界面组件并请求详情数据
	 */

	private void initView() {
		// 用于图片显示
		this.iv_pic = (ImageView) this.findViewById(R.id.iv_filmdetails_icon);
		// 播放来源GridView
		this.gridview = (GridView) this
				.findViewById(R.id.gv_filmdetails_sources);
		// The grid is the focus target for remote-style key navigation; initAdapter later requests
		// focus on it.
		gridview.setFocusable(true);
		// 各个影视属性初始化
		this.tv_name = (TextView) this.findViewById(R.id.tv_filmdetails_name);
		this.tv_actor = (TextView) this
				.findViewById(R.id.tv_filmdetails_actor);
		this.tv_director = (TextView) this
				.findViewById(R.id.tv_filmdetail_director);
		this.tv_des = (TextView) this.findViewById(R.id.tv_filmdetails_desc);
		this.tv_percent = (TextView) this
				.findViewById(R.id.tv_filmdetails_percent);
		this.rb = (RatingBar) this.findViewById(R.id.rb_filmdetail_percent);
		rb.setFocusable(false);
		rb.setEnabled(false);
		// 获取每个影视的URL
		detailUrl = this.getIntent().getStringExtra("detailUrl");
		// 获取媒体类型
		detailType = this.getIntent().getStringExtra("type");
		// The first exact match wins. For example, a type equal to the third entry gives detailId
		// 2, the dongman branch in every switch.
		String[] titleArray = this.getResources().getStringArray(
				R.array.typetitle);
		for (int i = 0; i < titleArray.length; i++) {
			if (detailType.equals(titleArray[i])) {
				detailId = i;
				break;
			}
		}
		Log.i(TAG, "" + detailId);
		Log.i(TAG, "" + detailUrl);

		// 由URL获取具体的数据并存储
		Response(MEDIA_INFO, detailUrl);
		// 收藏按钮并监听事件
		bt_c = (ImageButton) this.findViewById(R.id.ibt_filmdetails_collection);
		// The tap toggles the favourite state held in shoucangTag, which checkShoucang set from
		// the database once the detail loaded.
		bt_c.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// isInCustomer is true when there is no logged-in user. In that case favourites stay in the
				// local table only, and with a user the change is also sent to the server.
				isInCustomer = false;
				// 查看是否有登录用户
				if (hasUser()) {
					isInCustomer = false; // 有User
				} else
					isInCustomer = true; // 没有User
				// Created lazily because a tap may come before checkShoucang has run.
				if (sqlite == null)
					sqlite = new SQLiteHelper(DetailsActivity.this);
				// On removal the icon and toast change at once on the UI thread while the thread
				// deletes in the background. An add instead gets its toast (what 4) from the
				// thread once the insert is done.
				if (shoucangTag) {
					// 取消数据库收藏
					if (!isInCustomer) {
						deleteThread = new UpdateThread(USER_DELETE);
						deleteThread.start();
					} else {
						deleteThread = new UpdateThread(LOCAL_DELETE);
						deleteThread.start();
					}
					shoucangTag = false;
					bt_c.setImageResource(R.drawable.film_shoucang);
					Toast.makeText(
							DetailsActivity.this,
							DetailsActivity.this.getResources().getString(
									R.string.collection_delete),
							Toast.LENGTH_SHORT).show();

				} else if (!sqlite.isExistFavoriteMedia(id, isInCustomer)) {
					// 添加收藏
					if (!isInCustomer) {
						updateThread = new UpdateThread(USER_ADD);
						updateThread.start();
					} else {
						updateThread = new UpdateThread(LOCAL_ADD);
						updateThread.start();
					}
					shoucangTag = true;
					bt_c.setImageResource(R.drawable.film_quxiao_shoucang);
				} else {
					// The record is already stored although shoucangTag was false, so the button
					// is synced to the saved state and message 5 shows the already-exists toast.
					shoucangTag = true;
					bt_c.setImageResource(R.drawable.film_quxiao_shoucang);
					handler.sendEmptyMessage(5);
				}
			}
		});
	}

	/**
	 * 收藏时查看是否存在过
	 * */
	public void checkShoucang() {
		// Must run after id is assigned, because the existence check queries by id.
		if (sqlite == null)
			sqlite = new SQLiteHelper(DetailsActivity.this);
		// 查看是否有用户
		if (this.hasUser()) {
			isInCustomer = false; // 有User
		} else {
			isInCustomer = true; // 没有User
		}
		// 判断是否在收藏库中
		if (sqlite.isFavoriteMediasEmpty(isInCustomer)) {
			shoucangTag = false;
			bt_c.setImageResource(R.drawable.film_shoucang);
		} else {
			// isFavoriteMediasEmpty is checked first, so an empty table skips the per-id lookup
			// and shows the add icon.
			if (sqlite.isExistFavoriteMedia(id, isInCustomer)) {
				shoucangTag = true;
				bt_c.setImageResource(R.drawable.film_quxiao_shoucang);
			} else {
				shoucangTag = false;
				bt_c.setImageResource(R.drawable.film_shoucang);
			}
		}
	}

	/**
	 * 查看是否有用户
	 * 
	 * @return 是否有 true为有，false为否
	 */
	public boolean hasUser() {
		// A fresh helper is opened and closed on each call. Besides the return value, this sets
		// the uid field that UpdateThread sends to the server.
		SQLiteHelper userSqlite = new SQLiteHelper(DetailsActivity.this);
		uid = userSqlite.getUserUid();
		userSqlite.closeDb(userSqlite.getWritableDatabase(), null);
		userSqlite.close();
		return uid.equals("") ? false : true;
	}

	/**
	 * 时间格式化
	 */
	public String FormatTime() {
		String time = "";
		Calendar cal = Calendar.getInstance();
		// Calendar.MONTH counts from zero, so one is added to get the calendar month.
		int month = cal.get(Calendar.MONTH) + 1;
		int day = cal.get(Calendar.DAY_OF_MONTH);
		int hou = cal.get(Calendar.HOUR_OF_DAY);
		int min = cal.get(Calendar.MINUTE);
		// No field is zero-padded, so 7 minutes renders as 7分 rather than 07分.
		time = month + "月" + day + "日" + "  " + hou + "时" + min + "分";
		return time;
	}

	/**
	 * 影视播放地址集合
	 */
	private void initAdapter() {
		// strList was built in the success handler in the same order as the parsed source list, so
		// a grid position indexes both the titles and the parsed sites or play URLs.
		sourceTitles = this.getResources().getStringArray(R.array.source);
		adapter = new SourceAdapter(this, this.strList);
		this.gridview.setAdapter(adapter);
		this.gridview.requestFocus();
		this.gridview.setSelection(0);
		this.gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				String s = strList.get(position);
				// Only the fourth and fifth titles of R.array.source set isMutSource, which is
				// passed to the player with the launch extras.
				if (s.equals(sourceTitles[3]) || s.equals(sourceTitles[4])) {
					isMutSource = true;
				} else {
					isMutSource = false;
				}
				// Film and music start playback directly through message START_NEW_ACTIVITY with
				// url set first. Series, dongman and zy open an episode dialog whose choice comes
				// back through the broadcast receiver.
				switch (detailId) {
				case 0:
					if (mediaInfo_film != null) {
						url = mediaInfo_film.getPlay_urls().get(position)
								.getUrl();
						handler.sendEmptyMessage(START_NEW_ACTIVITY);
					}
					break;
				case 1:
					Log.i(TAG, "clicked!");
					// 弹出选集对话框
					if (mediaInfo_juji != null) {
						// dongman reuses the juji dialog because both categories hold Site lists
						// of Media_addr_interface; zy has its own types and dialog.
						dialog = onMyCreateDialog(mediaInfo_juji.getSites()
								.get(position).getMediaAddrList());
						dialog.show();
					}
					break;
				case 2:
					if (mediaInfo_dongman != null) {
						dialog = onMyCreateDialog(mediaInfo_dongman.getSites()
								.get(position).getMediaAddrList());
						dialog.show();
					}
					break;
				case 3:
					if (mediaInfo_zy != null) {
						dialog = onMyCreateDialog_zy(mediaInfo_zy.getSites()
								.get(position).getMediaAddrList());
						dialog.show();
					}
					break;
				case 4:
					if (mediaInfo_music != null) {
						// Music always plays the first address of the chosen site.
						url = mediaInfo_music.getSites().get(position)
								.getMediaAddrList().get(0).getUrl();
						handler.sendEmptyMessage(START_NEW_ACTIVITY);
					}
					break;
				}
			}
		});

		// Each selection move redraws the highlighted icon and records its position for restoring
		// focus later.
		this.gridview.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				lastFocusIndex=position;
				adapter.setClickId(position);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
		this.gridview.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					// When the grid gains focus, the highlight goes back to the item selected last,
					// which the GridView keeps selected.
					adapter.setClickId(lastFocusIndex);
				} else {
					Log.v("dev.user***unfocus**", "" + v.getId());
					// -1 matches no position, so every item falls back to its normal icon.
					adapter.setClickId(-1);
				}
			}
		});
	}

	/**
	 * 响应数据
	 * */
	public void Response(int id, String url) {
		// Starts a new thread for each request; any exception thrown while starting it is
		// discarded.
		thread = new HttpThread(handler);
		try {
			thread.doStart(id, url);
		} catch (Exception e) {
		}
	}

	/**
	 * 处理线程返回的消息
	 */
	Handler handler = new Handler() {
		// Runs on the main thread. The worker threads store their results in fields (the mediaInfo
		// objects and bmp) before sending a message, so the fields are read only after the
		// matching message arrives.
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Sent by JsonThread after jsonInfo is parsed.
			case JSON_SUCCESS:
				openApk();
				break;
			// url was set by the grid click just before this message was sent.
			case START_NEW_ACTIVITY:
				// 将所需要的参数发送
				Intent intent = new Intent();
				intent.setAction("filmdetails");
				intent.putExtra("url", url);
				intent.putExtra("name", name);
				intent.putExtra("isMutSource", isMutSource);
				intent.putExtra("id", id);
				intent.putExtra("imgURL", imgURL);
				intent.putExtra("detailUrl", detailUrl);
				intent.putExtra("detailType", detailType);				
				intent.setClass(DetailsActivity.this, VideoPlayerActivity.class);
				startActivity(intent);
				break;
			// Sent by HttpThread once bmp has been downloaded and is not null.
			case 3:
				iv_pic.setBackgroundDrawable(new BitmapDrawable(bmp));
				break;
			// Sent by UpdateThread after a favourite insert.
			case 4: {
				Toast.makeText(DetailsActivity.this.getApplicationContext(),
						DetailsActivity.this.getResources().getString(R.string.collection_success),
						Toast.LENGTH_SHORT).show();
			}
				break;
			// Sent by the favourite click when the item is already stored.
			case 5: {
				Toast.makeText(DetailsActivity.this.getApplicationContext(),
						DetailsActivity.this.getResources().getString(R.string.data_exits),
						Toast.LENGTH_SHORT).show();
			}
				break;
			// Each branch copies the parsed fields into the activity fields, calls checkShoucang
			// once id is set, and builds strList from the source names; after the switch the image
			// request, grid and text views all use those values.
			case MEDIA_INFO_REQUEST_SUCCESS:
				switch (detailId) {
				case 0:
					// 赋值
					if (mediaInfo_film != null) {
						name = mediaInfo_film.getName();
						actor = mediaInfo_film.getActor();
						des = mediaInfo_film.getDesc();
						director = mediaInfo_film.getDirector();
						imgURL = mediaInfo_film.getImg();
						id = mediaInfo_film.getTid();
						// 查看是否改影视是否收藏
						checkShoucang();
						// 使用RatingBar来达到更好地体验效果
						if (mediaInfo_film.getScore().trim().matches("\\d+(\\.\\d+)?")) {
							// The score is halved for the bar. For example, 8.6 shows as the text
							// 8.6 and as a rating of 4.3. Text that is not a number is no score.
							float value = Float.parseFloat(mediaInfo_film
									.getScore());
							// The text view shows the parsed float, so a score of 8 appears as
							// 8.0.
							tv_percent.setText(String.valueOf(value));
							rb.setRating((float) (value / 2.0));
							tv_percent.setVisibility(View.VISIBLE);
							rb.setVisibility(View.VISIBLE);
						} else {
							tv_percent.setVisibility(View.INVISIBLE);
							rb.setVisibility(View.INVISIBLE);
						}
					
						// When the parsed list is null, strList keeps its previous value.
						ArrayList<Media_addr_interface> list = mediaInfo_film
								.getPlay_urls();
						if (list != null) {
							strList = new ArrayList<String>();
							for (int i = 0; i < list.size(); i++) {
								strList.add(list.get(i).getName());
							}
						}
					}
					break;
				case 1:
					if (mediaInfo_juji != null) {
						// Registration happens here, once the detail has loaded, because only
						// these categories open episode dialogs.
						isregisterReceiver = true;
						registerBroadcastReceiver();
						name = mediaInfo_juji.getName();
						actor = mediaInfo_juji.getActor();
						des = mediaInfo_juji.getDesc();
						director = mediaInfo_juji.getDirector();
						imgURL = mediaInfo_juji.getMimg();
						id = mediaInfo_juji.getDid();
						checkShoucang();
						tv_percent.setVisibility(View.GONE);
						rb.setVisibility(View.GONE);
						ArrayList<Site> sites = mediaInfo_juji.getSites();
						if (sites != null) {
							strList = new ArrayList<String>();
							for (int i = 0; i < sites.size(); i++) {
								strList.add(sites.get(i).getSiteName());
							}
						}
					}
					break;
				case 2:
					if (mediaInfo_dongman != null) {
						isregisterReceiver = true;
						registerBroadcastReceiver();
						name = mediaInfo_dongman.getName();
						actor = mediaInfo_dongman.getActor();
						des = mediaInfo_dongman.getDesc();
						director = mediaInfo_dongman.getDirector();
						imgURL = mediaInfo_dongman.getMimg();
						id = mediaInfo_dongman.getDid();
						checkShoucang();
						tv_percent.setVisibility(View.GONE);
						rb.setVisibility(View.GONE);
						ArrayList<Site> sites = mediaInfo_dongman.getSites();
						if (sites != null) {
							strList = new ArrayList<String>();
							for (int i = 0; i < sites.size(); i++) {
								strList.add(sites.get(i).getSiteName());
							}
						}
					}
					break;
				case 3:
					if (mediaInfo_zy != null) {
						isregisterReceiver = true;
						registerBroadcastReceiver();
						name = mediaInfo_zy.getName();
						actor = mediaInfo_zy.getActor();
						des = mediaInfo_zy.getDesc();
						// zy data carries no director, so the field is blanked to keep the view
						// from showing a stale value.
						director = "";
						imgURL = mediaInfo_zy.getMimg();
						id = mediaInfo_zy.getDid();
						checkShoucang();
						tv_percent.setVisibility(View.GONE);
						rb.setVisibility(View.GONE);
						ArrayList<Site_zy> sites = mediaInfo_zy.getSites();
						if (sites != null) {
							strList = new ArrayList<String>();
							for (int i = 0; i < sites.size(); i++) {
								strList.add(sites.get(i).getSiteName());
							}
						}
					}
					break;
				case 4:
					if (mediaInfo_music != null) {
						name = mediaInfo_music.getName();
						actor = mediaInfo_music.getActor();
						// For music the description view shows the type value.
						des = mediaInfo_music.getType();
						director = mediaInfo_music.getDirector();
						imgURL = mediaInfo_music.getMimg();
						id = mediaInfo_music.getDid();
						Log.v("devuser*Music*info", actor + "**" + name
								+ "**" + imgURL + "**" + id);
						checkShoucang();
						tv_percent.setVisibility(View.GONE);
						rb.setVisibility(View.GONE);
						ArrayList<Site> sites = mediaInfo_music.getSites();
						if (sites != null) {
							strList = new ArrayList<String>();
							for (int i = 0; i < sites.size(); i++) {
								strList.add(sites.get(i).getSiteName());
							}
						}
					}
					break;
				}
				// The image request runs on a second HttpThread; it posts message 3 only when a
				// bitmap comes back.
				Response(MEDIA_IMG, imgURL);
				// Rebuilds the adapter from the strList just produced and moves focus to the first
				// source.
				initAdapter();
				// 线程请求之后再赋值
				tv_name.setText(name);
				tv_actor.setText(actor);
				tv_des.setText(des);
				tv_director.setText(director);
				break;
			// What 2 comes from an exception in HttpThread and shares the network error toast with
			// the explicit parse failure.
			case 2:
			case MEDIA_INFO_REQUEST_FAIL:
				Toast.makeText(DetailsActivity.this, R.string.network_error, Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * 创建选集对话框 dialog_juji界面
	 * 
	 * @param list
	 *            播放地址列表
	 */
	public Dialog onMyCreateDialog(ArrayList<Media_addr_interface> list) {
		// The dialog receives the episode address list of the chosen site.
		MyAlertDialog_juji.Builder customBuilder = new MyAlertDialog_juji.Builder(
				this, list);
		return customBuilder.create();
	}

	/**
	 * Same as onMyCreateDialog but for the zy address type and dialog.
	 */
	public Dialog onMyCreateDialog_zy(ArrayList<Media_addr_interface_zy> list) {
		MyAlertDialog_zy.Builder customBuilder = new MyAlertDialog_zy.Builder(
				this, list);
		return customBuilder.create();
	}

	@Override
	protected void onStop() {
		super.onStop();
		Log.i(TAG, " onstop bitmap recyle()");
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes the favourites database and finishes only if the helper was created; the key
		// event is always passed on to the superclass as well.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (sqlite != null) {
				sqlite.closeDb(sqlite.getWritableDatabase(), null);
				sqlite.close();
				this.finish();
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The helper may exist either from checkShoucang or from a favourite tap.
		if (sqlite != null) {
			sqlite.closeDb(sqlite.getWritableDatabase(), null);
			sqlite.close();
		}
		if (isregisterReceiver)
			unregisterReceiver(mBroadcastReceiver);
		// Paired with the bindService call in onCreate.
		unbindService(serviceConnection);
	}

	/**
	 * Runs one favourite operation off the main thread. It reads id, name, imgURL, detailUrl,
	 * detailType, uid and isInCustomer from the activity at the moment it runs.
	 */
	class UpdateThread extends Thread {
		private int operation = 0;

		public UpdateThread(int operation) {
			this.operation = operation;
		}

		@Override
		public void run() {
			super.run();
			// The local insert comes first so the success toast is not held up by the network
			// call.
			if (operation == USER_ADD) {
				// 插入SQlite数据
				sqlite.InsertFavoriteMedia(id, name, imgURL, detailUrl,
						detailType, isInCustomer);
				// The add toast is posted before the server request, so it reflects only the local
				// insert.
				handler.sendEmptyMessage(4);
				ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
				params.add(new BasicNameValuePair("mod", "opseedbo"));
				params.add(new BasicNameValuePair("do", "insert"));
				params.add(new BasicNameValuePair("uid", uid));
				params.add(new BasicNameValuePair("name", name));
				params.add(new BasicNameValuePair("imgpath", imgURL));
				params.add(new BasicNameValuePair("type", detailType));
				params.add(new BasicNameValuePair("tid", id));
				params.add(new BasicNameValuePair("createtime", FormatTime()));
				// The server record keys the item by uid and tid, with createtime formatted by
				// FormatTime.
				httpclient.loginServer("http://www.favsync.example/client.php", params,
						httpclient.getHttpClient());
			} else if (operation == USER_DELETE) {
					// The local row is removed before the server request, and no message is posted
					// for deletes.
					sqlite.deleteFavoriteMedia(id, isInCustomer);
					ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
					params.add(new BasicNameValuePair("mod", "opseedbo"));
					params.add(new BasicNameValuePair("do", "delete"));
					params.add(new BasicNameValuePair("uid", uid));
					params.add(new BasicNameValuePair("tid", id));
					httpclient.loginServer("http://www.favsync.example/client.php",
							params, httpclient.getHttpClient());
				} else if (operation == LOCAL_ADD) {
					// No server call, since isInCustomer means no user is logged in.
					sqlite.InsertFavoriteMedia(id, name, imgURL, detailUrl,
							detailType, isInCustomer);
					handler.sendEmptyMessage(4);
				} else if (operation == LOCAL_DELETE) {
					sqlite.deleteFavoriteMedia(id, isInCustomer);
				}
			}

		}

	/**
	 * 请求图片及详情数据的线程
	 */
	class HttpThread extends Thread {
		private Handler handle = null;
		private String url = null;
		int id;

		/**
		 * The handler passed in receives every result message.
		 */
		public HttpThread(Handler handler) {
			this.handle = handler;
		}
		/**
		 * Sets the request kind and URL before start() so run sees them.
		 */
		public void doStart(int id, String urlString) {
			this.url = urlString;
			this.id = id;
			start();
		}

		@Override
		public void run() {
			super.run();
			try {
				// The HttpUtil field is shared and created lazily by whichever request thread runs
				// first.
				if (httputil == null)
					httputil = new HttpUtil();
				// MEDIA_IMG fetches a bitmap into bmp, and MEDIA_INFO parses the detail with the
				// parser chosen by detailId.
				switch (id) {
				// 请求多线程，得到相关数据
				case MEDIA_IMG:
					bmp = httputil.getPicture(url);
					// A null bitmap posts nothing, so the picture view keeps its old background.
					if (bmp != null) {
						Message message = handle.obtainMessage();
						message.what = 3;
						handle.sendMessage(message);
					}
					break;
				case MEDIA_INFO:
					// Each parser result goes into its category field, then success or failure is
					// posted according to whether it is null.
					switch (detailId) {
					case 0:// 电影
						mediaInfo_film = FilmInfoXmlPullParser
								.getResourceList(url);
						if (mediaInfo_film != null) {
							handle.sendEmptyMessage(MEDIA_INFO_REQUEST_SUCCESS);
						} else {
							handle.sendEmptyMessage(MEDIA_INFO_REQUEST_FAIL);
						}
						break;
					case 1:// 剧集
						mediaInfo_juji = JujiInfoXmlPullParser
								.getResourceList(url);
						if (mediaInfo_juji != null) {
							handle.sendEmptyMessage(MEDIA_INFO_REQUEST_SUCCESS);
						} else {
							handle.sendEmptyMessage(MEDIA_INFO_REQUEST_FAIL);
						}
						break;
					case 2:// 动漫
						mediaInfo_dongman = DongmanInfoXmlPullParser
								.getResourceList(url);
						if (mediaInfo_dongman != null) {
							handle.sendEmptyMessage(MEDIA_INFO_REQUEST_SUCCESS);
						} else {
							handle.sendEmptyMessage(MEDIA_INFO_REQUEST_FAIL);
						}
						break;
					case 3:// 综艺
						mediaInfo_zy = ZyInfoXmlPullParser.getResourceList(url);
						if (mediaInfo_zy != null) {
							handle.sendEmptyMessage(MEDIA_INFO_REQUEST_SUCCESS);
						} else {
							handle.sendEmptyMessage(MEDIA_INFO_REQUEST_FAIL);
						}
						break;
					case 4:// 音乐类
						mediaInfo_music = MusicInfoXmlPullParser
								.getResourceList(url);
						if (mediaInfo_music != null) {
							handle.sendEmptyMessage(MEDIA_INFO_REQUEST_SUCCESS);
						} else {
							handle.sendEmptyMessage(MEDIA_INFO_REQUEST_FAIL);
						}
						break;
					}
					break;
				}
			} catch (Exception e) {
				// On any exception the thread posts what = 2, which the handler shows as a network
				// error, as it does MEDIA_INFO_REQUEST_FAIL.
				handle.sendEmptyMessage(2);
			}

		}
	}

	/*影视播放GridView的GridViewAdapter*/
	class SourceAdapter extends MyArrayAdapter<String> {
		/**
		 * Position drawn with the focus icon; starts at 0 to match the initial setSelection(0).
		 */
		private int selectedId=0;

		public SourceAdapter(Context ctx, ArrayList<String> l) {
			super(ctx, l);
		}
		/**
		 * Redraws only when the highlighted position really changes.
		 */
		public void setClickId(int clickId){
			if(selectedId!=clickId){
				selectedId=clickId;
				notifyDataSetChanged();
			}
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// The title is the source name for this cell, taken from strList.
			String title = getItem(position);
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(
						R.layout.gridview_item_source, null);
			}
			ImageView iv = (ImageView) convertView.findViewById(R.id.iv_source);
			// The first entry of R.array.source that contains the cell title chooses the icon
			// index.
			for (int i = 0; i < sourceTitles.length; i++) {
				String str = sourceTitles[i];
				if (str.contains(title)) {
					iv.setTag(i);
					if(position==selectedId){
						iv.setImageResource(sourceImage_focus[i]);
					}else
						iv.setImageResource(sourceImage[i]);
					break;
				} else if (!str.equals(title)) {
					// 如果列表中没有相应的标签，则给出一个默认效果
					if (i == sourceTitles.length - 1) {
						// Reached only on the last title with no match earlier, so the icon index
						// becomes sourceTitles.length, the fallback entry. The tag, however, stays
						// the last title index.
						iv.setTag(i);
						if(position==selectedId){
							iv.setImageResource(sourceImage_focus[i + 1]);
						}else
							iv.setImageResource(sourceImage[i + 1]);
					}
				}
			}
			return convertView;
		}

	}

	/**
	 * Launches an explicit component whose package and activity names come from the parsed JSON,
	 * and passes the cooperation value plus a logoText extra.
	 */
	public void openApk() {
		ComponentName componentName = new ComponentName(jsonInfo.getIntent(),
				jsonInfo.getActivity());
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putString("logoText", "where com from");
		intent.putExtra("VOOLE_COOPERATION", jsonInfo.getVOOLE_COOPERATION());
		intent.putExtras(bundle);
		intent.setComponent(componentName);
		// The progress dialog is dismissed before the launch.
		progressDialog.dismiss();
		this.startActivity(intent);
	}

	/**
	 * 获取Json数据的线程
	 */
	class JsonThread extends Thread {
		/**
		 * URL of the JSON resource that JsonParser.getInfo fetches and parses.
		 */
		private String jsonUrl;

		public JsonThread(String jsonUrl) {
			this.jsonUrl = jsonUrl;
		}

		@Override
		public void run() {
			super.run();
			// The result is stored in the activity field. Only a non-null result posts
			// JSON_SUCCESS; a null result sends no message.
			jsonInfo = JsonParser.getInfo(jsonUrl);
			if (jsonInfo != null) {
				handler.sendEmptyMessage(JSON_SUCCESS);
			}
		}
	}
}
