/*
 * Shows the channels of one category as a grid of icons and opens the loading screen for the one
 * the user picks. onCreate sizes the grid columns from the screen width and builds the image-cache
 * settings. initView then filters the channels passed in the intent, builds the adapter (which
 * creates the shared image fetcher from those settings), sets the screen title and attaches the
 * click handler. The category arrives as an index into the id list of the passed TvList, and a
 * click forwards that same list, the index and the clicked grid position.
 */
package hdp.li.fans.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import hdp.li.fans.R;
import hdp.li.fans.bean.Channel;
import hdp.li.fans.bean.TvList;
import hdp.li.fans.bitmapcache.ImageCache;
import hdp.li.fans.bitmapcache.ImageFetcher;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/*
 * <p>频道更多<br>
 * 		展示所有的电视频道轮播图
 * </p>
 * */
public class TvChannelMore extends Activity{
	
	/**
	 * Directory name handed to ImageCacheParams; the fetcher created in TVAdapter caches channel
	 * icons under it.
	 */
	private static final String IMAGE_CACHE_DIR = "GuozitvIcon";//频道有关图片的缓存目录

	/**
	 * Created by TVAdapter.initFetcher, so it stays null until initAdapter has run; getView uses
	 * it for every cell.
	 */
	private ImageFetcher mImageFetcher;
	private ImageCache.ImageCacheParams cacheParams;

	private TextView channelType;
	private LinearLayout channelMore;
	/**
	 * Filled by initAdapter with the chosen category's channels only, so grid positions index this
	 * list rather than the full channel list.
	 */
	private ArrayList<Channel> channelList = new ArrayList<Channel>();//按类型存放的某一频道种类的各频道
	private GridView gridView_channel;//电视频道表格
	private int width;
	private Intent intent;
	/**
	 * An index into tvList.getIds(), not a category id itself.
	 */
	private int type;
	private TVAdapter itemAdapter;//提供表格中的素材的
	private ProgressDialog progressDialog;
	private TvList tvList;
	private HashMap<Integer, String> menu;
	
	/* 构造函数 */
	public TvChannelMore(){
		cacheParams = null;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tvchannel_more);
		
		//获取屏幕分辨率
		DisplayMetrics metric = new DisplayMetrics();
		// The width is divided by six for both the grid column width and the fetched image width,
		// so a 1920-pixel-wide screen gives 320-pixel columns and icons.
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		//  metric.widthPixels  表示宽的像素点, metric.heightPixels表示高的像素点
		width = metric.widthPixels/6;// 表格的宽度
		
		//设置图片缓存路径
		cacheParams = new ImageCache.ImageCacheParams(this,IMAGE_CACHE_DIR);
		//　设置百分比
		cacheParams.setMemCacheSizePercent(this,0.25f);
		
