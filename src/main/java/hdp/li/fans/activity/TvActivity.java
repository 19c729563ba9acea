/*
 * Loads two channel lists from the network and shows them as six horizontally scrolling rows: one
 * recommended row and five category rows, all driven by D-pad navigation. onCreate shows a
 * progress dialog and starts tvThread, which runs accessData off the UI thread. tvThread then
 * posts a message, and tvHandler uses it to call initActivityView, then initListener, and to
 * dismiss the dialog. The row listeners share lastChooseId, tagNum, tagFirst, tagLast and the
 * first/last window arrays. They use these to scroll each row in step with its selection and to
 * carry the visible column across when focus moves between rows. Clicks fill a Bundle with the
 * full list, a type index and a position, then start the next screen through the one shared intent
 * field.
 */
package hdp.li.fans.activity;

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
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import hdp.li.fans.R;
import hdp.li.fans.bean.Channel;
import hdp.li.fans.bean.TvList;
import hdp.li.fans.bitmapcache.ImageCache;
import hdp.li.fans.bitmapcache.ImageFetcher;
import hdp.li.fans.parser.TvListXmlPullParser;
import hdp.li.fans.wedgit.MyAlertDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 电视主界面
 */
public class TvActivity extends Activity {
	//滚动条
	private ScrollView scrollView = null;
	//横向滚动条
	private HorizontalScrollView[] hs = new HorizontalScrollView[6];
	//六个横向网格
	private GridView[] gridView = new GridView[6];
	//GridView的适配器
	private TVAdapter[] itemAdapter = new TVAdapter[6];
    //获取tv布局文件中6个gridView的ID号
	private int[] gridViewIds = {R.id.tv_gridView0,R.id.tv_gridView1,R.id.tv_gridView2,R.id.tv_gridView3,R.id.tv_gridView4,R.id.tv_gridView5};
	//记录上一次选中元素的位置
	private int lastChooseId = 0;
	//记录切换网格时选中元素在可见区域中的相对位置
	private int tagNum = 0;
	//标志位，当控件获得焦点时，判断是否时第一个元素
	private boolean tagFirst = false;
	//标志位，判断是否时最后一个元素
	private boolean tagLast = false;
	//滚动使用：各网格可见区域的首尾位置
	private int[] first = {0,0,0,0,0,0};
	/**
	 * Index of the last visible column per row: the recommended row shows four columns (0..3) at
	 * width/4 each, the others six (0..5) at width/6. first and last always shift together by one
	 * when a row scrolls.
	 */
	private int[] last = {3,5,5,5,5,5};
	private int recommendWidth = 0;
	private int channelWidth = 0;
	/**
	 * Set by typeAndPosition and read only by the recommended row's click listener.
	 */
	private int position = 0;
    //为adapter存储数据
	private ArrayList<Channel> recommendChannels = new ArrayList<Channel>();
	private ArrayList<Channel> yangshiChannels = new ArrayList<Channel>();
	private ArrayList<Channel> weishiChannels = new ArrayList<Channel>();
	private ArrayList<Channel> difangChannels = new ArrayList<Channel>();
	private ArrayList<Channel> shuziChannels = new ArrayList<Channel>();
	private ArrayList<Channel> otherChannels = new ArrayList<Channel>();
	
	//网络请求结果
	private TvList tvList;
	/**
	 * Its server prefix builds the recommended row's image URLs; tvList supplies the prefix for
	 * the other rows and is passed on to the next screen.
	 */
	private TvList recommendList;
	
	//网络请求完成的消息
	private static final int accessData = 0x11;
	//电视类型
	private static final int yangshi = 0x3;
	/**
	 * Compared with Integer.valueOf(channel.getType()) in accessData; a channel whose type matches
	 * none of these five codes joins no row.
	 */
	private static final int weishi = 0x4;
	private static final int difang = 0x5;
	private static final int shuzi = 0x6;
	private static final int other = 0x21;
	
	//处理网络请求结果
	private tvHandler hander;
	//进度显示对话框
	private ProgressDialog progressDialog; 
	
