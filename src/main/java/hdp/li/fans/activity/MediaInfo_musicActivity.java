/*
 * Shows the details of one music item received in the launching Intent, loads its cover image,
 * starts playback and saves the item as a favourite. initView reads the bean, fills the text views
 * and wires both buttons. Response starts a one-shot HttpThread that either downloads the cover or
 * parses the play address into a URL list. The thread posts numbered messages to handlerwdy, which
 * runs on the main thread and shows the image, opens VideoPlayerActivity or shows a toast. bmp and
 * playUrlList are written by the worker and read by the handler, so each is set before its message
 * is sent.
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
import hdp.li.fans.bean.MediaInfo_music;
import hdp.li.fans.bean.PlayUrls;
import hdp.li.fans.database.SQLiteHelper;
import hdp.li.fans.parser.PlayerUrlXmlPullParser;
import hdp.li.fans.util.FileUtil;
import hdp.li.fans.util.HttpUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;

/**
 * 音乐播放详情界面
*/
public class MediaInfo_musicActivity extends Activity {
	private ImageView iv_pic; 					// 截图
	private Button bt_play; 					// 播放按钮
	private Button bt_c; 						// 收藏按钮
	/**
	 * Created on the first favourite click and reused after that.
	 */
	private SQLiteHelper sqlite = null;
	/**
	 * Replaced on every Response call, because a Thread can be started only once.
	 */
	private HttpThread thread = null; 				//请求线程
	private HttpUtil httputil = null;
	private MediaInfo_music mediaInfo_music = null;
	private Intent media_intent = null;
	/**
	 * PNG bytes of bmp, stored as the img blob of a favourite row.
	 */
	private byte[] imagedata;
	/**
	 * Filled by the worker thread before it posts message 1, which the handler then reads.
	 */
	private ArrayList<PlayUrls> playUrlList = null; //播放地址列表
	/**
	 * 返回码标示定义
	 */
	private final int MEDIA_IMG = 1; //加载图片
	/**
	 * Also used as the message code the worker posts when any exception occurs; handler case 2
	 * then shows a toast.
	 */
	private final int MEDIA_PALY_URL = 2; //加载播放链接
	/**
	 * Cover image, taken from the SD card cache, the network, or the bundled picture when saving a
	 * favourite.
	 */
	private Bitmap bmp;
	private String name;
	
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mediainfo_music);
		initView();
	}
	/**
	 * 重新获取传递数据
	 */
	private void getMediaIntent(){
		media_intent = getIntent();
		// Precondition: the launching Intent must carry the bean under "mediainfo_bean", or
		// getExtras and the cast fail here.
		mediaInfo_music = (MediaInfo_music) media_intent.getExtras().getSerializable("mediainfo_bean");
	}

	/**
	 * 界面元素初始化函数
	 */
	private void initView(){
		iv_pic = (ImageView) findViewById(R.id.iv_media_pic);
		TextView tv_name = (TextView) findViewById(R.id.tv_media_name);
		TextView tv_actor = (TextView) findViewById(R.id.actor);
		tv_actor.setFocusable(false);
		TextView tv_jieshao = (TextView) findViewById(R.id.jieshao);
		tv_jieshao.setFocusable(false);
		TextView tv_year = (TextView) findViewById(R.id.year);
		tv_year.setFocusable(false);
		TextView tv_type = (TextView) findViewById(R.id.type);
		tv_type.setFocusable(false);
		TextView tv_region = (TextView) findViewById(R.id.region);
		tv_region.setFocusable(false);
		// The bean is null on first creation, so it must be loaded here before any getter below
		// runs.
		if(mediaInfo_music == null)
			getMediaIntent();
		name = mediaInfo_music.getName();
		tv_name.setText(name);
		tv_actor.setText(mediaInfo_music.getActor());
		tv_year.setText(mediaInfo_music.getYear());
		tv_type.setText(mediaInfo_music.getType());
		tv_region.setText(mediaInfo_music.getRegion());
		tv_jieshao.setText(mediaInfo_music.getDirector());
		bt_play = (Button)findViewById(R.id.bt_play);
		bt_play.setFocusable(true);
		bt_play.setFocusableInTouchMode(true);
		// The play button gets the first focus, so remote D-pad navigation starts from it.
		bt_play.requestFocus();
		bt_play.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only the first address of the first site is used, so the bean needs at least one
				// site with one address.
				if(!mediaInfo_music.getSites().get(0).getMediaAddrList().get(0).getUrl().isEmpty()){
					Toast.makeText(getApplicationContext(), "\u05fc\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd: " + name, Toast.LENGTH_SHORT).show();
					// The worker parses this address into a play list; the result comes back as
					// message 1.
					Response(MEDIA_PALY_URL, mediaInfo_music.getSites().get(0).getMediaAddrList().get(0).getUrl());
				}else{
					Toast.makeText(getApplicationContext(), "", Toast.LENGTH_SHORT).show();
					// With no play address, both play and favourite are disabled.
					bt_play.setEnabled(false);
					bt_c.setEnabled(false);
				}
			}
		});
		bt_c = (Button)findViewById(R.id.bt_cc);
		bt_c.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(sqlite == null)
					sqlite = new SQLiteHelper(MediaInfo_musicActivity.this);
				SQLiteDatabase db = sqlite.getWritableDatabase();
				if(db != null)
					try{
						// Favourites are keyed by tid, which is the item's did; an existing row
						// sends message 5 and nothing is inserted.
						Cursor c = db.rawQuery("select * from films where  tid = ?", new String[]{mediaInfo_music.getDid()});
						boolean stored = c.getCount() > 0;
						c.close();
						if(stored){
							handlerwdy.sendEmptyMessage(5);
							return;
						}
						SQLiteStatement stat = db.compileStatement("INSERT INTO films(title,tid,img,url,class,last_access_time) VALUES(?,?,?,?,?,?)");
						int index =1;
						stat.bindString(index++, name);
						stat.bindString(index++, mediaInfo_music.getDid());
						// If no cover has loaded yet, the bundled picture is stored instead.
						if(bmp == null)
							bmp = BitmapFactory.decodeResource(getApplicationContext().getResources(), R.drawable.picture);
						// Initial buffer size is the uncompressed ARGB size, for example 100 by
						// 100 pixels gives 40000 bytes, so the PNG output seldom has to grow the
						// buffer.
						int byteChars = bmp.getWidth()*bmp.getHeight()*4;
						ByteArrayOutputStream baos=new ByteArrayOutputStream(byteChars);
						bmp.compress(Bitmap.CompressFormat.PNG, 100, baos);
						imagedata = baos.toByteArray();
						stat.bindBlob(index++, imagedata);
						stat.bindString(index++, getIntent().getStringExtra("mediainfo_url"));
						stat.bindLong(index++, getIntent().getIntExtra("", 4));
						// last_access_time is stored in milliseconds.
						stat.bindLong(index++, System.currentTimeMillis());
						stat.execute();
						handlerwdy.sendEmptyMessage(4);
					}catch (Exception e) {
						e.printStackTrace();
					}finally {
						db.close();
					}
			}
		});    
		// The cache file name is the image URL from its last slash on, so ".../a/b.png" maps to
		// "/b.png" in the icon directory. A cached file that fails to decode shows nothing and
		// triggers no download.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) { // 优先从本地获取
			String url = mediaInfo_music.getMimg();
			File imageFile = new File(FileUtil.creatSDDir("/hdpfans/data/icon/online"), url.substring(url.lastIndexOf("/"), url.length()));
			if (imageFile.exists() && imageFile.isFile()) {
				bmp = FileUtil.getBitmapInSD(imageFile);
				if (bmp != null) {
					handlerwdy.sendEmptyMessage(3);
				}
			}else{
				Response(MEDIA_IMG, mediaInfo_music.getMimg());
			}
		}else{
			Response(MEDIA_IMG, mediaInfo_music.getMimg());
		}
	}

	/**
	 * 启动请求线程
	 * @param id 请求类型
	 * @param url 请求地址
	 */
	public void Response(int id, String url){
		thread = new HttpThread(handlerwdy);
		try {
			thread.doStart(id, url);
		} catch (Exception e) {
		}
	}

	/**
	 * Runs one request off the main thread and reports its result only through the handler it was
	 * given.
	 */
	class HttpThread extends Thread {
		private Handler handle = null;
		String url = null;
		int id;

		public HttpThread(Handler hander){
			handle = hander;
		}

		public void doStart(int id, String url){
			this.url = url;
			this.id = id;
			this.start();
		}

		public void run(){
			super.run();
			try {
				// One HttpUtil is shared by all requests and created by the first worker that
				// needs it.
				if (httputil == null) {
					httputil = new HttpUtil();
				}
				if(id == MEDIA_IMG){
					/** 获取图片 **/
					bmp = httputil.getPicture(url);
					if (bmp != null) {
						Message message = handle.obtainMessage();
						message.what = 3;
						handle.sendMessage(message);
					}
				}else if(id == MEDIA_PALY_URL){
					// A non-null list is reported as message 1 with "data" set to true, which
					// makes the handler start the player.
					playUrlList = PlayerUrlXmlPullParser.getResourceList(url);
					if (playUrlList != null) {
						Message message = handle.obtainMessage();
						message.what = MEDIA_IMG;
						Bundle b = new Bundle();
						b.putBoolean("data", true);
						message.setData(b);
						handle.sendMessage(message);
					} else {
						Message message = handle.obtainMessage();
						message.what = MEDIA_IMG;
						Bundle bundle = new Bundle();
						bundle.putBoolean("data", false);
						handle.sendMessage(message);
					}
				}
			}catch (Exception e) {
				// Any exception in either request type becomes message 2.
				handle.sendEmptyMessage(MEDIA_PALY_URL);
			}
		}
	}

	/**
	 * 线程返回处理
	 */
	Handler handlerwdy = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case MEDIA_IMG:
					/** 播放链接获取结果 **/
					if (msg.getData().getBoolean("data")) {
						Intent intent = new Intent();
						intent.setAction("action_online");
						// The player gets the first URL as path, the whole list as paths, its size
						// as num, and the name with the actor in parentheses.
						intent.putExtra("path", playUrlList.get(0).getUrl());
						intent.putExtra("paths", playUrlList);
						intent.putExtra("num", playUrlList.size());
						intent.putExtra("name",name+" ( "+mediaInfo_music.getActor() + " )");
						intent.setClass(getApplicationContext(), VideoPlayerActivity.class);
						startActivity(intent);
					} else {
						Toast.makeText(getApplicationContext(), "", Toast.LENGTH_SHORT).show();
					}
					break;
				case 2:
					Toast.makeText(getApplicationContext(), "", Toast.LENGTH_SHORT).show();
					break;
				case 3: 
					iv_pic.setImageBitmap(bmp);
					break;
				case 4:
					Toast.makeText(getApplicationContext(), "", Toast.LENGTH_SHORT).show();
					// Cases 4 and 5 both stop further favourite clicks and grey out the button
					// text.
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
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event){
		// D-pad left and right move focus between play and favourite and consume the key; all
		// other keys go to the default handling.
		boolean flag = true;
		switch (keyCode) {
			case KeyEvent.KEYCODE_DPAD_LEFT:
				bt_play.requestFocus();
				break;

			case KeyEvent.KEYCODE_DPAD_RIGHT:
				bt_c.requestFocus();
				break;
			default:
				flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}
}
