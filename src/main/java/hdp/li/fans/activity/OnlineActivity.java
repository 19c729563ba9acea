/*
 * Online catalogue browser with a main menu list, a sub-menu list and a film grid. onCreate gives
 * the grid an empty adapter, disables it, and requests the initial REQUESR_RE page from a fixed
 * site URL. The loader posts results to OnlineHandler, while listener classes holding this
 * activity handle search, return, menu, sub-menu, selection, focus and scroll events. showMenu and
 * showSubMenu replace a list's adapter with one built over the given items.
 */
package hdp.li.fans.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.SparseArray;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import hdp.li.fans.R;
import hdp.li.fans.bean.Media_search;
import hdp.li.fans.bean.Resource_class;
import hdp.li.fans.parser.HotMediasInfoXmlPullParser;
import hdp.li.fans.parser.PageInfoXmlPullParser;
import hdp.li.fans.util.Constant;
import hdp.li.fans.util.HttpUtil;

import java.io.Serializable;
import java.util.ArrayList;

public class OnlineActivity extends Activity {
	
	
	ListView menuList;
	ListView subMenuList;
	
	GridView filmGrid;
	
	
	Button returnButton;
	

	TextView pageText;
	TextView titleText;
	 
	
	OnlineMenuAdapter menuAdapter = null;
	
	OnlineFilmAdapter filmAdapter = null;
	 
	OnlineSubMenuAdapter subMenuAdapter = null;
	
	HttpUtil dataHelper = null;
	private OnlinePageLoader loadTask = null;
	
	Media_search searchResult = null;
	
	PageInfoXmlPullParser rankBean = null;
	HotMediasInfoXmlPullParser typeBean = null;
	Serializable mediaBean = null;
	Resource_class classBean = null;
	 
	ArrayList menuItems = null;
	 
	SparseArray filmsByType = null;
	

	
    private final int pageSize = 10;

    /**
     * Paging state starts at menu 0, page 0 and one total page before anything is loaded.
     */
    int currentMenu = 0;
    
    int currentPage = 0;
    
    int totalPages = 1;
	  
	String defaultType = "电影"; 

	int selectedMenu = 0;
	int selectedSub = 0;
	
	
	int selectedFilm = 0;
	boolean isLoading = false;
	boolean hasMore = true;
	boolean canLoad = true;
	 
	ProgressDialog progressDialog = null;
     
    
    String baseUrl;
    String pageUrl;
	  
	private Button searchButton;
	
	
    
    private Intent intent;
    
    /**
     * A new adapter is built on each call rather than the current one being updated.
     */
    static void showSubMenu(OnlineActivity activity, ArrayList items) {
    	activity.subMenuAdapter = null;
    	activity.subMenuAdapter = new OnlineSubMenuAdapter(activity, activity.getApplicationContext(), items);
    	activity.subMenuList.setAdapter(activity.subMenuAdapter);
    }
    
    static void showMenu(OnlineActivity activity, ArrayList items) {
    	activity.menuAdapter = null;
    	activity.menuAdapter = new OnlineMenuAdapter(activity, activity.getApplicationContext(), items);
    	activity.menuList.setAdapter(activity.menuAdapter);
    }
     
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.online); 
        
        // The launching intent is fetched only if the field is still unset.
        if (intent == null) {
	        intent = getIntent(); 
        }
       
        menuList = (ListView) findViewById(R.id.listview_menu);
        
        subMenuList = (ListView) findViewById(R.id.listview_secmenu);
        filmGrid = (GridView) findViewById(R.id.gv_film_class);
        // 控制遥控
        filmGrid.setEnabled(false);
        
        pageText = (TextView) findViewById(R.id.tv_pageing);
        pageText.setVisibility(View.INVISIBLE);  // 看不见，但是占位置 
        titleText = (TextView) findViewById(R.id.tv_rname);
        titleText.setText(defaultType);
        
        returnButton = (Button) findViewById(R.id.menu_return);
        
        if (dataHelper == null) {
        	dataHelper = new HttpUtil();
        }
        
        // An empty list gives the grid an adapter before any data arrives.
        filmAdapter = new OnlineFilmAdapter(this, this, dataHelper, handler, new ArrayList());

		filmGrid.setAdapter(filmAdapter); 
		
		// The first request is made before the listeners below are attached; its result comes
		// later through handler.
		loadPage(Constant.REQUESR_RE, "http://v.guozitv.com/" );
		  
		  
		searchButton = (Button) findViewById(R.id.bt_search);

		searchButton.setOnClickListener(new OnlineSearchClickListener(this));
		
		
		returnButton.setOnClickListener(new OnlineReturnClickListener(this));
 
	    menuList.setOnItemClickListener(new OnlineMenuClickListener(this));
	    
		filmGrid.setOnItemClickListener(new OnlineFilmClickListener(this));
		
		filmGrid.setOnItemSelectedListener(new OnlineFilmSelectListener(this));
		
		filmGrid.setOnFocusChangeListener(new OnlineFilmFocusListener(this));
		
		filmGrid.setOnScrollListener(new OnlineFilmScrollListener(this));
		
		subMenuList.setOnItemClickListener(new OnlineSubMenuClickListener(this));
		
		 
    }
     
	public final void loadPage(int mode, String url) {
		
		// Each call makes a new loader, and the previous reference is dropped.
		loadTask = new OnlinePageLoader(this, handler);
		try {
			 
			loadTask.load(mode, url);
		} catch (Exception e) {
			 
		} 	
	}
	
	/**
	 * Created at construction, so it exists when onCreate builds the film adapter and calls
	 * loadPage.
	 */
	Handler handler = new OnlineHandler(this);  
    
    

	 
}
