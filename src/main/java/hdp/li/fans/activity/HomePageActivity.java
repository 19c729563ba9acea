/*
 * Home screen: shows a frame-animation loading view, checks the network, then runs two delayed
 * runnables through handler. Four tab buttons open the TV, online and collection screens or show
 * an about dialog. setupContentGrid and setupCategoryGrid lay gridItems and categoryItems out as
 * one horizontal row each and attach their adapters and listener classes. For self-update,
 * checkUpdate compares the installed versionCode with latestVersion, and startDownload prepares a
 * target file and starts a background thread. download streams a URL to disk and posts percentage
 * messages to handler. The back key is intercepted and asks for confirmation.
 */
package hdp.li.fans.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.Toast;

import hdp.li.fans.R;
import hdp.li.fans.util.ConnectionDetetor;
import hdp.li.fans.util.HttpUtil;
import hdp.li.fans.wedgit.DownloadProgressView;
import hdp.li.fans.wedgit.LoadingView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

public class HomePageActivity extends Activity implements View.OnClickListener { 

	LinearLayout loadingLayout;  
	LinearLayout contentLayout;  

	private GridView contentGrid;
	private GridView categoryGrid;  
	
	HorizontalScrollView scrollView1;
	HorizontalScrollView scrollView2;
	 

	LoadingView loadingView;

	
	/**
	 * Message codes for handler; msgProgress messages carry the percentage under the bundle key
	 * "progress".
	 */
	static final int msgFirst = 11;
	static final int msgSecond = 12;
	
	// 用于进行下载
	DownloadProgressView progressView ;    
	
	// 下载进度
	static final int msgProgress = 13 ;
	
	
	String pendingUrl;
	
	String pendingName;
	
	String pendingPath;

	// 文件
	File downloadFile; 
	
	private int currentVersion;
	/**
	 * checkUpdate offers an update only when this exceeds the installed versionCode.
	 */
	int latestVersion;

	/**
	 * 4000 ms connect timeout used by download.
	 */
	private static int connectTimeout = 1000 * 4;
  
	HttpUtil dataHelper = new HttpUtil();
	private HomeCategoryLoadTask categoryTask = null;
	
	ArrayList gridItems = null;
	ArrayList categoryItems = null;
	
	HomeContentAdapter contentAdapter = null;
	HomeCategoryAdapter categoryAdapter = null;
	 
	private View aboutView;

	  
	ProgressDialog progressDialog = null;

	AlertDialog downloadDialog = null;
    
    /**
     * Relative directory handed to TvActivityWithTitleImage.ensureDir to get the folder for the
     * downloaded file.
     */
    private String dataDir = "/hdpfans/data/version";
    