		channelMore = (LinearLayout) super.findViewById(R.id.channel_more);
		intent = super.getIntent();
		progressDialog = ProgressDialog.show(this, getResources()
				.getString(R.string.progressDialog_title), getResources()
				.getString(R.string.progressDialog_info));
		// 初始化界面
		initView();
	}
	
	/*
	 * 初始化界面
	 * 	1.初始化适配
	 * 	2.关闭进度条
	 * 	3.加载、显示界面
	 * 	4.初始化窗体响应
	 * */
	public void initView(){
		// This must run after onCreate has set cacheParams, because the adapter's fetcher
		// registers those cache settings as it is built.
		initAdapter();//初始化适配，即把数据给装载进去
		progressDialog.dismiss();//关闭进度条窗口
		initActivityView();//设置界面
		initListener();//接受空间的响应
	}
	
	/*
	 * 初始化适配
	 * 	1.获取由前面传来的数据，即用户选择的频道
	 * 	2.保存数据
	 * */
	public void initAdapter(){
		// Expects the serialized TvList under "tvlist" and the category index under "type";
		// without the extras or the list, the calls below throw a NullPointerException.
		Bundle b = intent.getExtras();
		tvList = (TvList) b.getSerializable("tvlist");
		type = b.getInt("type");
		menu = tvList.getMenu();
		
		ArrayList<Channel> allChannelList = tvList.getChannels();
		for (int i = 0; i < allChannelList.size(); i++) {
			Channel element = allChannelList.get(i);
			// Both sides become Integer values compared with equals, so the match is by number.
			// For example, with ids [5, 9] and type 1, only channels whose type is 9 are kept.
			if (Integer.valueOf(tvList.getIds().get(type)).equals(Integer.valueOf(element.getType()))) {
				channelList.add(element);
			}			
		}
		// Each icon is fetched at the column width and a fixed height of 150 pixels.
		itemAdapter = new TVAdapter(channelList, R.layout.tv_item_more,  width, 150);		
	}
	
	/*
	 * 初始化界面
	 * 	1.设置电视频道种类
	 * 	2.设置轮播图的表格
	 * */
	public void initActivityView(){
		channelType = (TextView) super.findViewById(R.id.channel_type);
		// The category name is looked up in the menu map by the same id used for filtering, and
		// the tv_dian string is placed on both sides of it.
		channelType.setText(getResources().getString(R.string.tv_dian)+" "+menu.get(tvList.getIds().get(type))+
				" "+getResources().getString(R.string.tv_dian));
		
		gridView_channel = (GridView) super.findViewById(R.id.gridView_channel);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		gridView_channel.setLayoutParams(params);
		gridView_channel.setColumnWidth(width); // 设置列表项的宽
		gridView_channel.setStretchMode(GridView.NO_STRETCH);
		gridView_channel.setStretchMode(GridView.NO_STRETCH);
		gridView_channel.setAdapter(itemAdapter);
	}
	
	/*
	 * 接受界面响应
	 * 	即接受用户的 选择 响应
	 * */
	public void initListener(){
		gridView_channel.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Bundle b = new Bundle();
				b.putSerializable("tvlist", tvList);
				b.putInt("type", type);
				b.putInt("position", position);
				// The activity's own incoming intent is reused, so any other extras it carries go
				// along, and the keys set here overwrite theirs. The position counts within the
				// filtered category list.
				intent.setClass(getApplicationContext(), TvLoadingViewActivity.class);
				intent.putExtras(b);
			    startActivity(intent);
			}
		});
	}
	
	@Override
	public void onResume() {
		// The animation is set again each time the screen comes back to the front.
		channelMore.setAnimation(AnimationUtils.loadAnimation(this, R.drawable.item_focus_anim));
		super.onResume();
	}
	
	public class TVAdapter extends BaseAdapter {
		private List<Channel> list = null;
		private Integer grid_layout = null;

		private int width = 0;
		private int height = 0;
		
		public TVAdapter(ArrayList<Channel> list, Integer grid_layout, int width,int height) {
			this.list = list;
			this.grid_layout = grid_layout;
			this.width = width;
			this.height = height;
			
			// Building the adapter also replaces the activity-wide fetcher with one sized to this
			// adapter's width and height.
			initFetcher();
		}
		
		//初始化图事拉取工具
		public void initFetcher(){
			//初始化图片拉取器
			mImageFetcher = new ImageFetcher(TvChannelMore.this,width,height);
			mImageFetcher.setExitTasksEarly(false);
			//这个flush　应该是毁掉图片的缓存
			mImageFetcher.flushCache();
			//设置缓存文件的路径参数
			mImageFetcher.addImageCache(cacheParams);
			//关闭图片逐现显示
			mImageFetcher.setImageFadeIn(false);
			//设置加载图片时显示的图片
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
		public long getItemId(int arg0) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Channel element = list.get(position);

			// 没有可复用的视图时新建
			if (convertView == null) {
				// A recycled cell keeps its inflated layout, so only the icon is reloaded; it is
				// set on every call so a reused cell does not show the previous channel.
				convertView = getLayoutInflater().inflate(grid_layout, null);
			}
			ImageView iv = (ImageView) convertView.findViewById(R.id.img);
			// 放置图标
			mImageFetcher.loadImage(tvList.getServer() + element.getIcon().toString(),
			iv);
			return convertView;
		}
	}
}
