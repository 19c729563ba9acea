/*
 * Shows one horizontally scrolling row of music entries and opens a details screen for the entry
 * the user picks, driven mainly by D-pad keys. onCreate sizes the widgets from the screen width,
 * shows a progress dialog and starts varietyThread. That thread parses list1 through accessData
 * and then messages VarietyHandler, which on the UI thread builds the grid (initActivityView),
 * attaches listeners (initListener) and closes the dialog, in that order. The selection, focus and
 * key listeners share first, last, lastChooseId, tagNum, tagFirst and tagLast to keep the selected
 * item inside the visible window.
 */
package src.hdp.li.fans.testAutoLayout;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import hdp.li.fans.R;
import hdp.li.fans.activity.DetailsActivity;
import hdp.li.fans.bitmapcache.ImageCache;
import hdp.li.fans.bitmapcache.ImageFetcher;
import hdp.li.fans.wedgit.MyAlertDialog;

import src.hdp.li.fans.Contans.DetailsTable;
import src.hdp.li.fans.Contans.DetailsTypeTable;
import src.hdp.li.fans.Utils.Constans;
import src.hdp.li.fans.adapter.ItemAdapter;
import src.hdp.li.fans.xmlParser.VarietyTypeXmlUtils;

public class MusicActivity extends Activity {

	private static final int zongyi = 3;
	private static final int yinyue = 4;
	/**
	 * Message code that varietyThread sends and VarietyHandler matches to know the data has been
	 * read.
	 */
	private static final int accessData = 17;
	private static final String IMAGE_CACHE_DIR = "GuozitvIcon";
	private ScrollView scrollView = null;
	/**
	 * Only hs[1] is ever assigned, and every loop over the rows starts at index 1.
	 */
	private HorizontalScrollView[] hs = new HorizontalScrollView[3];
	private ImageButton btn_type;
	private ImageButton btn_time;
	private ImageButton btn_address;
	private ImageButton btn_star;
	// 判断是否是第一个元素
	private boolean tagFirst = false;
	// 判断是否是最后一个元素
	private boolean tagLast = false;
	// 记录第一个子元素
	private int[] first = { 0, 0, 0 };
	// 记录最后一个子元素
	private int[] last = { 3, 5, 5 };
	// 适配器子元素宽度，高度数值
	private int buttonWidth = 0;
	/**
	 * One sixth of the screen width, so six cells fill the screen; this matches the starting
	 * window first[1]=0 to last[1]=5, which is items 0 to 5.
	 */
	private int itemWidth = 0;
	/**
	 * Fixed 120 px, not scaled by screen size; the adapter receives height + 30, which is 150.
	 */
	private int height = 0;
	// 标记选择项，在适配器子项宽度没赋值之前，这个值，确定选中项的初始位置
	private int lastChooseId = 0;
	// 所有页面GridView的id
	private int[] myGridView = { 0, R.id.variety_gridView1 };
	// 记录选中项相对第一个可见元素的偏移
	private int tagNum = 0;
	// 控件数组
	private GridView[] gridView = new GridView[2];
	private ItemAdapter itemAdapter;
	// Handler 实例
	private VarietyHandler hander;
	// 滚动位移
	private int position = 0;
	// 综艺初始化时使用的类型列表
	private DetailsTypeTable VarietyDTList;
	/**
	 * Shown in onCreate and dismissed only by VarietyHandler once the worker thread has reported
	 * back.
	 */
	private ProgressDialog progressDialog;
	// 数据读取实例
	private DetailsTypeTable list1 = new DetailsTypeTable();
	private DetailsTypeTable list2 = new DetailsTypeTable();
	// 创建缓存对象
	private ImageCache.ImageCacheParams cacheParams = null;
	// 缓存Bitmap对象
	private ImageFetcher mImageFetcher;
	private Intent intent = new Intent();

	// 数组将要显示的推荐，时间，区域，明星按钮
	private int[] myButtonImage = { R.drawable.type_type,
			R.drawable.time_type_unfocus, R.drawable.address_type_unfocus,
			R.drawable.star_type_unfocus };
	// 点击状态
	private int[] myButtonImageClick = { R.drawable.type_type_click,
			R.drawable.time_type_click, R.drawable.address_type_click,
			R.drawable.star_type_click,

	};
	// 记录按钮点击状态
	private int clickButtonId = 1;

