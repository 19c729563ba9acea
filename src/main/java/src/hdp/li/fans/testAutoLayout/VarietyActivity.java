/*
 * An Activity that shows variety items in one grid row that scrolls sideways, with four image
 * buttons above it; the type and address buttons choose which of two lists fills the row. onCreate
 * sizes the views from the screen width, shows a progress dialog and starts varietyThread, which
 * parses both lists off the main thread and then posts a message to VarietyHandler. The handler
 * builds the grid and attaches all listeners on the main thread. The listeners share the fields
 * first, last, lastChooseId, tagFirst, tagLast and tagNum to keep D-pad focus and scrolling in
 * step. Clicking an item opens AutoLayoutDetails or DetailsActivity.
 */
package src.hdp.li.fans.testAutoLayout;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Process;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.View.OnKeyListener;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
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

public class VarietyActivity extends Activity {
	private ScrollView scrollView = null;
	/**
	 * Loops over this array start at index 1, so gridView[1] is the only grid looked up and given
	 * listeners.
	 */
	private GridView gridView[] = new GridView[2];
	/**
	 * Only hs[1] is looked up, in initActivityView; it is the container that the item-selected
	 * listener scrolls by one column at a time.
	 */
	private HorizontalScrollView hs[] = new HorizontalScrollView[3];
	private static final String IMAGE_CACHE_DIR = "GuozitvIcon";
	/**
	 * Layout ids, indexed like gridView; entry 0 is never read because the lookup loop starts at
	 * 1.
	 */
	private int myGridView[] = { 0, R.id.variety_gridView1 };
	/**
	 * Grid position selected before the current one; comparing it with the new position tells
	 * whether selection moved right or left.
	 */
	private int lastChooseId = 0;
	/**
	 * Offset of the selection from first[j], saved when the grid loses focus and added back to
	 * first[j] when it regains focus.
	 */
	private int tagNum = 0;
	/**
	 * tagFirst and tagLast are true while the selection is on the first or last child, and the
	 * grid key listener then consumes LEFT or RIGHT.
	 */
	private boolean tagFirst = false;
	private boolean tagLast = false;
	/**
	 * first[j] and last[j] are the indices of the first and last columns visible in hs[j]; both
	 * shift by one each time the row scrolls.
	 */
	private int first[] = { 0, 0 ,0};
	private int last[] = { 3, 5 ,5};
	private int buttonWidth = 0;
	private int itemWidth = 0;
	/**
	 * Fixed item height; each ItemAdapter is given height + 30, which is 150.
	 */
	private int height = 0;
	private int position = 0;
	private DetailsTypeTable typeList = new DetailsTypeTable();
	private DetailsTypeTable addressList = new DetailsTypeTable();
	private ItemAdapter itemAdapter;
	private ImageFetcher mImageFetcher;
	/**
	 * One set of cache parameters shared by every ItemAdapter this screen creates.
	 */
	private ImageCache.ImageCacheParams cacheParams = null;
	/**********************Handler******************************************/
	private ProgressDialog progressDialog;
	private static final int yinyue = 4;// 音乐
	private static final int zongyi = 3;// 综艺
	/**
	 * Message code that varietyThread sends and VarietyHandler checks for; the two must match for
	 * the grid to be built.
	 */
	private static final int accessData = 0x11;
	private Intent intent = new Intent();

