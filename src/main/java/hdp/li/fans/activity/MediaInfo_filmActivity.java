/*
 * Shows a film's details passed in the launching intent, fetches its poster and play list on
 * background threads, and saves the film as a favorite in a local database. initView fills the
 * views, draws the score as two digit images and wires the play and favorite buttons. It reads the
 * intent first because every later step uses mediaInfo_film. HttpThread writes its results into
 * the shared fields bmp and playUrlsList and then posts a numbered message. handlerwdy reads those
 * fields on the main thread and updates the UI or starts the player.
 */
package hdp.li.fans.activity;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import hdp.li.fans.R;
import hdp.li.fans.bean.MediaInfo_film;
import hdp.li.fans.bean.PlayUrls;
import hdp.li.fans.database.SQLiteHelper;
import hdp.li.fans.parser.PlayerUrlXmlPullParser;
import hdp.li.fans.util.FileUtil;
import hdp.li.fans.util.HttpUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;

/**
 * 影片介绍
 */
public class MediaInfo_filmActivity extends Activity {
	private ImageView iv_pic;// 影片图片

	private Button bt_play,bt_c;// 播放按钮、收藏按钮

	private Intent media_intent;
	/**
	 * Null until initView fills it from the intent through getMediaIntent.
	 */
	private MediaInfo_film mediaInfo_film = null;// 包含影片信息的bean对象

	private ArrayList<PlayUrls> playUrlsList = null;// 影片播放地址集合

	/**
	 * Request kinds passed to HttpThread, separate from the handler's message codes, although
	 * MEDIA_PALY_URL equals the failure code 2.
	 */
	private final int MEDIA_IMG = 1;// 请求图片标志
	private final int MEDIA_PALY_URL = 2;// 请求播放地址标志

	private String name;// 影片名称

	private HttpUtil httputil = null;

	/**
	 * Set by the worker thread or from the SD cache, shown through message 3, and stored as a PNG
	 * blob when the film is saved.
	 */
	private Bitmap bmp;// 图片

