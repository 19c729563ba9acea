/*
 * An activity that shows a paged grid of one channel's entries. onCreate reads typeUrl, typeName
 * and buttonId from the intent, derives a base URL, shows a progress dialog and starts a myThread.
 * The thread parses the current page into dtt using the parser chosen by buttonId, then posts to
 * myHandler. On the main thread, myHandler updates the page counter, installs a fresh ItemAdapter
 * and click listener, and dismisses the dialog after the first load. The page buttons and DPAD
 * keys each rebuild typeUrl from the base plus a page number and start another worker. That worker
 * shares dtt, typeUrl and AllpageCount with the main thread.
 */
package src.hdp.li.fans.testAutoLayout;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import hdp.li.fans.R;
import hdp.li.fans.activity.DetailsActivity;
import hdp.li.fans.bitmapcache.ImageCache;
import hdp.li.fans.bitmapcache.ImageFetcher;

import src.hdp.li.fans.Contans.DetailsTable;
import src.hdp.li.fans.Contans.DetailsTypeTable;
import src.hdp.li.fans.adapter.ItemAdapter;
import src.hdp.li.fans.xmlParser.CartoonTypeXmlUtils;
import src.hdp.li.fans.xmlParser.FilmTypeXmlUtils;
import src.hdp.li.fans.xmlParser.TvTypeXmlUtils;
import src.hdp.li.fans.xmlParser.VarietyTypeXmlUtils;

public class AutoLayoutDetails extends Activity implements View.OnClickListener{

	private LinearLayout ll_details;
	private TextView details_type;
	private GridView gridView_details;
	private String typeUrl = "";
	private String typeName = "";
	private Button btn_pre;
	private Button btn_be;
	private TextView count_page;
	/**
	 * Each parse replaces this table. Film, drama and animation also receive the current table;
	 * cases 3 and 5 do not.
	 */
	private DetailsTypeTable dtt = new DetailsTypeTable();
	private myHandler hander;
	private int buttonId;
	private int buttonWidth = 0;
	private int itemWidth = 0;
	private ItemAdapter itemAdapter;
	private ProgressDialog progressDialog;
	private String type;
	private ImageFetcher mImageFetcher;
	private ImageCache.ImageCacheParams cacheParams = null;
	private static final String IMAGE_CACHE_DIR = "VideoIcon";
	/**
	 * Both counts start at 1, so the next-page guards fail until the first load sets AllpageCount.
	 */
	private int AllpageCount = 1;
	private int currentPageCount = 1;
	private String type_url_singure = "";
	private boolean keyDown = true;
	/**
	 * Stays 0 for the first load and becomes 1 at the first page change, then never returns to 0.
	 * Each worker forwards it as arg1.
	 */
	private int flagUpdate = 0;
	
