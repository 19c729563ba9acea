/*
 * Detail screen for one media item, read from the intent extra "mediainfo_bean" and copied into
 * the text views. If the item has sites, the first site's episode names are split on "-": the
 * first part fills the year grid, and the second part, turned into a Chinese month name by
 * monthName, fills the part grid after a leading "全部". filterEpisodes narrows an episode list
 * using yearFilter, monthFilter and singleFilter. loadPage starts a MediaPageLoader that reports
 * to MediaInfoHandler; onCreate calls it in modePoster to fetch the poster.
 */
package hdp.li.fans.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import hdp.li.fans.R;
import hdp.li.fans.bean.MediaInfo_zy;
import hdp.li.fans.bean.Media_addr_interface_zy;
import hdp.li.fans.bean.PlayUrls;
import hdp.li.fans.db.FavoriteDatabase;
import hdp.li.fans.util.HttpUtil;

import java.util.ArrayList;

public class MediaInfo_zyCopyActivity extends Activity
{
	  
	byte[] imageBytes;
	 
	private GridView yearGrid;
	private GridView partGrid;
 	  
	GridView resultGrid;
	
	ImageView posterView;
	  
	
	MediaFilterAdapter yearAdapter = null;
	MediaFilterAdapter partAdapter = null;
	MediaPageAdapter pageAdapter = null;
	
	ArrayList yearValues = null;
	ArrayList partValues = null;
	   
	FavoriteDatabase database = null;
	
	private MediaPageLoader loadTask = null;
	 
	  
	 
	HttpUtil dataHelper = null;
	
	Bitmap poster = null;
	 
	 
	 MediaInfo_zy mediaBean = null;
	 ArrayList<PlayUrls> detailBean = null;
	
	Intent intent;
	 
	String mediaName;

	String titleText;  

    String sourceId;
    
    /**
     * Mode codes passed to MediaPageLoader.load to say what is being requested.
     */
    static final int modePoster = 1;
    static final int modePlayUrls = 2;
    
    String yearFilter = "";
    String monthFilter = "";
    
    /**
     * When true, filterEpisodes matches on year alone; when false, it matches year and month
     * together.
     */
    boolean singleFilter;
    
    
    private static String[] monthNames = {"一月", "二月", "三月", "四月", "五月", "六月", "七月", "八月", "九月", "十月", "十一月", "十二月" };
    /**
     * List copy of monthNames so that indexOf can be used in formatMonth.
     */
    static ArrayList monthList = new ArrayList();
    
    static {
    	for (String value : monthNames) {
    		monthList.add(value);
    	}
    }
    
    /**
     * Turns a month name back into a two-digit number: "三月" is at index 2, giving 3 and then "03",
     * and "十一月" gives "11". Any other string is returned unchanged.
     */
    public static String formatMonth(String month) {
    	if (monthList.contains(month)) {
    		int number = monthList.indexOf(month) + 1;
    		return number < 10 ? "0" + number : String.valueOf(number);
    	}
    	return month;
    	
    }
    
    
    private void loadBean() {
    	intent = getIntent();

        Bundle bundle = intent.getExtras();

        // Expects the extras bundle to be present.
        mediaBean = (MediaInfo_zy) bundle.getSerializable("mediainfo_bean"); 
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mediainfo_zy); 

        posterView = (ImageView) findViewById(R.id.iv_media_pic);
      

    
        
        TextView nameText = (TextView) findViewById(R.id.tv_media_name);
        TextView actorText = (TextView) findViewById(R.id.actor);
        TextView dramaText = (TextView) findViewById(R.id.drama);
        TextView typeText = (TextView) findViewById(R.id.type);
        TextView regionText = (TextView) findViewById(R.id.region);
        TextView desText= (TextView) findViewById(R.id.des);
        
        yearGrid = (GridView) findViewById(R.id.zy_gridview01);
        partGrid = (GridView) findViewById(R.id.zy_gridview02);
        resultGrid = (GridView) findViewById(R.id.zy_gridview03);
        
        resultGrid.setOnItemClickListener(new MediaResultClickListener(this));
      
        // The bean is read from the intent only when it has not already been set.
        if (mediaBean == null) {
	        // 加载bean
	        loadBean(); 
        }
        
        // 实例
        if (dataHelper == null) {
        	dataHelper = new HttpUtil();
        }
        
         
        mediaName = mediaBean.getName();
        nameText.setText(mediaName); //设置影片名称
        
        actorText.setText(mediaBean.getActor());
        dramaText.setText(mediaBean.getDrama());
        regionText.setText(mediaBean.getRegion());
        typeText.setText(mediaBean.getType());
        desText.setText(mediaBean.getDesc());
 