	private DetailsTypeTable recommendList;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.music_layout);
		DisplayMetrics metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		// 宽度（像素）
		int width = metric.widthPixels;
		// Example: a 1920 px wide screen gives buttonWidth = 480 and itemWidth = 320, so each grid
		// cell is 320 px and the adapter item is 280 px wide.
		buttonWidth = width / 4;
		itemWidth = width / 6;
		// A plain pixel constant, independent of the display metrics read above.
		height = 120;
		// 创建图片缓存参数
		cacheParams = new ImageCache.ImageCacheParams(this, IMAGE_CACHE_DIR);
		// 设置内存缓存大小为内存的25%
		cacheParams.setMemCacheSizePercent(this, 0.25f);
		// 初始化Bitmap对象
		mImageFetcher = new ImageFetcher(this, width, 170);
		// 实例化Handler
		hander = new VarietyHandler();
		// Shown before the worker thread starts, so it covers the whole time parsing takes.
		progressDialog = ProgressDialog.show(
				MusicActivity.this,
				getResources().getString(R.string.progressDialog_title),
				getResources().getString(R.string.progressDialog_info));
		scrollView = (ScrollView) MusicActivity.super
				.findViewById(R.id.scrollView_music);
		// 实例化4个按钮
		btn_type = (ImageButton) findViewById(R.id.type_type);
		btn_time = (ImageButton) findViewById(R.id.time_type);
		btn_address = (ImageButton) findViewById(R.id.address_type);
		btn_star = (ImageButton) findViewById(R.id.star_type);
		// 给各自布局参数
		LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(
				buttonWidth, LinearLayout.LayoutParams.FILL_PARENT);
		// One params object is shared by all four buttons, giving each a quarter of the screen
		// width and the full height.
		btn_type.setLayoutParams(params1);
		btn_type.setScaleType(ImageView.ScaleType.FIT_XY);
		// 设置默认选中，推荐接口
		btn_type.setImageResource(myButtonImageClick[0]);

		btn_time.setLayoutParams(params1);
		btn_time.setScaleType(ImageView.ScaleType.FIT_XY);
		btn_time.setImageResource(myButtonImage[1]);
		// Of the four buttons only btn_type stays focusable, which is where the grid's up key
		// sends focus.
		btn_time.setFocusable(false);

		btn_address.setLayoutParams(params1);
		btn_address.setScaleType(ImageView.ScaleType.FIT_XY);
		btn_address.setImageResource(myButtonImage[2]);
		btn_address.setFocusable(false);

		btn_star.setLayoutParams(params1);
		btn_star.setScaleType(ImageView.ScaleType.FIT_XY);
		btn_star.setImageResource(myButtonImage[3]);
		btn_star.setFocusable(false);
		// 初始化数据源
		initView();

	}

	// 初始化数据
	public void initView() {

		// Parsing runs off the UI thread, and its result comes back through hander, which onCreate
		// creates before calling this.
		varietyThread varietyThread = new varietyThread();
		varietyThread.start();

	}

	// 初始化界面数据
	public void initActivityView() {

		// Must run on the UI thread after list1 is filled, since the grid width and column count
		// come from list1's size.
		hs[1] = (HorizontalScrollView) MusicActivity.super
				.findViewById(R.id.variety_hs1);

		// Starts at 1, so gridView[0] stays null; myGridView[0] is 0 and is never looked up.
		for (int i = 1; i < gridView.length; i++) {
			gridView[i] = (GridView) MusicActivity.super
					.findViewById(myGridView[i]);
		}

		// This is sized by buttonWidth times the item count with a height of 190.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				buttonWidth * list1.getAldt().size(), 70 + 120);

		// Each adapter item is 40 px narrower than its grid cell and 150 px tall; the last
		// argument is passed through as given.
		itemAdapter = new ItemAdapter(this, list1.getAldt(), itemWidth - 40,
				mImageFetcher, cacheParams, height + 30, 1);
		Log.v("appdev*itemAdapter", list1.getAldt() + "**"
				+ list1.getAldt().size());

		// Grid width is itemWidth times the item count and the column count equals the item count,
		// so all items sit in one row and the HorizontalScrollView does the scrolling. Example: 10
		// items at 320 px give a 3200 px wide grid.
		LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(
				itemWidth * list1.getAldt().size(), LinearLayout.LayoutParams.FILL_PARENT);
		gridView[1].setLayoutParams(params2);
		gridView[1].setColumnWidth(itemWidth);
		gridView[1].setStretchMode(GridView.NO_STRETCH);
		gridView[1].setNumColumns(list1.getAldt().size());
		gridView[1].setAdapter(itemAdapter);
	}

	// 初始化监听listener
	public void initListener() {

		for (int i = 1; i < gridView.length; i++) {
			final int j = i;
			gridView[i]
					.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

						@Override
						public void onItemSelected(AdapterView<?> parent,
								View view, int position, long id) {

							// The end flags let the key listener consume left at the first item
							// and right at the last; the last-item test compares with
							// getChildCount(), the number of child views the grid has attached.
							if (position == 0) {
								tagFirst = true;
								tagLast = false;

							}

							else if (position == (gridView[j].getChildCount() - 1)) {
								tagFirst = false;
								tagLast = true;

							}

							else {

								tagFirst = false;
								tagLast = false;
							}

							// Direction comes from comparing with the previous selection. Example:
							// with the window at 0 to 5, selecting 6 scrolls the row right by one
							// itemWidth and moves the window to 1 to 6; going back left below
							// first[j] scrolls back and moves the window down by one.
							if ((position - lastChooseId) > 0) {

								if (position > last[j]) {
									hs[j].scrollBy(itemWidth, 0);
									++first[j];
									++last[j];

								}

							} else {

								if ((lastChooseId - position) > 0) {
									if (position < first[j]) {
										hs[j].scrollBy(-itemWidth, 0);
										--first[j];
										--last[j];

									}

								}

							}

							// Kept so the next selection can tell which way the user moved.
							lastChooseId = position;

						}

						@Override
						public void onNothingSelected(AdapterView<?> parent) {

						}
					});
		}

		gridView[1].setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// Items with the flag set open AutoLayoutDetails with typeUrl, typeName and
				// buttonId 5; all others open DetailsActivity with detailUrl and type "music".
				ItemAdapter adapters = (ItemAdapter) parent.getAdapter();

				DetailsTable dt = (DetailsTable) adapters.getItem(position);
				Log.v("dev.one***onitemclick111**", dt.isFlag() + "");

				if (dt.isFlag() == true) {
					String typeUrl = dt.get_typeurl();
					String typeName = dt.get_typename();
					Intent intent = new Intent();
					intent.putExtra("typeUrl", typeUrl);
					intent.putExtra("typeName", typeName);
					intent.putExtra("buttonId", 5);

					intent.setClass(MusicActivity.this,
							AutoLayoutDetails.class);
					// 开启新activity

					startActivity(intent);

				} else {
					String detailUrl = dt.get_url();
					final String sourceFrom = dt.get_type();
					Intent intent = new Intent();
					intent.putExtra("detailUrl", detailUrl);
					Log.v("appdev*Music*setOnItemClickListener", ""
							+ detailUrl + "*");
					intent.putExtra("type", "music");
					intent.setClass(MusicActivity.this, DetailsActivity.class);
					// 开启新activity

					startActivity(intent);

				}

			}

		});

		for (int i = 1; i < gridView.length; i++) {
			final int j = i;
			gridView[i]
					.setOnFocusChangeListener(new View.OnFocusChangeListener() {

						@Override
						public void onFocusChange(View v, boolean hasFocus) {
							Log.w("gridView[" + j + "]**********", "focus  "
									+ hasFocus);
							// On gaining focus the end flags are rebuilt from the grid's current
							// selection, and the selection is then moved to the same offset inside
							// the visible window that was recorded when focus was lost.
							if (v.hasFocus()) {
								lastChooseId = gridView[j]
										.getSelectedItemPosition();

								if (lastChooseId == 0) {
									tagFirst = true;
									tagLast = false;
								}

								else if (lastChooseId == (gridView[j]
										.getChildCount() - 1)) {
									tagFirst = false;
									tagLast = true;
								}

								else {

									tagFirst = false;
									tagLast = false;
								}
								if (j == 0) {

									switch (tagNum) {

									case 0:

										tagNum = 0;
										break;
									case 1:

										tagNum = 1;

										break;
									case 2:

										tagNum = 1;

										break;
									case 3:

										tagNum = 2;

										break;
									case 4:

										tagNum = 2;

										break;
									case 5:

										tagNum = 3;

										break;
									}
									gridView[0]
											.setSelection(first[0] + tagNum);

								} else {
									// Example: window 2 to 7 and focus left on item 4 gives tagNum
									// 2, so on return item 4 is selected again.
									gridView[j].setSelection(first[j] + tagNum);

								}

							} else {
								if (j == 0) {

									switch (lastChooseId - first[j]) {
									case 0:

										tagNum = 0;
										break;
									case 1:

										tagNum = 1;

										break;
									case 2:

										tagNum = 3;

										break;
									case 3:

										tagNum = 5;

										break;

									}

								} else {
									// Offset of the last selection from the window start, stored
									// for the next time the grid gains focus.
									tagNum = lastChooseId - first[j];

								}

							}

						}
					});

			gridView[j].setOnKeyListener(new View.OnKeyListener() {

				@Override
				public boolean onKey(View v, int keyCode, KeyEvent event) {
					// Returning true consumes the key. Right at the last item and left at the
					// first are consumed for both down and up actions, so focus stays in the grid;
					// up on key down moves focus to btn_type.
					boolean tag = false;

					if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {

						if (tagLast == true) {
							tag = true;

						}

					}

					else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
						if (tagFirst == true) {
							tag = true;
						}

					}

					else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {

						if (event.getAction() == KeyEvent.ACTION_DOWN) {

							btn_type.requestFocus();
							tag = true;
						}

					}

					return tag;
				}
			});

		}

	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {

		boolean tag = false;

		// Only key-down events are checked here; key-up events and every other key go through
		// normal dispatch unchanged.
		if (event.getAction() == KeyEvent.ACTION_DOWN) {

			switch (event.getKeyCode()) {

			// A down press sends focus into the grid, selecting the row's first shown item
			// (first[1]), and is consumed. When the grid already has focus, normal dispatch goes on.
			case KeyEvent.KEYCODE_DPAD_DOWN:

				if (!gridView[1].isFocused()) {

					gridView[1].requestFocus();
					gridView[1].setSelection(first[1]);
					tag = true;

				} else {
					tag = super.dispatchKeyEvent(event);
				}

				break;

			default:
				tag = super.dispatchKeyEvent(event);
				break;

			}

		} else {
			tag = super.dispatchKeyEvent(event);
		}

		return tag;
	}

	// 界面切换动画
	@Override
	public void onResume() {
		super.onResume();
		Animation animation = null;
		// The focus animation is attached to the whole scroll view each time the activity resumes.
		animation = AnimationUtils.loadAnimation(this,
				R.drawable.item_focus_anim);
		scrollView.setAnimation(animation);
		// Scrolling down one pixel and straight back leaves the position unchanged.
		scrollView.scrollBy(0, 1);
		scrollView.scrollBy(0, -1);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Closes the image fetcher's cache when the activity is destroyed.
		mImageFetcher.closeCache();

	}

	/**
	 * 访问数据
	 */
	private void accessData() {
		try {
			// If parsing throws, list1 keeps its earlier value and the user is told that the network
			// failed; the message is still sent, so the dialog closes.
			list1 = VarietyTypeXmlUtils.parseVarietyTypeFromXML(false,
					getResources().getString(R.string.yinyue),
					Constans.ALL_MUSIC_TYPE);
			Log.v("appdev*list1", "" + list1);
		} catch (Exception e) {
			e.printStackTrace();
			// 在界面线程提示网络错误
			runOnUiThread(new Runnable() {
				public void run() {
					Toast.makeText(MusicActivity.this, R.string.network_error, Toast.LENGTH_LONG).show();
				}
			});
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is always consumed and shows an exit dialog: the negative button only dismisses it,
		// and the positive button kills this app's own process. Other keys get default handling.
		boolean isDown=false;
		// 如果用户按下返回键，弹出退出确认框
		if (keyCode == KeyEvent.KEYCODE_BACK) { 
			MyAlertDialog.Builder customBuilder = new MyAlertDialog.Builder(MusicActivity.this);
			customBuilder
			//设置dialog的标题
			.setTitle(getResources().getString(R.string.exit_info)) 
			.setNegativeButton(
					new DialogInterface.OnClickListener() { 
						public void onClick( DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					}) 
			.setPositiveButton(
					new DialogInterface.OnClickListener() { 
						public void onClick( DialogInterface dialog, int which) {
							android.os.Process.killProcess( android.os.Process.myPid()); 
						}
					});
			customBuilder.create().show();
			isDown = true;
		} else {
			isDown = super.onKeyDown(keyCode, event);
		}
		return isDown;
	}


	

	// 初始化按钮监听
	public void initButtonList() {

		btn_type.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

			}
		});

		btn_address.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

			}
		});

	}

	// 数据读取的线程
	class varietyThread extends Thread {
		public varietyThread() {

		}

		@Override
		public void run() {
			// The message is sent whether parsing succeeded or failed, so the handler still runs
			// and closes the dialog.
			accessData();
			Message message = new Message();

			message.what = accessData;
			hander.sendMessage(message);

		}
	}

	class VarietyHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			// VarietyHandler is created in onCreate on the UI thread, so this runs there;
			// initListener must come after initActivityView because the listeners use gridView[1]
			// and hs[1].
			Log.e("tag", "variety_accessMessage");
			switch (msg.what) {
			case accessData:
				initActivityView();
				initListener();
				progressDialog.dismiss();
				break;
			}

		}
	}
}