	/**
	 * Created in onCreate on the main thread, so its messages are handled there; it must exist
	 * before varietyThread runs, because the thread sends to it.
	 */
	private VarietyHandler hander;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.variety_layout);
		DisplayMetrics metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		int width = metric.widthPixels;
		// buttonWidth is a quarter of the screen and sizes each of the four filter buttons;
		// itemWidth is a sixth and is one grid column, e.g. 1920 px wide gives 480 and 320.
		buttonWidth = width / 4;
		itemWidth =width/6;
		height = 120;

		cacheParams = new ImageCache.ImageCacheParams(this, IMAGE_CACHE_DIR);
		// The memory cache may use a quarter of the app's available memory.
		cacheParams.setMemCacheSizePercent(this, 0.25f);
		mImageFetcher = new ImageFetcher(this, width, 170);
		hander = new VarietyHandler();
		// This dialog stays up until VarietyHandler dismisses it once the lists are loaded.
		progressDialog = android.app.ProgressDialog.show(VarietyActivity.this,
				getResources().getString(R.string.progressDialog_title),
				getResources().getString(R.string.progressDialog_info));
		scrollView = (ScrollView) super.findViewById(R.id.scrollView_variety);
		btn_type = (ImageButton) findViewById(R.id.type_type);
		btn_time = (ImageButton) findViewById(R.id.time_type);
		btn_address = (ImageButton) findViewById(R.id.address_type);
		btn_star = (ImageButton) findViewById(R.id.star_type);
		// A single params object sized one quarter of the screen wide is reused for all four
		// buttons.
		LayoutParams params1 = new LinearLayout.LayoutParams(buttonWidth,
				LayoutParams.MATCH_PARENT);
		// 1 type
		btn_type.setLayoutParams(params1);
		btn_type.setScaleType(ScaleType.FIT_XY);
		// Type starts with its clicked image, matching the default clickButtonId of 1.
		btn_type.setImageResource(myButtonImageClick[0]);
		// 2 time
		btn_time.setLayoutParams(params1);
		btn_time.setScaleType(ScaleType.FIT_XY);
		btn_time.setImageResource(myButtonImage[1]);
		// Time and star are not focusable, so D-pad focus moves only between type and address.
		btn_time.setFocusable(false);
		// 3 address
		btn_address.setLayoutParams(params1);
		btn_address.setScaleType(ScaleType.FIT_XY);
		btn_address.setImageResource(myButtonImage[2]);
		// 4 star
		btn_star.setLayoutParams(params1);
		btn_star.setScaleType(ScaleType.FIT_XY);
		btn_star.setImageResource(myButtonImage[3]);
		btn_star.setFocusable(false);

		// Views that depend on the lists are not built here; they are built later, after the
		// loader thread reports back.
		initView();
	}

	public void initView() {
		varietyThread thread = new varietyThread();
		thread.start();
	}

	/**************** Views ***********************************/
	public void initActivityView() {
		hs[1] = (HorizontalScrollView) super
				.findViewById(R.id.variety_hs1);

		for (int i = 1; i < gridView.length; i++) {
			gridView[i] = (GridView) super.findViewById(myGridView[i]);
		}

		// The item image is drawn itemWidth - 40 wide so each column keeps some spacing.
		itemAdapter = new ItemAdapter(this, typeList.getAldt(), itemWidth - 40,
				mImageFetcher, cacheParams, height + 30, 1);
		// Sizing the grid to count × itemWidth with one column per item puts every item in a
		// single row, which hs[1] scrolls; for example, 10 items at 320 px gives a grid 3200 px
		// wide.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				typeList.getAldt().size() * itemWidth, LayoutParams.MATCH_PARENT);
		gridView[1].setLayoutParams(params);
		gridView[1].setColumnWidth(itemWidth);
		gridView[1].setStretchMode(GridView.NO_STRETCH);
		gridView[1].setNumColumns(typeList.getAldt().size());
		gridView[1].setAdapter(itemAdapter);
	}

	/**************** Lisnter ***********************************/
	/**************** gridView ***********************************/
	public void initListener() {
		// The button listeners are set first; they also move focus into gridView[1].
		initButtonList();
		for (int i = 1; i < gridView.length; i++) {
			final int j = i;
			gridView[i]
					.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
						@Override
						public void onItemSelected(AdapterView<?> parent,
								View view, int position, long id) {
							// getChildCount is the number of child views the grid has laid out, so
							// "last" here means the last laid-out child.
							if (position == 0) {
								tagFirst = true;
								tagLast = false;
							}else if(position==gridView[j].getChildCount()-1){
								tagFirst = false;
								tagLast = true;
							}else {
								tagFirst = false;
								tagLast = false;
							}
							
							// The grid sits inside hs[j], so keyboard selection moving past the
							// visible window scrolls by one column (itemWidth) and shifts the
							// first/last visible indices with it. With last = {3, 5, 5}, moving
							// right onto index 6 scrolls one column and makes the window 1..6.
							if (position - lastChooseId > 0) {
								if (position > last[j]) {
									hs[j].scrollBy(itemWidth, 0);
									first[j]++;
									last[j]++;
								}
							} else if (lastChooseId - position > 0) {
								if(position < first[j]){
									hs[j].scrollBy(-itemWidth, 0);
									first[j]--;
									last[j]--;
								}
							}
							// Updated only after the direction check, so that check compares
							// against the previous selection.
							lastChooseId = position;
						}

						@Override
						public void onNothingSelected(AdapterView<?> parent) {

						}
					});

			// The loop runs once because gridView has length 2, so this click listener is attached
			// a single time.
			gridView[1]
					.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> parent,
								View view, int position, long id) {
							// The adapter's items are DetailsTable rows; which screen opens
							// depends on the row's flag.
							DetailsTable dt = (DetailsTable) ((ItemAdapter) parent
									.getAdapter()).getItem(position);
							Log.v("alex.park***onitemclick111**", "" + dt.isFlag());
							// Items with the flag set open the type list screen with buttonId 3;
							// the others open the details of one show under type "arts".
							if (dt.isFlag()) {
								String typeUrl = dt.get_typeurl();
								String typeName = dt.get_typename();
								Intent i = new Intent();
								// 传递参数
								i.putExtra("typeUrl", typeUrl);
								i.putExtra("typeName", typeName);
								i.putExtra("buttonId", 3);
								i.setClass(VarietyActivity.this,
										AutoLayoutDetails.class);
								startActivity(i);
							} else {
								dt.get_type();
								Intent i = new Intent();
								// 传递参数
								i.putExtra("detailUrl", dt.get_url());
								i.putExtra("type", "arts");
								i.setClass(VarietyActivity.this,
										DetailsActivity.class);
								startActivity(i);
							}
						}
					});
		}
		for (int i = 1; i < gridView.length; i++) {
			final int j = i;
			gridView[i]
					.setOnFocusChangeListener(new OnFocusChangeListener() {
						@Override
						public void onFocusChange(View v, boolean hasFocus) {
							Log.w("gridView["+j+"]**********", "focus  " + hasFocus);
							// On gaining focus the edge flags are recomputed, and the selection
							// returns to the same visible column; for example, first[1] = 2 and
							// tagNum = 1 select item 3.
							if (v.hasFocus()) {
								lastChooseId = gridView[j]
										.getSelectedItemPosition();
								if (lastChooseId == 0) {
									tagFirst = true;
									tagLast = false;
								}else if(lastChooseId==(gridView[j]
										.getChildCount()-1)){
									tagFirst = false;
									tagLast = true;
								} else {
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
									gridView[0].setSelection(first[0] + tagNum);
								} else {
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
									// On losing focus the offset into the visible window is saved;
									// for example, lastChooseId 4 with first[1] = 1 stores 3.
									tagNum = lastChooseId - first[j];
								}
							}

						}
					});

			gridView[j].setOnKeyListener(new OnKeyListener() {
				@Override
				public boolean onKey(View v, int keyCode, KeyEvent event) {
					boolean flag = false;
					// At an edge, both the press and the release of LEFT or RIGHT are consumed, so
					// focus does not leave the row sideways.
					if ((keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && tagLast)
							|| (keyCode == KeyEvent.KEYCODE_DPAD_LEFT && tagFirst)) {
						flag = true;
						// not do any thing
					} else if ((keyCode == KeyEvent.KEYCODE_DPAD_UP)
							&& (event.getAction() == KeyEvent.ACTION_DOWN)) {
						
						// UP goes to the button above that part of the row: positions beyond 3 go
						// to address, and the rest go to type, which mirrors DOWN from address
						// selecting first[1] + 3.
						if(gridView[j].getSelectedItemPosition()>3){
							btn_address.requestFocus();
							Log.v("sam.lee*getSelectedItemPosition*btn_address", "" + gridView[j].getSelectedItemPosition());
						}else{
							btn_type.requestFocus();
							Log.v("sam.lee*getSelectedItemPosition*btn_type", "" + gridView[j].getSelectedItemPosition());
						}
						flag = true;
					}
					return flag;
				}
			});
		}
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean flag;
		// Only the release of DOWN is swallowed, and only while gridView[1] itself has focus;
		// every other event is handled normally.
		if ((event.getAction() == KeyEvent.ACTION_UP)
				&& (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN)) {
			if (gridView[1].isFocused())
				flag = true;
			else
				flag = super.dispatchKeyEvent(event);
		} else
			flag = super.dispatchKeyEvent(event);
		return flag;
	}

	@Override
	public void onResume() {
		super.onResume();
		Animation piAnim = AnimationUtils.loadAnimation(this,
				R.drawable.item_focus_anim);
		scrollView.setAnimation(piAnim);
		// Scrolling down one pixel and back leaves the net scroll position unchanged.
		scrollView.scrollBy(0, 1);
		scrollView.scrollBy(0, -1);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// mImageFetcher is set in onCreate, so it exists here; its cache is closed as the Activity
		// ends.
		mImageFetcher.closeCache();
	}


	/**
	 * This runs on the loader thread. If either parse throws, the list keeps its earlier value (an
	 * empty table at first), so the grid shows nothing, and the user is told that the network
	 * failed.
	 */
	private void accessData() {
		try {
			typeList = VarietyTypeXmlUtils.parseVarietyTypeFromXML(false,
					getResources().getString(R.string.zongyi),
					Constans.ALL_VARIETY_TYPE);
			addressList = VarietyTypeXmlUtils.parseVarietyTypeFromXML(false,
					getResources().getString(R.string.zongyi),
					Constans.ALL_VARIETY_ADDRESS);
		} catch (Exception e) {
			e.printStackTrace();
			// A Toast must be shown on the main thread, so it is posted from the loader thread
			// this way.
			runOnUiThread(new Runnable() {
				public void run() {
					Toast.makeText(VarietyActivity.this, R.string.network_error, Toast.LENGTH_LONG).show();
				}
			});
		}
	}

	/**
	 * Rebuilds gridView[1] with the list for clickButtonId (1 = typeList, 2 = addressList), its
	 * width sized to that list as in initActivityView.
	 */
	public void updateData() {
		// Any other clickButtonId leaves the grid as it is, but the dialog below is still
		// dismissed.
		if(clickButtonId==1){
			itemAdapter = new ItemAdapter(this, typeList.getAldt(),
					itemWidth - 40, mImageFetcher, cacheParams, height + 30, 1);
			gridView[1].setLayoutParams(new LinearLayout.LayoutParams(
					typeList.getAldt().size() * itemWidth, LayoutParams.MATCH_PARENT));
			gridView[1].setColumnWidth(itemWidth);
			gridView[1].setStretchMode(GridView.NO_STRETCH);
			gridView[1].setNumColumns(typeList.getAldt().size());
			gridView[1].setAdapter(itemAdapter);
			Log.v("sam.lee*clickButtonId*1", "" + clickButtonId);
		}
		else if(clickButtonId==2){
			itemAdapter = new ItemAdapter(this, addressList.getAldt(),
					itemWidth - 40, mImageFetcher, cacheParams, height + 30, 1);
			gridView[1].setLayoutParams(new LinearLayout.LayoutParams(
					addressList.getAldt().size() * itemWidth, LayoutParams.MATCH_PARENT));
			gridView[1].setColumnWidth(itemWidth);
			gridView[1].setStretchMode(GridView.NO_STRETCH);
			gridView[1].setNumColumns(addressList.getAldt().size());
			gridView[1].setAdapter(itemAdapter);
			Log.v("sam.lee*clickButtonId*2", "" + clickButtonId);
		}
		// This dismisses the dialog that ShowprogressDialog opened just before the button handler
		// called updateData.
		if (progressDialog != null) {
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = true;
		// BACK asks for confirmation instead of finishing: the negative button closes the dialog,
		// and the positive one kills the whole process. Returning true keeps the default BACK
		// handling from running.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			MyAlertDialog.Builder customBuilder = new MyAlertDialog.Builder(
					this);
			customBuilder
					.setTitle(getResources().getString(R.string.exit_info))
					.setNegativeButton(
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
								}
							})
					.setPositiveButton(
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									Process.killProcess(Process.myPid());
								}
							});
			customBuilder.create().show();
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}
	/**************************Handler***********************************/
	class VarietyHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			Log.e("tag", "variety_accessMessage");
			switch (msg.what) {
			case VarietyActivity.accessData:
				// The views must be built before the listeners, because initListener attaches to
				// gridView[1], which initActivityView looks up.
				initActivityView();
				initListener();
				if (progressDialog != null) {
					if (progressDialog.isShowing()) {
						progressDialog.dismiss();
					}
				}
				break;
			default:
				break;
			}

		}
	}

	class varietyThread extends Thread {
		@Override
		public void run() {
			// The message is sent even when parsing fails, so the handler still builds the grid
			// from whatever lists exist and dismisses the dialog.
			accessData();
			Message m = new Message();
			m.what = VarietyActivity.accessData;
			hander.sendMessage(m);

		}
	}
	/***************************button list*******************************/
	private ImageButton btn_type;
	private ImageButton btn_time;
	private ImageButton btn_address;
	private ImageButton btn_star;
	/**
	 * Unclicked images, in button order: 0 type, 1 time, 2 address, 3 star. myButtonImageClick
	 * uses the same order for the clicked images.
	 */
	private int myButtonImage[] = { R.drawable.type_type,
			R.drawable.time_type_unfocus, R.drawable.address_type,
			R.drawable.star_type_unfocus };
	private int myButtonImageClick[] = { R.drawable.type_type_click,
			R.drawable.time_type_click, R.drawable.address_type_click,
			R.drawable.star_type_click,};
	// 1 = type, 2 = address
	private int clickButtonId = 1;
	public void initButtonList() {
		// Clicking type makes it unclickable, so a second click cannot reload the list that is
		// already shown. It then swaps the images, records id 1 and rebuilds the grid
		// synchronously; updateData dismisses the dialog shown at the start.
		btn_type.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				ShowprogressDialog();
				btn_type.setClickable(false);
				btn_time.setClickable(true);
				btn_address.setClickable(true);
				btn_star.setClickable(true);
				btn_type.setImageResource(myButtonImageClick[0]);
				btn_time.setImageResource(myButtonImage[1]);
				btn_address.setImageResource(myButtonImage[2]);
				btn_star.setImageResource(myButtonImage[3]);
				clickButtonId =1;
				if (mImageFetcher != null) {
					Log.v("alex.park***recycleBitMap**","begin");
				}
				updateData();
			}
		});
		btn_type.setOnKeyListener(new OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				boolean flag = false;
				// RIGHT jumps straight to address, passing over time, which is not focusable.
				if ((keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) &&
						(event.getAction() == KeyEvent.ACTION_DOWN)) {
					btn_address.requestFocus();
					flag = true;
				} else if ((keyCode == KeyEvent.KEYCODE_DPAD_DOWN)
						&& (event.getAction() == KeyEvent.ACTION_DOWN)) {
					gridView[1].requestFocus();
					// DOWN from type selects the first shown item of the row (first[1]), while DOWN
					// from address selects the fourth shown one. flag stays false, so the key is not
					// consumed and default focus handling still runs.
					gridView[1].setSelection(first[1]);
				} 
				return flag;
			}
		});

		// This handler mirrors the type handler, but it marks address as chosen and records
		// clickButtonId 2.
		btn_address.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				ShowprogressDialog();
				btn_type.setClickable(true);
				btn_time.setClickable(true);
				btn_address.setClickable(false);
				btn_star.setClickable(true);
				btn_type.setImageResource(myButtonImage[0]);
				btn_time.setImageResource(myButtonImage[1]);
				btn_address.setImageResource(myButtonImageClick[2]);
				btn_star.setImageResource(myButtonImage[3]);
				clickButtonId = 2;
				if (mImageFetcher != null) {
					Log.v("alex.park***recycleBitMap**","begin");
				}
				updateData();
			}
		});
		btn_address.setOnKeyListener(new OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				boolean flag = false;
				if ((keyCode == KeyEvent.KEYCODE_DPAD_LEFT) &&
						(event.getAction() == KeyEvent.ACTION_DOWN)) {
					// LEFT returns to type and consumes the key.
					btn_type.requestFocus();
					flag = true;
				}  else if ((keyCode == KeyEvent.KEYCODE_DPAD_DOWN)
						&& (event.getAction() == KeyEvent.ACTION_DOWN)) {
					gridView[1].requestFocus();
					// DOWN from address selects the fourth visible column; for example, first[1] =
					// 0 selects item 3. The key is not consumed.
					gridView[1].setSelection(first[1] + 3);
				} 
				return flag;
			}
		});
	}
	public void ShowprogressDialog(){
		
		// Each call creates a new dialog and stores it in the field, replacing the reference that
		// updateData and the handler later dismiss.
		progressDialog = android.app.ProgressDialog.show(VarietyActivity.this,
				getResources().getString(R.string.progressDialog_title),
				getResources().getString(R.string.progressDialog_info));
		Log.v("sam.lee*ShowprogressDialog", "show");
	}
}
