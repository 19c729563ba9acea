/*
 * Home screen of a TV-style app: a row of eight tab buttons above a container that shows either
 * four horizontally scrolling grid rows (subject banners, then film, drama and animation lists) or
 * an embedded child activity for the other tabs. onCreate shows a loading layout, checks the
 * network, starts an update check and sends usage reports; handler message 100 calls initView,
 * whose worker thread fetches and SAX-parses four XML feeds, then posts accessData so the main
 * thread builds adapters, swaps in the home layout and wires listeners, in that order. All grid
 * listeners share the focus bookkeeping fields (visible windows, last selection, remembered
 * column) to keep the selected cell on screen and to carry the column between rows.
 */
package hdp.li.fans.activity;

import android.app.ActivityGroup;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.View.OnKeyListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import hdp.li.fans.R;
import hdp.li.fans.bean.Channel;
import hdp.li.fans.bean.TvList;
import hdp.li.fans.bean.elementNode;
import hdp.li.fans.bean.subjectNode;
import hdp.li.fans.bitmapcache.ImageCache;
import hdp.li.fans.bitmapcache.ImageFetcher;
import hdp.li.fans.database.SQLiteHelper;
import hdp.li.fans.parser.SubjectListSAX;
import hdp.li.fans.parser.listSAX;
import hdp.li.fans.util.ConnectionDetetor;
import hdp.li.fans.util.HttpUtil;
import hdp.li.fans.wedgit.MyAlertDialog;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.xml.sax.SAXException;

import src.hdp.li.fans.Utils.UpdateManager;
import src.hdp.li.fans.testAutoLayout.AutoLayoutDetails;
import src.hdp.li.fans.testAutoLayout.SysApplication;
import src.hdp.li.fans.testAutoLayout.TestAutoLayoutActivity;

