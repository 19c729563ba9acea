/*
 * Shows the user's favourite films, read from FavoriteDatabase, in a film grid with a type menu
 * and an on-screen keyboard grid. onCreate binds each grid to a listener class that holds this
 * activity. It starts a CollectionFavoritesTask unless the database is empty. The static helpers
 * let those outside classes fill filmsByType, rebuild the menu, swap the film adapter and set
 * filmsLoaded. Clicking a film opens a progress dialog and passes the film's url to a
 * CollectionPageLoader, which reports back through handler.
 */
package hdp.li.fans.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.util.SparseArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import hdp.li.fans.R;
import hdp.li.fans.adapter.KeyBoardOfCCAdapter;
import hdp.li.fans.adapter.MenuAdapter;
import hdp.li.fans.bean.Film;
import hdp.li.fans.bean.Resource_class;
import hdp.li.fans.db.FavoriteDatabase;
import hdp.li.fans.parser.HotMediasInfoXmlPullParser;
import hdp.li.fans.parser.PageInfoXmlPullParser;

import java.io.Serializable;
import java.util.ArrayList;

public class CollectionActivity extends Activity implements AdapterView.OnItemClickListener {
	
	
	
	LinearLayout loadingLayout;  
	LinearLayout contentLayout;  
	 
	TextView hintView;
	private ImageButton backspaceButton;
	TextView nameView;
	TextView countView;
	
	GridView filmGrid;
	
	 
	MenuAdapter menuAdapter = null;
	CollectionFilmAdapter filmAdapter = null;
	
	PageInfoXmlPullParser rankBean = null;
	HotMediasInfoXmlPullParser typeBean = null;
	Serializable mediaBean = null;
	Resource_class classBean = null; 

	/**
	 * Film lists keyed by type index; buildMenu reads keys 0 to 4 and casts each to an ArrayList,
	 * so all five must be present before it runs.
	 */
	SparseArray filmsByType = null;
	ArrayList menuNames = null;
	
	int selectedType = 0;
	
	ProgressDialog progressDialog = null;
	

 
	 
	
	int pageSize = 5;
	String keyword = "";
	/**
	 * -1 means no film is selected, and isFilmCollected then answers false without touching the
	 * adapter.
	 */
	int selectedIndex = -1;
	
	private FavoriteDatabase database = null;
	

	GridView menuGrid;
	

	private GridView keyboardGrid;
	private KeyBoardOfCCAdapter keyboardAdapter = null;
	private CollectionPageLoader pageLoader = null;
	
	// 显示指定类型的收藏影片
	static void showFilms(CollectionActivity activity, int type) {
		// A new adapter is built for each call rather than reusing the old one; for example, type
		// 2 puts the list stored under key 2 in the grid.
		activity.filmAdapter = null;
		activity.filmAdapter = new CollectionFilmAdapter(activity, activity.getApplicationContext(), (ArrayList) activity.filmsByType.get(type));
		activity.filmGrid.setAdapter(activity.filmAdapter);
	}
	
	static void setFilmsLoaded(CollectionActivity activity) {
		activity.filmsLoaded = true;
	}
	
	// 只为有收藏影片的类型生成菜单项
	static void buildMenu(CollectionActivity activity) {
		// The list is reused and cleared, so repeated rebuilds do not pile up duplicate names.
		if (activity.menuNames == null) {
			activity.menuNames = new ArrayList();
		} else {
			activity.menuNames.clear();
		}
		// "全部" is always first, and each later name is added only when its list is non-empty. Menu
		// positions therefore need not match type indexes: if only lists 1 and 3 have films, the
		// menu is 全部, 电视剧, 综艺.
		activity.menuNames.add("全部");
		if (!((ArrayList) activity.filmsByType.get(0)).isEmpty()) {
			activity.menuNames.add("电影");
		}
		if (!((ArrayList) activity.filmsByType.get(1)).isEmpty()) {
			activity.menuNames.add("电视剧");
		}
		if (!((ArrayList) activity.filmsByType.get(2)).isEmpty()) {
			activity.menuNames.add("动漫");
		}
		if (!((ArrayList) activity.filmsByType.get(3)).isEmpty()) {
			activity.menuNames.add("综艺");
		}
		if (!((ArrayList) activity.filmsByType.get(4)).isEmpty()) {
			activity.menuNames.add("音乐");
		}
		activity.menuAdapter = null;
		activity.menuAdapter = new MenuAdapter(activity.getApplicationContext(), activity.menuNames);
		activity.menuGrid.setAdapter(activity.menuAdapter);
	}
	