	//图片的缓存地址
    private static final String IMAGE_CACHE_DIR = "GuozitvIcon";
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.tv_layout);
        
        //获取分辨率
        DisplayMetrics metric = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metric);
        int width = metric.widthPixels;  // 屏幕宽度（像素）
        //设置gridView的横向宽度
        recommendWidth = width/4;
        channelWidth = width/6;
        
        //设置显示图片缓存
        cacheParams = new ImageCache.ImageCacheParams(this, IMAGE_CACHE_DIR);
        // cacheParams must exist before initActivityView runs, because every TVAdapter constructor
        // adds it to a new fetcher.
        cacheParams.setMemCacheSizePercent(this, 0.25f); // Set memory cache to 25% of this app's available memory
        
        //处理网络请求结果
        hander = new tvHandler();
        // The dialog stays up until tvHandler receives the accessData message.
        progressDialog = ProgressDialog.show(this, getResources().getString(R.string.progressDialog_title), getResources().getString(R.string.progressDialog_info));
        
        scrollView = (ScrollView)super.findViewById(R.id.scrollView_tv);
        initView();
	}
	//初始化视图
	public void initView(){
		//网络请求
		tvThread thread = new tvThread();
		// The grids and their listeners do not exist until the thread's message reaches tvHandler,
		// so gridView entries are null before then.
		thread.start();
	}
	//初始化主页面
 	public void initActivityView(){
 		hs[0] = (HorizontalScrollView)super.findViewById(R.id.tv_hs0);
		hs[1] = (HorizontalScrollView)super.findViewById(R.id.tv_hs1);
		hs[2] = (HorizontalScrollView)super.findViewById(R.id.tv_hs2);
		hs[3] = (HorizontalScrollView)super.findViewById(R.id.tv_hs3);
		hs[4] = (HorizontalScrollView)super.findViewById(R.id.tv_hs4);
		hs[5] = (HorizontalScrollView)super.findViewById(R.id.tv_hs5);
		
		for(int i =0; i<gridView.length;i++){
			gridView[i] = (GridView)super.findViewById(gridViewIds[i]);
		}
		
		//第一个推荐
		itemAdapter[0] = new TVAdapter(recommendChannels,R.layout.title_grid_layout,recommendWidth,130);
		// Grid width is item count times column width, so 11 channels at 320 px give 3520 px and
		// the HorizontalScrollView scrolls it. With numColumns equal to the item count, all items
		// sit in one row; an empty list gives width 0.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				recommendChannels.size()*recommendWidth, LinearLayout.LayoutParams.MATCH_PARENT);
		gridView[0].setLayoutParams(params);
		gridView[0].setColumnWidth(recommendWidth);
		//不拉伸列宽
		gridView[0].setStretchMode(GridView.NO_STRETCH);
		//设置列数
		gridView[0].setNumColumns(recommendChannels.size());
		gridView[0].setAdapter(itemAdapter[0]);
		
		//央视频道
		itemAdapter[1] = new TVAdapter(yangshiChannels,R.layout.tv_item_layout,channelWidth,170);
		LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(
				yangshiChannels.size()*channelWidth, LinearLayout.LayoutParams.MATCH_PARENT);
		gridView[1].setLayoutParams(params1);
		gridView[1].setColumnWidth(channelWidth);
		//不拉伸列宽
		gridView[1].setStretchMode(GridView.NO_STRETCH);
		//设置列数
		gridView[1].setNumColumns(yangshiChannels.size());
		gridView[1].setAdapter(itemAdapter[1]);
		
		//卫视频道
		itemAdapter[2] = new TVAdapter(weishiChannels,R.layout.tv_item_layout,channelWidth,170);
		LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(
				weishiChannels.size()*channelWidth, LinearLayout.LayoutParams.MATCH_PARENT);
		gridView[2].setLayoutParams(params2);
		gridView[2].setColumnWidth(channelWidth);
		//不拉伸列宽
		gridView[2].setStretchMode(GridView.NO_STRETCH);
		//设置列数
		gridView[2].setNumColumns(weishiChannels.size());
		gridView[2].setAdapter(itemAdapter[2]);
		
		//地方频道
		itemAdapter[3] = new TVAdapter(difangChannels,R.layout.tv_item_layout,channelWidth,170);
		LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams(
				difangChannels.size()*channelWidth, LinearLayout.LayoutParams.MATCH_PARENT);
		gridView[3].setLayoutParams(params3);
		gridView[3].setColumnWidth(channelWidth);
		//不拉伸列宽
		gridView[3].setStretchMode(GridView.NO_STRETCH);
		//设置列数
		gridView[3].setNumColumns(difangChannels.size());
		gridView[3].setAdapter(itemAdapter[3]);
		
		//数字频道
		itemAdapter[4] = new TVAdapter(shuziChannels,R.layout.tv_item_layout,channelWidth,170);
		LinearLayout.LayoutParams params4 = new LinearLayout.LayoutParams(
				shuziChannels.size()*channelWidth, LinearLayout.LayoutParams.MATCH_PARENT);
		gridView[4].setLayoutParams(params4);
		gridView[4].setColumnWidth(channelWidth);
		//不拉伸列宽
		gridView[4].setStretchMode(GridView.NO_STRETCH);
		//设置列数
		gridView[4].setNumColumns(shuziChannels.size());
		gridView[4].setAdapter(itemAdapter[4]);
		
		//其它频道
		itemAdapter[5] = new TVAdapter(otherChannels,R.layout.tv_item_layout,channelWidth,170);
		LinearLayout.LayoutParams params5 = new LinearLayout.LayoutParams(
				otherChannels.size()*channelWidth, LinearLayout.LayoutParams.MATCH_PARENT);
		gridView[5].setLayoutParams(params5);
		gridView[5].setColumnWidth(channelWidth);
		//不拉伸列宽
		gridView[5].setStretchMode(GridView.NO_STRETCH);
		//设置列数
		gridView[5].setNumColumns(otherChannels.size());
		gridView[5].setAdapter(itemAdapter[5]);
 	}
	//设置监听事件
	public void initListener(){
		//推荐网格特殊处理
		gridView[0].setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				if(position==0){
					tagFirst = true;
					tagLast = false;
				}else if(position==gridView[0].getChildCount()-1){
					tagFirst = false;
					tagLast = true;
				}else{
					tagFirst = false;
					tagLast = false; 
				}
				//滚动
				if(position-lastChooseId==1){
					if(position>last[0]){
						hs[0].scrollBy(recommendWidth,0);
						first[0]++;
						last[0]++;
					}
				}else if(lastChooseId-position==1){
					if(position<first[0]){
						hs[0].scrollBy(-recommendWidth,0);
						first[0]--;
						last[0]--;
					}
				}
				// lastChooseId is shared by all six rows; the focus listener resets it from the
				// newly focused grid.
				lastChooseId = position;
			}
			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});
		gridView[0].setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int index, long id) {
				//首页推荐
				typeAndPosition(recommendChannels.get(index));
				Bundle b = new Bundle();
				b.putSerializable("tvlist", tvList);
				// type is the index in tvList.getIds() whose value equals the channel's type. If
				// no id matches, no "type" key is added.
				for(int i=0;i<tvList.getIds().size();i++){
					if(Integer.valueOf(recommendChannels.get(index).getType())== tvList.getIds().get(i)){
						b.putInt("type",i);
						break;
					}
				}
				b.putInt("position", position);
				intent.setClass(getApplicationContext(),TvLoadingViewActivity.class);
				intent.putExtras(b);
				startActivity(intent);
			}
		});
		//处理其它
		for(int i =1; i<gridView.length;i++){
			final int j=i;
			//选中事件
			gridView[i].setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
				@Override
				public void onItemSelected(AdapterView<?> parent, View view,
						int position, long id) {
					if(position==0){
						tagFirst = true;
						tagLast = false;
					}else if(position==gridView[j].getChildCount()-1){
						tagFirst = false;
						tagLast = true;
					}else{
						tagFirst = false;
						tagLast = false; 
					}
					//滚动
					if(position-lastChooseId>0){
						if(position>last[j]){
							hs[j].scrollBy(channelWidth,0);
							first[j]++;
							last[j]++;
						}
					}else if(lastChooseId-position>0){
						if(position<first[j]){
							hs[j].scrollBy(-channelWidth,0);
							first[j]--;
							last[j]--;
						}
					}
					lastChooseId = position;
				}
				@Override
				public void onNothingSelected(AdapterView<?> arg0) {
				}
			});
			gridView[i].setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					Bundle b = new Bundle();
					b.putSerializable("tvlist", tvList);
					// Rows 1..5 give type 0..4.
					b.putInt("type", j-1);
					//第11个元素为“更多”
					if(position==10){
						intent.setClass(getApplicationContext(),TvChannelMore.class);
					}else{
						b.putInt("position", position);
						intent.setClass(getApplicationContext(), TvLoadingViewActivity.class);
					}
					intent.putExtras(b);
					startActivity(intent);
				}
			});
		}
		for(int i =0; i<gridView.length;i++){
			final int j=i;
			//获取焦点事件
			gridView[i].setOnFocusChangeListener(new View.OnFocusChangeListener() {
				@Override
				public void onFocusChange(View v, boolean hasFocus) {
					// On gaining focus, the previous selection is restored through tagNum, the
					// visible column saved when the other row lost focus.
					if(v.hasFocus()){
						//获取之前选中的那个
						lastChooseId = gridView[j].getSelectedItemPosition();
						//判断是否时最后或最前的那个
						if(lastChooseId==0){
							tagFirst = true;
							tagLast = false;
						}else if(lastChooseId==gridView[j].getChildCount()-1){
							tagFirst = false;
							tagLast = true;
						}else{
							tagFirst = false;
							tagLast = false; 
						}
						if(j==0){
							//如果是推荐页，换算成推荐页中的位置
							switch(tagNum){
							case 0:
								tagNum= 0;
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
							gridView[0].setSelection(first[0]+tagNum);
						}else{
							//判断子gridview是否够长
							if(tagNum<gridView[j].getAdapter().getCount()){
								gridView[j].setSelection(first[j]+tagNum);
							}else{
								gridView[j].setSelection(gridView[j].getAdapter().getCount()-1);
							}
						}
					}else{
						if(j==0){
							//如果是推荐页，换算成其它网格中的位置
							switch(lastChooseId-first[j]){
							case 0:
								tagNum= 0;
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
						}else{
							// Stores the offset within the visible window, e.g. selection 7 with
							// first[j]=3 gives 4.
							tagNum = lastChooseId-first[j];
						}
					}
				}
			});
			//在首尾元素处拦截左右键
			gridView[j].setOnKeyListener(new View.OnKeyListener() {
				@Override
				public boolean onKey(View v, int keyCode, KeyEvent event) {
					// Consuming DPAD_LEFT and DPAD_RIGHT at the first or last cell keeps focus
					// from leaving the row sideways.
					if((keyCode==KeyEvent.KEYCODE_DPAD_RIGHT && tagLast) || (keyCode==KeyEvent.KEYCODE_DPAD_LEFT && tagFirst)){
						return true;
					}
					return false;
				}
			});
		}
	}
	//获取type和position
	public void typeAndPosition(Channel channel){
		ArrayList<Channel> channelList = tvList.getChannels();
		//判断数据--查找
		position = 0;
		for(int i=0;i<channelList.size();i++){
			Channel element = channelList.get(i);
			if(element.getCid().equals(channel.getCid())){
				position ++;
				if(element.getTitle().equals(channel.getTitle())){
					position--;
		    		break;
				}
			}
		}
	}
    //按下方向键且没有网格获得焦点时，让第一个网格获得焦点
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean b = true;
		// Only DPAD_DOWN while no grid has focus is intercepted: focus goes to the recommended
		// row's first visible column and the event is consumed. All other keys go to the default
		// dispatch.
		if (event.getAction() == KeyEvent.ACTION_DOWN
				&& event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN
				&& !gridView[0].isFocused()
				&& !gridView[1].isFocused()
				&& !gridView[2].isFocused()
				&& !gridView[3].isFocused()
				&& !gridView[4].isFocused()
				&& !gridView[5].isFocused()){
			gridView[0].requestFocus();
			gridView[0].setSelection(first[0]);
		} else {
			b = super.dispatchKeyEvent(event);
		}
		return b;
	}
	@Override
	public void onResume() {
        super.onResume();
    	//设置移动动画
    	scrollView.setAnimation(AnimationUtils.loadAnimation(this,R.drawable.item_focus_anim));
    	//来回滚动一个像素
    	scrollView.scrollBy(0, 1);
    	scrollView.scrollBy(0, -1);
	}
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Left while still loading, the dialog goes with the screen (the late message then finds it
        // dismissed already), and no fetcher exists yet.
        progressDialog.dismiss();
        if (mImageFetcher != null)
            mImageFetcher.closeCache();
    }
    //图片缓存
    private ImageFetcher mImageFetcher;
    private ImageCache.ImageCacheParams cacheParams = null;
    /**
     * One Intent is reused by every click listener; putExtras adds to the extras already on it
     * rather than replacing them.
     */
    private Intent intent = new Intent();
    //电视适配器
	public class TVAdapter extends BaseAdapter{
		private List<Channel> list = null; 
		private Integer grid_layout = null;
		private int width = 0;
		private int height = 0;
		public TVAdapter(ArrayList<Channel> list, Integer grid_layout,int width,int height) {
			super();
			this.list = list;
			this.grid_layout = grid_layout;
			this.width = width;
			this.height = height;
			
			initFetcher();
		}
		//初始化图片
        public void initFetcher() {
            // Every adapter assigns the shared mImageFetcher, so after initActivityView it holds
            // the fetcher of the last adapter made, sized channelWidth by 170, and all rows load
            // through it.
            mImageFetcher = new ImageFetcher(TvActivity.this, width,height);//设置图片大小
            // The fetcher's cache is flushed before the shared cacheParams are attached.
            mImageFetcher.setExitTasksEarly(false);
            mImageFetcher.flushCache();
            mImageFetcher.addImageCache(cacheParams);
            mImageFetcher.setImageFadeIn(false);
            mImageFetcher.setLoadingImage(R.drawable.basic_img);
        }
		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Every item reports id 0; click and select handlers use position instead.
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			//内容
			Channel element = list.get(position);
			if(convertView==null){
				// A recycled view is reused as is; a new one is inflated without a parent.
				convertView = getLayoutInflater().inflate(grid_layout, null);
			}
			//图片
			ImageView iv = (ImageView)convertView.findViewById(R.id.img);
			ImageView tuijian = (ImageView)convertView.findViewById(R.id.tuijian);
			// Recommended cells load the recommendList server plus the channel's himg and get the
			// tuijian badge. Other rows use the tvList server plus the icon. The "more"
			// placeholder shows a fixed drawable and loads nothing.
			if(R.layout.title_grid_layout== grid_layout){
				if(element.getUrl().toString().equals("more")){
					iv.setImageResource(R.drawable.more);
				}else{
					mImageFetcher.loadImage(recommendList.getServer()+element.getHimg().toString(),iv);
					//设置推荐图片标志
					tuijian.setImageResource(R.drawable.tuijian);
				}
			}else{
				if(element.getUrl().toString().equals("more")){
					iv.setImageResource(R.drawable.more);
				}else{
					mImageFetcher.loadImage(tvList.getServer()+element.getIcon().toString(),iv);
				}
			}
			return convertView;
		}
	}
	//访问数据
	private void accessData(){
		// A null result leaves recommendChannels empty, so the recommended row is built with zero
		// columns.
		recommendList = TvListXmlPullParser.getTvList("http://tvlist.example/xml.php?active=recommend");
		final ArrayList<Channel> channelList = recommendList==null ? null : recommendList.getChannels();
		if(channelList!=null){
			for(int i=0;i<channelList.size();i++){
				Channel element = channelList.get(i);
				//首页推荐
				recommendChannels.add(element);
			}	
		}
		
		// On a null result the toast below is the only sign of failure; the handler still builds
		// empty rows.
		tvList = TvListXmlPullParser.getTvList("http://tvlist.example/interface.php?mod=Android");
		final ArrayList<Channel> tvChannels = tvList==null ? null : tvList.getChannels();
		if(tvChannels!=null){
			for(int i=0;i<tvChannels.size();i++){
				Channel element = tvChannels.get(i);
				//每类最多10个频道，第11个作为“更多”
				switch(Integer.valueOf(element.getType())){
				case yangshi:
					//央视
					if(yangshiChannels.size()<10){
						yangshiChannels.add(element);
					}else if(yangshiChannels.size()==10){
						element = new Channel();
						element.setUrl("more");
						yangshiChannels.add(element);
					}
					break;
				case weishi:
					//卫视
					if(weishiChannels.size()<10){
						weishiChannels.add(element);
					}else if(weishiChannels.size()==10){
						element = new Channel();
						element.setUrl("more");
						weishiChannels.add(element);
					}
					break;
				case difang:
					//地方
					if(difangChannels.size()<10){
						difangChannels.add(element);
					}else if(difangChannels.size()==10){
						element = new Channel();
						element.setUrl("more");
						difangChannels.add(element);
					}
					break;
				case shuzi:
					//数字
					if(shuziChannels.size()<10){
						shuziChannels.add(element);
					}else if(shuziChannels.size()==10){
						element = new Channel();
						element.setUrl("more");
						shuziChannels.add(element);
					}
					break;
				case other:
					//其它
					if(otherChannels.size()<10){
						otherChannels.add(element);
					}else if(otherChannels.size()==10){
						element = new Channel();
						element.setUrl("more");
						otherChannels.add(element);
					}
					break;
				}
			}	
		}else{
    		// This runs on the worker thread started in initView, so the Toast is shown on the UI thread.
    		runOnUiThread(new Runnable() {
    			public void run() {
    				Toast.makeText(TvActivity.this, getResources().getString(R.string.network_error), Toast.LENGTH_LONG).show();
    			}
    		});
    	}
	}
    //数据加载完成后初始化界面并关闭进度条
    class tvHandler extends Handler {
    	@Override
    	public void handleMessage(Message msg) {
    		Log.e("tag", "TV_accessMessage");
    		switch (msg.what) {
    		case accessData:
    			// Views must be built before listeners, because initListener dereferences every
    			// gridView entry.
    			initActivityView();
    			initListener();
    			progressDialog.dismiss();
    			break;
    		default:
    			break;
    		}
    	}
    }
    //访问线程
 	class tvThread extends Thread {
 		@Override
 		public void run() {
 			accessData();
 			// The message is sent whether or not loading succeeded, so the dialog is always
 			// dismissed.
 			Message m = new Message();
 			m.what = accessData;
 			hander.sendMessage(m);
 		}
 	}
    // 按返回键弹出退出确认对话框
 	@Override
 	public boolean onKeyDown(int keyCode, KeyEvent event) {
 		if (keyCode == KeyEvent.KEYCODE_BACK) {
 			MyAlertDialog.Builder customBuilder = new MyAlertDialog.Builder(this);  
 			customBuilder.setTitle(getResources().getString(R.string.exit_info))  
 			.setNegativeButton(new DialogInterface.OnClickListener() {  
 				public void onClick(DialogInterface dialog, int which) {  
 					dialog.dismiss();  
 				}  
 			}).setPositiveButton(new DialogInterface.OnClickListener() {  
 				public void onClick(DialogInterface dialog, int which) {  
 					// Ends the whole process at once instead of finishing the activity.
 					android.os.Process.killProcess(android.os.Process.myPid());  
 				}  
 			});  
 			customBuilder.create().show();  
 			// Returning true keeps the default back handling from closing the activity.
 			return true;
 		}
 		return super.onKeyDown(keyCode, event);
 	}
}