        if(!mediaBean.getSites().isEmpty()){
        	// 显示year和month
        	
            if (mediaBean == null) {
    	        // 加载bean
    	        loadBean(); 
            }
        	
        	// Only the first site's address list feeds the filters.
        	ArrayList<Media_addr_interface_zy> list = mediaBean.getSites().get(0).getMediaAddrList();
			 
			 
			yearValues = new ArrayList();
			partValues = new ArrayList();
			
			// "全部" always sits at position 0, which is why the part grid is bound only when the
			// size is above 1.
			partValues.add("全部");

 
			for (int i = 0; i < list.size(); ++i) {  
				Media_addr_interface_zy episodeBean = list.get(i);   
				
				String name =  episodeBean.getName().trim();
				
				// For example, "2013-05-12" splits into "2013", "05" and "12". "2013" becomes a
				// year, "05" becomes "五月", and any third part is ignored.
				String [] values = name.split("-");
				 System.out.println(values.toString());
				
				for (int j = 0; j < values.length; ++j) {	
					 // Years are added once each, in the order first seen.
					 if (j == 0 && !yearValues.contains(values[j])) {
						 yearValues.add(values[j]);
					 }
					 else if (j == 1) {
						 
						 String temp = monthName(values[j]);
						 
						 if (!partValues.contains(temp)) {   
							 partValues.add(temp); 
						 }
						  
					 }
				}
				 
			} 
			
			
			 
			if (!yearValues.isEmpty()) {
				// The year grid gets an adapter only when at least one year was found.
				yearAdapter = new MediaFilterAdapter(this, this, yearValues);
				yearGrid.setAdapter(yearAdapter);
			}
			
			
			
			
			if (partValues.size() > 1) {
				partAdapter = new MediaFilterAdapter(this, this, partValues);
				partGrid.setAdapter(partAdapter);
			}
        	

			yearGrid.setOnItemClickListener(new MediaYearItemClickListener(this));
			
			partGrid.setOnItemClickListener(new MediaPartItemClickListener(this));
			
		} else { 
			
			Toast.makeText(getApplicationContext(), "暂无资源！ ", Toast.LENGTH_SHORT).show();
			
		}  
        
        Button button = (Button) findViewById(R.id.bt_cc);        

        // Collecting is disabled when the item has no sites.
        if (mediaBean != null && mediaBean.getSites().isEmpty()) {
        	
            button.setEnabled(false);	
        }
        
        
        button.setOnClickListener(new MediaCollectClickListener(this));
         
        
        // 加载page
        loadPage(modePoster, mediaBean.getMimg());

		 
    }
 
	 	 
    public final ArrayList filterEpisodes(ArrayList episodes) {
    	ArrayList result = new ArrayList();

    	for (int i = 0; i < episodes.size(); ++i) {
    		Media_addr_interface_zy episode = (Media_addr_interface_zy) episodes.get(i);
    		String name = episode.getName().trim();
    		
    		// Only the first 7 characters are compared: "2013-05-12" becomes "2013-05". The year
    		// must occur in it, and in two-filter mode the month must end it, so a monthFilter in
    		// formatMonth form such as "05" matches.
    		name = name.substring(0, Math.min(7, name.length()));
    		
    		System.out.println(name);
    		if (singleFilter) {
	    		if (name.contains(yearFilter)) {
	    			result.add(episode);
	    		}
    		} else {
    	    	if (name.contains(yearFilter)
    	    			&& name.endsWith(monthFilter)) {
    	    		result.add(episode);
    	    	}
    		}
    	}
    	
    	return result;
    }
    
    // monthName
    private static String monthName(String name) {
    	// "5" gives "五月". Zero or negative numbers give an empty string. Text that is not a
    	// number, or a number above 12 (the array index fails and is caught), is returned
    	// unchanged.
    	String result = "";

    	int index = -1;
    	
    	try {
    	
    		index = Integer.parseInt(name.trim());
    		
    		if (index > 0) {
				result = monthNames[index - 1];
    		}
    	
    	} catch (Exception ex) {
    		result = name;
    	}

        return result;
    }
    
	
	public final void loadPage(int mode, String url) {
		
		// A new loader is made for each call; its results arrive on handler.
		loadTask = new MediaPageLoader(this, handler);
		try {
			 
			loadTask.load(mode, url);
		} catch (Exception e) {
			 
		} 	
	}
	
    
    
	/**
	 * Created at construction, so it exists before onCreate calls loadPage.
	 */
	Handler handler = new MediaInfoHandler(this);

}
