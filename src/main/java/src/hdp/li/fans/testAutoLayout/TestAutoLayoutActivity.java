/*
 * Shows a full-screen page of content rows that the user filters with four tabs: type, time,
 * address and star (hot). On each resume, the "buttonid" intent extra decides which tabs are
 * enabled, and initImage draws the tabs and turns clickButtonId into type_id. initView then calls
 * updateData, which starts a RenderInterfaceTask with a new LinearLayoutSurface. The task reports
 * back through myHandler, and each row message appends a row view to sllGrid. Releasing the down
 * key on a late row loads further pages through updateSingureData, which reuses the same surface
 * and id list. Pause, stop and destroy cancel the task and recycle the ImageFetcher's bitmaps.
 */
package src.hdp.li.fans.testAutoLayout;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import dalvik.system.VMRuntime;

import hdp.li.fans.R;
import hdp.li.fans.bitmapcache.ImageCache;
import hdp.li.fans.bitmapcache.ImageFetcher;
import hdp.li.fans.wedgit.MyAlertDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import src.hdp.li.fans.Contans.DetailsTypeTable;
import src.hdp.li.fans.Contans.TypeConstans;
import src.hdp.li.fans.Render.RenderInterfaceTask;
import src.hdp.li.fans.Surface.LinearLayoutSurface;
import src.hdp.li.fans.Utils.Constans;
import src.hdp.li.fans.Utils.MessageObj;

public class TestAutoLayoutActivity extends Activity {
	
	/**
	 * Shared with every RenderInterfaceTask and the ImageFetcher. updateData also locks on it, so
	 * it must exist before the first load; onCreate creates it before onResume runs.
	 */
	private myHandler hander;
	// 地区按键
	private ImageButton btn_address;
	// 设置父容器
	private ScrollView scrollView = null;
	// 存放子容器
	private LinearLayout context = null;
	private LinearLayout llButton = null;
	private ProgressDialog progressDialog;

	private Button[] button = new Button[8];
	private LinearLayout sll = null;

	private ArrayList<TypeConstans> altype = new ArrayList<TypeConstans>();

	private TypeConstans tc = new TypeConstans();
	private int buttonWidth = 0;
	private int itemWidth  = 0;

	private boolean tagFirst = false;
	private boolean tagLast = false;
	// 最后选的那个位置
	private int lastChooseId = 0;
	private int tagNum = 0;
	private int first[] = { 0, 0, 0, 0, 0, 0, 0 };
	private int last[] = { 3, 5, 5, 5, 5, 5, 5 };
	private Intent intent = new Intent();
	/*
	 * 设置图片缓存的路径
	 */
	private static final String IMAGE_CACHE_DIR = "GuozitvIcon";
	private ImageCache.ImageCacheParams cacheParams = null;
	private ImageFetcher mImageFetcher;
	/*
	 * 各页面对应的buttonid值
	 */
	private static final int homePage = 0;
	/**
	 * These values are matched against the "buttonid" extra in onResume. They are not in name
	 * order: playPage is 3 and cartoonPage is 4.
	 */
	private static final int filmPage = 1;
	private static final int tvPage = 2;
	private static final int cartoonPage = 4;
	private static final int playPage = 3;
	private static final int zongyiPage = 5;
	private static final int searchPage = 6;
	private static final int collectPage = 7;
	private static final int accessData = 17;

	private int buttonSelected[] = { R.drawable.selected_button1,
			R.drawable.selected_button2, R.drawable.selected_button3,
			R.drawable.selected_button4, R.drawable.selected_button5,
			R.drawable.selected_button6, R.drawable.selected_button7,
			R.drawable.selected_button8 };
	private int buttonStyle[] = { R.drawable.title_button1,
			R.drawable.title_button2, R.drawable.title_button3,
			R.drawable.title_button4, R.drawable.title_button5,
			R.drawable.title_button6, R.drawable.title_button7,
			R.drawable.title_button8 };
	// 存放一列的view的id
	private ArrayList<Integer> alViewId = new ArrayList<Integer>();
	private boolean flag = false;
	private int button_id = 0;
	/**
	 * The filter constant passed to the task. It is set by initImage and by the tab listeners, and
	 * it starts as the type filter.
	 */
	private int type_id = Constans.TYPE_TYPE;
	// 点击view的id
	private static int lastItemId = 0;

	/**
	 * Static, so every instance of this activity shares the map and it lasts as long as the class
	 * stays loaded.
	 */
	public static Map<String, Bitmap> gridviewBitmapCaches = new HashMap<String, Bitmap>();
	private RenderInterfaceTask renderTask;

