/*
 * Implements a search screen driven by a 36-key on-screen grid of letters and digits. Each edit to
 * the keyword starts a background HttpThread. That thread parses the results into a SparseArray of
 * lists keyed by category and posts itself back through the handler. The handler keeps the
 * results, sets the count label, rebuilds the category menu from the non-empty lists and shows the
 * selected list. Picking a menu entry re-renders from the stored map without a new request.
 * Picking a result opens DetailsActivity with its type and link.
 */
package hdp.li.fans.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.View.OnKeyListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import hdp.li.fans.R;
import hdp.li.fans.adapter.KeyBoardAdapter_new;
import hdp.li.fans.adapter.MenuAdapter;
import hdp.li.fans.adapter.MyArrayAdapter;
import hdp.li.fans.bean.Media_search;
import hdp.li.fans.parser.SearchInfoXmlPullParser;
import hdp.li.fans.util.ConnectionDetetor;
import hdp.li.fans.wedgit.MyAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;

public class SearchActivity_new extends Activity implements OnItemClickListener,
		OnFocusChangeListener, OnKeyListener {
	private final String TAG = "SearchActivity_new";
	private String media_url, type;
	private GridView gv_keyboard, gv_menu;
	private ImageButton ibt_back, ibt_delete, ibt_backspace;
	private TextView tv_search, tv_result;
	private ListView listview;
	private KeyBoardAdapter_new keyAdapter = null;
	private MyListAdapter listAdapter = null;
	private MenuAdapter menuAdapter = null;
	private SparseArray<ArrayList<Media_search>> result_search_sp = null;
	private LinearLayout loadingview;
	/**
	 * Message codes posted by HttpThread; code 6 has no constant, is sent by the menu grid and
	 * carries no thread.
	 */
	private static final int SEARCH_SUCCESS = 0x0001, SEARCH_FAIL = 0x0002,
			ERROR = 0x0005;
	/**
	 * The only request id HttpThread.run acts on; a thread started with any other id posts no
	 * message.
	 */
	private static int REQUEST_SEARCH = 0;
	/**
	 * Key into result_search_sp for the list on show: 1 for the first menu entry, 2 to 6 for
	 * searchtitle[0] to searchtitle[4].
	 */
	private int menuSelected = 1;
	private ArrayList<String> str_menus = null;
	private String countSuffix; // 结果数量后缀
	/**
	 * Latest search started by Response; the handler ignores replies from any other HttpThread.
	 */
	private HttpThread thread = null;
	private String keyword = "";
	/**
	 * Key labels by grid position: clicking position n appends Capital[n], so the grid is expected
	 * to hold exactly these 36 keys in this order.
	 */
	private String[] Capital = new String[] { "A", "B", "C", "D", "E", "F",
			"G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S",
			"T", "U", "V", "W", "X", "Y", "Z", "0", "1", "2", "3", "4", "5",
			"6", "7", "8", "9" };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_new);
		// Loaded before initView, since menu building, parsing and result clicks all index into
		// titleArray.
		titleArray = getResources().getStringArray(R.array.searchtitle);
		initView();

	}

	public void initView() {
		
		gv_menu = (GridView) findViewById(R.id.gv_search_menu);
		gv_menu.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Position 0 ("all") reads key 1; any other entry reads the key of the category it
				// names (searchtitle[k-2]), as categories without results have no entry.
				menuSelected = position == 0 ? 1 : Arrays.asList(titleArray)
						.indexOf(str_menus.get(position)) + 2;
				// Message 6 re-renders the list from the stored results without a new request, and
				// is sent only when setSelectedId returns true.
				if (menuAdapter.setSelectedId(position)) {
					handler.sendEmptyMessage(6);
				}

			}
		});
		tv_search = (TextView) findViewById(R.id.tv_search_key);
		tv_search.setHint(getResources().getString(R.string.search_key_hint));
		tv_search.requestFocus();
		loadingview = (LinearLayout) findViewById(R.id.ll_search_loadingview);
		ibt_back = (ImageButton) findViewById(R.id.ibt_keyboard_back);
		ibt_delete = (ImageButton) findViewById(R.id.ibt_keyboard_delete);
		ibt_backspace = (ImageButton) findViewById(R.id.ibt_keyboard_backspace);
		tv_result = (TextView) findViewById(R.id.tv_search_result_count);
		countSuffix = getResources().getString(R.string.search_count);
		gv_keyboard = (GridView) findViewById(R.id.gv_keyboard);
		gv_keyboard.setFocusable(true);
		gv_keyboard.setFocusableInTouchMode(true);
		gv_keyboard.setSelected(true);
		gv_keyboard.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				// The key highlight follows D-pad moves only while the grid has focus; otherwise
				// it is cleared with -1.
				if (gv_keyboard.hasFocus()) {
					keyAdapter.setClickId(arg2);
				} else {
					keyAdapter.setClickId(-1);
				}

			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {

			}
		});
		gv_keyboard.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					// Entering the grid always lands on index 5, as both selection and highlight.
					gv_keyboard.setSelection(5);
					keyAdapter.setClickId(5);
				} else {
					keyAdapter.setClickId(-1);
				}

			}
		});
		listview = (ListView) findViewById(R.id.lv_search_result);
		listview.setOnItemClickListener(this);
		initKeyboardAdapter();
		listview.setOnKeyListener(this);
		ibt_delete.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Click handlers also set the focused icon, matching what onFocusChange shows.
				ibt_delete.setImageResource(R.drawable.search_qc);
				// Clearing still sends a request, with an empty keyword at the end of the URL.
				keyword = "";
				tv_search.setText(keyword);
				Response(REQUEST_SEARCH, "http://android.tvsearch.example/search/"
						+ keyword);
			}
		});
		ibt_delete.setOnFocusChangeListener(this);
		ibt_delete.setOnKeyListener(this);
		ibt_back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				ibt_back.setImageResource(R.drawable.search_hc);
				// Drops the last character and searches again only if the keyword holds a
				// non-blank character: "AB" becomes "A" and is searched, while "  " is reset to ""
				// with no request.
				if (!keyword.trim().equals("") && keyword.length() > 0) {
					keyword = keyword.substring(0, keyword.length() - 1);
					loadingview.setVisibility(View.VISIBLE);
					Response(REQUEST_SEARCH,
							"http://android.tvsearch.example/search/" + keyword);

				} else {
					keyword = "";
				}

				tv_search.setText(keyword);
			}
		});
		ibt_back.setOnFocusChangeListener(this);
		ibt_back.setOnKeyListener(this);
		ibt_backspace.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				ibt_backspace.setImageResource(R.drawable.search_kg);
				// Appends a space and searches; spaces stay in the URL as typed.
				keyword = keyword + " ";
				tv_search.setText(keyword);
				Response(REQUEST_SEARCH, "http://android.tvsearch.example/search/"
						+ keyword);
			}
		});
		ibt_backspace.setOnFocusChangeListener(this);
		ibt_backspace.setOnKeyListener(this);
		// Shows zero results until the first successful search.
		tv_result.setText(0 + countSuffix);
		initAdapter_menu();
	}

	public void initKeyboardAdapter() {
		keyAdapter = new KeyBoardAdapter_new(getApplicationContext());
		gv_keyboard.setAdapter(keyAdapter);
		gv_keyboard.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// For example, keyword "A" plus a click on position 1 gives "AB".
				keyword = keyword + Capital[arg2];
				// Capital entries are never blank, so after appending this check always passes and
				// each key press starts a search.
				if (!keyword.trim().equals("")) {
					loadingview.setVisibility(View.VISIBLE);
					Response(REQUEST_SEARCH, "http://android.tvsearch.example"
							+ "/search/" + keyword);
				}
				tv_search.setText(keyword);

			}
		});

	}

	private void initAdapter(int id) {
		// A new adapter is built on every call over the list stored under id, and SparseArray.get
		// returns null for an absent key.
		listAdapter = null;
		listAdapter = new MyListAdapter(SearchActivity_new.this,
				result_search_sp.get(id));
		listview.setAdapter(listAdapter);
	}

	public void Response(int id, String url) {
		// Replacing thread before doStart makes any still-running older search stale, even when
		// doStart then finds no connection and never starts the new one.
		thread = new HttpThread(handler);
		// Any exception from doStart is swallowed.
		try {
			thread.doStart(id, url);
		} catch (Exception e) {
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			final MyAlertDialog.Builder customBuilder = new MyAlertDialog.Builder(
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
									// Confirming exit kills the whole process rather than
									// finishing the activity.
									android.os.Process
											.killProcess(android.os.Process
													.myPid());
								}
							});
			customBuilder.create().show();
			// Consuming BACK stops the default finish, so only the dialog decides.
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	public class MyListAdapter extends MyArrayAdapter<Media_search> {

		public MyListAdapter(Context ctx, ArrayList<Media_search> l) {
			super(ctx, l);
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			// Rows reuse convertView when one is given; the type label is always hidden and names
			// are numbered from 1, so position 0 shows "1. " plus the name.
			Media_search media = getItem(position);
			if (convertView == null) {
				convertView = mInflater.inflate(
						R.layout.listview_item_search_result, null);
			}
			TextView tv_name = (TextView) convertView
					.findViewById(R.id.tv_playitem_name);
			TextView tv_type = (TextView) convertView
					.findViewById(R.id.tv_playitem_type);
			tv_type.setVisibility(View.GONE);
			tv_name.setText((position + 1) + ". "
					+ media.getMedia().getMed_name());
			return convertView;
		}

	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		Log.i("search", "itemCllick!");
		// Maps the item's category label to the typetitle entry at the same index, so the two
		// arrays must line up; if no label matches, type keeps the value from an earlier click.
		String stype = listAdapter.getItem(arg2).getType(); // 对应的类型
		String[] TypeArray = getResources().getStringArray(R.array.typetitle);
		for (int i = 0; i < titleArray.length; i++) {
			if (stype.equals(titleArray[i])) {
				type = TypeArray[i];
				break;
			}
		}
		media_url = listAdapter.getItem(arg2).getMedia().getLink_url();
		Intent intent = new Intent();
		intent.setClass(SearchActivity_new.this, DetailsActivity.class);
		intent.putExtra("type", type);
		intent.putExtra("detailUrl", media_url);
		startActivity(intent);
	}

	/**
	 * One-shot worker for a single search: doStart checks connectivity and starts it, and run
	 * parses off the UI thread and posts a message whose obj is the thread itself.
	 */
	class HttpThread extends Thread {
		private Handler handle = null;
		private String url = null;
		private int tid;
		/**
		 * Written on the background thread and read by the handler only after the message arrives.
		 */
		private SparseArray<ArrayList<Media_search>> result = null;

		public HttpThread(Handler hander) {
			handle = hander;
		}

		public void doStart(int tid, String url) {
			ConnectionDetetor cd = new ConnectionDetetor(
					getApplicationContext());
			// Without a connection the thread never starts, the loading view hides, a toast
			// reports the network state and no message is posted.
			if (cd.isConnecting()) {
				this.url = url;
				this.tid = tid;
				start();

			} else {
				loadingview.setVisibility(View.INVISIBLE);
				Toast.makeText(
						getApplicationContext(),
						getResources().getString(R.string.network_status),
						Toast.LENGTH_SHORT).show();
			}

		}

		public void run() {
			super.run();
			try {
				if (tid == REQUEST_SEARCH) {
					// The result stays with this thread; the handler takes it on the UI thread, and
					// only from the latest search.
					result = SearchInfoXmlPullParser.getResourceList(
							url, titleArray);
					if (result != null) {
						handle.obtainMessage(SEARCH_SUCCESS, this).sendToTarget();
					} else {
						handle.obtainMessage(SEARCH_FAIL, this).sendToTarget();
					}
				}
			} catch (Exception e) {
				// Any exception, including a null url or a parse failure, ends up as ERROR, which
				// the handler treats as a failed search.
				handle.obtainMessage(ERROR, this).sendToTarget();
			}
		}
	}

	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// Only thread messages carry an obj; message 6 has none and keeps the current results.
			if (msg.obj != null) {
				// An older search than the latest one answers too late: dropped.
				if (msg.obj != thread) {
					return;
				}
				// Results are taken before the switch, so on FAIL or ERROR result_search_sp
				// becomes null (the thread's result is never set then), and later menu clicks do
				// nothing.
				result_search_sp = thread.result;
			}
			switch (msg.what) {
			case SEARCH_SUCCESS: // 搜索成功回调
				loadingview.setVisibility(View.INVISIBLE);
				// A new result set always reopens the first menu entry, key 1.
				menuSelected = 1;
				tv_result.setText(result_search_sp.get(menuSelected).size()
						+ countSuffix);
				listview.setVisibility(View.VISIBLE);
				// The menu is rebuilt before the list, since categories can appear or vanish
				// between searches.
				initAdapter_menu();
				initAdapter(menuSelected);
				break;
			case ERROR:
			case SEARCH_FAIL: // 搜索失败回调
				loadingview.setVisibility(View.INVISIBLE);
				listview.setVisibility(View.INVISIBLE);
				Toast.makeText(SearchActivity_new.this, R.string.searchfail,
						Toast.LENGTH_SHORT).show();
				tv_result.setText(0 + countSuffix);
				break;
			case 6:
				// Covers menu clicks before any search or after a failed one.
				if (result_search_sp != null) {
					tv_result.setText(result_search_sp.get(menuSelected).size()
							+ countSuffix);
					initAdapter(menuSelected);
				}

				break;
			}
		}
	};

	private void initAdapter_menu() {
		// Reuses the existing list object and then replaces the adapter that held it.
		if (str_menus != null) {
			str_menus.clear();
		} else {
			str_menus = new ArrayList<String>();
		}

		// The first entry is always the "all" label, so menu position 0 maps to key 1.
		String str_all = getResources().getString(R.string.search_title_all);
		str_menus.add(str_all);
		if (result_search_sp != null) {
			// Menu entries are added only for non-empty categories, each labelled with its
			// searchtitle entry. The map is expected to hold lists under keys 1 to 6, and get()
			// returns null for an absent key.
			if (!result_search_sp.get(2).isEmpty()) {
				// Keys 2 to 6 map to titleArray[0] to titleArray[4]; for example, results only
				// under key 4 give the menu [all, titleArray[2]].
				str_menus.add(titleArray[0]);
			}
			if (!result_search_sp.get(3).isEmpty()) {
				str_menus.add(titleArray[1]);
			}
			if (!result_search_sp.get(4).isEmpty()) {
				str_menus.add(titleArray[2]);
			}
			if (!result_search_sp.get(5).isEmpty()) {
				str_menus.add(titleArray[3]);
			}
			if (!result_search_sp.get(6).isEmpty()) {
				str_menus.add(titleArray[4]);
			}
		}
		menuAdapter = null;
		menuAdapter = new MenuAdapter(getApplicationContext(), str_menus);
		gv_menu.setAdapter(menuAdapter);
	}

	private String[] titleArray;

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		// Acts only on D-pad UP key-downs; for anything else, returning false lets default
		// handling run.
		if (keyCode == KeyEvent.KEYCODE_DPAD_UP
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			switch (v.getId()) {
			// From each button below the grid, UP jumps to a fixed key index: 32 from back, 30
			// from delete and 34 from backspace.
			case R.id.ibt_keyboard_back:
				gv_keyboard.requestFocus();
				gv_keyboard.setSelection(32);
				keyAdapter.setClickId(32);
				return true;
			case R.id.ibt_keyboard_delete:
				gv_keyboard.requestFocus();
				gv_keyboard.setSelection(30);
				keyAdapter.setClickId(30);
				return true;
			case R.id.ibt_keyboard_backspace:
				gv_keyboard.requestFocus();
				gv_keyboard.setSelection(34);
				keyAdapter.setClickId(34);
				return true;
			case R.id.lv_search_result:
				// UP from the first result row moves focus to the category menu; from other rows
				// the list moves as usual.
				if (listview.getSelectedItemPosition() == 0) {
					gv_menu.requestFocus();
					return true;
				}
				break;
			default:
				break;
			}
		}
		return false;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// Swaps each button's icon between its focused and unfocused drawable; other views are
		// ignored.
		switch (v.getId()) {
		case R.id.ibt_keyboard_delete:
			if (hasFocus) {
				((ImageButton) v).setImageResource(R.drawable.search_qc);
			} else {
				((ImageButton) v).setImageResource(R.drawable.search_unfocus_qc);
			}
			break;
		case R.id.ibt_keyboard_back:
			if (hasFocus) {
				((ImageButton) v).setImageResource(R.drawable.search_hc);
			} else {
				((ImageButton) v).setImageResource(R.drawable.search_unfocus_hs);
			}
			break;
		case R.id.ibt_keyboard_backspace:
			if (hasFocus) {
				((ImageButton) v).setImageResource(R.drawable.search_kg);
			} else {
				((ImageButton) v).setImageResource(R.drawable.search_unfocus_kb);
			}
			break;
		}

	}
}
