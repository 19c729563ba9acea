package src.hdp.li.fans.Render;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import src.hdp.li.fans.Contans.DetailsTypeTable;
import src.hdp.li.fans.Contans.TypeConstans;
import src.hdp.li.fans.Surface.LinearLayoutSurface;
import src.hdp.li.fans.Utils.Constans;
import src.hdp.li.fans.Utils.MessageObj;
import src.hdp.li.fans.xmlParser.AllCartoonXmlUtils;
import src.hdp.li.fans.xmlParser.AllFilmXmlUtils;
import src.hdp.li.fans.xmlParser.AllMVXmlUtils;
import src.hdp.li.fans.xmlParser.AllTvXmlUtils;
import src.hdp.li.fans.xmlParser.AllZyXmlUtils;
import src.hdp.li.fans.xmlParser.CartoonTypeXmlUtils;
import src.hdp.li.fans.xmlParser.FilmTypeXmlUtils;
import src.hdp.li.fans.xmlParser.MVTypeXmlUtils;
import src.hdp.li.fans.xmlParser.TvTypeXmlUtils;
import src.hdp.li.fans.xmlParser.ZyTypeXmlUtils;

/**
 * Loads the list of types for one category in the background, then fetches each type's details on
 * a single worker thread and posts one message per type to the update handler. Each instance keeps
 * the values its own initParams set, so a task started later does not change an earlier one's.
 */
public class RenderInterfaceTask extends AsyncTask<Void, Integer, Void> {

	private int button_id;
	private int type_id;
	private int flag=0;//取当类型判别值
	private String type;//取当类型名称
	private ArrayList<TypeConstans> altype = new ArrayList<TypeConstans>();
	private DetailsTypeTable dtt = new DetailsTypeTable();
	private String url;// 获取指定时间范围的url地址


	private TypeConstans tc = new TypeConstans();
	private LinearLayout sll = null;
	private Context context;// 上下文对象
	private ArrayList<Integer> alViewId;
	private Integer gvId;
	private Handler updateHandler;
	private LinearLayoutSurface ls;
	private int width;
	private final int FINISH_UI = 17;
	ExecutorService pool;
	
	
	private boolean  flagContinueDownload=true;//继续下载的标志
	private int     continueDownload=0;
	private String address = "";// 保存分段地址

	@Override
	protected Void doInBackground(Void... params) {
		accessAllDataFromUrl(url);
		Log.v("app.trace***altype*11111*", "" + altype.size());
		// A single thread keeps the per-type results arriving in the same order as altype.
		pool=Executors.newSingleThreadExecutor();
	
		
		for (int i = 0; i < altype.size(); i++) {
			pool.execute(new Task(i));
		}

		// When nothing was parsed, or parsing threw and left the empty list from initParams, a
		// what=1 message with a null obj is still sent, unless the task was cancelled meanwhile.
		// Receivers must handle that null.
		if(altype.size()<=0){
			Message m = new Message();
			m.what = 1;
			m.obj = null;
			send(m);
		}
		
		// shutdown lets the queued tasks finish after this method returns. Only shutdownNow, in
		// onCancelled or setPoolService, interrupts them.
		pool.shutdown();
		  
		return null;
	}
	
	
	
	/**
	 * Runs on the pool thread and reads the fields of the task that queued it. The single-thread
	 * executor runs tasks in submission order.
	 */
	class Task implements Runnable{

		private int iCount=-1;
		/**
		 * Never assigned, so the default false is always what reaches doCreateSingerSurface.
		 */
		private boolean flag; 
		public Task(int count) {
			iCount=count;
		}
		
		@Override
		public void run() {
			 
			// A fresh table per task keeps one type's parsed details from mixing into the next
			// type's message.
			dtt=new DetailsTypeTable();
			   
			Log.v("app.trace***iiiiiiiiiCount****", ""+iCount);
			Log.v("app.trace***altype.size****", ""+altype.size());
			
			
			// Parse failures are only printed. The message is still sent with whatever the table
			// holds, possibly nothing.
			accessSingureData(altype.get(iCount).get_typeName(), altype.get(iCount).get_url(), dtt);
			dtt.set_typeName(altype.get(iCount).get_typeName());
			// the last type marks the download as complete
			doInitSingureSurface( flag,button_id, altype.get(iCount).get_typeName(), altype.get(iCount).get_url(), dtt,
				    alViewId, gvId,altype.size()-1==iCount);
		}
		
		
	}

	
	
	public void setContinueDownload(boolean flag){
		flagContinueDownload=flag;
	}
	
	
	@Override
	protected void onCancelled() {
		super.onCancelled();
		if(pool!=null)
		pool.shutdownNow();
	}


	public void setPoolService(){
		Log.v("app.trace**pool*", ""+pool);
		if(pool!=null) 
		{
			pool.shutdownNow();
			pool=null;
		}
	}

