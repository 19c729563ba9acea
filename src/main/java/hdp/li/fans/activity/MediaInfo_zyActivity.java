/*
 * Shows the details of one show entry passed in the launching intent. The user picks a source site
 * and then an episode. The poster image and the episode play URLs are fetched on background
 * threads, and the entry can be saved to a local films table. initView fills the text views from
 * the MediaInfo_zy extra, wires the site menu grid and the episode grid, and starts the poster
 * load. HttpThread instances write their results into shared activity fields (bmp, playUrlList)
 * and post codes to handlerwdy, which updates the UI on the main thread or launches the player.
 * menuId links the selected site to the episode list shown and to the list handed to the player.
 */
package hdp.li.fans.activity;

import android.app.Activity;
import android.content.Context;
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
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import hdp.li.fans.R;
import hdp.li.fans.adapter.MyArrayAdapter;
import hdp.li.fans.bean.MediaInfo_zy;
import hdp.li.fans.bean.Media_addr_interface_zy;
import hdp.li.fans.bean.PlayUrls;
import hdp.li.fans.bean.Site_zy;
import hdp.li.fans.bitmapcache.ImageCache;
import hdp.li.fans.bitmapcache.ImageFetcher;
import hdp.li.fans.database.SQLiteHelper;
import hdp.li.fans.parser.PlayerUrlXmlPullParser;
import hdp.li.fans.util.FileUtil;
import hdp.li.fans.util.HttpUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;

public class MediaInfo_zyActivity extends Activity {

	/**
	 * Menu grid listing one site name per entry of mediaInfo_zy.getSites().
	 */
	private GridView gv01 ;
	/**
	 * Episode grid for the site at index menuId.
	 */
	private GridView gv03 ;
	private ImageView iv_pic;

	/**菜单栏*/
	private MenuAdapter menuAdapter = null;
	/**电影列表*/
	private FilmAdapter adapterFilm = null;

	/**
	 * Site names in the same order as getSites(), so a menu position is also an index into the
	 * sites list.
	 */
	private ArrayList<String> menulist = null;

	private Intent media_intent;
	private SQLiteHelper sqlite = null;
	private HttpThread thread = null;
	private HttpUtil httputil = null;
	/**
	 * Shared between HttpThread, the handler and the favorite button; the button falls back to a
	 * bundled drawable while this is still null.
	 */
	private Bitmap bmp = null;								//节目图片
	private MediaInfo_zy mediaInfo_zy = null;	//媒体详情
	/**
	 * Written by HttpThread and read by handler case 1 on the main thread.
	 */
	private ArrayList<PlayUrls> playUrlList = null;

	private Button bt_c = null;
	private byte[] imagedata;
	/**
	 * Request kinds passed to HttpThread to choose which fetch to run; they are separate from the
	 * handler's message codes.
	 */
	private final int MEDIA_IMG = 1;
	private final int MEDIA_PALY_URL = 2;

	/**
	 * Position of the last clicked episode, forwarded to the player once its URLs arrive.
	 */
	private int id;
	private String playerName;
	private String name;