public class MainActivity extends ActivityGroup
{
	/**
	 * Host container: holds either the home scroll view or the decor view of an embedded tab
	 * activity; each tab click empties it first.
	 */
	private LinearLayout context = null;
	private ScrollView scrollView = null;
	/**
	 * gridView[i] sits inside hs[i]; the two arrays are index-aligned, and index 0 is the subject
	 * row.
	 */
	private GridView[] gridView = new GridView[4];
	private Button[] button = new Button[8];
	private HorizontalScrollView[] hs = new HorizontalScrollView[4];
	private SubjectAdapter subjectAdapter = null;
	/**
	 * itemAdapter[k] feeds gridView[k + 1]; the subject row has its own adapter.
	 */
	private ItemAdapter[] itemAdapter = new ItemAdapter[3];
	private int[] myGridView = new int[]
	{ R.id.gridView1, R.id.gridView2, R.id.gridView3, R.id.gridView4 };
	private int[] myButton = new int[]
	{ R.id.title_button1, R.id.title_button2, R.id.title_button3, R.id.title_button4, R.id.title_button5, R.id.title_button6, R.id.title_button7, R.id.title_button8 };
	/**
	 * tagButton is the active tab index; lastChooseId is the last selected position in whichever
	 * grid has focus, shared by all four grids; tagNum is the column offset inside the visible
	 * window, saved when a grid loses focus and reused when another gains it.
	 */
	private int tagButton = 0, lastChooseId = 0, tagNum = 0;
	/**
	 * Set while the selection sits on the first or last cell of a row, so the grid key listener
	 * can swallow left or right at the ends.
	 */
	private boolean tagFirst = false, tagLast = false;
	/**
	 * first[i] and last[i] are the inclusive index range of cells visible in row i; they shift
	 * together as the row scrolls.
	 */
	private int[] first = new int[]
	{ 0, 0, 0, 0 };
	/**
	 * Row 0 shows four cells (0..3) because its columns are a quarter of the screen wide; the
	 * other rows show six (0..5) with sixth-wide columns.
	 */
	private int[] last = new int[]
	{ 3, 5, 5, 5 };
	/**
	 * On a 1280 px wide screen, width1 = 320 and width2 = 213 (integer division drops the
	 * remainder).
	 */
	private int width1 = 0, width2 = 0; // 每个Item的宽度
	private int page = 0;
	private int type = 0, position = 0;
	private myHandler hander;
	private TvList tvList;
	private String mac;
	private ArrayList<subjectNode> subjectList = new ArrayList<subjectNode>();
	private ArrayList<elementNode> filmList = new ArrayList<elementNode>();
	private ArrayList<elementNode> dramaList = new ArrayList<elementNode>();
	private ArrayList<elementNode> animationList = new ArrayList<elementNode>();
	private TvList hotTvList;
	private ImageFetcher mImageFetcher;
	private static final String IMAGE_CACHE_DIR = "GuozitvIcon";
	private ImageCache.ImageCacheParams cacheParams = null;
	private UpdateManager up;
	private Intent intent = new Intent();
	/**
	 * The page codes 0..7 match the tab button indexes; 17 and 18 are handler message codes for
	 * loaded data and network failure.
	 */
	private static final int homePage = 0, filmPage = 1, jujiPage = 2, zongyiPage = 3, cartoonPage = 4, mvPage = 5, searchPage = 6, collectPage = 7, accessData = 17, netError = 18;
	private boolean flagFocus = true;
	/**
	 * Sent as the tag parameter by CountThread: "true" on the first recorded run, "false"
	 * afterwards.
	 */
	private String countTag = "";

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		this.setContentView(R.layout.loading);
		SysApplication.getInstance().addActivity(this);
		// 初始化每个item的宽度
		DisplayMetrics metric = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(metric);
		int width = metric.widthPixels; // 屏幕宽度（像素）
		// Column widths are derived once from the display width; every scroll step and grid width
		// below uses them.
		width1 = width / 4;
		width2 = width / 6;
		Log.v("devuser*width1*width2", width1 + "***" + width2);
		hander = new myHandler();
		// get memory cache parameters for ImageCache
		cacheParams = new ImageCache.ImageCacheParams(this, IMAGE_CACHE_DIR);
		// Lets the memory cache use up to 75% of the allowed fraction for this app, according to
		// the ImageCache parameters.
		cacheParams.setMemCacheSizePercent(this, 0.75f);
		// check the network
		ConnectionDetetor cd = new ConnectionDetetor(getApplicationContext());
		// Only posts netError; onCreate still goes on. The dialog appears once the main looper
		// handles the message.
		if (!cd.isConnecting())
		{
			Message m = new Message();
			m.what = netError;
			hander.sendMessage(m);
		}
		// The handler is passed in so the update manager can post messages, such as 100, back to
		// this activity.
		up = new UpdateManager(this, hander);
		up.checkUpdate();
		firstEnter();
	}
	/**
	 * Starts the feed download off the main thread; the result comes back through the handler.
	 */
	public void initView()
	{
		myThread thread = new myThread();
		thread.start();
	}
	protected void onResume()
	{
		flagFocus = true;
		super.onResume();
	}
	/**
	 * Must run after setContentView(home_page) and after initAdapter, because it looks up views in
	 * the home layout and attaches the adapters built there.
	 */
	public void initActivityView()
	{
		context = (LinearLayout) super.findViewById(R.id.context);
		scrollView = (ScrollView) super.findViewById(R.id.scrollView);
		scrollView.setAnimation(AnimationUtils.loadAnimation(MainActivity.this, R.drawable.focus_anim));
		for (int i = 0; i < myButton.length; i++)
		{
			button[i] = (Button) super.findViewById(myButton[i]);
		}
		// Tab 0 starts active: white and not clickable, matching tagButton = 0.
		button[0].setTextColor(Color.WHITE);
		button[0].setClickable(false);

		hs[0] = (HorizontalScrollView) super.findViewById(R.id.hs1);
		hs[1] = (HorizontalScrollView) super.findViewById(R.id.hs2);
		hs[2] = (HorizontalScrollView) super.findViewById(R.id.hs3);
		hs[3] = (HorizontalScrollView) super.findViewById(R.id.hs4);
		for (int i = 0; i < gridView.length; i++)
		{
			gridView[i] = (GridView) super.findViewById(myGridView[i]);
		}
		// The grid is as wide as its items laid end to end, with one column per item, so it forms
		// a single row wider than the screen inside its HorizontalScrollView; e.g. 8 subjects ×
		// 320 px gives 2560 px.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(this.subjectList.size() * width1, LinearLayout.LayoutParams.FILL_PARENT);
		gridView[0].setLayoutParams(params);
		gridView[0].setColumnWidth(width1);
		gridView[0].setStretchMode(GridView.NO_STRETCH);
		gridView[0].setNumColumns(this.subjectList.size());
		gridView[0].setAdapter(subjectAdapter);// 推荐
		LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(this.filmList.size() * width2, LinearLayout.LayoutParams.FILL_PARENT);
		gridView[1].setLayoutParams(params1);
		gridView[1].setColumnWidth(width2);
		gridView[1].setStretchMode(GridView.NO_STRETCH);
		gridView[1].setNumColumns(filmList.size());
		gridView[1].setAdapter(itemAdapter[0]);// 电影
		LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(this.dramaList.size() * width2, LinearLayout.LayoutParams.FILL_PARENT);
		gridView[2].setLayoutParams(params2);
		gridView[2].setColumnWidth(width2);
		gridView[2].setStretchMode(GridView.NO_STRETCH);
		gridView[2].setNumColumns(dramaList.size());
		gridView[2].setAdapter(itemAdapter[1]);// 电视剧
		LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams(this.animationList.size() * width2, LinearLayout.LayoutParams.FILL_PARENT);
		gridView[3].setLayoutParams(params3);
		gridView[3].setColumnWidth(width2);
		gridView[3].setStretchMode(GridView.NO_STRETCH);
		gridView[3].setNumColumns(animationList.size());
		gridView[3].setAdapter(itemAdapter[2]); // 动画
	}
	public void initListener()
	{
		// Each button gets three listeners that capture its own index x.
		for (int i = 0; i < button.length; i++)
		{
			final int x = i;
			button[i].setOnKeyListener(new OnKeyListener()
			{
				public boolean onKey(View v, int keyCode, KeyEvent event)
				{
					// On the home page, pressing down on any tab moves focus into row 0 and picks
					// a visible cell by pairing buttons: 0–1 → first, 2–3 → first+1, 4–5 →
					// first+2, 6–7 → first+3. With first[0] = 2, button 5 selects cell 4.
					if (page == homePage && keyCode == KeyEvent.KEYCODE_DPAD_DOWN)
					{
						gridView[homePage].requestFocus();
						if (x == 0 || x == 1)
						{
							gridView[0].setSelection(first[homePage]);
						}
						else if (x == 2 || x == 3)
						{
							gridView[0].setSelection(first[homePage] + 1);
						}
						else if (x == 4 || x == 5)
						{
							gridView[0].setSelection(first[homePage] + 2);
						}
						else if (x == 6 || x == 7)
						{
							gridView[0].setSelection(first[homePage] + 3);
						}
						return true;
					}
					else
					{
						return false;
					}
				}
			});
			button[i].setOnFocusChangeListener(new OnFocusChangeListener()
			{
				public void onFocusChange(View arg0, boolean arg1)
				{
					// A focused button turns white; on losing focus it turns gray unless it is the
					// active tab, which stays white.
					if (arg1)
					{
						button[x].setTextColor(Color.WHITE);
					}
					else if (tagButton != x)
					{
						button[x].setTextColor(Color.GRAY);
					}
				}
			});
			button[i].setOnClickListener(new OnClickListener()
			{
				@SuppressWarnings("deprecation")
				public void onClick(View arg0)
				{
					// Clicking marks this tab active (white, not clickable) and resets all others,
					// then swaps the container content.
					page = x;
					for (int j = 0; j < button.length; j++)
					{
						if (j == x)
						{
							button[j].setTextColor(Color.WHITE);
							button[j].setClickable(false);
							tagButton = j;
						}
						else
						{
							button[j].setTextColor(Color.GRAY);
							button[j].setClickable(true);
						}
					}

					if (x == 0)
					{
						// The shared intent only has a component once some tab or grid click has
						// set one, so the home view is re-added only when something may have
						// replaced it.
						if (intent.getComponent() != null)
						{
							context.removeAllViews();
							scrollView.setAnimation(AnimationUtils.loadAnimation(MainActivity.this, R.drawable.item_focus_anim));
							context.addView(scrollView);
						}
					}
					else if (x == 1)
					{
						// Category tabs 1–5 all embed the same activity under the same id (its
						// short class name) and differ only in the buttonid extra. The shared
						// intent keeps extras from earlier uses, so each branch overwrites what it
						// needs.
						intent.setClass(getApplicationContext(), TestAutoLayoutActivity.class);
						intent.putExtra("buttonid", filmPage);
						context.removeAllViews();
						Window subActivity = getLocalActivityManager().startActivity(intent.getComponent().getShortClassName(), intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));
						context.addView(subActivity.getDecorView());
					}
					else if (x == 2)
					{
						intent.setClass(getApplicationContext(), TestAutoLayoutActivity.class);
						intent.putExtra("buttonid", jujiPage);
						context.removeAllViews();
						Window subActivity = getLocalActivityManager().startActivity(intent.getComponent().getShortClassName(), intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));
						context.addView(subActivity.getDecorView());
					}
					else if (x == 3)
					{
						intent.setClass(getApplicationContext(), TestAutoLayoutActivity.class);
						intent.putExtra("buttonid", zongyiPage);
						context.removeAllViews();
						Window subActivity = getLocalActivityManager().startActivity(intent.getComponent().getShortClassName(), intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));
						context.addView(subActivity.getDecorView());
					}
					else if (x == 4)
					{
						intent.setClass(getApplicationContext(), TestAutoLayoutActivity.class);
						intent.putExtra("buttonid", cartoonPage);
						context.removeAllViews();
						Window subActivity = getLocalActivityManager().startActivity(intent.getComponent().getShortClassName(), intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));
						context.addView(subActivity.getDecorView());
					}
					else if (x == 5)
					{
						intent.setClass(getApplicationContext(), TestAutoLayoutActivity.class);
						intent.putExtra("buttonid", mvPage);
						context.removeAllViews();
						Window subActivity = getLocalActivityManager().startActivity(intent.getComponent().getShortClassName(), intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));
						context.addView(subActivity.getDecorView());
					}
					else if (x == 6)
					{
						// Search and user tabs embed their own activities the same way, without a
						// buttonid extra.
						intent.setClass(getApplicationContext(), SearchActivity_new.class);
						context.removeAllViews();
						Window subActivity = getLocalActivityManager().startActivity(intent.getComponent().getShortClassName(), intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));
						context.addView(subActivity.getDecorView());
					}
					else if (x == 7)
					{
						intent.setClass(getApplicationContext(), UserActivity.class);
						context.removeAllViews();
						Window subActivity = getLocalActivityManager().startActivity(intent.getComponent().getShortClassName(), intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));
						context.addView(subActivity.getDecorView());
					}
				}
			});
		}
		gridView[0].setOnItemSelectedListener(new OnItemSelectedListener()
		{
			public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3)
			{
				// Ends are detected against the child count minus one; tagFirst and tagLast then
				// gate left and right in the key listener.
				if (arg2 == 0)
				{
					tagFirst = true;
					tagLast = false;
				}
				else if (arg2 == gridView[0].getChildCount() - 1)
				{
					tagFirst = false;
					tagLast = true;
				}
				else
				{
					tagFirst = false;
					tagLast = false;
				}
				// Row 0 scrolls only when the step is exactly one cell. Example: window 0..3,
				// moving from 3 to 4 makes 4 > last, so it scrolls by width1 and the window
				// becomes 1..4.
				if (arg2 - lastChooseId == 1)
				{
					if (arg2 > last[0])
					{
						hs[0].scrollBy(width1, 0);
						first[0]++;
						last[0]++;
					}
				}
				else if (lastChooseId - arg2 == 1)
				{
					if (arg2 < first[0])
					{
						hs[0].scrollBy(-width1, 0);
						first[0]--;
						last[0]--;
					}
				}
				lastChooseId = arg2;
			}
			public void onNothingSelected(AdapterView<?> arg0)
			{
			}
		});
		for (int i = 1; i < gridView.length; i++)
		{
			final int j = i;
			gridView[i].setOnItemSelectedListener(new OnItemSelectedListener()
			{
				public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3)
				{
					if (arg2 == 0)
					{
						tagFirst = true;
						tagLast = false;
					}
					else if (arg2 == gridView[j].getChildCount() - 1)
					{
						tagFirst = false;
						tagLast = true;
					}
					else
					{
						tagFirst = false;
						tagLast = false;
					}
					// Other rows react to any step in either direction, but still scroll one
					// column width and shift the window by one each time.
					if ((arg2 - lastChooseId) > 0)
					{
						if (arg2 > last[j])
						{
							hs[j].scrollBy(width2, 0);
							first[j]++;
							last[j]++;
						}
					}
					else if ((lastChooseId - arg2) > 0)
					{
						if (arg2 < first[j])
						{
							hs[j].scrollBy(-width2, 0);
							first[j]--;
							last[j]--;
						}
					}
					lastChooseId = arg2;
				}
				public void onNothingSelected(AdapterView<?> arg0)
				{
				}
			});
		}
		gridView[0].setOnItemClickListener(new OnItemClickListener()
		{
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3)
			{
				// A subject click opens the detail layout with its URL and name; classid 3 and 4
				// map to buttonId 4 and 3, and any other classid leaves any earlier buttonId extra
				// in place.
				intent.putExtra("typeUrl", subjectList.get(arg2).getUrl());
				intent.putExtra("typeName", subjectList.get(arg2).getName());
				switch (subjectList.get(arg2).getClassid())
				{
				case 1:
					intent.putExtra("buttonId", 1);
					break;
				case 2:
					intent.putExtra("buttonId", 2);
					break;
				case 3:
					intent.putExtra("buttonId", 4);
					break;
				case 4:
					intent.putExtra("buttonId", 3);
					break;
				case 5:
					intent.putExtra("buttonId", 5);
					break;
				}
				intent.setClass(getApplicationContext(), AutoLayoutDetails.class);
				startActivity(intent);
			}
		});
		gridView[1].setOnItemClickListener(new OnItemClickListener()
		{
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3)
			{
				// Item clicks pass the row type and the element link to the details screen through
				// the shared intent.
				intent.putExtra("type", "film");
				intent.putExtra("detailUrl", filmList.get(arg2).getLink());
				intent.setClass(getApplicationContext(), DetailsActivity.class);
				startActivity(intent);
			}
		});
		gridView[2].setOnItemClickListener(new OnItemClickListener()
		{
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3)
			{
				intent.putExtra("type", "drama");
				intent.putExtra("detailUrl", dramaList.get(arg2).getLink());
				intent.setClass(getApplicationContext(), DetailsActivity.class);
				startActivity(intent);
			}
		});
		gridView[3].setOnItemClickListener(new OnItemClickListener()
		{
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3)
			{
				intent.putExtra("type", "animation");
				intent.putExtra("detailUrl", animationList.get(arg2).getLink());
				intent.setClass(getApplicationContext(), DetailsActivity.class);
				startActivity(intent);
			}
		});
		for (int i = 0; i < gridView.length; i++)
		{
			final int j = i;
			gridView[i].setOnFocusChangeListener(new OnFocusChangeListener()
			{
				public void onFocusChange(View arg0, boolean arg1)
				{
					// On gaining focus, lastChooseId is reset to this grid's own selection so the
					// scroll logic compares positions within the same row.
					if (arg0.hasFocus())
					{
						lastChooseId = gridView[j].getSelectedItemPosition();
						if (lastChooseId == 0)
						{
							tagFirst = true;
							tagLast = false;
						}
						else if (lastChooseId == gridView[j].getChildCount() - 1)
						{
							tagFirst = false;
							tagLast = true;
						}
						else
						{
							tagFirst = false;
							tagLast = false;
						}
						if (j == 0)
						{
							// Row 0 shows four cells and the others show six, so a six-wide offset
							// is folded to a four-wide one: 0→0, 1–2→1, 3–4→2, 5→3. Leaving the
							// film row at offset 4 puts the selection on first[0]+2 here.
							switch (tagNum)
							{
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
						}
						else
						{
							// If the remembered offset is at or past this row's item count, the
							// last item is selected instead.
							if (tagNum < gridView[j].getAdapter().getCount())
							{
								gridView[j].setSelection(first[j] + tagNum);
							}
							else
							{
								gridView[j].setSelection(gridView[j].getAdapter().getCount() - 1);
							}
						}
					}
					else
					{
						if (j == 0)
						{
							// Leaving row 0 spreads its offset back to six-wide columns (0→0, 1→1,
							// 2→3, 3→5) so the next row lands roughly below the same spot.
							switch (lastChooseId - first[j])
							{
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
						}
						else
						{
							tagNum = lastChooseId - first[j];
						}
					}
				}
			});
			gridView[i].setOnKeyListener(new OnKeyListener()
			{
				public boolean onKey(View v, int keyCode, KeyEvent event)
				{
					// Returning true consumes the key, so focus cannot leave a row sideways at its
					// first or last cell.
					if ((keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) && tagLast)
					{
						return true;
					}
					else if ((keyCode == KeyEvent.KEYCODE_DPAD_LEFT) && tagFirst)
					{
						return true;
					}
					else
					{
						return false;
					}
				}
			});
		}
	}
	/**
	 * Sets type to the index of the element's type in tvList ids, and position to the element's
	 * zero-based index among channels of that type. For channels A, B, C of one type and element
	 * C, position counts to 3, then steps back to 2 on the title match. If no title matches, it
	 * ends at the count of that type.
	 */
	public void findPosition(Channel element)
	{
		ArrayList<Channel> channelList = this.tvList.getChannels();
		for (int i = 0; i < this.tvList.getIds().size(); i++)
		{
			if (Integer.valueOf(element.getType()) == this.tvList.getIds().get(i))
			{
				this.type = i;
				break;
			}
		}
		this.position = 0;
		for (int i = 0; i < channelList.size(); i++)
		{
			if (Integer.valueOf(channelList.get(i).getType()) == Integer.valueOf(element.getType()))
			{
				this.position++;
				if (channelList.get(i).getTitle().equals(element.getTitle()))
				{
					this.position--;
					break;
				}
			}
		}
	}
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// 关闭缓存
		mImageFetcher.closeCache();
	}
	/**
	 * The first run, detected by an empty statistics table, inserts a row and reports "true";
	 * later runs report "false". countTag is set before the thread starts so the thread reads the
	 * final value.
	 */
	public void statistics()
	{
		SQLiteHelper Sqlite = new SQLiteHelper(this);
		CountThread countThread = new CountThread();
		if (Sqlite.isStatisticsEmpty())
		{
			countTag = "true";
			Sqlite.InsertStatistics();
		}
		else
		{
			countTag = "false";
		}
		countThread.start();
	}
	public void showDialog()
	{
		// The dialog's only button ends the whole process.
		Dialog network = new AlertDialog.Builder(MainActivity.this).setTitle(getResources().getString(R.string.network_title)).setMessage(getResources().getString(R.string.network_error)).setPositiveButton(getResources().getString(R.string.exit_true), new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int which)
			{
				android.os.Process.killProcess(android.os.Process.myPid());
			}
		}).create();
		network.show();
	}

	/**
	 * Runs on the worker thread. It fetches four feeds in sequence, each parsed by a fresh SAX
	 * handler. Any non-200 response, SAX error or IO error returns false at once, so lists already
	 * fetched keep their new contents and later ones keep their old contents.
	 */
	private boolean accessData()
	{
		// subjectList
		SAXParserFactory factory = SAXParserFactory.newInstance();
		// One namespace-aware factory is shared by all four parses; each block makes its own
		// parser from it.
		factory.setNamespaceAware(true);
		InputStream inStream = null;
		SubjectListSAX subjectSax = null;
		try
		{
			subjectSax = new SubjectListSAX();
			URL url = new URL("http://android.tvapp.example/vzt.php");
			URLConnection connection = url.openConnection();
			HttpURLConnection httpConnection = (HttpURLConnection) connection;
			int responseCode = httpConnection.getResponseCode();
			if (responseCode == HttpURLConnection.HTTP_OK)
			{
				inStream = httpConnection.getInputStream();
			}
			else
			{
				return false;
			}
			SAXParser parser = factory.newSAXParser();
			parser.parse(inStream, subjectSax);
			inStream.close();
		}
		catch (ParserConfigurationException e)
		{
		}
		catch (SAXException e)
		{
			return false;
		}
		catch (IOException e)
		{
			return false;
		}
		// Replaces the subject list only after its parse succeeded; the program lists below follow
		// the same pattern.
		this.subjectList = subjectSax.getAll();
		// first part for program
		listSAX sax = null;
		try
		{
			sax = new listSAX();
			URL url = new URL("http://c.tvapp.example/channel/film?active=hot");
			URLConnection connection = url.openConnection();
			HttpURLConnection httpConnection = (HttpURLConnection) connection;
			int responseCode = httpConnection.getResponseCode();
			if (responseCode == HttpURLConnection.HTTP_OK)
			{
				inStream = httpConnection.getInputStream();
			}
			else
			{
				return false;
			}
			SAXParser parser = factory.newSAXParser();
			parser.parse(inStream, sax);
			inStream.close();
		}
		catch (ParserConfigurationException e)
		{
		}
		catch (SAXException e)
		{
			return false;
		}
		catch (IOException e)
		{
			return false;
		}
		this.filmList = sax.getAll();
		// second part for program
		try
		{
			sax = new listSAX();
			URL url = new URL("http://c.tvapp.example/channel/drama?active=hot");
			URLConnection connection = url.openConnection();
			HttpURLConnection httpConnection = (HttpURLConnection) connection;
			int responseCode = httpConnection.getResponseCode();
			if (responseCode == HttpURLConnection.HTTP_OK)
			{
				inStream = httpConnection.getInputStream();
			}
			else
			{
				return false;
			}
			SAXParser parser = factory.newSAXParser();
			parser.parse(inStream, sax);
			inStream.close();
		}
		catch (ParserConfigurationException e)
		{
		}
		catch (SAXException e)
		{
			return false;
		}
		catch (IOException e)
		{
			return false;
		}
		this.dramaList = sax.getAll();
		// third part for program
		try
		{
			sax = new listSAX();
			URL url = new URL("http://c.tvapp.example/channel/animation?active=hot");
			URLConnection connection = url.openConnection();
			HttpURLConnection httpConnection = (HttpURLConnection) connection;
			int responseCode = httpConnection.getResponseCode();
			if (responseCode == HttpURLConnection.HTTP_OK)
			{
				inStream = httpConnection.getInputStream();
			}
			else
			{
				return false;
			}
			SAXParser parser = factory.newSAXParser();
			parser.parse(inStream, sax);
			inStream.close();
		}
		catch (ParserConfigurationException e)
		{
		}
		catch (SAXException e)
		{
			return false;
		}
		catch (IOException e)
		{
			return false;
		}
		this.animationList = sax.getAll();
		return true;
	}
	/**
	 * Posts a fixed id of 1 and the current countTag through HttpUtil; the response is not used
	 * here.
	 */
	class CountThread extends Thread
	{
		public CountThread()
		{
			super();
		}
		public void run()
		{
			super.run();
			HttpUtil httpclient = new HttpUtil();
			ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("id", "1"));
			params.add(new BasicNameValuePair("tag", countTag));
			httpclient.loginServer("http://www.statsapp.example/api/checkapp.php", params, httpclient.getHttpClient());
		}
	}
	/**
	 * Each adapter constructor calls initFetcher, which replaces the shared mImageFetcher field,
	 * so after this method every getView loads images through the last fetcher built, the 160×170
	 * one for animation. The subject adapter is sized width1 × 140.
	 */
	private void initAdapter()
	{
		this.subjectAdapter = new SubjectAdapter(this.subjectList, R.layout.title_grid_layout, this.width1, 140);
		this.itemAdapter[0] = new ItemAdapter(this.filmList, R.layout.grid_layout, 160, 170);
		this.itemAdapter[1] = new ItemAdapter(this.dramaList, R.layout.grid_layout, 160, 170);
		this.itemAdapter[2] = new ItemAdapter(this.animationList, R.layout.grid_layout, 160, 170);
	}
	class myHandler extends Handler
	{
		@Override
		public void handleMessage(Message msg)
		{
			// Runs on the main thread, so every view change happens here rather than in the worker
			// threads.
			switch (msg.what)
			{
			case accessData:
				// Order matters: adapters must exist before initActivityView attaches them, and
				// the home layout must be set before views are looked up and listeners added.
				initAdapter();
				setContentView(R.layout.home_page);
				initActivityView();
				initListener();
				button[0].requestFocus();
				break;
			case netError:
				showDialog();
				break;
			case 100:
				initView(); // 初始化view对象
				break;
			default:
				break;
			}
		}
	}
	/**
	 * Converts the boolean result of accessData into an accessData or netError message for the
	 * handler.
	 */
	class myThread extends Thread
	{
		public void run()
		{
			Log.v("dev.tester***DontUpdate***", "begin");
			boolean flag = accessData();
			Message m = new Message();
			if (flag)
			{
				m.what = accessData;
				hander.sendMessage(m);
			}
			else
			{
				m.what = netError;
				hander.sendMessage(m);
			}
		}
	}
	/**
	 * Grid adapter for the program rows: each cell shows the element's image, loaded
	 * asynchronously with a placeholder, and its name.
	 */
	public class ItemAdapter extends BaseAdapter
	{
		private List<elementNode> listDianbo = null;
		private Integer grid_layout = null;
		private int width = 0, height = 0;
		public ItemAdapter(ArrayList<elementNode> list, Integer grid_layout, int width, int height)
		{
			this.listDianbo = list;
			this.grid_layout = grid_layout;
			this.width = width;
			this.height = height;
			initFetcher();
		}
		/**
		 * Builds a fetcher at this adapter's size, flushes the cache, then attaches the shared
		 * cache parameters; it writes to the activity field, not to the adapter.
		 */
		public void initFetcher()
		{
			mImageFetcher = new ImageFetcher(MainActivity.this, this.width, this.height);
			mImageFetcher.setExitTasksEarly(false);
			mImageFetcher.flushCache();
			mImageFetcher.addImageCache(cacheParams);
			mImageFetcher.setImageFadeIn(false);
			mImageFetcher.setLoadingImage(R.drawable.basic_img);
		}
		public int getCount()
		{
			return listDianbo.size();
		}
		public Object getItem(int arg0)
		{
			return listDianbo.get(arg0);
		}
		public long getItemId(int arg0)
		{
			return 0;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			// Recycled cells are reused as they are, and every child is rebound on each call.
			if (convertView == null)
			{
				convertView = MainActivity.this.getLayoutInflater().inflate(this.grid_layout, null);
			}
			ImageView iv = (ImageView) convertView.findViewById(R.id.img);
			TextView tv = (TextView) convertView.findViewById(R.id.text);
			ImageView view = (ImageView) convertView.findViewById(R.id.tuijian);
			elementNode element = listDianbo.get(position);
			mImageFetcher.loadImage(element.getImg().toString(), iv);
			tv.setText(element.getName().toString());
			return convertView;
		}
	}
	/**
	 * Same pattern as ItemAdapter for the subject row, but each cell is bound to an image only.
	 */
	public class SubjectAdapter extends BaseAdapter
	{
		private List<subjectNode> listSubJect = null;
		private Integer grid_layout = null;
		private int width = 0, height = 0;
		public SubjectAdapter(ArrayList<subjectNode> list, Integer grid_layout, int width, int height)
		{
			this.listSubJect = list;
			this.grid_layout = grid_layout;
			this.width = width;
			this.height = height;
			initFetcher();
		}
		public void initFetcher()
		{
			mImageFetcher = new ImageFetcher(MainActivity.this, this.width, this.height);
			mImageFetcher.setExitTasksEarly(false);
			mImageFetcher.flushCache();
			mImageFetcher.addImageCache(cacheParams);
			mImageFetcher.setImageFadeIn(false);
			mImageFetcher.setLoadingImage(R.drawable.basic_img);
		}
		public int getCount()
		{
			return listSubJect.size();
		}
		public Object getItem(int arg0)
		{
			return listSubJect.get(arg0);
		}
		public long getItemId(int arg0)
		{
			return 0;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			if (convertView == null)
			{
				convertView = MainActivity.this.getLayoutInflater().inflate(this.grid_layout, null);
			}
			ImageView iv = (ImageView) convertView.findViewById(R.id.img);
			TextView view = (TextView) convertView.findViewById(R.id.text);
			subjectNode element = listSubJect.get(position);
			mImageFetcher.loadImage(element.getImg().toString(), iv);
			return convertView;
		}
	}
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Back opens a confirm dialog instead of finishing: the negative button dismisses it and
		// the positive one kills the process.
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			MyAlertDialog.Builder customBuilder = new MyAlertDialog.Builder(this);
			customBuilder.setTitle(getResources().getString(R.string.exit_info)).setNegativeButton(new DialogInterface.OnClickListener()
			{
				public void onClick(DialogInterface dialog, int which)
				{
					dialog.dismiss();
				}
			}).setPositiveButton(new DialogInterface.OnClickListener()
			{
				public void onClick(DialogInterface dialog, int which)
				{
					android.os.Process.killProcess(android.os.Process.myPid());
				}
			});
			customBuilder.create().show();
			return true;
		}
		else if (keyCode == KeyEvent.KEYCODE_DPAD_UP && button[tagButton] != null)
		{
			button[tagButton].requestFocus();
			return true;
		}
		else
		{
			return super.onKeyDown(keyCode, event);
		}
	}
	/**
	 * Every key event, including D-pad down, is passed on to the default dispatch unchanged.
	 */
	public boolean dispatchKeyEvent(KeyEvent event)
	{
		if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN)
		{
			if (event.getAction() == KeyEvent.ACTION_DOWN)
			{
			}
		}
		return super.dispatchKeyEvent(event);
	}

	protected void firstEnter()
	{
		// The "isfirst" flag defaults to true, so a fresh install counts as the first entry.
		SharedPreferences setting = getSharedPreferences("guozitv", 0);
		Boolean user_first = setting.getBoolean("isfirst", true);
		// Reports the hardware address, app version name and OS release to a check endpoint on a
		// background thread, since networking is not allowed on the main thread. The response
		// stream is opened but not read, and failures are ignored.
		new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				try
				{
					PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
					String versionName = info.versionName;
					String macAddress = getLocalMacAddress();
					URL Url = new URL(getVendorUrl("http://www.tvportal.example/api/checkcomm.php?mac=" + macAddress + "&appver=" + versionName + "&boxver=" + android.os.Build.VERSION.RELEASE + "&type=1"));
					HttpURLConnection conn = (HttpURLConnection) Url.openConnection();
					conn.setDoInput(true);
					conn.connect();
					InputStream inputStream = conn.getInputStream();
				}
				catch (PackageManager.NameNotFoundException e)
				{
					e.printStackTrace();
				}
				catch (Exception e)
				{
				}
			}
		}).start();

		if (user_first)
		{// 第一次进入本应用
			// The flag is cleared at once with commit, so every later launch takes the else branch
			// and reports tag=false.
			setting.edit().putBoolean("isfirst", false).commit();
			new Thread(new Runnable()
			{
				@Override
				public void run()
				{
					try
					{
						URL Url = new URL(getVendorUrl("http://www.statsapp.example/api/checkapp.php?type=@&id=1&tag=true"));
						HttpURLConnection conn = (HttpURLConnection) Url.openConnection();
						conn.setDoInput(true);
						conn.connect();
						InputStream inputStream = conn.getInputStream();
						conn.disconnect();
					}
					catch (Exception e)
					{
					}
				}
			}).start();
		}
		else
		{
			new Thread(new Runnable()
			{
				@Override
				public void run()
				{
					try
					{
						URL Url = new URL(getVendorUrl("http://www.statsapp.example/api/checkapp.php?type=@&id=1&tag=false"));
						HttpURLConnection conn = (HttpURLConnection) Url.openConnection();
						conn.setDoInput(true);
						conn.connect();
						InputStream inputStream = conn.getInputStream();
						conn.disconnect();
					}
					catch (Exception e)
					{
					}
				}
			}).start();
		}
	}

	/**
	 * Replaces every "@" in the URL with a fixed vendor label; null passes through unchanged. For
	 * example "type=@&id=1" gets the label in place of the "@".
	 */
	public static final String getVendorUrl(String url)
	{
		String temp = url;
		if (temp != null)
		{
			temp = temp.replace("@", "guozitv");
		}
		return temp;
	}

	/**
	 * Reads the Wi-Fi interface address file first and falls back to the Ethernet one if nothing
	 * was read. The result is stored in the mac field and trimmed of the trailing newline the file
	 * contains. Exceptions are only logged.
	 */
	public String getLocalMacAddress()
	{
		try
		{
			String path = "sys/class/net/wlan0/address";
			FileInputStream fis_name;
			File file = new File(path);
			if (file.exists())
			{
				fis_name = new FileInputStream(path);
				byte[] buffer_name = new byte[8192];
				int byteCount_name = fis_name.read(buffer_name);
				if (byteCount_name > 0)
				{
					mac = new String(buffer_name, 0, byteCount_name, "utf-8");
				}
			}
			Log.v("devuser***wifi**mac11**", "" + mac);
			if (mac == null || mac.length() == 0)
			{
				path = "sys/class/net/eth0/address";
				FileInputStream fis_name2 = new FileInputStream(path);
				byte[] buffer_name2 = new byte[8192];
				int byteCount_name2 = fis_name2.read(buffer_name2);
				if (byteCount_name2 > 0)
				{
					mac = new String(buffer_name2, 0, byteCount_name2, "utf-8");
				}
			}
			Log.v("devuser***eth0**mac11**", "" + mac);
			if ((mac.length() == 0) || mac == null)
			{
				return "";
			}
		}
		catch (Exception io)
		{
			Log.v("dev.tester**exception*", "" + io.toString());
		}
		return mac.trim();
	}
	/**
	 * Prepares a looper on this worker thread before creating an UpdateManager with the activity
	 * handler and starting the update check.
	 */
	class updateThread extends Thread
	{
		public void run()
		{
			Looper.prepare();
			up = new UpdateManager(MainActivity.this, hander);
			up.checkUpdate();
		}
	}
}
