/*
 * Shows the details of one multi-episode film, taken from a MediaInfo_juji in the launching
 * Intent. Its sites and the episodes of the chosen site appear in two grids, and the user can save
 * the film or play an episode. Network work runs on one-shot HttpThread instances, which write bmp
 * or playUrlList and then post a numbered message to handlerwdy; the handler reads those fields on
 * the main thread. Picking a site swaps the episode grid's adapter, and picking an episode fetches
 * its play-URL list and, on success, starts VideoPlayerActivity.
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
import hdp.li.fans.bean.MediaInfo_juji;
import hdp.li.fans.bean.Media_addr_interface;
import hdp.li.fans.bean.PlayUrls;
import hdp.li.fans.bean.Site;
import hdp.li.fans.database.SQLiteHelper;
import hdp.li.fans.parser.PlayerUrlXmlPullParser;
import hdp.li.fans.util.FileUtil;
import hdp.li.fans.util.HttpUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;

/**************************************
 * 在线影片详细 
 *   这是一个可以播放剧集的界面。
 **************************************/
public class MediaInfo_jujiActivity extends Activity{
	/**
	 * gridview_menu lists the sites; gridview lists the episodes of the site at menuId.
	 */
	private GridView gridview_menu,gridview;
	private Button bt_c;
	/**
	 * Holds the PNG bytes of the poster most recently written to the database.
	 */
	private byte[] imagedata;
	private String name,res_string;//name短名称
	private ImageView iv_pic;
	/**
	 * menuId indexes getSites() and id indexes that site's address list; the play result handler
	 * reads both again, so they always describe the last tap.
	 */
	private int menuId,id;//menuId菜单的ID,子菜单的集（id）
	private SQLiteHelper sqlite = null;
	private HttpThread thread = null;
	private HttpUtil httputil = null;
	/**
	 * The poster comes from the SD card or the worker thread, is shown by message 3, and is reused
	 * as the image stored on save.
	 */
	private Bitmap bmp = null;
	private FilmAdapter adapter=null;
	private MenuAdapter menuAdapter = null;
	private MediaInfo_juji mediaInfo_juji = null;//剧集影片信息
	private String playerName;
	/**
	 * The worker thread sets this before sending message 1, so the handler reads it only after
	 * parsing has finished.
	 */
	private ArrayList<PlayUrls> playUrlList = null;//当前剧集的播放地址列表
	private Intent media_intent;
	/**
	 * These request kinds are passed to HttpThread.doStart to choose between an image download and
	 * play-URL parsing.
	 */
	private final int MEDIA_IMG = 1;
	private final int MEDIA_PALY_URL = 2;
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.mediainfo_juji);
		// initView reads the intent data, wires the grids and button, starts the poster load and
		// finally fills the grids.
		initView();
	}
	
	/**
	 * When mediaInfo_juji is set, as initView ensures before calling this, the menu grid gets all
	 * sites and the episode grid starts on the first site, matching MenuAdapter's initial
	 * selectedId of 0. With no sites, the save button is disabled and both grids stay empty.
	 */
	private void initAdapter(){
		if (mediaInfo_juji == null){//在控制器界面没有赋予值
			// This branch only loads the bean; no adapter is set here.
			getMediaIntent();
		}else{//使用控制器界面的值
			if (!mediaInfo_juji.getSites().isEmpty()){
				menuAdapter = new MenuAdapter(this, mediaInfo_juji.getSites());
				gridview_menu.setAdapter(menuAdapter);
				adapter = new FilmAdapter(MediaInfo_jujiActivity.this, mediaInfo_juji.getSites().get(0).getMediaAddrList());
				gridview.setAdapter(adapter);
				gridview.requestFocus();
				gridview.setSelection(0);
			}
			else{
				bt_c.setEnabled(false);
				Toast.makeText(getApplicationContext(), "", Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	private void getMediaIntent(){
		media_intent = getIntent();
		// Reads the Serializable extra "mediainfo_bean" and casts it to MediaInfo_juji.
		mediaInfo_juji = (MediaInfo_juji) media_intent.getExtras().getSerializable("mediainfo_bean");
	}
	
	private void initView(){
		iv_pic = (ImageView) findViewById(R.id.iv_media_pic);
		TextView tv_des = (TextView) findViewById(R.id.des);
		TextView tv_name = (TextView) findViewById(R.id.tv_media_name);
		tv_name.setFocusable(false);
		TextView tv_actor = (TextView) findViewById(R.id.actor);
		tv_actor.setFocusable(false);
		TextView tv_year = (TextView) findViewById(R.id.year);
		tv_year.setFocusable(false);
		TextView tv_type = (TextView) findViewById(R.id.type);
		tv_type.setFocusable(false);
		TextView tv_region = (TextView) findViewById(R.id.region);
		tv_region.setFocusable(false);
		// The bean must be loaded before any getter below is called.
		if (mediaInfo_juji == null)
			getMediaIntent();
		
		name = mediaInfo_juji.getName();
		tv_name.setText(name);
		tv_actor.setText(mediaInfo_juji.getActor());
		tv_year.setText(mediaInfo_juji.getYear());
		tv_type.setText(mediaInfo_juji.getType());
		tv_region.setText(mediaInfo_juji.getRegion());
		tv_des.setText("  "+mediaInfo_juji.getDesc());
		//设置listView_menu
		gridview_menu = (GridView)findViewById(R.id.gv_film_info_menu);
		gridview_menu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View arg1, int position,
					long arg3) {
				// menuId is updated even on a tap of the already selected site, but message 6,
				// which rebuilds the episode grid, is sent only when the selection actually
				// changed.
				menuId = position;
				if(menuAdapter.setSelectedId(menuId))
					handlerwdy.sendEmptyMessage(6);
			}
		});
		//设置listview
		gridview = (GridView)findViewById(R.id.gv_film_info);
		//点击子菜单的剧集
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long arg3) {
				id=position;
				// The episode label is read back from the tapped cell; for example, name "X" with
				// label "3" gives playerName "X(3)".
				String numOfJuji = ((TextView) view.findViewById(R.id.tv_menuitem_juji)).getText().toString();
				playerName = name+"("+numOfJuji+")";
				Toast.makeText(getApplicationContext(), "\u05fc\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd: "+playerName, Toast.LENGTH_SHORT).show();
				// The address is looked up in the site at menuId, the same list the grid shows
				// after message 6.
				Media_addr_interface media = mediaInfo_juji.getSites().get(menuId).getMediaAddrList().get(id);//选中剧集的地址
				Response(MEDIA_PALY_URL, media.getUrl());
			}
		});
		bt_c = (Button)findViewById(R.id.bt_cc);
		//如果数据为空的话禁用“收藏按钮”
		if (mediaInfo_juji != null){
			if (mediaInfo_juji.getSites().isEmpty())
				bt_c.setEnabled(false);
		}
		bt_c.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The helper is created on the first click and kept, while the database is opened
				// and closed on each click.
				if (sqlite == null)
					sqlite = new SQLiteHelper(MediaInfo_jujiActivity.this);
				SQLiteDatabase db =sqlite.getWritableDatabase();
				if (db != null){
					try{
						// A row with the same tid (the film's did) means the film is already
						// saved, so no second row is inserted: message 5 reports that case and
						// message 4 a new insert, and both grey out the button.
						Cursor c = db.rawQuery("select * from films where  tid = ?", new String[]{mediaInfo_juji.getDid()});
						boolean stored = c.getCount() > 0;
						c.close();
						if (stored){
							Message message = handlerwdy.obtainMessage();
							message.what = 5;
							handlerwdy.sendMessage(message);
						}else{
							String insert_sql = "INSERT INTO films(title,tid,img,url,class,last_access_time) VALUES(?,?,?,?,?,?)";
							SQLiteStatement stat = db.compileStatement(insert_sql);
							// column counts bind positions 1 to 6 in the order of the insert's
							// column list, so the binds below must keep that order.
							int column = 1;
							stat.bindString(column++,name);
							stat.bindString(column++,mediaInfo_juji.getDid());
							// Without a loaded poster, the bundled picture drawable is stored
							// instead.
							if (bmp == null)
								bmp = BitmapFactory.decodeResource(getApplicationContext().getResources(), R.drawable.picture);
							// The initial buffer capacity is four bytes per pixel; a 100x150
							// poster gives 60000, and the stream grows if needed.
							int i = bmp.getWidth()*bmp.getHeight()*4;
							ByteArrayOutputStream bytes = new ByteArrayOutputStream(i);
							bmp.compress(Bitmap.CompressFormat.PNG, 100, bytes);
							imagedata = bytes.toByteArray();
							stat.bindBlob(column++, imagedata);//图片
							stat.bindString(column++,getIntent().getStringExtra("mediainfo_url"));//影片url地址
							stat.bindLong(column++,getIntent().getIntExtra("", 1));//影片分类
							stat.bindLong(column++,System.currentTimeMillis());
							stat.execute();
							Message message = handlerwdy.obtainMessage();
							message.what = 4;
							handlerwdy.sendMessage(message);
						}
					}
					catch(Exception e){
						e.printStackTrace();
					}finally{
						// The database is closed on every path, including after an exception.
						db.close();
					}
				}
			}
		});

		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
			String url = mediaInfo_juji.getMimg();
			// The file name is the URL's tail from the last slash, slash included: ".../img/a.jpg"
			// gives "/a.jpg" inside the online icon directory.
			File image_file = new File(FileUtil.creatSDDir("/hdpfans/data/icon/online"),url.substring(url.lastIndexOf("/"), url.length()));
			if (image_file.exists() && image_file.isFile()){
				bmp = FileUtil.getBitmapInSD(image_file);
				// If decoding the cached file fails, nothing is shown and no download is started.
				if (bmp != null)
					handlerwdy.sendEmptyMessage(3);
			}else{
				// A poster that is not cached, or storage that is not mounted, leads to a download
				// through MEDIA_IMG.
				Response(MEDIA_IMG, mediaInfo_juji.getMimg());	
			}
		}else{
			Response(MEDIA_IMG, mediaInfo_juji.getMimg());
		}
		//初始化菜单和剧集列表
		initAdapter();
	}
	
	/**
	 * A new thread is made per request because a Thread can be started only once; id is MEDIA_IMG
	 * or MEDIA_PALY_URL.
	 */
	public void Response(int id,String url)
	{
		thread = new HttpThread(handlerwdy);
		try{
			thread.doStart(id, url);
		}catch (Exception e) {
			
		}
	}
	
	/**
	 * The handler is created with the activity on the main thread, so handleMessage runs there and
	 * may touch views. Its codes are: 1 play result, 2 worker exception, 3 show bmp, 4 saved, 5
	 * already saved, 6 site changed.
	 */
	Handler handlerwdy = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1 :
				Bundle data = msg.getData();
				boolean result = data.getBoolean("data");
				if (result){
					Intent intent = new Intent();
					intent.setAction("action_online");
					// Playback starts at the first URL, and the full list and its size go along as
					// extras.
					intent.putExtra("path", playUrlList.get(0).getUrl());
					intent.putExtra("paths", playUrlList);
					intent.putExtra("name", playerName);
					intent.putExtra("num", playUrlList.size());
					intent.putExtra("", mediaInfo_juji.getSites().get(menuId).getMediaAddrList());//剧集地址列表
					intent.putExtra("",id);
					intent.putExtra("shortname", name);
					intent.putExtra("isfilm", false);
					intent.setClass(getApplicationContext(), VideoPlayerActivity.class);
					startActivity(intent);
				}else{
					Toast.makeText(getApplicationContext(), "", Toast.LENGTH_SHORT).show();
				}
				break;
			case 2 :
				Toast.makeText(getApplicationContext(), "", Toast.LENGTH_SHORT).show();
				break;
			case 3:
				iv_pic.setImageBitmap(bmp);
				break;
			case 4:
				Toast.makeText(getApplicationContext(), "", Toast.LENGTH_SHORT).show();
				// The button stops taking clicks but stays enabled; the gray text marks it.
				bt_c.setClickable(false);
				bt_c.setTextColor(getResources().getColor(R.color.gray));
				break;
			case 5:
				Toast.makeText(getApplicationContext(), "", Toast.LENGTH_SHORT).show();
				bt_c.setClickable(false);
				bt_c.setTextColor(getResources().getColor(R.color.gray));
				break;
			case 6:
				// A new adapter over the site at menuId replaces the old one.
				adapter = null;
				adapter = new FilmAdapter(MediaInfo_jujiActivity.this, mediaInfo_juji.getSites().get(menuId).getMediaAddrList());
				gridview.setAdapter(adapter);
				break;
			default:
				break;
			}
		}
	};
	
	class HttpThread extends Thread
	{
		private Handler handle = null;
		String url = null;
		 int id;
		public HttpThread(Handler hander)
		{
			handle = hander;
		}
		
		/**
		 * The fields are set before start() so that run() sees them.
		 */
		public void doStart(int id,String url)
		{
			this.url = url;
			this.id = id;
			start();
		}
		public void run()
		{
			// Thread.run with no Runnable does nothing, so the real work follows.
			super.run();
			try {
				// httputil is shared by all worker threads and created on first use.
				if (httputil == null)
					httputil = new HttpUtil();
				if (id == MEDIA_IMG){
					bmp = httputil.getPicture(url);
					if (bmp != null){
						Message message = handle.obtainMessage();
						message.what = 3;
						handle.sendMessage(message);
					}
				}
				else if (id == MEDIA_PALY_URL){
					// A null result still sends message 1, while any exception sends message 2
					// instead.
					playUrlList = PlayerUrlXmlPullParser.getResourceList(url);
					if (playUrlList != null){
						Message message = handle.obtainMessage();
						message.what = 1;
						Bundle data = new Bundle();
						data.putBoolean("data", true);
						message.setData(data);
						handle.sendMessage(message);
					}else{
						Message message = handle.obtainMessage();
						message.what = 1;
						Bundle data = new Bundle();
						data.putBoolean("data", false);
						handle.sendMessage(message);
					}
					
				}
			}catch (Exception ex) {
				// The exception text goes under "error", which case 2 does not read.
				Message message = handle.obtainMessage();
				Bundle data = new Bundle();
				message.what = 2;
				data.putString("error", ex.getMessage());
				message.setData(data);
				handle.sendMessage(message);
			}
		}	
	}
	
	class MenuAdapter extends MyArrayAdapter<Site>
	{	
		/**
		 * Starts at 0, matching initAdapter, which shows the first site's episodes.
		 */
		private int selectedId = 0;
		public MenuAdapter(Context ctx, ArrayList<Site> list) {
			super(ctx, list);
		}
		public int getSelectedId() {
			return selectedId;
		}
		/**
		 * Returns true only on a change, and redraws so that the new site turns gold.
		 */
		public boolean setSelectedId(int selectedId) {
			if (this.selectedId != selectedId) {
				this.selectedId = selectedId;
				notifyDataSetChanged();
				return true;
			}
			return false;
		}	
		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			Site menu = getItem(position);
            // A recycled view is reused, and one is inflated only when none is given.
            if(convertView == null)
            {
            	convertView = getLayoutInflater().inflate(R.layout.gridview_item_zy_menu, null);
            }
            TextView tv_menu = (TextView)convertView.findViewById(R.id.zy_ga_item_menu);
            tv_menu.setText(menu.getSiteName());
            if(selectedId == position)
            	tv_menu.setTextColor(getResources().getColor(R.color.gold));
            else
            //设定非选中时字体颜色
            	tv_menu.setTextColor(getResources().getColor(R.color.white));
            return convertView;
		}	
	}
	
	/**
	 * Each cell shows an address name, and onItemClick reads that TextView back to build
	 * playerName.
	 */
	class FilmAdapter extends MyArrayAdapter<Media_addr_interface>{
		public FilmAdapter(Context ctx, ArrayList<Media_addr_interface> list) {
			super(ctx, list);
		}
		
		@Override 
		public View getView(int position, View convertView, ViewGroup parent){
			Media_addr_interface Media_addr = getItem(position);

			if (convertView == null)
			{
				convertView = mInflater.inflate(R.layout.gridview_item_juji, null);
			}
			TextView name = (TextView) convertView.findViewById(R.id.tv_menuitem_juji);
			name.setText(Media_addr.getName());
			return convertView;
		}
		
	}
}