	private byte[] imagedata;//转换数据流
	private SQLiteHelper sqlite = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mediainfo_film);
		initView();

	}

	/**
	 * 获取上个活动传递的栏目包含的对象信息
	 */
	private void getMediaIntent() {
		media_intent = getIntent();
		// 获取 mediainfo_bean 并转为对应的bean
		mediaInfo_film = (MediaInfo_film) media_intent.getExtras()
				.getSerializable("mediainfo_bean");

	}

	private void initView() {
		iv_pic = (ImageView) findViewById(R.id.iv_media_pic);

		TextView tv_name = (TextView) findViewById(R.id.tv_media_name);
		TextView tv_actor = (TextView) findViewById(R.id.actor);
		TextView tv_des = (TextView) findViewById(R.id.des);
		TextView tv_year = (TextView) findViewById(R.id.year);
		TextView tv_type = (TextView) findViewById(R.id.type);
		TextView tv_region = (TextView) findViewById(R.id.region);
		TextView tv_lanauage = (TextView) findViewById(R.id.lanauage);
		TextView tv_anothername = (TextView) findViewById(R.id.anothername);
		TextView tv_mlong = (TextView) findViewById(R.id.mlong);

		ImageView iv_b = (ImageView) findViewById(R.id.iv_mark_big);
		ImageView iv_s = (ImageView) findViewById(R.id.iv_mark_small);

		// 没有获取影片对象则 从上个活动获取
		if (mediaInfo_film == null) {
			// Must run before any getter below, since mediaInfo_film is still null on first
			// creation.
			getMediaIntent();
		}
		name = mediaInfo_film.getName();

		tv_name.setText(name);
		// 演员
		tv_actor.setText(mediaInfo_film.getActor());
		// 年代
		tv_year.setText(mediaInfo_film.getYear());
		// 类型
		tv_type.setText(mediaInfo_film.getType());
		// 地区
		tv_region.setText(mediaInfo_film.getRegion());
		// 描述
		tv_des.setText(mediaInfo_film.getDesc());
		// 语言
		tv_lanauage.setText(mediaInfo_film.getLanauage());
		// 别名
		tv_anothername.setText(mediaInfo_film.getAnothername());
		// 片长
		tv_mlong.setText(mediaInfo_film.getMlong());
		
		// 评分的整数位和小数位分别显示为大、小图片
		if (mediaInfo_film.getScore().trim().matches("\\d+(\\.\\d+)?")) {
		// Example: score "7.5" gives num 75, so mark_b[7] and mark_s[5]; "10" gives 100, which is
		// capped to 99 so both indices stay within the ten images.
		double d=Double.parseDouble(mediaInfo_film.getScore().trim());
		int num=Math.min((int) (d*10), 99);
		iv_b.setImageResource(mark_b[num/10]);
		iv_s.setImageResource(mark_s[num%10]);
		}
		//播放按钮
		bt_play = (Button) findViewById(R.id.bt_play);
		bt_play.requestFocus();
		bt_play.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Only the first play URL is fetched; its parsed list becomes playUrlsList
						// and comes back as message 1.
						if (!mediaInfo_film.getPlay_urls().isEmpty()) {
							Toast.makeText(
									getApplicationContext(),
									"\u05fc\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd: "
											+ name,
									Toast.LENGTH_SHORT).show();
							Response(
									MEDIA_PALY_URL,
									mediaInfo_film.getPlay_urls()
											.get(0).getUrl());
						} else {
							Toast.makeText(getApplicationContext(),
									"", Toast.LENGTH_SHORT)
									.show();
							// bt_c is assigned further down, but before any click can run this
							// listener.
							bt_play.setEnabled(false);
							bt_c.setEnabled(false);

						}

					}
				});
		//收藏
		bt_c = (Button) findViewById(R.id.bt_cc);
		bt_c.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 初始化数据库
				if (sqlite == null) {
					sqlite=new SQLiteHelper(MediaInfo_filmActivity.this);
				}
				// 取得数据读写接口
				SQLiteDatabase db = sqlite.getWritableDatabase();
				
				if (db != null) {
					try {
						// tid identifies a saved film; a matching row means it is already stored,
						// so only message 5 is sent.
						Cursor c = db.rawQuery(
								"select * from films where  tid = ?",
								new String[] {mediaInfo_film.getTid()} );
						boolean stored = c.getCount() > 0;
						c.close();
						if (stored) {

							 handlerwdy.sendEmptyMessage(5);
						
							
						} else {
							// The binds below follow the column list, with i advancing from 1 to
							// 6; reordering either one breaks the insert.
							SQLiteStatement stat = db.compileStatement("INSERT INTO films(title,tid,img,url,class,last_access_time) VALUES(?,?,?,?,?,?)");// 生成SQL语句
							int i=1;
							stat.bindString(i++, name);
							stat.bindString(i++, mediaInfo_film.getTid());
							
							// 保存图片信息
							
							
							if (bmp == null) {
								// Falls back to the bundled picture when the poster has not loaded
								// yet.
								bmp = BitmapFactory.decodeResource(
										getApplicationContext().getResources(),
										R.drawable.picture);
							}
							// This is only the initial buffer capacity at four bytes per pixel: a
							// 200 by 300 poster reserves 240000 bytes, and the stream grows if
							// needed.
							int bytes = bmp.getWidth() * bmp.getHeight() * 4;
							ByteArrayOutputStream baos = new ByteArrayOutputStream(
									bytes);
							bmp.compress(Bitmap.CompressFormat.PNG, 100, baos);
							imagedata = baos.toByteArray();

							stat.bindBlob(i++, imagedata);
							stat.bindString(i++, getIntent().getStringExtra("mediainfo_url"));
							stat.bindLong(i++, getIntent().getIntExtra("", 0));

							stat.bindLong(i++, System.currentTimeMillis());
							stat.execute();
							handlerwdy.sendEmptyMessage(4);
						}
					

					} catch (Exception e) {
						// A database failure is only printed; no message is sent, so the button
						// stays active.
						e.printStackTrace();
					} finally {
						// Closed after every attempt, so the next click reopens it through
						// getWritableDatabase.
						db.close();
					}

				}

			}
		});
		// 获取图片
		/**
		 * 首先判断是否有SD卡和是否有此图片，没有则加入后台下载
		 */
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			String url = mediaInfo_film.getImg();
			// The cache file name is the URL's tail from its final slash, placed under the online
			// icon folder on the SD card.
			File imageFile = new File(FileUtil.creatSDDir("/hdpfans/data/icon/online"),
					url.substring(url.lastIndexOf("/"), url.length()));

			if (imageFile.exists() && imageFile.isFile()) 
			{
				// A cached bitmap is also shown through message 3, which keeps every image view
				// update in the handler.
				bmp = FileUtil.getBitmapInSD(imageFile);
				if (bmp != null)
					handlerwdy.sendEmptyMessage(3);
			} else
				Response(MEDIA_IMG, mediaInfo_film.getImg());

		} else {

			Response(MEDIA_IMG, mediaInfo_film.getImg());
		}
	}

	/**
	 * 处理后台请求及收藏操作发来的消息：
	 * 1 播放地址结果，2 请求失败，3 图片就绪，4 收藏成功，5 已收藏
	 */
	Handler handlerwdy = new Handler() {

		@Override
		public void handleMessage(Message m) {

			// The handler is created as a field on the main thread, so these cases run there and
			// may touch views; the worker only posts codes.
			switch (m.what) {
			
			case 1:
				if (m.getData().getBoolean("data")) {
					
					// Starts the player with the first parsed URL as the start path, plus the
					// whole list and its size for switching entries.
					Intent intent = new Intent();
					intent.setAction("action_online");
					intent.putExtra("path", playUrlsList.get(0).getUrl());
					intent.putExtra("paths", playUrlsList);
					intent.putExtra("name", name);
					intent.putExtra("num", playUrlsList
							.size());
					intent.putExtra("",
							mediaInfo_film.getPlay_urls());
					intent.putExtra("", 0);
					intent.putExtra("shortname",name);
					
					intent.putExtra("isfilm", true);//标识为点播内容
					intent.setClass(getApplicationContext(),
							VideoPlayerActivity.class);
					startActivity(intent);

				} else
					Toast.makeText(getApplicationContext(), "",
							Toast.LENGTH_SHORT).show();
				break;
			case 2:
				Toast.makeText(getApplicationContext(), "",
						Toast.LENGTH_SHORT).show();

				break;

			case 3:

				// The worker wrote bmp before posting 3, so it is set when read here.
				iv_pic.setImageBitmap(bmp);

				break;
			case 4:
				Toast.makeText(getApplicationContext(), "", Toast.LENGTH_SHORT).show();
				// Codes 4 and 5 end the same way: the button stops taking clicks and turns gray.
				bt_c.setClickable(false);
				bt_c.setTextColor(getResources().getColor(R.color.gray));
				
				break;
			case 5:
				Toast.makeText(getApplicationContext(), "", Toast.LENGTH_SHORT).show();
				bt_c.setClickable(false);
				bt_c.setTextColor(getResources().getColor(R.color.gray));
				break;
				
			}

		}
	};

	// -----------------------网络类处理---------------------------------
	private HttpThread thread = null;

	public void Response(int id, String url) {
		// Each call starts a fresh thread; the field keeps only the latest one, and errors from
		// starting it are dropped.
		thread = new HttpThread(handlerwdy);
		try {
			thread.doStart(id, url);
		} catch (Exception e) {

		}
	}

	/**
	 * One-shot worker: doStart stores the request and starts the thread, so each instance serves a
	 * single request.
	 */
	class HttpThread extends Thread {
		private Handler handle = null;
		/**
		 * 图片或播放地址
		 */
		String url = null;
		// 根据id加以区分是获取图片还是获取列表
		int id;

		// 构造
		public HttpThread(Handler hander) {
			this.handle = hander;
		}

		// 开始调用
		public void doStart(int id, String url) {
			this.url = url;
			this.id = id;
			// 启动线程
			this.start();
		}

		// =========运行线程===================
		public void run() {
			// 开始运行
			super.run();
			try {
				// 获取数据
				if (httputil == null) {
					// Created lazily, then shared by later workers.
					httputil = new HttpUtil();
				}
				if (id == MEDIA_IMG) {

					bmp = httputil.getPicture(url);
					if (bmp != null) {
						Message message = handle.obtainMessage();
						message.what = 3;
						handle.sendMessage(message);
					}
				} else if (id == MEDIA_PALY_URL) {

					// 解析
					playUrlsList = PlayerUrlXmlPullParser
							.getResourceList(url);
					// A null list means parsing failed; message 1 is still sent so the handler can
					// report it.
					if (playUrlsList != null) {
						Message message = handle.obtainMessage();
						message.what = 1;
						Bundle b = new Bundle();
						b.putBoolean("data", true);
						message.setData(b);
						handle.sendMessage(message);
					} else {
						Message message = handle.obtainMessage();
						message.what = 1;
						Bundle b = new Bundle();
						b.putBoolean("data", false);
						handle.sendMessage(message);
					}

				}

			} catch (Exception e) {

				// Any failure, for either the image or the play list, posts code 2, which the
				// handler shows as a failure toast.
				handle.sendEmptyMessage(MEDIA_PALY_URL);
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		boolean resvalue = true;
		// Left and right move focus between the two buttons and consume the key; every other key
		// gets default handling.
		switch (keyCode) {
		case KeyEvent.KEYCODE_DPAD_LEFT:
			bt_play.requestFocus();
			
			break;
		case KeyEvent.KEYCODE_DPAD_RIGHT:
			bt_c.requestFocus();
			
			break;

		default:
			resvalue = super.onKeyDown(keyCode, event);
			break;
		}
		return resvalue;
	}
	
	/**
	 * Indexed by the score's units digit, while mark_s is indexed by its tenths digit.
	 */
	private Integer[] mark_b={
			
		R.drawable.mark_0,
		R.drawable.mark_1,
		R.drawable.mark_2,
		R.drawable.mark_3,
		R.drawable.mark_4,
		R.drawable.mark_5,
		R.drawable.mark_6,
		R.drawable.mark_7,
		R.drawable.mark_8,
		R.drawable.mark_9
		
	};
	private Integer[] mark_s={
			
			R.drawable.mark_0_small,
			R.drawable.mark_1_s,
			R.drawable.mark_2_s,
			R.drawable.mark_3_s,
			R.drawable.mark_4_s,
			R.drawable.mark_5_s,
			R.drawable.mark_6_small,
			R.drawable.mark_7_s,
			R.drawable.mark_8_s,
			R.drawable.mark_9_s
			
		};
}