    private String appName; 
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
	        
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.homepage);
        
        loadingLayout = (LinearLayout) findViewById(R.id.loadingview_home);  
        contentLayout = (LinearLayout)findViewById(R.id.contentview_home);  
        loadingView = (LoadingView) findViewById(R.id.loading_view);
        
        Button tab01Button = (Button) findViewById(R.id.bt_hometab01);
        Button tab02Button = (Button) findViewById(R.id.bt_hometab02);
        Button tab03Button = (Button) findViewById(R.id.bt_hometab03);
        Button tab04Button = (Button) findViewById(R.id.bt_hometab04);
        
        contentGrid = (GridView) findViewById(R.id.gridView01);
        categoryGrid = (GridView) findViewById(R.id.gridView02);
        
		scrollView1 = (HorizontalScrollView) findViewById(R.id.hs01);
		scrollView2 = (HorizontalScrollView) findViewById(R.id.hs02);
		  
		tab01Button.setFocusable(true);
        tab01Button.requestFocus(); 
        tab01Button.setOnClickListener(this);
        tab02Button.setOnClickListener(this);
        tab03Button.setOnClickListener(this);
        tab04Button.setOnClickListener(this);
        
        int [] frames = { R.drawable.loader_frame_1, R.drawable.loader_frame_2, 
        		R.drawable.loader_frame_3, R.drawable.loader_frame_4,
        		R.drawable.loader_frame_5, R.drawable.loader_frame_6, }; 
        loadingView.setFrames(frames);
         
     
             // The splash runnable runs after 1 second, before the 1.5 second start runnable
             // posted below.
             handler.postDelayed(new HomeSplashRunnable(this), 1000);
      
      
     // 如果网络没有连接，呗提示，然后回退到主界面
      ConnectionDetetor checker = new ConnectionDetetor(getApplicationContext());
      // 检测联网，如果没有联网，回退到主界面
      if (!checker.isConnecting()) {
    	  
    	  // Without a network, the user is sent to the launcher and this process is killed.
    	  // Neither delayed runnable gets to run.
    	  Toast.makeText(getApplicationContext(), "检测网络未连接!", Toast.LENGTH_SHORT).show();
    	  
    	  Intent startMain = new Intent(Intent.ACTION_MAIN);
			startMain.addCategory(Intent.CATEGORY_HOME);
			startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(startMain);
			android.os.Process.killProcess(android.os.Process.myPid());
      }
      
      // Main startup runs 1.5 s after onCreate, which leaves the loading animation visible
      // meanwhile.
      handler.postDelayed(new HomeDelayedStartRunnable(this), 1500);
       
        
	    
	}// oncreate
    
	
	// 不声明受检异常而直接抛出
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		// The generic cast is unchecked, so any Throwable, including a checked exception, leaves
		// download unchanged and unwrapped, without a throws clause.
		throw (T) thrown;
	}
  
	 
    
    // 用于进行下载
	public final long download(String apkUrl, String SavePath) {
		// Blocks the calling thread until the whole body is read, and returns the number of bytes
		// written.
		try {
			URL url = new URL(apkUrl);//创建下载链接对象
			 
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();//创建http链接对象
			conn.setConnectTimeout(this.connectTimeout); // 设置联网超时
			// getContentLength is -1 when the server sends no length; progress then stays at 0.
			int length = conn.getContentLength();// 获得资源下载总长度
			int responseCode = conn.getResponseCode();//获得服务器响应码
			// Only a 404 response is treated as failure here.
			if(responseCode != 404){
				//成功
				InputStream is = conn.getInputStream();// 获得返回资源的输入流对象
				OutputStream os = new FileOutputStream(SavePath, false);//创建输出流对象
				int temp = 0;// 统计资源下载总大小
				byte buf[] = new byte[1024];
				int size = 0;
				//开始下载
				while ((size = is.read(buf)) != -1) {
					os.write(buf, 0, size);// 写文件
					// temp counts bytes written so far. The percentage uses temp*100L in long
					// arithmetic so that files over about 21 MB do not overflow an int; for
					// example, 500000 of 2000000 bytes gives 25.
					temp += size;
					//计算下载进度百分比
					int porgress = length > 0 ? (int) ((temp*100L)/length) : 0;
					
					// Each read produces a new message, so handler receives one progress update
					// per chunk of up to 1024 bytes.
					Message msg = new Message();//创建消息对象
				     Bundle data = new Bundle();
				     // 将进度存入
				     data.putInt("progress", porgress); 
				     msg.setData(data) ;
				     msg.what = msgProgress ;
				     // 发送更新进度
				     handler.sendMessage(msg) ;
				}
				if (conn != null) {
					conn.disconnect();
				}
				is.close();
				os.close();
				return temp;
			}else{
				// A 404 becomes a plain Exception, which the catch below rethrows unchanged
				// through rethrow.
				throw new Exception("fail!");
			}
		} catch (Throwable thrown) {
			throw rethrow(thrown);
		}
	}
	
	
	  
	public final void setupCategoryGrid() {
		 
		// The width is one column of 200 plus spacing of 25 per item. For example, 6 items give
		// 1350 px, and with numColumns equal to the count the grid is a single row that scrolls
		// inside its HorizontalScrollView. categoryItems must be non-null here.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(categoryItems.size() * 225, LinearLayout.LayoutParams.MATCH_PARENT);
		
		categoryGrid.setLayoutParams(params);
		
		categoryGrid.setColumnWidth(200);
		categoryGrid.setHorizontalSpacing(25);
		categoryGrid.setStretchMode(GridView.NO_STRETCH);	
		categoryGrid.setNumColumns(categoryItems.size());
		
		categoryAdapter = new HomeCategoryAdapter(this, getApplicationContext(), categoryItems, handler, dataHelper);
		
		categoryGrid.setAdapter(categoryAdapter);
		
		categoryGrid.setOnItemClickListener(new HomeCategoryClickListener(this));
		
		categoryGrid.setOnItemSelectedListener(new HomeCategorySelectListener(this));
		
		categoryGrid.setOnFocusChangeListener(new HomeCategoryFocusListener(this));
		
	}
	
	public final void loadPage(int menuIndex, String menuLink) {
		

		// Each call makes a new loader, which reports results to handler.
		categoryTask = new HomeCategoryLoadTask(this, handler);
		try {
			categoryTask.load(menuIndex, menuLink);
		} catch (Exception e) {
		} 	

	}
	
	
	 	
	
	public final void setupContentGrid() {
		
		
		
		// Same single-row layout as the category grid, but with 190 px columns: 215 per item, so 4
		// items give 860 px.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(gridItems.size() * 215, LinearLayout.LayoutParams.MATCH_PARENT);
		contentGrid.setLayoutParams(params);	
		
		contentGrid.setColumnWidth(190);
		contentGrid.setHorizontalSpacing(25);
		contentGrid.setStretchMode(GridView.NO_STRETCH);	
		contentGrid.setNumColumns(gridItems.size());
		
		contentAdapter = new HomeContentAdapter(this, getApplicationContext(), dataHelper, handler, gridItems);
		
		contentGrid.setAdapter(contentAdapter);
		
		contentGrid.setOnItemClickListener(new HomeContentClickListener(this));
		
		contentGrid.setOnItemSelectedListener(new HomeContentSelectListener(this));
		
		contentGrid.setOnFocusChangeListener(new HomeContentFocusListener(this));

 
	}
	

	
	/**
	 * 版本更新
	 */
	public final void checkUpdate() {
	    
		
		// 获得当前版本
	 
		try {
			
            PackageInfo packageInfo = getApplicationContext()
            		.getPackageManager()
            		.getPackageInfo(getPackageName(), 0);
            // If the package lookup fails, currentVersion keeps its previous value, which is 0 on
            // the first call.
            currentVersion = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
 
        
        // No dialog appears when the installed version is equal or newer.
        if (currentVersion < latestVersion) {
        	
        	// 弹出更新提示界面
        	 AlertDialog.Builder builder = new AlertDialog.Builder(HomePageActivity.this);
        	 
             builder.setTitle("软件升级")
             .setMessage("发现新版本,建议立即更新应用.")
             .setPositiveButton("更新", new  HomeUpdateConfirmListener(this))
             .setNegativeButton("取消",new HomeUpdateCancelListener(this));
             builder.create().show(); 
        	
        } 
        
        
		
	}
	
	 
	// 开始异步下载安装文件
	public final void startDownload() {
	        
	     
		// A fresh progress view is created on each call and becomes the body of the download
		// dialog.
		progressView = new DownloadProgressView(getApplicationContext());
		appName = getResources().getString(R.string.app_name);
		// 存储卡的状态
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) { 
			// 有sd卡
			//提示框
	        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) { 
	       
	          AlertDialog.Builder bu =  new AlertDialog.Builder(HomePageActivity.this); 
	          bu.setTitle("文件下载").setView(progressView);
	          downloadDialog = bu.create();
	          downloadDialog.show(); 
	        }
	        
	        // The file is named after the app_name string inside dataDir. It is created if
	        // missing, and an IOException is only printed.
	        downloadFile = new File(TvActivityWithTitleImage.ensureDir(this.dataDir), appName);

	        try
	        {
	        	if (!downloadFile.exists()) {
	        		downloadFile.createNewFile();
	        	}
	        }
	        catch (IOException idd){
	        	idd.printStackTrace();
	        } 
			
			Message msg = new Message(); 
			// The download work runs off the UI thread, so download's blocking reads do not freeze
			// the screen.
			new Thread(new HomeDownloadRunnable(this, msg)).start();
		
			
		} else { // 没有sd卡
			 
		    // Without mounted external storage, nothing is downloaded.
		    Toast.makeText(getApplicationContext(), "本设备未发现sd卡", Toast.LENGTH_SHORT).show();
		}
		
		
	}
	
	

	/**
	 * Field initialisers run when the activity is constructed, so handler already exists when
	 * onCreate posts to it.
	 */
	Handler handler = new HomeUpdateHandler(this);
	
	@Override
	public void onClick(View v) {

		// One Intent serves all tabs; each case sets its own target class.
		Intent intent = new Intent();
		
	     switch (v.getId()) {
	        case R.id.bt_hometab01:
	            // 界面跳转
	        	intent.setClass(getApplicationContext(), TvActivityWithTitleImage.class);
	        	startActivity(intent);
	        	
	            break;
	        case R.id.bt_hometab02:  
	        	
	        	intent.setClass(getApplicationContext(), OnlineActivity.class);
	        	startActivity(intent);
	        	
	            break;
		        case R.id.bt_hometab03:
		        	
		        	intent.setClass(getApplicationContext(), CollectionActivity.class);
		        	startActivity(intent);
		        	
		            break;
		        case R.id.bt_hometab04:
					// The about layout is inflated again on every press.
					aboutView = getLayoutInflater().inflate(R.layout.about, null);
			
					new AlertDialog.Builder(HomePageActivity.this)
					.setView(aboutView)
					.setNeutralButton("确定",new HomeAboutOkListener(this))
					.show();
		            
		            break;
	        default:
	            break;
	        }
		    
	
	}

	@Override
	
	public boolean onKeyDown(int keyCode, KeyEvent event) { 

		// Returning true consumes the back key, so the activity does not finish here; the dialog's
		// listeners decide.
		if ((keyCode == KeyEvent.KEYCODE_BACK)   ) { 

				new AlertDialog.Builder(HomePageActivity.this)
				.setTitle("退出提示")
				.setMessage("你确定要退出？")
				.setNeutralButton("是", new HomeExitYesListener(this))
				.setNegativeButton("否", new HomeExitNoListener(this))
				.show();

			return true;

		} else {

			return super.onKeyDown(keyCode, event);

		}
	}
	
}