	/**
	 * Replaces altype with the parsed list for the current button_id. On an exception, or for an
	 * id outside 1 to 5, the earlier list is kept.
	 */
	private void accessAllDataFromUrl(String url) {
	     	
		switch (button_id) {
		case 1:
			try {
				altype = AllFilmXmlUtils.parseAllFilmFromXML(url);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case 2:
			try {
				altype = AllTvXmlUtils.parseAllTvFromXML(url);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case 3:
			try {
				altype = AllZyXmlUtils.parseAllZyFromXML(url);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case 4:
			try {
				altype = AllCartoonXmlUtils.parseAllCartoonFromXML(url);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;	
			
		case 5:
			try {
				altype = AllMVXmlUtils.parseAllMVFromXML(url);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		default:
			break;
		}
		
	}

	private void accessSingureData(String type_name,
			final String url, DetailsTypeTable dtt) {
		switch (button_id) {
		case 1:
			try {
				FilmTypeXmlUtils.parseFilmTypeFromXML(false, type_name, url,
						dtt);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case 2:
			try {
				TvTypeXmlUtils.parseTvTypeFromXML(false, type_name, url, dtt);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case 3:
			try {
				ZyTypeXmlUtils.parseZyTypeFromXML(false, type_name, url, dtt);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case 4:
			try {
				CartoonTypeXmlUtils.parseCartoonTypeFromXML(false, type_name,
						url, dtt);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case 5:
			try {
				MVTypeXmlUtils.parseMVTypeFromXML(false, type_name,
						url, dtt);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Must run before execute(). It stores the fields the worker tasks read and builds url from
	 * button_id (1 to 5) and type_id (17 to 20). For other ids, url keeps its previous value.
	 */
	public void initParams(int type_id, LinearLayout sll, Context context,
			ArrayList<Integer> alViewId, Integer gvId, Handler updateHandler, int width,
			LinearLayoutSurface ls, int button_id,
			LinearLayoutSurface.myHandler handler,int  from,int end) {
		this.type_id = type_id;
		this.button_id = button_id;
		this.sll = sll;
		this.context = context;
		this.alViewId = alViewId;
		this.gvId = gvId;
		this.updateHandler = updateHandler;
		this.width = width;
		this.ls = ls;
		this.type = "";
		// For example, from=0 and end=20 give "0-20", which is appended below as "&range=0-20".
		this.address=from+"-"+end;
		altype = new ArrayList<TypeConstans>();
		switch (this.button_id) {
		case 1:
			if (this.type_id == Constans.TYPE_TIME) {
				url = Constans.ALL_FILM_URL_TIME;
			} else if (this.type_id == Constans.TYPE_TYPE) {
				url = Constans.ALL_FILM_URL_TYPE;
			} else if (this.type_id == Constans.TYPE_ADDRESS) {
				url = Constans.ALL_FILM_URL_ADDRESS;
			} else if (this.type_id == Constans.TYPE_HOT) {
				url = Constans.ALL_FILM_URL_HOT;
			}
			break;
		case 2:
			if (this.type_id == Constans.TYPE_TIME) {
				url = Constans.ALL_TV_TIME;
			} else if (this.type_id == Constans.TYPE_TYPE) {
				url = Constans.ALL_TV_TYPE;
			} else if (this.type_id == Constans.TYPE_ADDRESS) {
				url = Constans.ALL_TV_ADDRESS;
			} else if (this.type_id == Constans.TYPE_HOT) {
				url = Constans.ALL_TV_HOT;
			}
			break;
		case 3:
			if (this.type_id == Constans.TYPE_TIME) {
				url = Constans.ALL_VARIETY_TIME;
			} else if (this.type_id == Constans.TYPE_TYPE) {
				url = Constans.ALL_VARIETY_TYPE;
			} else if (this.type_id == Constans.TYPE_ADDRESS) {
				url = Constans.ALL_VARIETY_ADDRESS;
			} else if (this.type_id == Constans.TYPE_HOT) {
				url = Constans.ALL_VARIETY_HOT;
			}
			break;
		case 4:
			if (this.type_id == Constans.TYPE_TIME) {
				url = Constans.ALL_CARTOON_URL_TIME;
			} else if (this.type_id == Constans.TYPE_TYPE) {
				url = Constans.ALL_CARTOON_URL_TYPE;
			} else if (this.type_id == Constans.TYPE_ADDRESS) {
				url = Constans.ALL_CARTOON_URL_ADDRESS;
			} else if (this.type_id == Constans.TYPE_HOT) {
				url = Constans.ALL_CARTOON_URL_HOT;
			}
			break;
		case 5:
			if (this.type_id == Constans.TYPE_TIME) {
				url = Constans.ALL_MUSIC_TIME;
			} else if (this.type_id == Constans.TYPE_TYPE) {
				url = Constans.ALL_MUSIC_TYPE;
			} else if (this.type_id == Constans.TYPE_ADDRESS) {
				url = Constans.ALL_MUSIC_ADDRESS;
			} else if (this.type_id == Constans.TYPE_HOT) {
				url = Constans.ALL_MUSIC_HOT;
			}
			break;
		default:
			break;
		}
		url += "&range="+address;
	}

	/**
	 * Picks the same url as initParams but appends no range. It sets none of the handler, view or
	 * id fields.
	 */
	public void initParames(int type_id, int button_id,int start,int end) {
		altype = new ArrayList<TypeConstans>();
		switch (button_id) {
		case 1:
			if (type_id == Constans.TYPE_TIME) {
				url = Constans.ALL_FILM_URL_TIME;
				
			} else if (type_id == Constans.TYPE_TYPE) {
				url = Constans.ALL_FILM_URL_TYPE;
				
			} else if (type_id == Constans.TYPE_ADDRESS) {
				url = Constans.ALL_FILM_URL_ADDRESS;
				
			} else if (type_id == Constans.TYPE_HOT) {
				url = Constans.ALL_FILM_URL_HOT;
				
			}
			break;
		case 2:
			if (type_id == Constans.TYPE_TIME) {
				url = Constans.ALL_TV_TIME;
				
			} else if (type_id == Constans.TYPE_TYPE) {
				url = Constans.ALL_TV_TYPE;
				
			} else if (type_id == Constans.TYPE_ADDRESS) {
				url = Constans.ALL_TV_ADDRESS;
				
			} else if (type_id == Constans.TYPE_HOT) {
				url = Constans.ALL_TV_HOT;
				
			}
			break;
		case 3:
			if (type_id == Constans.TYPE_TIME) {
				url = Constans.ALL_VARIETY_TIME;
				
			} else if (type_id == Constans.TYPE_TYPE) {
				url = Constans.ALL_VARIETY_TYPE;
				
			} else if (type_id == Constans.TYPE_ADDRESS) {
				url = Constans.ALL_VARIETY_ADDRESS;
				
			} else if (type_id == Constans.TYPE_HOT) {
				url = Constans.ALL_VARIETY_HOT;
				
			}
			break;
		case 4:
			if (type_id == Constans.TYPE_TIME) {
				url = Constans.ALL_CARTOON_URL_TIME;
				
			} else if (type_id == Constans.TYPE_TYPE) {
				url = Constans.ALL_CARTOON_URL_TYPE;
				
			} else if (type_id == Constans.TYPE_ADDRESS) {
				url = Constans.ALL_CARTOON_URL_ADDRESS;
				
			} else if (type_id == Constans.TYPE_HOT) {
				url = Constans.ALL_CARTOON_URL_HOT;
				
			}
			break;
		case 5:
			if (type_id == Constans.TYPE_TIME) {
				url = Constans.ALL_MUSIC_TIME;
				
			} else if (type_id == Constans.TYPE_TYPE) {
				url = Constans.ALL_MUSIC_TYPE;
				
			} else if (type_id == Constans.TYPE_ADDRESS) {
				url = Constans.ALL_MUSIC_ADDRESS;
				
			} else if (type_id == Constans.TYPE_HOT) {
				url = Constans.ALL_MUSIC_HOT;
				
			}
			break;
		default:
			break;
		}
		
	}

	/**
	 * Builds the view for one type and posts it as a what=1 message. arg1 holds button_id, arg2
	 * holds type_id, and the data bundle carries isDownComplete.
	 */
	private void doInitSingureSurface(boolean flag, int buttonId,
			String type_name, String typeUrl, DetailsTypeTable dtt,
			ArrayList<Integer> alViewId, Integer gvid,boolean isDownComplete) {

		    // The new view id is one more than the last id in alViewId. For example, [3, 4, 7]
		    // gives 8, and an empty list gives 1.
		    int customGvId=1;
		if (alViewId.size() > 0) {
			customGvId = alViewId.get(alViewId.size() - 1) + 1;
		} 
		LinearLayout ll = ls.doCreateSingerSurface(flag, buttonId, type_name,
				typeUrl, dtt, alViewId, gvid, customGvId);
		MessageObj mo = new MessageObj();
		mo.setLl(ll);
		mo.setDt(dtt);
		Message m = new Message();
		m.what = 1;
		m.obj = mo;
		
		// These are the task's fields, not the buttonId parameter, as its initParams set them.
		m.arg1 = button_id;
		m.arg2 = type_id;
		Bundle bun=new Bundle();
		bun.putBoolean("isDownComplete", isDownComplete);
		m.setData(bun);
		send(m);
	}

	/**
	 * Sends a row to the page unless this task is cancelled. The page cancels the task and drops its
	 * queued rows while holding the handler, so no row slips in between.
	 */
	private void send(Message m) {
		synchronized (updateHandler) {
			if (!isCancelled())
				updateHandler.sendMessage(m);
		}
	}

}