	/**
	 * Holds the counter text, for example " 2 <div> 5 " for page 2 of 5.
	 */
	private String count_string = "";
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
        WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.click_video_details_page);
        DisplayMetrics metric = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(metric);
        int width = metric.widthPixels;
        // On a 1920 pixel wide screen this gives 480 and 320; only itemWidth is used as the column
        // width.
        buttonWidth = width/4;
        itemWidth = width/6;
        
        cacheParams =
                new ImageCache.ImageCacheParams(this, IMAGE_CACHE_DIR);
        cacheParams.setMemCacheSizePercent(this, 0.75f);
        mImageFetcher = new ImageFetcher(this, width, 150);
        ll_details = (LinearLayout)findViewById(R.id.moredetails);
        details_type = (TextView)findViewById(R.id.details_type);
        gridView_details = (GridView)findViewById(R.id.gridView_details);
        btn_pre = (Button)findViewById(R.id.pre_page);
        btn_be = (Button)findViewById(R.id.be_page);
        count_page = (TextView)findViewById(R.id.count_page);
        // count_string is still empty here, so the counter stays blank until the first load
        // arrives.
        count_page.setText(count_string);
        btn_pre.setOnClickListener(this);
        btn_be.setOnClickListener(this);
		typeUrl = getIntent().getStringExtra("typeUrl");
		typeName = getIntent().getStringExtra("typeName");
		// A missing extra defaults to 1, which makes this the film channel.
		buttonId = getIntent().getIntExtra("buttonId", 1);
		getSingureUrl(typeUrl);
		// The dialog is shown before the worker starts, so the handler always has a dialog to
		// dismiss.
		progressDialog = ProgressDialog.show(this, getResources().getString(R.string.progressDialog_title),
				getResources().getString(R.string.progressDialog_info));
		details_type.setText(typeName);
		// Created on the main thread, so handleMessage runs there and can touch the views.
		hander = new myHandler();
		doInitType();
		doInit();
	}
	
	// strips the last path segment; page numbers are appended to this base
	private void getSingureUrl(String typeUrl){
		// typeUrl must contain a slash; otherwise i is -1 and substring(0, -1) throws. Tracing
		// "a/b/c": i is 3 and the base becomes "a/b". The whole base is lowercased, while the
		// first load uses typeUrl unchanged.
		int i = typeUrl.lastIndexOf('/');
		String after = typeUrl.substring(0, i);
		type_url_singure = after.toLowerCase();
		Log.v("dev.log***typeurl**", ""+type_url_singure);

	}
	
	private void doInit(){
		myThread thread = new myThread(hander);
		thread.start();
	}
	
	private void doInitType(){
		// Ids 1 to 5 map to channel names that are handed on to DetailsActivity; any other id
		// leaves type null.
		switch (buttonId) {
		case 1:
		    type = "film";
			break;
		case 2:
		    type = "drama";
			break;
		case 3:
		    type = "arts";
			break;
		case 4:
		    type = "animation";
			break;
		case 5:
		    type = "music";
			break;
		default:
			break;
		}
	}
	
	private void doInitListener(){
		// This listener is installed again on every handler message, and each call replaces the
		// previous one.
		gridView_details.setOnItemClickListener( new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent();
				String url = ((DetailsTable)parent.getItemAtPosition(position)).get_url();
				intent.putExtra("detailUrl", url);
				intent.putExtra("type", type);
				intent.setClass(getApplicationContext(), DetailsActivity.class);
				startActivity(intent);
			}			
		});
	}
	/**
	 * If a parser throws, the exception is only printed and dtt keeps its previous table; the
	 * worker still posts its message afterward. Cases 3 and 5 both use the variety parser.
	 */
	private void accessSingureData(int buttonId,String url){
		switch (buttonId) {
		case 1:
			try {
				dtt = FilmTypeXmlUtils.parseFilmTypeFromXML(true, "",url,dtt);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case 2:
			try {
				dtt = TvTypeXmlUtils.parseTvTypeFromXML(true, "",url,dtt);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case 3:
			try {
				dtt = VarietyTypeXmlUtils.parseVarietyTypeFromXML(true, "",url);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case 4:
			try {
				dtt = CartoonTypeXmlUtils.parseCartoonTypeFromXML(true, "",url,dtt);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case 5:
			try {
				dtt = VarietyTypeXmlUtils.parseVarietyTypeFromXML(true, "",url);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * Builds a new adapter over dtt's current list on every load, using height 140 and layout 1,
	 * the plain grid with titles.
	 */
	private void doSetAdapter(){
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		gridView_details.setLayoutParams(params);
		gridView_details.setColumnWidth(itemWidth);
		gridView_details.setStretchMode(GridView.NO_STRETCH);
			itemAdapter = new ItemAdapter(this,dtt.getAldt(),itemWidth,mImageFetcher,cacheParams,140,1);
		
		gridView_details.setAdapter(itemAdapter);
		// DPAD down near the end loads the next page, DPAD left on the first visible item the previous one
		gridView_details.setOnKeyListener(new View.OnKeyListener() {
			
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				Log.v("dev.log**details**keycode", ""+keyCode);
				if(event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DPAD_DOWN)
				{
					Log.v("dev.log***v.getid**", ""+gridView_details.getSelectedItemPosition());

					Log.v("dev.log***gridView.getlastposion**", ""+Log.v("dev.log***v.getid**", ""+v.getId()));
					// Example: last visible 23 and selected 19 give 4, which is at most 5; on page
					// 2 of 5 this fetches page 3. The method returns false, so the grid still
					// moves its selection.
					if(gridView_details.getLastVisiblePosition() - gridView_details.getSelectedItemPosition()<=5 && currentPageCount < AllpageCount)
					{
						currentPageCount++;
						typeUrl = type_url_singure + "/"+currentPageCount;
						flagUpdate = 1;
						myThread thread = new myThread(hander);
						thread.start();
						Log.v("dev.log***typeurl**", ""+type_url_singure + "/"+currentPageCount);
					}
				}else if(event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DPAD_LEFT)
				{
					// Paging back happens only when the selection sits on the first visible item.
					if(gridView_details.getSelectedItemPosition() == gridView_details.getFirstVisiblePosition())
					{
						Log.v("dev.log***keyup**", ""+"true"+currentPageCount);
							
							if(currentPageCount > 1)
							{
								currentPageCount--;
								typeUrl = type_url_singure + "/"+currentPageCount;
								Log.v("dev.log***typeurl11111**", ""+typeUrl);
								flagUpdate = 1;
								myThread thread = new myThread(hander);
								thread.start();
							}
					}
				}
				
				
				return false;
			}
		});
		
	}
	
	@Override
	protected void onDestroy() {
		
 
		super.onDestroy();
	}
	
	
	  class myThread extends Thread{
	    	
	    	private Handler handle;

			public myThread(myHandler hander) {
				handle = hander;
			}

			@Override
	    	public void run() {

				// One worker at a time writes dtt and AllpageCount, so quick page presses no longer
				// mix pages; the one that runs last reads the latest typeUrl, the page counted.
				synchronized (AutoLayoutDetails.this) {
					// Appends "-18" to the page URL, so base plus "/2" is fetched as base "/2-18".
					accessSingureData(buttonId,typeUrl+"-18");
					// The page total comes from the table that was just parsed, and the next-page
					// checks then use it.
					AllpageCount = dtt.get_typePageCount();
					Message m = new Message();
					m.what = 1;
					m.arg1 = flagUpdate;
					handle.sendMessage(m);
				}
				
						
			}
			
	    }
	  
	  class myHandler extends Handler{

		@Override
		public void handleMessage(Message msg) {
			Log.v("tagAutoLayoutDetails", "accessMessage");
			switch (msg.what) {
			case 1:
				// arg1 == 0 is the first load, otherwise a page change
				if(msg.arg1 == 0){
				 // A first load always starts the counter at page 1.
				 currentPageCount = 1;
				 count_string = " "+currentPageCount+" "+getResources().getString(R.string.div)+" "+AllpageCount+" ";
				 count_page.setText(count_string);
				 doSetAdapter();
				 doInitListener();
				 progressDialog.dismiss();
				}else{
					count_string = " "+currentPageCount+" "+getResources().getString(R.string.div)+" "+AllpageCount+" ";
					count_page.setText(count_string);
					doSetAdapter();
					doInitListener();
					Log.v("dev.log***item**", ""+itemAdapter.getItem(0));
					Log.v("dev.log***dataupdatedate***", "begin");
					// Runs on an adapter that was just set, after the counter and listener have
					// been refreshed.
					itemAdapter.notifyDataSetChanged();
				}
				 
				break;

			default:
				break;
			}
		}
	  }

	@Override
	public void onClick(View v) {
		if(v == btn_pre)
		{
			

			// Decrements on the main thread before the worker starts, so the worker reads the new
			// typeUrl.
			if(currentPageCount > 1)
			{
				currentPageCount--;
				typeUrl = type_url_singure + "/"+currentPageCount;
				Log.v("dev.log***typeurl11111**", ""+typeUrl);
				flagUpdate = 1;
				myThread thread = new myThread(hander);
				thread.start();
			}
			
		}else if(v == btn_be)
		{

			// The upper bound is the total from the most recently completed load.
			if(currentPageCount < AllpageCount)
			{
				currentPageCount++;
				typeUrl = type_url_singure + "/"+currentPageCount;
				flagUpdate = 1;
				myThread thread = new myThread(hander);
				thread.start();
				Log.v("dev.log***typeurl**", ""+type_url_singure + "/"+currentPageCount);
			}
			
		}
	}

}