	public final boolean isFilmCollected( ) {
		// The database is opened on the first call only and then kept in the field.
		if (database == null) {
			database = new FavoriteDatabase(this);
		}
		// The && order matters: a negative selectedIndex stops the check before getItem is called.
		// Otherwise the selected film's tid is looked up in the films table.
		return selectedIndex >= 0 && database.exists("films", "tid = ?", ((Film)filmAdapter.getItem(selectedIndex)).tid);
	}
    
   
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.collection);
        
        loadingLayout = (LinearLayout) findViewById(R.id.cc_loadingview);  
        contentLayout = (LinearLayout)findViewById(R.id.ll_cc_content);  
        hintView = (TextView) findViewById(R.id.tv_cc_hint);
        backspaceButton = (ImageButton) findViewById(R.id.ibt_backspace);

        nameView = (TextView) findViewById(R.id.tv_cc_name);
        nameView.setText("没有选择");
        
        countView = (TextView) findViewById(R.id.tv_count);
        
        keyboardGrid = (GridView) findViewById(R.id.gv_cc_keyboard);
        
        keyboardAdapter = new KeyBoardOfCCAdapter(getApplicationContext());
        keyboardGrid.setAdapter(keyboardAdapter);
        keyboardGrid.setOnItemClickListener(new CollectionKeyboardClickListener(this));
        filmGrid = (GridView) findViewById(R.id.gv_cc_01);
        filmGrid.setOnItemClickListener(this);
        
        filmGrid.setOnItemSelectedListener(new CollectionContentSelectListener(this));
        
        filmGrid.setOnFocusChangeListener(new CollectionContentFocusListener(this));
        
        menuGrid = (GridView) findViewById(R.id.gv_cc_menu);
        menuGrid.setOnItemClickListener(new CollectionMenuClickListener(this));
        
        backspaceButton.setOnClickListener(new CollectionBackspaceListener(this));
        
        FavoriteDatabase db = new FavoriteDatabase(this);
        
        // With nothing stored, the activity is marked loaded at once and shows a zero count, and
        // no loading task is started.
        if (db.isEmpty()) {
        	filmsLoaded = true;
        	countView.setText("0" + "个资源");
        	Toast.makeText(getApplicationContext(), "收藏夹为空!", Toast.LENGTH_LONG).show();
        } else {
        	new CollectionFavoritesTask(this).execute();
        }
        
    } 
	
	@Override
	public void onItemClick(AdapterView<?> adapter, View view, int position, long id) { 
		
		// The dialog is created on the first click and reused on later clicks.
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(this);
			progressDialog.setTitle("网络连接");
			progressDialog.setMessage("正在请求，请稍等......"); 
		} 
		
		progressDialog.show();
		
		 Film filmBean = (Film) filmAdapter.getItem(position);
		 // The clicked film's fenlei is kept in selectedType before its page is requested.
		 selectedType = filmBean.fenlei;
		 String url = filmBean.url;
		 
		 // A new loader is made for each click, and its result arrives on handler.
		 pageLoader = new CollectionPageLoader(this, handler); 
		 try {
			pageLoader.load(url);
		} catch (Exception e) {
		}
		  
		
	}
	

	/**
	 * Set to true either here in onCreate when the database is empty, or through setFilmsLoaded.
	 */
	boolean filmsLoaded = false;
	
	Handler handler = new CollectionHandler(this);  
}