	/**
	 * Becomes true when a null-object row message arrives after rows already exist, meaning there
	 * is nothing more to page in. dispatchKeyEvent then stops calling updateSingureData until
	 * updateData resets the flag.
	 */
	private boolean isNullFlag;
	private ImageButton btn_type;
	private ImageButton btn_time;
	private LinearLayout sllGrid;
	/**
	 * The view id of the selected tab. onCreate, the tab listeners and onResume's fallback write
	 * it, and initImage reads it.
	 */
	private int clickButtonId;


	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		//隐藏title
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
	    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
	        WindowManager.LayoutParams.FLAG_FULLSCREEN);
	    /*
	     * 提高最小堆大小
	     */
	    VMRuntime.getRuntime().setMinimumHeapSize(4 * 1024 * 1024 * 3L);
	    VMRuntime.getRuntime().setTargetHeapUtilization(0.75f);
		this.setContentView(R.layout.click_video_page);
		DisplayMetrics metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		// Every width here is derived from the screen. For example, a 1280 px wide screen gives
		// buttonWidth = 320 and itemWidth = 213, because integer division drops the remainder.
		width = metric.widthPixels; // 屏幕宽度（像素）
		buttonWidth = width / 4;// 获得button的占据的模板宽度
		itemWidth = width / 6;// 获得view的宽度
		cacheParams = new ImageCache.ImageCacheParams(this, IMAGE_CACHE_DIR);
		cacheParams.setMemCacheSizePercent(this, 0.75f);
		mImageFetcher = new ImageFetcher(this, 160, 170);
		context = (LinearLayout) super.findViewById(R.id.context);

		scrollView = (ScrollView) findViewById(R.id.scrollView);
		btn_type = (ImageButton) findViewById(R.id.type_type);
		btn_time = (ImageButton) findViewById(R.id.time_type);
		btn_address = (ImageButton) findViewById(R.id.address_type);
		btn_star = (ImageButton) findViewById(R.id.star_type);
		
		LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(buttonWidth,
				LinearLayout.LayoutParams.FILL_PARENT);
		
		btn_type.setLayoutParams(params1);
		btn_type.setScaleType(ImageView.ScaleType.FIT_XY);
		// The type tab starts out selected: it shows its clicked image and its id goes into
		// clickButtonId.
		btn_type.setImageResource(myButtonImageClick[0]);
		clickButtonId = btn_type.getId();
		btn_time.setLayoutParams(params1);
		btn_time.setScaleType(ImageView.ScaleType.FIT_XY);
		btn_time.setImageResource(myButtonImage[1]);
		btn_address.setLayoutParams(params1);
		btn_address.setScaleType(ImageView.ScaleType.FIT_XY);
		btn_address.setImageResource(myButtonImage[2]);
		btn_star.setLayoutParams(params1);
		btn_star.setScaleType(ImageView.ScaleType.FIT_XY);
		btn_star.setImageResource(myButtonImage[3]);
		scrollView.setAnimation(AnimationUtils.loadAnimation(this, R.drawable.focus_anim));

		sll = (LinearLayout) findViewById(R.id.sll);
		sllGrid = (LinearLayout) findViewById(R.id.sllgrid);
		isFirstCome = true;
		isFirstComeType = true;
		isFirstComeTime = true;
		isFirstComeAddress = true;
		isFirstComeStar = true;
		hander = new myHandler();
		initButtonList();
	}

	@Override
	protected void onResume() {
		// A "buttonid" extra that differs from the page already shown sets the page up anew. A
		// missing extra counts as 1, the film page. Returning with the same extra reloads the
		// current filter, since onPause cancelled its loading and released its bitmaps.
		if(button_id != getIntent().getIntExtra("buttonid", 1)){
			button_id = getIntent().getIntExtra("buttonid", 1);
			// imageTag slots 0 to 3 stand for the type, time, address and star tabs, and true
			// means enabled. All four are re-enabled first, and then the switch disables them per
			// page.
			for(int i = 0; i < 4; i++){
				imageTag[i] = true;
			}
			switch (button_id) {
			case homePage:
				break;
			case filmPage:// 电影
				break;
			case tvPage:// 电视剧
				break;
			case cartoonPage:// 动漫
				// The pages differ here: cartoon loses only the star tab, play loses time and
				// star, and zongyi loses time, address and star. No case disables the type tab.
				imageTag[3] = false;
				break;
			case playPage:// 游戏
				imageTag[1] = false;
				imageTag[3] = false;
				break;
			case zongyiPage:// 综艺
				imageTag[1] = false;
				imageTag[2] = false;
				imageTag[3] = false;
				break;
			case searchPage:// 搜索页面
				break;
			case collectPage:// 收藏哦页面
				break;
			}
			isFirstComeType = true;
			isFirstComeTime = true;
			isFirstComeAddress = true;
			isFirstComeStar = true;
			// If the tab that was selected has just been disabled, the type tab is selected
			// instead. It is always enabled after this switch, so the next load has a usable
			// filter.
			if(clickButtonId == btn_time.getId()){
				if(!imageTag[1]){
					clickButtonId = btn_type.getId();
				}
			} else if(clickButtonId == btn_address.getId()){
				if(!imageTag[2]){
					clickButtonId = btn_type.getId();
				}
			} else if(clickButtonId == btn_star.getId()){
				if(!imageTag[3]){
					clickButtonId = btn_type.getId();
				}
			}
			initImage();
		}
		// Runs on every resume, whether or not the page changed.
		initView();
		super.onResume();
	}

	/**
	 * Paints each tab from imageTag: a disabled tab gets an unfocus image and loses focusability.
	 * It then marks the tab matching clickButtonId as selected and derives type_id from it. If
	 * clickButtonId matches no tab, type_id is left as it was.
	 */
	public void initImage(){
		if(!imageTag[0]){
			btn_type.setFocusable(false);
			btn_type.setImageResource(R.drawable.time_type_unfocus);
			btn_type.setPadding(3, 0, 3, 5);
		} else {
			btn_type.setPadding(10, 10, 5, 4);
			btn_type.setFocusable(true);
			btn_type.setScaleType(ImageView.ScaleType.FIT_XY);
			btn_type.setImageResource(myButtonImage[0]);
		}
		if(!imageTag[1]){
			btn_time.setFocusable(false);
			btn_time.setImageResource(R.drawable.time_type_unfocus);
			btn_time.setPadding(3, 0, 3, 5);
		} else {
			btn_time.setPadding(10, 10, 5, 4);
			btn_time.setFocusable(true);
			btn_time.setScaleType(ImageView.ScaleType.FIT_XY);
			btn_time.setImageResource(myButtonImage[1]);
		}
		if(!imageTag[2]){
			btn_address.setFocusable(false);
			btn_address.setImageResource(R.drawable.address_type_unfocus);
			btn_address.setPadding(3, 0, 3, 5);
		} else {
			btn_address.setPadding(10, 10, 5, 4);
			btn_address.setFocusable(true);
			btn_address.setScaleType(ImageView.ScaleType.FIT_XY);
			btn_address.setImageResource(myButtonImage[2]);
		}
		if(!imageTag[3]){
			btn_star.setFocusable(false);
			btn_star.setImageResource(R.drawable.star_type_unfocus);
			btn_star.setPadding(3, 0, 3, 5);
		} else {
			btn_star.setPadding(10, 10, 5, 4);
			btn_star.setFocusable(true);
			btn_star.setScaleType(ImageView.ScaleType.FIT_XY);
			btn_star.setImageResource(myButtonImage[3]);
		}
		// All four tabs, disabled ones included, are made clickable again so that only the
		// selected tab, locked below, refuses clicks.
		btn_type.setClickable(true);
		btn_time.setClickable(true);
		btn_address.setClickable(true);
		btn_star.setClickable(true);
		if(clickButtonId == btn_type.getId()){
			type_id = Constans.TYPE_TYPE;
			btn_type.setClickable(false);
			btn_type.setImageResource(myButtonImageClick[0]);
		} else if(clickButtonId == btn_time.getId()){
			type_id = Constans.TYPE_TIME;
			btn_time.setClickable(false);
			btn_time.setImageResource(myButtonImageClick[1]);
		} else if(clickButtonId == btn_address.getId()){
			type_id = Constans.TYPE_ADDRESS;
			btn_address.setClickable(false);
			btn_address.setImageResource(myButtonImageClick[2]);
		} else if(clickButtonId == btn_star.getId()){
			type_id = Constans.TYPE_HOT;
			btn_star.setClickable(false);
			btn_star.setImageResource(myButtonImageClick[3]);
		}
	}

	public void init() {
		// Unlike onResume, this does not reset imageTag or redraw the tabs; it only rereads the
		// extra and reloads.
		button_id = this.getIntent().getIntExtra("buttonid", 1);
		isFirstComeType = true;
		isFirstComeTime = true;
		isFirstComeAddress = true;
		isFirstComeStar = true;
		initView();
	}

	public void setItemId(int id) {
		// lastItemId is static, so this write is seen by every instance.
		lastItemId = id;
	}

	// 初始化按钮列表
	private void initButtonList() {
		// Every listener follows the same order. clickButtonId is set before initImage because
		// initImage picks type_id and the clicked image from it. Bitmaps are then freed and the
		// whole grid reloads for the new filter.
		btn_type.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				btn_type.setClickable(false);
				btn_time.setClickable(true);
				btn_address.setClickable(true);
				btn_star.setClickable(true);
				type_id = Constans.TYPE_TYPE;
				clickButtonId = btn_type.getId();
				initImage();
				if(mImageFetcher != null){
					mImageFetcher.recycleBitmap(hander);
					mImageFetcher.clearCache();
				}
				updateData();
			}
		});
		btn_time.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				btn_type.setClickable(true);
				btn_time.setClickable(false);
				btn_address.setClickable(true);
				btn_star.setClickable(true);
				type_id = Constans.TYPE_TIME;
				clickButtonId = btn_time.getId();
				initImage();
				if(mImageFetcher != null){
					mImageFetcher.recycleBitmap(hander);
					mImageFetcher.clearCache();
				}
				updateData();
			}
		});
		btn_address.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				btn_type.setClickable(true);
				btn_time.setClickable(true);
				btn_address.setClickable(false);
				btn_star.setClickable(true);
				type_id = Constans.TYPE_ADDRESS;
				clickButtonId = btn_address.getId();
				initImage();
				if(mImageFetcher != null){
					mImageFetcher.recycleBitmap(hander);
					mImageFetcher.clearCache();
				}
				updateData();
			}
		});
		btn_star.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				btn_type.setClickable(true);
				btn_time.setClickable(true);
				btn_address.setClickable(true);
				btn_star.setClickable(false);
				type_id = Constans.TYPE_HOT;
				clickButtonId = btn_star.getId();
				initImage();
				if(mImageFetcher != null){
					mImageFetcher.recycleBitmap(hander);
					mImageFetcher.clearCache();
				}
				updateData();
			}
		});
	}

	/**
	 * Starts a fresh load for the current page and filter. The previous task's pool is released
	 * and the task cancelled first, and the rows it already sent are dropped. Bitmaps and old rows
	 * are cleared so items from two filters do not mix in sllGrid.
	 */
	private void updateData(){
		synchronized (hander) {
			if (renderTask != null) {
				renderTask.setPoolService();
				renderTask.cancel(true);
			}
			hander.removeMessages(1);
		}
		if(mImageFetcher != null){
			mImageFetcher.recycleBitmap(hander);
			mImageFetcher.clearCache();
		}
		// The dialog is dismissed by the handler, either when a row message carries isDownComplete
		// or when there is no data, or by the back key below.
		progressDialog = ProgressDialog.show(this, getResources().getString(R.string.progressDialog_title),
				getResources().getString(R.string.progressDialog_info));
		progressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				// Back closes only the dialog. The task keeps running and rows still arrive.
				// Returning true consumes the key.
				if(keyCode == KeyEvent.KEYCODE_BACK){
					progressDialog.dismiss();
					return true;
				}
				return false;
			}
		});
		// Reset so that down-key paging works again for the new filter.
		isNullFlag = false;
		sllGrid.removeAllViews();
		// A new surface is built per load because the task and the handler both read rows and grid
		// views from surface.
		surface = new LinearLayoutSurface(this, itemWidth, mImageFetcher, cacheParams,
				button_id);
		renderTask = new RenderInterfaceTask();
		isFirstCome = false;
		alViewId = new ArrayList<Integer>();
		// The first window is from 0 to end 4. updateSingureData moves forward from here.
		from = 0;
		end = 4;
		renderTask.initParams(type_id, sll, this, alViewId, clickButtonId, hander,
				itemWidth, surface, button_id, surface.getHandler(), from ,end);
		renderTask.execute();
	}
	
	/**
	 * Loads the next window and appends it, without clearing sllGrid or recycling bitmaps. It
	 * reuses surface and alViewId, so it needs a completed updateData call first, because surface
	 * is only assigned there.
	 */
	private void updateSingureData() {
		if (renderTask != null) {
			renderTask.setPoolService();
		}
		progressDialog = ProgressDialog.show(
				this,
				getResources().getString(R.string.progressDialog_title),
				getResources().getString(R.string.progressDialog_info));
		progressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					progressDialog.dismiss();
					return true;
				}
				return false;
			}
		});
		renderTask = new RenderInterfaceTask();

		// Each step starts one past the old end and covers two values. After the first 0 to 4 it
		// goes to 5 to 6, then 7 to 8, then 9 to 10.
		from = end + 1;
		end = from + 1;
		renderTask.initParams(type_id, sll, this, alViewId, clickButtonId, hander,
				itemWidth, surface, button_id, surface.getHandler(), from, end);
		renderTask.execute();
	}

	// 点哪个按键提取哪个数据
	private void doSetData(int type_id, int button_id, int start, int end) {
		renderTask.initParames(type_id, button_id, start, end);
		renderTask.execute();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unlike onPause and onStop, this closes the image cache rather than only clearing it.
		if (renderTask != null) {
			renderTask.cancel(true);
		}
		if (mImageFetcher != null) {
			mImageFetcher.recycleBitmap(hander);
			mImageFetcher.closeCache();
		}
	}

	@Override
	protected void onPause() {
		// Pause and stop both cancel loading and free bitmaps; onResume loads the page again.
		if (renderTask != null) {
			renderTask.cancel(true);
		}
		if (mImageFetcher != null) {
			mImageFetcher.recycleBitmap(hander);
			mImageFetcher.clearCache();
		}
		super.onPause();
	}

	@Override
	protected void onStop() {
		if (renderTask != null) {
			renderTask.cancel(true);
		}
		if (mImageFetcher != null) {
			Log.v("app.dev***recycleBitMap**", "begin");
			mImageFetcher.recycleBitmap(hander);
			mImageFetcher.clearCache();
		}
		super.onStop();
	}

	public void initView() {
		accessData(0);
	}

	/**
	 * One slot per filter, in the order type, time, address, hot. Each slot holds only the latest
	 * row received for that page and filter.
	 */
	private LinearLayout[] llFilm = new LinearLayout[4];
	private LinearLayout[] llTv = new LinearLayout[4];
	private LinearLayout[] llCartoon = new LinearLayout[4];
	private LinearLayout[] llArts = new LinearLayout[4];
	private LinearLayout[] llMV = new LinearLayout[4];
	
	/**
	 * Starts all false. onResume sets it only when the "buttonid" extra differs from button_id.
	 */
	private boolean[] imageTag = new boolean[4];
	
	private int width = 0;
	/*
	 * 设置type按键样式
	 */
	private int myButtonImage[] = {R.drawable.type_type, R.drawable.time_type,
			R.drawable.address_type, R.drawable.star_type};
	/**
	 * The selected-state images, in the same tab order as myButtonImage and imageTag.
	 */
	private int myButtonImageClick[] = {R.drawable.type_type_click, R.drawable.time_type_click,
			R.drawable.address_type_click, R.drawable.star_type_click};
	
	// 明星按键
	private ImageButton btn_star;
	/**
	 * Set to false by every updateData call.
	 */
	private boolean isFirstCome = true;
	// 类型按钮标志
	private boolean isFirstComeType = true;
	// 时间按钮标志
	private boolean isFirstComeTime = true;
	// 地区按钮标志
	private boolean isFirstComeAddress = true;
	// 明星按钮标志
	private boolean isFirstComeStar = true;

	/*
	 * 加载的页面数
	 */
	private int from = 0;
	/**
	 * Bounds of the current load window. updateData resets them and updateSingureData advances
	 * them.
	 */
	private int end = 0;

	/**
	 * Replaced on every updateData call, and read by both the task and the handler.
	 */
	private LinearLayoutSurface surface;
	/**
	 * Rebound to surface.algv by the handler after each row. The clear() just before that empties
	 * whichever list algv pointed to at that moment.
	 */
	public ArrayList<GridView> algv = new ArrayList<GridView>();

	/**
	 * One list per page and filter pair. Entries are only added, one per row message, so they
	 * build up across loads and filter switches.
	 */
	private ArrayList<DetailsTypeTable> sllGridFilmType = new ArrayList<DetailsTypeTable>();
	private ArrayList<DetailsTypeTable> sllGridTvType = new ArrayList<DetailsTypeTable>();
	private ArrayList<DetailsTypeTable> sllGridCartoonType = new ArrayList<DetailsTypeTable>();
	private ArrayList<DetailsTypeTable> sllGridZyType = new ArrayList<DetailsTypeTable>();
	private ArrayList<DetailsTypeTable> sllGridMVType = new ArrayList<DetailsTypeTable>();

	private ArrayList<DetailsTypeTable> sllGridFilmTime = new ArrayList<DetailsTypeTable>();
	private ArrayList<DetailsTypeTable> sllGridTvTime = new ArrayList<DetailsTypeTable>();
	private ArrayList<DetailsTypeTable> sllGridCartoonTime = new ArrayList<DetailsTypeTable>();
	private ArrayList<DetailsTypeTable> sllGridZyTime = new ArrayList<DetailsTypeTable>();
	private ArrayList<DetailsTypeTable> sllGridMVTime = new ArrayList<DetailsTypeTable>();

	private ArrayList<DetailsTypeTable> sllGridFilmAddress = new ArrayList<DetailsTypeTable>();
	private ArrayList<DetailsTypeTable> sllGridTvAddress = new ArrayList<DetailsTypeTable>();
	private ArrayList<DetailsTypeTable> sllGridCartoonAddress = new ArrayList<DetailsTypeTable>();
	private ArrayList<DetailsTypeTable> sllGridZyAddress = new ArrayList<DetailsTypeTable>();
	private ArrayList<DetailsTypeTable> sllGridMVAddress = new ArrayList<DetailsTypeTable>();

	private ArrayList<DetailsTypeTable> sllGridFilmStar = new ArrayList<DetailsTypeTable>();
	private ArrayList<DetailsTypeTable> sllGridTvStar = new ArrayList<DetailsTypeTable>();
	private ArrayList<DetailsTypeTable> sllGridCartoonStar = new ArrayList<DetailsTypeTable>();
	private ArrayList<DetailsTypeTable> sllGridZyStar = new ArrayList<DetailsTypeTable>();
	private ArrayList<DetailsTypeTable> sllGridMVStar = new ArrayList<DetailsTypeTable>();

	/*
	 * 创建数据
	 */
	private void accessData(int from) {
		// Any exception from starting the load is printed and swallowed, so the screen keeps
		// whatever sllGrid and the dialog already show.
		try {
			updateData();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back asks for confirmation. The positive button kills the whole app process, not just
		// this activity. Returning true keeps the default back behaviour from finishing the
		// activity.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			MyAlertDialog.Builder customBuilder = new MyAlertDialog.Builder(
					TestAutoLayoutActivity.this);
			customBuilder.setTitle(getResources().getString(R.string.exit_info))
			.setNegativeButton(new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			})
			.setPositiveButton(new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					android.os.Process.killProcess(android.os.Process.myPid());
				}
			});
			customBuilder.create().show();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		//当松开向下键
		if(event.getKeyCode()==KeyEvent.KEYCODE_DPAD_DOWN 
				&& event.getAction() == KeyEvent.ACTION_UP){
			View v = getCurrentFocus();
			// When focus is on a filter tab, pressing down just moves focus into the rows; with no
			// view focused the key passes on too.
			if(v == null || v.getId() == btn_type.getId() || v.getId() == btn_time.getId() 
					|| v.getId() == btn_address.getId() || v.getId() == btn_star.getId()){
				return super.dispatchKeyEvent(event);
			}
			// Example: with 12 ids in alViewId, a focused view with id 7 or id 3 just moves focus,
			// while an id of 12 or more falls through to the paging check.
			if(v.getId() < 5 || v.getId() < alViewId.size()){
				return super.dispatchKeyEvent(event);
			}
			// Returning true consumes the key-up, so the next page loads without moving focus.
			if(!isNullFlag){
				updateSingureData();
				return true;
			}
			return super.dispatchKeyEvent(event);
		}
		return super.dispatchKeyEvent(event);
	}

	/*
	 * 切换按键的适配器
	 */
	public class GvListAdapter extends BaseAdapter {
		private Context context;
		private int buttonImage[];

		public GvListAdapter(Context context, int[] buttonImage) {
			this.buttonImage = buttonImage;
			// 初始化参数
			this.context = context;
		}

		public int getCount() {
			return buttonImage.length;
		}

		public Object getItem(int position) {
			return buttonImage[position];
		}

		public void setItem(int position, int resource) {
			buttonImage[position] = resource;
		}

		public long getItemId(int position) {
			return 0;
		}

		public View getView(final int position, View convertView,
				ViewGroup parent) {
			// A recycled convertView is reused as it is, and only its image is replaced.
			if (convertView == null) {
				// 实例化布局
				convertView = getLayoutInflater().inflate(
						R.layout.grid_layout_button, null);
			}
			// 获取控件引用
			ImageView iv = (ImageView) convertView.findViewById(R.id.img);
			// android把图片设置到ImageView中
			iv.setScaleType(ImageView.ScaleType.FIT_XY);
			iv.setImageResource(buttonImage[position]);
			return convertView;
		}
	}

	
	class myThread extends Thread {
		private Handler handle;
		public myThread(myHandler hander) {
			handle = hander;
		}

		public void run() {

		}
	}

	/**
	 * Created with no arguments on the main thread in onCreate, so it runs there and can add views
	 * to sllGrid. Message 1 carries one loaded row or a null end marker. Message 2 carries a full
	 * list of rows.
	 */
	class myHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			Log.v("tag", "accessMessage");
			switch (msg.what) {
			case 1:// 加载完一个请求发送一个消息
				if(msg.obj != null){
					// arg1 picks the page (1 film, 2 TV, 3 zongyi, 4 cartoon, 5 MV) and arg2 picks
					// the filter. Each branch stores the row, records its DetailsTypeTable and
					// appends the row. Any other pair adds nothing, but the dialog check below
					// still runs.
					if (msg.arg1 == 1) {// 电影
						if (msg.arg2 == Constans.TYPE_TYPE) {// 类型
							Log.v("app.dev***llfilm**", "" + String.valueOf(llFilm[0]));
							Log.v("app.dev***sllGrid**", "" + sllGrid.getChildCount());
							llFilm[0] = ((MessageObj) msg.obj).getLl();
							sllGridFilmType.add(((MessageObj) msg.obj).getDt());
							sllGrid.addView(llFilm[0]);
							// This clears the list currently held in algv and then points algv at
							// surface.algv. From then on, algv and surface.algv are the same list.
							algv.clear();
							algv = surface.algv;
						} else if (msg.arg2 == Constans.TYPE_TIME) {// 时间
							llFilm[1] = ((MessageObj) msg.obj).getLl();
							sllGridFilmTime.add(((MessageObj) msg.obj).getDt());
							sllGrid.addView(llFilm[1]);
							algv.clear();
							algv = surface.algv;
						} else if (msg.arg2 == Constans.TYPE_ADDRESS) {// 地区
							llFilm[2] = ((MessageObj) msg.obj).getLl();
							sllGridFilmAddress.add(((MessageObj) msg.obj)
									.getDt());
							sllGrid.addView(llFilm[2]);
							algv.clear();
							algv = surface.algv;
						} else if (msg.arg2 == Constans.TYPE_HOT) {// 明星
							llFilm[3] = ((MessageObj) msg.obj).getLl();
							sllGridFilmStar.add(((MessageObj) msg.obj).getDt());
							sllGrid.addView(llFilm[3]);
							algv.clear();
							algv = surface.algv;
						}
					} else if (msg.arg1 == 2) {// 电视
						if (msg.arg2 == Constans.TYPE_TYPE) {// 类型
							llTv[0] = ((MessageObj) msg.obj).getLl();
							sllGridTvType.add(((MessageObj) msg.obj).getDt());
							sllGrid.addView(llTv[0]);
							algv.clear();
							algv = surface.algv;
						} else if (msg.arg2 == Constans.TYPE_TIME) {// 时间
							llTv[1] = ((MessageObj) msg.obj).getLl();
							sllGridTvTime.add(((MessageObj) msg.obj).getDt());
							sllGrid.addView(llTv[1]);
							algv.clear();
							algv = surface.algv;
						} else if (msg.arg2 == Constans.TYPE_ADDRESS) {// 地区
							llTv[2] = ((MessageObj) msg.obj).getLl();
							sllGridTvAddress.add(((MessageObj) msg.obj).getDt());
							sllGrid.addView(llTv[2]);
							algv.clear();
							algv = surface.algv;
						} else if (msg.arg2 == Constans.TYPE_HOT) {// 明星
							llTv[3] = ((MessageObj) msg.obj).getLl();
							sllGridTvStar.add(((MessageObj) msg.obj).getDt());
							sllGrid.addView(llTv[3]);
							algv.clear();
							algv = surface.algv;
						}
					} else if (msg.arg1 == 3) {// 综艺
						if (msg.arg2 == Constans.TYPE_TYPE) {// 类型
							llArts[0] = ((MessageObj) msg.obj).getLl();
							sllGridZyType.add(((MessageObj) msg.obj).getDt());
							sllGrid.addView(llArts[0]);
							algv.clear();
							algv = surface.algv;
						} else if (msg.arg2 == Constans.TYPE_TIME) {// 时间
							llArts[1] = ((MessageObj) msg.obj).getLl();
							sllGridZyTime.add(((MessageObj) msg.obj).getDt());
							sllGrid.addView(llArts[1]);
							algv.clear();
							algv = surface.algv;
						} else if (msg.arg2 == Constans.TYPE_ADDRESS) {// 地区
							llArts[2] = ((MessageObj) msg.obj).getLl();
							sllGridZyAddress.add(((MessageObj) msg.obj).getDt());
							sllGrid.addView(llArts[2]);
							algv.clear();
							algv = surface.algv;
						} else if (msg.arg2 == Constans.TYPE_HOT) {// 明星
							llArts[3] = ((MessageObj) msg.obj).getLl();
							sllGridZyStar.add(((MessageObj) msg.obj).getDt());
							sllGrid.addView(llArts[3]);
							algv.clear();
							algv = surface.algv;
						}
					} else if (msg.arg1 == 4) {// 动漫
						if (msg.arg2 == Constans.TYPE_TYPE) {// 类型
							llCartoon[0] = ((MessageObj) msg.obj).getLl();
							sllGridCartoonType.add(((MessageObj) msg.obj)
									.getDt());
							sllGrid.addView(llCartoon[0]);
							algv.clear();
							algv = surface.algv;
						} else if (msg.arg2 == Constans.TYPE_TIME) {// 时间
							llCartoon[1] = ((MessageObj) msg.obj).getLl();
							sllGridCartoonTime.add(((MessageObj) msg.obj)
									.getDt());
							sllGrid.addView(llCartoon[1]);
							algv.clear();
							algv = surface.algv;
						} else if (msg.arg2 == Constans.TYPE_ADDRESS) {// 地区
							llCartoon[2] = ((MessageObj) msg.obj).getLl();
							sllGridCartoonAddress.add(((MessageObj) msg.obj)
									.getDt());
							sllGrid.addView(llCartoon[2]);
							algv.clear();
							algv = surface.algv;
						} else if (msg.arg2 == Constans.TYPE_HOT) {// 明星
							llCartoon[3] = ((MessageObj) msg.obj).getLl();
							sllGridCartoonStar.add(((MessageObj) msg.obj)
									.getDt());
							sllGrid.addView(llCartoon[3]);
							algv.clear();
							algv = surface.algv;
						}
					} else if (msg.arg1 == 5) {// MV
						if (msg.arg2 == Constans.TYPE_TYPE) {// 类型
							llMV[0] = ((MessageObj) msg.obj).getLl();
							sllGridMVType.add(((MessageObj) msg.obj).getDt());
							sllGrid.addView(llMV[0]);
							algv.clear();
							algv = surface.algv;
						} else if (msg.arg2 == Constans.TYPE_TIME) {// 时间
							llMV[1] = ((MessageObj) msg.obj).getLl();
							sllGridMVTime.add(((MessageObj) msg.obj).getDt());
							sllGrid.addView(llMV[1]);
							algv.clear();
							algv = surface.algv;
						} else if (msg.arg2 == Constans.TYPE_ADDRESS) {// 地区
							llMV[2] = ((MessageObj) msg.obj).getLl();
							sllGridMVAddress.add(((MessageObj) msg.obj).getDt());
							sllGrid.addView(llMV[2]);
							algv.clear();
							algv = surface.algv;
						} else if (msg.arg2 == Constans.TYPE_HOT) {// 明星
							llMV[3] = ((MessageObj) msg.obj).getLl();
							sllGridMVStar.add(((MessageObj) msg.obj).getDt());
							sllGrid.addView(llMV[3]);
							algv.clear();
							algv = surface.algv;
						}
					}
					// The dialog stays up until a row message sets the isDownComplete flag in its
					// bundle.
					if(msg.getData().getBoolean("isDownComplete")
							&& progressDialog != null && progressDialog.isShowing()){
						progressDialog.dismiss();
					}
				} else {
					// A null object with no row ids yet means the filter has no data, so a centred
					// no-data text takes the grid's place. A null object after some rows only
					// marks the end of paging.
					if(alViewId.size() <= 0) {
						TextView t = new TextView(TestAutoLayoutActivity.this);
						LinearLayout llTextView = new LinearLayout(TestAutoLayoutActivity.this);
						LinearLayout.LayoutParams llTexParams = new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.FILL_PARENT,
								LinearLayout.LayoutParams.FILL_PARENT);
						llTextView.setLayoutParams(llTexParams);
						llTextView.setGravity(Gravity.CENTER);
						LinearLayout.LayoutParams llBtn = new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.WRAP_CONTENT,
								LinearLayout.LayoutParams.WRAP_CONTENT);
						t.setLayoutParams(llBtn);
						t.setClickable(false);
						t.setTextColor(Color.WHITE);
						t.setGravity(Gravity.CENTER);
						t.setText(R.string.no_data);
						t.setTextSize(30);
						llTextView.addView(t);
						sllGrid.addView(llTextView);
						if(progressDialog != null && progressDialog.isShowing()){
							progressDialog.dismiss();
						}
					} else {
						isNullFlag = true;
						if(progressDialog != null && progressDialog.isShowing()){
							progressDialog.dismiss();
						}
					}
				}
				break;
			case 2:
				@SuppressWarnings("unchecked")
				ArrayList<MessageObj> all = (ArrayList<MessageObj>)msg.obj;
				// Replaces every row in sllGrid with the given list. An empty list leaves the grid
				// as it is.
				if(all.size() > 0){
					sllGrid.removeAllViews();
				for (int i = 0; i < all.size(); i++) {
					sllGrid.addView(all.get(i).getLl());
				}
				}
				break;
			default:
				break;
			}
		}
	}

}