	/**
	 * Index of the selected site; it starts at 0, so the first site's episodes are shown first.
	 */
	private int menuId = 0;

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.mediainfo_zy);

		final ImageCache.ImageCacheParams cacheParams = new ImageCache.ImageCacheParams(this, IMAGE_CACHE_DIR);
		// The memory cache gets a quarter of the app's available memory.
		cacheParams.setMemCacheSizePercent(this, 0.25f);

		// The fetcher is built before initView so it exists when the episode grid asks for
		// thumbnails.
		mImageFetcher = new ImageFetcher(this, mImageSize);
		mImageFetcher.setLoadingImage(R.drawable.empty_photo);
		mImageFetcher.addImageCache(cacheParams);
		initView();
	}

	private void getMediaIntent(){
		media_intent = this.getIntent();
		// The launching intent must carry a MediaInfo_zy under this key, because initView
		// dereferences it right after.
		mediaInfo_zy = (MediaInfo_zy)media_intent.getExtras().getSerializable("mediainfo_bean");
	}

	private void initView(){

		iv_pic = (ImageView) this.findViewById(R.id.iv_media_pic);
		TextView tv_name = (TextView)this.findViewById(R.id.tv_media_name);

		TextView tv_actor = (TextView)this.findViewById(R.id.actor);
		tv_actor.setFocusable(false);
		TextView tv_drama = (TextView)this.findViewById(R.id.drama);
		tv_drama.setFocusable(false);
		TextView tv_type = (TextView)this.findViewById(R.id.type);
		tv_type.setFocusable(false);

		TextView tv_region = (TextView)this.findViewById(R.id.region);
		tv_region.setFocusable(false);

		TextView tv_des = (TextView)this.findViewById(R.id.des);
		tv_des.setFocusable(false);

		//菜单
		gv01 = (GridView) findViewById(R.id.zy_gridview01);

		//剧集
		gv03 = (GridView)findViewById(R.id.zy_gridview03);
		gv03.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long rowId) {
				id = position;
				// Joins the show name and the episode name with no separator, for example "Show" +
				// "Ep 3" gives "ShowEp 3".
				playerName = name + adapterFilm.getItem(position).getName();

				Toast.makeText(getApplicationContext(), "\u05fc\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd: " + playerName, Toast.LENGTH_SHORT).show();

				// Fetches the episode's play URL list off the main thread; handler case 1 then
				// starts the player.
				Response(MEDIA_PALY_URL,adapterFilm.getItem(position).getUrl());

			}
		});

		gv03.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position,
					long rowId) {

				// Keeps the highlight in step with D-pad selection.
				adapterFilm.setSelectedId(position);

			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});

		gv03.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// Redraws the grid shortly after a focus change, because FilmAdapter.getView only
				// draws the highlight while the grid has focus.
				handlerwdy.postDelayed(new Runnable() {

					@Override
					public void run() {
						adapterFilm.notifyDataSetChanged();
					}
				}, 100);
			}

		});

		// On the first run the bean is not set yet, so it is read from the intent.
		if(mediaInfo_zy == null){
			getMediaIntent();
		}

		if (httputil == null){
			httputil = new HttpUtil();
		}

		name = mediaInfo_zy.getName();
		tv_name.setText(name);
		tv_actor.setText(mediaInfo_zy.getActor());
		tv_drama.setText(mediaInfo_zy.getDrama());
		tv_region.setText(mediaInfo_zy.getRegion());
		tv_type.setText(mediaInfo_zy.getType());
		tv_des.setText(mediaInfo_zy.getDesc());

		// Both adapters index into getSites(), so they are only built when at least one site
		// exists.
		if (!mediaInfo_zy.getSites().isEmpty() ){

			//菜单
			initMenuAdapter();
			//剧集
			initFilmAdapter();

		}else{
			Toast.makeText(getApplicationContext(), "\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\u0534\ufffd\ufffd ", Toast.LENGTH_SHORT).show();
		}




		//添加收藏
		bt_c = (Button)this.findViewById(R.id.bt_cc);

		// With no sites there is nothing to play, so saving to favorites is disabled.
		if (mediaInfo_zy!=null){
			if (mediaInfo_zy.getSites().isEmpty()){
				bt_c.setEnabled(false);
			}
		}

		bt_c.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The helper is created lazily on the first click and reused after that.
				if(sqlite == null){
					sqlite = new SQLiteHelper(MediaInfo_zyActivity.this);
				}

				SQLiteDatabase db = sqlite.getWritableDatabase();
				if (db != null){

					try {
						// The entry counts as already saved when a row has tid equal to the bean's
						// did; handler case 5 reports this.
						String sql = "select * from films where  tid = ?";
						Cursor c = db.rawQuery(sql,new String[]{mediaInfo_zy.getDid()});
						boolean stored = c.getCount() > 0;
						c.close();

						if (stored) {
							handlerwdy.sendEmptyMessage(5);
							return;
						}else{

							// Parameters are bound 1-based in placeholder order, which index++
							// keeps in step.
							SQLiteStatement stat = db.compileStatement("INSERT INTO films(title,tid,img,url,class,last_access_time) VALUES(?,?,?,?,?,?)");
							int index = 1;
							stat.bindString(index++, name);
							stat.bindString(index++, mediaInfo_zy.getDid());

							if (bmp == null){
								// Used when the poster has not loaded yet, so the img column is
								// never empty.
								bmp = BitmapFactory.decodeResource(getApplicationContext().getResources(),R.drawable.picture);
							}
							//Bitmap类型转为字节
							int size = bmp.getWidth() * bmp.getHeight() * 4;
							// The capacity is the raw ARGB size; for example, a 220x300 bitmap
							// gives 264000 bytes, so compressed PNG output usually fits without
							// the buffer growing.
							ByteArrayOutputStream baos = new ByteArrayOutputStream(size);
							//将图片压缩到流中
							bmp.compress(Bitmap.CompressFormat.PNG, 100, baos);
							imagedata = baos.toByteArray();

							stat.bindBlob(index++,imagedata);
							stat.bindString(index++, getIntent().getStringExtra("mediainfo_url"));
							// The class column takes an int extra from the intent, or 3 when none
							// is present.
							stat.bindLong(index++, getIntent().getIntExtra("",3));

							stat.bindLong(index++, System.currentTimeMillis());
							stat.execute();

							handlerwdy.sendEmptyMessage(4);
						}
					} catch (Exception e) {
						e.printStackTrace();
					} finally {
						// Runs whether the insert succeeds or throws; exceptions are only printed,
						// so no message is sent on failure.
						db.close();
					}
				}
			}
		});


		//获取图片
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
			String url = mediaInfo_zy.getMimg();
			// The file name is the URL's last segment including its slash; for example,
			// ".../img/p.jpg" gives "/p.jpg" inside the icon directory.
			File imageFile = new File(FileUtil.creatSDDir("/hdpfans/data/icon/online"), url.substring(url.lastIndexOf("/"), url.length()));

			if (imageFile.exists() && imageFile.isFile()){
				bmp = FileUtil.getBitmapInSD(imageFile);
				if(bmp != null){
					// Code 3 is posted only when the cached file decodes.
					handlerwdy.sendEmptyMessage(3);
				}
			}else{
				// Downloads the poster when it is not cached or the SD card is not mounted.
				Response(MEDIA_IMG,mediaInfo_zy.getMimg());
			}
		}else{
			Response(MEDIA_IMG,mediaInfo_zy.getMimg());
		}

	}

	//剧集
	private void initFilmAdapter(){


		adapterFilm = null;
		// Builds a new adapter on the episode list of the site at menuId; it is called from
		// initView and from handler case 6 after a site change.
		adapterFilm = new FilmAdapter(getApplicationContext(), httputil, handlerwdy, mediaInfo_zy.getSites().get(menuId).getMediaAddrList());

		gv03.setAdapter(adapterFilm);

		gv03.requestFocus();

		// Moves focus and selection to the first episode of the newly shown list.
		gv03.setSelection(0);
	}

	/**
	 * 菜单
	 */

	private void initMenuAdapter(){

		if (menulist == null){
			menulist = new ArrayList<String>();
		}
		for(Site_zy m : mediaInfo_zy.getSites()){
			menulist.add(m.getSiteName());
		}

		menuAdapter = new MenuAdapter(getApplicationContext(),menulist);
		gv01.setAdapter(menuAdapter);

		gv01.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long rowId) {

				menuId = position;
				// The episode list is rebuilt only when the selection actually changed, so
				// clicking the current site again does nothing.
				if(menuAdapter.setSelectedId(menuId)){
					handlerwdy.sendEmptyMessage(6);
				}
			}
		});
	}

	//剧集
		class FilmAdapter extends MyArrayAdapter<Media_addr_interface_zy>{

		/**
		 * Starts at 0, so the constructor's setSelectedId(0) triggers no redraw.
		 */
		private int selectedId ;

		public FilmAdapter(Context ctx, ArrayList<Media_addr_interface_zy> l) {
			super(ctx, l);
		}

		public FilmAdapter(Context ctx, HttpUtil httputil, Handler handler, ArrayList<Media_addr_interface_zy> l) {
			super(ctx, l);
			setSelectedId(0);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Media_addr_interface_zy media = getItem(position);

			// Reuses recycled item views and inflates only when none is given.
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.gridview_item_zy, null);
			}

			TextView tv = (TextView)convertView.findViewById(R.id.tv_ga_item_zy);
			tv.setText(media.getName());

			ImageView iv = (ImageView) convertView.findViewById(R.id.ibt_ga_item_zy);
			// Loads each thumbnail through the shared fetcher, which shows empty_photo until the
			// image arrives.
			mImageFetcher.loadImage(media.getImgBox(), iv);

			// Frames the selected item only while the grid has focus, so leaving the grid clears
			// the frame.
			if (selectedId == position && parent.hasFocus()) {
				iv.setBackgroundResource(R.drawable.hometab_bg);
			} else {
				iv.setBackgroundResource(android.R.color.transparent);
			}
			return convertView;
		}

		public int getSelectedId() {
			return selectedId;
		}

		public void setSelectedId(int selectedId) {
			if(this.selectedId != selectedId){
				this.selectedId = selectedId;
				notifyDataSetChanged();
			}
		}

	}


	class MenuAdapter extends MyArrayAdapter<String>{

		private int selectedId = 0;

		public MenuAdapter(Context ctx, ArrayList<String> l) {
			super(ctx, l);
		}

		public int getSelectedId() {
			return selectedId;
		}

		/**
		 * Returns true only on a real change, which the menu click uses to decide whether to
		 * reload episodes.
		 */
		public boolean setSelectedId(int selectedId) {

			boolean b = false;
			if (this.selectedId != selectedId){
				this.selectedId = selectedId;
				notifyDataSetChanged();
				b =  true;
			}
			return b;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			String s = getItem(position);

			if (convertView==null) {
				convertView = getLayoutInflater().inflate(R.layout.gridview_item_zy_menu,null);
			}

			TextView tv = (TextView) convertView.findViewById(R.id.zy_ga_item_menu);
			tv.setText(s);

			if (selectedId == position) {
				// The selected site is drawn in gold and the others in white.
				tv.setTextColor(getResources().getColor(R.color.gold));
			}else {
				tv.setTextColor(getResources().getColor(R.color.white));
			}

			return convertView;
		}
	}

	// 子线程获取图片和播放地址
	class HttpThread extends Thread {
		private Handler handle = null;
		String url = null;
		int id;

		public HttpThread(Handler hander) {
			this.handle = hander;
		}

		/**
		 * A Thread can be started only once, so Response builds a new HttpThread for every
		 * request.
		 */
		public void doStart(int id,String url) {
			this.url = url;
			this.id = id;
			this.start();
		}

		public void run() {
			super.run();

			try {
				if (httputil == null){
					httputil = new HttpUtil();
				}

				// bmp and playUrlList are assigned before the message is sent, so the handler
				// reads them after they are set.
				if (id == MEDIA_IMG){
					bmp = httputil.getPicture(url);
					if (bmp != null){
						Message message = handle.obtainMessage();
						message.what = 3 ;
						handle.sendMessage(message);
					}
				}else if (id == MEDIA_PALY_URL){
					// A null parser result is reported as code 1 with no usable list.
					playUrlList = PlayerUrlXmlPullParser.getResourceList(url);
					if (playUrlList != null){
						Message message = handle.obtainMessage();
						message.what = 1 ;
						Bundle b = new Bundle();
						b.putBoolean("data", true);
						message.setData(b);
						handle.sendMessage(message);
					}else{
						Message message = handle.obtainMessage();
						message.what = 1 ;
						Bundle b = new Bundle();
						b.putBoolean("data", false);
						handle.sendMessage(message);
					}
				}

			} catch (Exception e) {
				// Any failure during either fetch is reported as code 2.
				handle.sendEmptyMessage(2);

			}
		}
	}

	Handler handlerwdy = new Handler() {
		public void handleMessage(Message m) {
			Intent intent;
			// Codes: 1 is a play URL result, 2 a fetch failure, 3 a poster ready, 4 saved, 5
			// already saved, and 6 a site changed.
			switch (m.what) {


			case 1:// get playUrl
				if (m.getData().getBoolean("data")){
					intent = new Intent();
					//播放第一个视频
					intent.setAction("action_online");
					// Starts at the first play URL and passes the full list, its count and the
					// site's episode list along with it.
					intent.putExtra("path", playUrlList.get(0).getUrl());
					intent.putExtra("paths", playUrlList);
					intent.putExtra("name",playerName);
					intent.putExtra("num", playUrlList.size());
					intent.putExtra("list_zy", mediaInfo_zy.getSites().get(menuId).getMediaAddrList());
					intent.putExtra("", id);//播放第几集

					intent.putExtra("shortname", name);

					intent.setClass(getApplicationContext(), VideoPlayerActivity.class);
					startActivity(intent);
				}else{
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
				// After saving, or after finding the entry already saved, the button stops
				// reacting to clicks and is grayed.
				bt_c.setClickable(false);
				bt_c.setTextColor(getResources().getColor(R.color.gray));
				break;
			case 5:
				Toast.makeText(getApplicationContext(), "", Toast.LENGTH_SHORT).show();
				bt_c.setClickable(false);
				bt_c.setTextColor(getResources().getColor(R.color.gray));
				break;

			case 6:
				initFilmAdapter();
				break;

			default:
				break;
			}
		}
	};

	/**
	 * Errors thrown while starting the thread are caught and ignored.
	 */
	public void Response(int id ,String url) {
		thread = new HttpThread(handlerwdy);
		try {
			thread.doStart(id, url);
		} catch (Exception e) {

		}
	}

	// 网格图片的尺寸
	private int mImageSize = 220;
	private ImageFetcher mImageFetcher;
	private static final String IMAGE_CACHE_DIR = "varietyList";

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mImageFetcher.closeCache();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Pending fetch tasks stop early and the cache is flushed while paused; onResume allows
		// tasks again.
		mImageFetcher.setExitTasksEarly(true);
		mImageFetcher.flushCache();
	}

	@Override
	protected void onResume() {
		super.onResume();
		mImageFetcher.setExitTasksEarly(false);
	}

}
