/*
 * Runs a remote-control style user screen with three panels, chosen from a left column of three
 * buttons: an account panel (a login form or a logged-in panel), a favorites panel with two grids
 * (media items and radio items), and a watch-history grid. Text is typed with an on-screen
 * keyboard GridView driven by D-pad keys. Each key appends a string to one of five buffers, and
 * inputIndex picks the buffer; onKey sets inputIndex when DOWN is pressed while a field has focus.
 * Login and favorite sync run on an HttpThread, which parses XML, writes through SQLiteHelper and
 * posts message codes to handler so the UI changes on the main thread. Local lists load in
 * AsyncTasks that feed the grid adapters, and images come from one shared ImageFetcher. Session
 * flags such as isLoginSuccess, isAlreadyLogin, isUpdateSource and isAlreadyUpdateSource decide
 * which account panel shows and which flag the favorite queries receive.
 */
package hdp.li.fans.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.View.OnKeyListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import hdp.li.fans.R;
import hdp.li.fans.adapter.MyArrayAdapter;
import hdp.li.fans.bean.LoginResponse;
import hdp.li.fans.bean.MediaInDatabase;
import hdp.li.fans.bean.RadioInDatabase;
import hdp.li.fans.bean.TvList;
import hdp.li.fans.bitmapcache.ImageCache;
import hdp.li.fans.bitmapcache.ImageFetcher;
import hdp.li.fans.database.SQLiteHelper;
import hdp.li.fans.parser.LoginResponseXmlPullParser;
import hdp.li.fans.parser.TvListXmlPullParser;
import hdp.li.fans.parser.UserFavoriteOnlineXmlPullParser;
import hdp.li.fans.parser.UserFavoriteRadioXmlPullParser;
import hdp.li.fans.util.HttpUtil;
import hdp.li.fans.wedgit.MyAlertDialog;
import hdp.li.fans.wedgit.MyAlertDialog_tv;

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.message.BasicNameValuePair;

public class UserActivity extends Activity implements OnFocusChangeListener,OnClickListener,OnKeyListener{
	
	/**
	 * Log tag for every Log call in this activity, including those made from the worker thread and
	 * the adapters.
	 */
	private static final String TAG ="UserActivity";
	
	/**
	 * Its adapter is replaced whole, not changed in place, whenever the caps or symbol button
	 * switches the key set.
	 */
	private GridView gridview;//软键盘
	private ImageButton mLoginOrRegisterImageButton;//登陆或者注册按钮
	private ImageButton mFavoriteImageButton;//收藏按钮
	private ImageButton mHistoryImageButton;//历史按钮
	
	private ImageButton mLoginImageButton;//登录按钮
	private ImageButton mRegisterImageButton;//注册按钮
	private ImageButton mCompleteRegisterImageButton;//完成注册按钮
	/**
	 * Holds only the most recent request thread, because each Response call builds a new
	 * HttpThread; earlier threads keep running on their own.
	 */
	private HttpThread thread = null;
	private HttpUtil httputil = null;
	private HttpClient httpClient = null;
	private ImageButton mCapsLookImageButton;
	private ImageButton msinaComImageButton;
	private ImageButton mqqComImageButton;
	private ImageButton m163ComImageButton;
	private ImageButton mComImageButton;
	private ImageButton mAtImageButton;
	private ImageButton mSymbolImageButton;
	private ImageButton mBlankImageButton;
	private ImageButton mBackspaceImageButton;
	private ImageButton mDeleteImageButton;
	/**
	 * Labels for the 36 keyboard positions, in the same order as the drawable arrays. Positions
	 * 0–25 are letters that caps mode uppercases when clicked, and 26–35 are digits that are
	 * inserted unchanged.
	 */
	private String[] Capital={
			"a","b","c","d","e","f","g",
			"h","i","j","k","l","m","n",
			"o","p","q","r","s","t","u",
			"v","w","x","y","z","0","1",
			"2","3","4","5","6","7","8",
			"9"};
	/**
	 * Labels used in symbol mode, with the same 36-position layout. Some entries are pairs such as
	 * "()" or "{}" and are appended as two characters in one press; the last ten are the digits
	 * again.
	 */
	private String[] symbols={
			"`","!","#","$","%","^","&",
			"*","()","-","_","=","+","[]",
			"{}","\\","|","'","\"\"",";",":",
			"/","?",".",",","<>","0","1",
			"2","3","4","5","6","7","8","9"};
	/**
	 * Toggled only by the caps button, which also swaps the keyboard to the uppercase drawable
	 * arrays.
	 */
	private boolean isCapsLook=false;//大小写切换
	/**
	 * Set true by the symbol button and reset to false only by the caps button, which gives the
	 * only way back to letters.
	 */
	private boolean isSymbol=false;
	/**
	 * Assigned only true in the shown code (in initView and the login tab click), so the register
	 * branches in onClick and onKey that test it are reached only while it is false.
	 */
	private boolean isLogin=true;//true-登陆 false-注册
	private boolean tagFirst;
	private boolean tagLast;
	/**
	 * Set true by HttpThread after a favorites list parses and false when parsing fails. While
	 * this or the next flag is true, favorite queries receive false instead of true.
	 */
	private boolean isUpdateSource = false;//是否已经更新收藏数据源
	private boolean isAlreadyUpdateSource = false;//是否已经更新过收藏数据源（判断是否已经同步过选顶数据）
	private boolean isLoginSuccess = false;//登陆成功
	private boolean isRegisterSuccess = false;//注册成功，等待验证
	private boolean isAlreadyLogin = false;//是否已经登陆过
	/**
	 * Numbers 1–3 select the register fields and 4–5 the login fields; any other value makes input
	 * and delete do nothing. It starts at 4, so keys typed before any field is chosen go to the
	 * login mailbox.
	 */
	private int inputIndex=4;//光标在登陆注册框位置
	
	private LinearLayout loginView;//登陆界面
	private LinearLayout loginView_success;//登陆后选顶界面
	private LinearLayout ll_favouriteview;//收藏界面
	private LinearLayout ll_historyView;//历史界面
	private TextView tv_history_titie_number;//历史标题
	private GridView favoriteView_db;//收藏影片
	private GridView favoriteView_zb;//收藏直播
	private TextView tv_favorite_title_number1;//收藏标题1
	private TextView tv_favorite_title_number2;//收藏标题2
	private GridView historyView;//历史影片
	private ImageButton ibt_asyc;//同步选顶数据按钮
	private ImageButton ibt_quit;//登出
	/**
	 * The three grid adapters are rebuilt by the init*Adapter methods each time their AsyncTask
	 * finishes; they are not updated in place.
	 */
	private RadioAdapter favoriteAdapter_radio;
	private Adapter favoriteAdapter;//收藏影片
	private Adapter historyAdapter;//历史影片
	/**
	 * Reset to 0 whenever a favorites adapter is rebuilt; nothing else in the shown code reads it.
	 */
	private int lastChooseId_favorite = 0;
	private LinearLayout loadingView;//正在加载界面
	/**
	 * Computed once in onCreate from the screen width and only logged there.
	 */
	private int gridviewItem_width=0;//GridView 子项的宽度
	
	//登录注册界面
	private LinearLayout ll_register,ll_login;
	private TextView mMailBox_register, mPassword_register,mComformPassword_register;
	private TextView mMailBox_login, mPassword_login;
	/**
	 * Last keyboard position reported as selected by the grid's selection listener.
	 */
	private int lastFocusIndex;
	private int[] first = { 0, 0};
	private int[] last = { 3, 3};
	/**
	 * The keyboard adapter currently attached to gridview. A new instance starts with no
	 * highlighted key (id -1).
	 */
	private KeyBoardAdapter adapter;
	
	// 软键盘TextView背景图片 - focus
	private int[] drawableUpperLetters = { 
			R.drawable.user_a_big_focus, 
			R.drawable.user_b_big_focus,
			R.drawable.user_c_big_focus, 
			R.drawable.user_d_big_focus,
			R.drawable.user_e_big_focus, 
			R.drawable.user_f_big_focus,
			R.drawable.user_g_big_focus, 
			R.drawable.user_h_big_focus,
			R.drawable.user_i_big_focus, 
			R.drawable.user_j_big_focus,
			R.drawable.user_k_big_focus, 
			R.drawable.user_l_big_focus,
			R.drawable.user_m_big_focus, 
			R.drawable.user_n_big_focus,
			R.drawable.user_o_big_focus, 
			R.drawable.user_p_big_focus,
			R.drawable.user_q_big_focus, 
			R.drawable.user_r_big_focus,
			R.drawable.user_s_big_focus, 
			R.drawable.user_t_big_focus,
			R.drawable.user_u_big_focus, 
			R.drawable.user_v_big_focus,
			R.drawable.user_w_big_focus, 
			R.drawable.user_x_big_focus,
			R.drawable.user_y_big_focus, 
			R.drawable.user_z_big_focus,
			R.drawable.user_0_focus,
			R.drawable.user_1_focus,
			R.drawable.user_2_focus,
			R.drawable.user_3_focus,
			R.drawable.user_4_focus,
			R.drawable.user_5_focus,
			R.drawable.user_6_focus,
			R.drawable.user_7_focus,
			R.drawable.user_8_focus,
			R.drawable.user_9_focus };
	//unfocus
	private int[] drawableUpperLetters_unfocus = { 
			R.drawable.user_a_big_bg,
			R.drawable.user_b_big_bg,
			R.drawable.user_c_big_bg, 
			R.drawable.user_d_big_bg,
			R.drawable.user_e_big_bg, 
			R.drawable.user_f_big_bg, 
			R.drawable.user_g_big_bg, 
			R.drawable.user_h_big_bg, 
			R.drawable.user_i_big_bg,
			R.drawable.user_j_big_bg, 
			R.drawable.user_k_big_bg, 
			R.drawable.user_l_big_bg, 
			R.drawable.user_m_big_bg, 
			R.drawable.user_n_big_bg, 
			R.drawable.user_o_big_bg, 
			R.drawable.user_p_big_bg, 
			R.drawable.user_q_big_bg,
			R.drawable.user_r_big_bg, 
			R.drawable.user_s_big_bg,
			R.drawable.user_t_big_bg,
			R.drawable.user_u_big_bg, 
			R.drawable.user_v_big_bg,
			R.drawable.user_w_big_bg, 
			R.drawable.user_x_big_bg,
			R.drawable.user_y_big_bg,
			R.drawable.user_z_big_bg,
			R.drawable.user_0_bg,
			R.drawable.user_1_bg,
			R.drawable.user_2_bg,
			R.drawable.user_3_bg,
			R.drawable.user_4_bg,
			R.drawable.user_5_bg,
			R.drawable.user_6_bg,
			R.drawable.user_7_bg,
			R.drawable.user_8_bg,
			R.drawable.user_9_bg };
	// 软键盘TextView背景图片 - focus
	private int[] drawableLetters = { 
			R.drawable.user_a_focus, 
			R.drawable.user_b_focus,
			R.drawable.user_c_focus, 
			R.drawable.user_d_focus,
			R.drawable.user_e_focus, 
			R.drawable.user_f_focus,
			R.drawable.user_g_focus, 
			R.drawable.user_h_focus,
			R.drawable.user_i_focus, 
			R.drawable.user_j_focus,
			R.drawable.user_k_focus, 
			R.drawable.user_l_focus,
			R.drawable.user_m_focus, 
			R.drawable.user_n_focus,
			R.drawable.user_o_focus, 
			R.drawable.user_p_focus,
			R.drawable.user_q_focus, 
			R.drawable.user_r_focus,
			R.drawable.user_s_focus, 
			R.drawable.user_t_focus,
			R.drawable.user_u_focus, 
			R.drawable.user_v_focus,
			R.drawable.user_w_focus, 
			R.drawable.user_x_focus,
			R.drawable.user_y_focus, 
			R.drawable.user_z_focus,
			R.drawable.user_0_focus,
			R.drawable.user_1_focus,
			R.drawable.user_2_focus,
			R.drawable.user_3_focus,
			R.drawable.user_4_focus,
			R.drawable.user_5_focus,
			R.drawable.user_6_focus,
			R.drawable.user_7_focus,
			R.drawable.user_8_focus,
			R.drawable.user_9_focus };
	//unfocus
	private int[] drawableLetters_unfocus = { 
			R.drawable.user_a_bg,
			R.drawable.user_b_bg,
			R.drawable.user_c_bg, 
			R.drawable.user_d_bg,
			R.drawable.user_e_bg, 
			R.drawable.user_f_bg, 
			R.drawable.user_g_bg, 
			R.drawable.user_h_bg, 
			R.drawable.user_i_bg,
			R.drawable.user_j_bg, 
			R.drawable.user_k_bg, 
			R.drawable.user_l_bg, 
			R.drawable.user_m_bg, 
			R.drawable.user_n_bg, 
			R.drawable.user_o_bg, 
			R.drawable.user_p_bg, 
			R.drawable.user_q_bg,
			R.drawable.user_r_bg, 
			R.drawable.user_s_bg,
			R.drawable.user_t_bg,
			R.drawable.user_u_bg, 
			R.drawable.user_v_bg,
			R.drawable.user_w_bg, 
			R.drawable.user_x_bg,
			R.drawable.user_y_bg,
			R.drawable.user_z_bg,
			R.drawable.user_0_bg,
			R.drawable.user_1_bg,
			R.drawable.user_2_bg,
			R.drawable.user_3_bg,
			R.drawable.user_4_bg,
			R.drawable.user_5_bg,
			R.drawable.user_6_bg,
			R.drawable.user_7_bg,
			R.drawable.user_8_bg,
			R.drawable.user_9_bg };
	
	//特殊符号背景-focus
	private int[] drawableSymbols = { 
			R.drawable.user_01_focus, 
			R.drawable.user_02_focus,
			R.drawable.user_03_focus, 
			R.drawable.user_04_focus,
			R.drawable.user_05_focus, 
			R.drawable.user_06_focus, 
			R.drawable.user_07_focus, 
			R.drawable.user_08_focus,
			R.drawable.user_09_focus, 
			R.drawable.user_10_focus, 
			R.drawable.user_11_focus, 
			R.drawable.user_12_focus, 
			R.drawable.user_13_focus, 
			R.drawable.user_14_focus, 
			R.drawable.user_15_focus, 
			R.drawable.user_16_focus, 
			R.drawable.user_17_focus,
			R.drawable.user_18_focus, 
			R.drawable.user_19_focus,
			R.drawable.user_20_focus,
			R.drawable.user_21_focus, 
			R.drawable.user_22_focus,
			R.drawable.user_23_focus, 
			R.drawable.user_24_focus,
			R.drawable.user_25_focus, 
			R.drawable.user_26_focus,
			R.drawable.user_0_focus,
			R.drawable.user_1_focus,
			R.drawable.user_2_focus,
			R.drawable.user_3_focus,
			R.drawable.user_4_focus,
			R.drawable.user_5_focus,
			R.drawable.user_6_focus,
			R.drawable.user_7_focus,
			R.drawable.user_8_focus,
			R.drawable.user_9_focus };
	//unfocus
	private int[] drawableSymbols_unfocus = { 
			R.drawable.user_01_bg, 
			R.drawable.user_02_bg,
			R.drawable.user_03_bg, 
			R.drawable.user_04_bg, 
			R.drawable.user_05_bg, 
			R.drawable.user_06_bg, 
			R.drawable.user_07_bg, 
			R.drawable.user_08_bg,
			R.drawable.user_09_bg, 
			R.drawable.user_10_bg, 
			R.drawable.user_11_bg, 
			R.drawable.user_12_bg, 
			R.drawable.user_13_bg, 
			R.drawable.user_14_bg, 
			R.drawable.user_15_bg, 
			R.drawable.user_16_bg, 
			R.drawable.user_17_bg,
			R.drawable.user_18_bg, 
			R.drawable.user_19_bg,
			R.drawable.user_20_bg,
			R.drawable.user_21_bg, 
			R.drawable.user_22_bg,
			R.drawable.user_23_bg, 
			R.drawable.user_24_bg,
			R.drawable.user_25_bg, 
			R.drawable.user_26_bg,
			R.drawable.user_0_bg,
			R.drawable.user_1_bg,
			R.drawable.user_2_bg,
			R.drawable.user_3_bg,
			R.drawable.user_4_bg,
			R.drawable.user_5_bg,
			R.drawable.user_6_bg,
			R.drawable.user_7_bg,
			R.drawable.user_8_bg,
			R.drawable.user_9_bg };
	
	/**
	 * The string produced by the most recent key press; inputInTextView appends it to the buffer
	 * chosen by inputIndex.
	 */
	private String inputText="";
	/**
	 * These five buffers hold the typed text for the five fields, and each edit rewrites the whole
	 * field text from its buffer. Login reads the TextViews, which always show the matching buffer
	 * after an edit.
	 */
	private String mailBoxTextLogin="";
	private String passwordTextLogin="";
	private String mailBoxTextRegister="";
	private String passwordTextRegister="";
	private String comformPasswordTextRegister="";
	/**
	 * Name of the disk-cache folder passed to ImageCache.ImageCacheParams in onCreate.
	 */
	private static final String IMAGE_CACHE_DIR = "media";
	/**
	 * Passed to the ImageFetcher constructor as the image size for grid thumbnails.
	 */
	private int mImageSize = 130;
	private ImageFetcher mImageFetcher;
	/**
	 * Created in onCreate before initView, because initView immediately queries it for a stored
	 * user and for history.
	 */
	private SQLiteHelper sqliteHelper;
	/**
	 * Written on the worker thread by the USER_TV request and read on the main thread by
	 * showTvDialog after message 20 arrives.
	 */
	private TvList tvList;
	
	/**
	 * Delay in milliseconds before onMyToast dismisses its dialog.
	 */
	private static final int TOAST_SHOW_TIME=2500;
	
	/**
	 * Request ids select the branch that HttpThread.run takes; id 2 has no branch there, so such a
	 * request would do nothing.
	 */
	private static final int HTTP_REQUEST_ID_LOGIN = 1;
	private static final int HTTP_REQUEST_ID_REGISTER = 2;
	private static final int HTTP_REQUEST_ID_USER_DIANBO = 3;
	private static final int HTTP_REQUEST_ID_USER_ZHIBO = 4;
	private static final int HTTP_REQUEST_ID_USER_TV = 5;
	
	/**
	 * Message codes posted by HttpThread to handler; LOGIN_SUCCESS, LOGIN_FAIL and EXIT also serve
	 * as dialog ids for onMyCreateDialog. The worker also posts the bare codes 20 and 21.
	 */
	private static final int LOGIN_SUCCESS = 1;
	private static final int LOGIN_FAIL = 2;
	private static final int REGISTER_SUCCESS = 3;
	private static final int REGISTER_FAIL = 4;
	private static final int ERROR = 5;
	private static final int EXIT = 6;
	private static final int UPDATE_SOURCE_SUCCESS = 8;
	private static final int MY_TOAST=9;
	
	/**
	 * uName and uPass are taken from the login fields on submit, then read by the worker thread to
	 * store the user and by the retry button of the failure dialog.
	 */
	private String uId;
	private String uName;
	private String uPass;
	/**
	 * The most recent toast-style dialog; each onMyToast call replaces it.
	 */
	private Dialog toast;
	/**
	 * Parsed login response, assigned on the worker thread. Entry 1's URL feeds the USER_DIANBO
	 * request and entry 0's URL feeds USER_ZHIBO; entry 0 also supplies the user id.
	 */
	private ArrayList<LoginResponse> list_login = null;
	private TextView tv_loginSuccess_uName;
	/**
	 * Set by a click on a radio favorite before the USER_TV request, then read by handler case 20
	 * and showTvDialog once the list arrives.
	 */
	private String tvChooseTitle;
	private String tvChooseId;
	private String tvUrl;
	/**
	 * Built with the no-argument constructor while the activity is created on the main thread, so
	 * handleMessage runs on the main thread. This is what lets the worker thread change views by
	 * posting codes.
	 */
	Handler handler = new Handler()
	{

		@Override
		public void handleMessage(Message m) {
			switch (m.what)
			{
			// Re-enables the submit button, which was disabled when the request was sent, then
			// switches to the logged-in panel and offers the sync dialog.
			case LOGIN_SUCCESS:
				mCompleteRegisterImageButton.setClickable(true);
				isLoginSuccess=true;
				loginView.setVisibility(View.INVISIBLE);
				loginView_success.setVisibility(View.VISIBLE);
				tv_loginSuccess_uName.setText(uName);
				ibt_quit.requestFocus();
				onMyCreateDialog(LOGIN_SUCCESS).show();
				break;
			// Re-enables submit and shows the failure dialog, whose positive button resends the
			// same credentials.
			case LOGIN_FAIL:
				mCompleteRegisterImageButton.setClickable(true);
				isLoginSuccess=false;
				onMyCreateDialog(LOGIN_FAIL).show();
				break;
			// Register results only record the flag; no view changes here.
			case REGISTER_SUCCESS:
				isRegisterSuccess = true;
				break;
			case REGISTER_FAIL:
				isRegisterSuccess= false;
				break;
			// Posted for parse failures and for any exception in HttpThread.run; shown as a timed
			// toast.
			case ERROR:
				onMyToast("\u7f51\u7edc\u94fe\u63a5\u53d1\u751f\u9519\u8bef\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc\u72b6\u51b5");
				break;
			case UPDATE_SOURCE_SUCCESS:
				onMyToast("\u540c\u6b65\u6570\u636e\u6210\u529f");
				break;
			// Code 20 is posted when a TV list parses; the dialog uses the title and id stored by
			// the radio-grid click.
			case 20:
				showTvDialog(tvChooseTitle,tvChooseId);
				break;
			// Code 21, which is posted together with ERROR when a TV list fails to parse, ends up
			// here and does nothing.
			default:
				break;
				
			}
		}
		
	};
  
	
	public void onCreate(Bundle savedInstanceState)
	{
		// Steps run in order: layout, cache parameters, fetcher, database helper, then initView,
		// which needs both the layout and sqliteHelper.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user);
		ImageCache.ImageCacheParams cacheParams = new ImageCache.ImageCacheParams(
				this, IMAGE_CACHE_DIR);
		// Passes 0.25 as the memory-cache share handed to the ImageFetcher below.
		cacheParams.setMemCacheSizePercent(this ,0.25f);
		
//		获取屏幕宽度信息，计算gridview子项宽度
		DisplayMetrics metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric); 
		int width = metric.widthPixels;     // 屏幕宽度（像素）
		// width/10 and *7 are integer steps, and only the division by 4.3 is in floating point
		// before truncation. For 1920 px: 1920/10=192, 192*7=1344, 1344/4.3≈312.56, giving 312;
		// for 1280 px the result is 208.
		gridviewItem_width = (int)(width/10*7/4.3);
		Log.i(TAG, width+"||"+gridviewItem_width+"||tester*****test");
		
		// The placeholder is shown until a grid image loads, and addImageCache attaches the cache
		// parameters built above.
		mImageFetcher = new ImageFetcher(this,mImageSize);
		mImageFetcher.setLoadingImage(R.drawable.basic_img);
		mImageFetcher.addImageCache(cacheParams);
		sqliteHelper = new SQLiteHelper(this);
		initView();

	}
	/**
	 * 显示输入历史界面，加载观看历史影片
	 */
	public void initHistory(){

		//改变登陆或注册、收藏、历史按钮状态
		mLoginOrRegisterImageButton.setClickable(true);//选顶按钮可点
		// Clickable marks an inactive tab and non-clickable marks the active one; onFocusChange
		// relies on this to decide which images to swap.
		mFavoriteImageButton.setClickable(true);
		mHistoryImageButton.setClickable(false);//历史按钮不可点
		
		//改变图片
		mLoginOrRegisterImageButton.setImageResource(R.drawable.ibt_loginorregister_bkg);
		mFavoriteImageButton.setImageResource(R.drawable.ibt_favorite_bkg);
		mHistoryImageButton.setImageResource(R.drawable.ibt_history_select);
		
		//显示历史界面
		ll_historyView.setVisibility(View.VISIBLE);
		//隐藏其他界面
		ll_favouriteview.setVisibility(View.INVISIBLE);
		loginView.setVisibility(View.INVISIBLE);
		loginView_success.setVisibility(View.INVISIBLE);
		
//		加载历史数据源
		if(sqliteHelper.isHistoryMediasEmpty())
		{
			// With no history the count text shows the empty string, the grid is hidden and focus
			// returns to the history button so focus still has a visible target.
			tv_history_titie_number.setText(getResources().getString(R.string.title_number_null));
			historyView.setVisibility(View.INVISIBLE);
			mHistoryImageButton.requestFocus();
		}else{
			// Otherwise the list loads in the background; DataTask_history fills the count, the
			// adapter and the visibility when it finishes.
			new DataTask_history().execute();
		}
	}
	private void initView() {
		mLoginOrRegisterImageButton = (ImageButton)findViewById(R.id.ibt_login_or_register);
		mLoginOrRegisterImageButton.setOnClickListener(this);
		mLoginOrRegisterImageButton.setOnFocusChangeListener(this);
		// DOWN on the account button moves to favorites. The field is read when the key arrives,
		// so it being assigned a few lines below is fine.
		mLoginOrRegisterImageButton.setOnKeyListener(new OnKeyListener(){

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				boolean isDone = false;
				if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN && event.getAction() == KeyEvent.ACTION_DOWN) 
				{
					mFavoriteImageButton.requestFocus();
					isDone = true;
				}
				return isDone;
			}
			
		});
		// Starts as the active tab; initHistory at the end of initView then makes history the
		// active tab instead.
		mLoginOrRegisterImageButton.setClickable(false);//先设置不可点，跟历史图片一样选中
		mLoginOrRegisterImageButton.setImageResource(R.drawable.ibt_loginorregister_select);//设置默认选中图片
		mFavoriteImageButton = (ImageButton)findViewById(R.id.ibt_favorite);
		mFavoriteImageButton.setOnClickListener(this);
		mFavoriteImageButton.setOnFocusChangeListener(this);
		mFavoriteImageButton.setOnKeyListener(new OnKeyListener(){

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				boolean isDone = false;
				if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN && event.getAction() == KeyEvent.ACTION_DOWN) 
				{
					mHistoryImageButton.requestFocus();
					isDone = true;
				}
				return isDone;
			}
			
		});
		mHistoryImageButton = (ImageButton)findViewById(R.id.ibt_history);
		mHistoryImageButton.setOnClickListener(this);
		mHistoryImageButton.setOnFocusChangeListener(this);
		// UP goes back to favorites and DOWN wraps to the account button, so the three tabs form a
		// vertical loop.
		mHistoryImageButton.setOnKeyListener(new OnKeyListener(){
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				boolean isDone = false;
				if (keyCode == KeyEvent.KEYCODE_DPAD_UP && event.getAction() == KeyEvent.ACTION_DOWN) 
				{
					mFavoriteImageButton.requestFocus();
					isDone = true;
				}else if(keyCode == KeyEvent.KEYCODE_DPAD_DOWN && event.getAction() == KeyEvent.ACTION_DOWN){
					mLoginOrRegisterImageButton.requestFocus();
					isDone = true;
				}
				
				return isDone;
			}
			
		});
        
		mLoginImageButton = (ImageButton)findViewById(R.id.ibt_login);
		mLoginImageButton.setOnFocusChangeListener(this);
		mLoginImageButton.setOnClickListener(this);
		// The login tab starts active (non-clickable with its selected image), and inputIndex
		// already points at the login mailbox.
		isLogin=true;
		mLoginImageButton.setClickable(false);
		mLoginImageButton.setImageResource(R.drawable.ibt_login_select);
		mRegisterImageButton = (ImageButton)findViewById(R.id.ibt_register);
		
		mRegisterImageButton.setOnFocusChangeListener(this);
		mRegisterImageButton.setOnClickListener(this);
		mCompleteRegisterImageButton = (ImageButton)findViewById(R.id.ibt_register_apply);
		mCompleteRegisterImageButton.setOnFocusChangeListener(this);
		mCompleteRegisterImageButton.setOnClickListener(this);
		// Submit uses the shared onKey, where UP returns focus to the first field of the active
		// form.
		mCompleteRegisterImageButton.setOnKeyListener(this);
		
		// The keyboard function and mail-suffix buttons share this activity's focus, click and key
		// listeners; onClick and onKey tell them apart by view id.
		mComImageButton = (ImageButton)findViewById(R.id.ibt_com);
		mComImageButton.setOnFocusChangeListener(this);
		mComImageButton.setOnClickListener(this);
		mComImageButton.setOnKeyListener(this);
		
		m163ComImageButton = (ImageButton)findViewById(R.id.ibt_163com);
		m163ComImageButton.setOnFocusChangeListener(this);
		m163ComImageButton.setOnClickListener(this);
		m163ComImageButton.setOnKeyListener(this);
		
		mqqComImageButton = (ImageButton)findViewById(R.id.ibt_qqcom);
		mqqComImageButton.setOnFocusChangeListener(this);
		mqqComImageButton.setOnClickListener(this);
		mqqComImageButton.setOnKeyListener(this);
		
		msinaComImageButton = (ImageButton)findViewById(R.id.ibt_sinacom);
		msinaComImageButton.setOnFocusChangeListener(this);
		msinaComImageButton.setOnClickListener(this);
		msinaComImageButton.setOnKeyListener(this);
		
		mCapsLookImageButton = (ImageButton)findViewById(R.id.ibt_capslook);
		mCapsLookImageButton.setOnFocusChangeListener(this);
		mCapsLookImageButton.setOnClickListener(this);
		mCapsLookImageButton.setOnKeyListener(this);
		
		mAtImageButton = (ImageButton)findViewById(R.id.ibt_at);
		mAtImageButton.setOnFocusChangeListener(this);
		mAtImageButton.setOnClickListener(this);
		mAtImageButton.setOnKeyListener(this);
		
		mBackspaceImageButton = (ImageButton)findViewById(R.id.ibt_backspace);
		mBackspaceImageButton.setOnFocusChangeListener(this);
		mBackspaceImageButton.setOnClickListener(this);
		mBackspaceImageButton.setOnKeyListener(this);
		
		mBlankImageButton = (ImageButton)findViewById(R.id.ibt_blank);
		mBlankImageButton.setOnFocusChangeListener(this);
		mBlankImageButton.setOnClickListener(this);
		mBlankImageButton.setOnKeyListener(this);
		
		mDeleteImageButton = (ImageButton)findViewById(R.id.ibt_delete);
		mDeleteImageButton.setOnFocusChangeListener(this);
		mDeleteImageButton.setOnClickListener(this);
		mDeleteImageButton.setOnKeyListener(this);
		
		mSymbolImageButton = (ImageButton)findViewById(R.id.ibt_symbol);
		mSymbolImageButton.setOnFocusChangeListener(this);
		mSymbolImageButton.setOnClickListener(this);
		mSymbolImageButton.setOnKeyListener(this);

		gridview = (GridView) findViewById(R.id.gv_keyboard_userview);
		initKeyboardAdapter();
		gridview.setFocusable(true);
		gridview.setFocusableInTouchMode(true);
		// The keyboard grid uses the shared onKey, which moves focus to the caps button when UP is
		// pressed on an early position.
		gridview.setOnKeyListener(this);
		
		//界面
		loginView = (LinearLayout)findViewById(R.id.ll_loginview);
		//收藏
		ll_favouriteview = (LinearLayout)findViewById(R.id.ll_favouriteview);
		favoriteView_db = (GridView) findViewById(R.id.gv_gridView1);//收藏点播影片
		favoriteView_db.setFocusable(true);
		favoriteView_db.setFocusableInTouchMode(true);
		favoriteView_db.setOnKeyListener(this);
		// Opens DetailsActivity with the clicked item's URL under "detailUrl" and its category
		// under "type".
		favoriteView_db.setOnItemClickListener(new OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent i = new Intent();
				i.putExtra("detailUrl",((MediaInDatabase)parent.getAdapter().getItem(position)).getUrl());
				i.putExtra("type",((MediaInDatabase)parent.getAdapter().getItem(position)).getCategory());
				i.setClass(UserActivity.this, DetailsActivity.class);
				UserActivity.this.startActivity(i);
			}
		});
		tv_favorite_title_number1 = (TextView)findViewById(R.id.tv_number);
		favoriteView_zb = (GridView)findViewById(R.id.gv_gridview2);//收藏直播界面
		favoriteView_zb.setFocusable(true);
		favoriteView_zb.setFocusableInTouchMode(true);
		favoriteView_zb.setOnKeyListener(this);
		favoriteView_zb.setOnItemClickListener(new OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Stores id, name and URL for later use, then requests the TV list at the item's
				// URL with "&classes=" plus the id. The dialog opens only when the handler
				// receives code 20.
				RadioInDatabase rd = (RadioInDatabase)parent.getAdapter().getItem(position);
				tvChooseId = rd.getId();
				tvChooseTitle = rd.getName();
				tvUrl = rd.getUrl();
				Response(HTTP_REQUEST_ID_USER_TV, tvUrl + "&classes="+tvChooseId, null);
			}
		});
		tv_favorite_title_number2 = (TextView)findViewById(R.id.tv_number02);
		loadingView = (LinearLayout)findViewById(R.id.cc_loadingview);
		// The loading spinner and favorites panel start hidden and are shown only when a tab or a
		// data task needs them.
		loadingView.setVisibility(View.GONE);
		ll_favouriteview.setVisibility(View.GONE);
		
		//观看历史界面
		ll_historyView = (LinearLayout)findViewById(R.id.ll_historyView);
		tv_history_titie_number = (TextView)findViewById(R.id.tv_number03);
		historyView = (GridView)findViewById(R.id.gv_historyview);
		historyView.setFocusable(true);
		historyView.setOnKeyListener(this);
		historyView.setFocusableInTouchMode(true);
		// Same launch as a favorites click: DetailsActivity receives the history item's URL and
		// category.
		historyView.setOnItemClickListener(new OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Log.i(TAG, ((MediaInDatabase)parent.getAdapter().getItem(position)).getUrl());
				Intent i = new Intent();
				i.putExtra("detailUrl",((MediaInDatabase)parent.getAdapter().getItem(position)).getUrl());
				i.putExtra("type",((MediaInDatabase)parent.getAdapter().getItem(position)).getCategory());
				i.setClass(UserActivity.this, DetailsActivity.class);
				UserActivity.this.startActivity(i);
			}
		});
		ll_historyView.setVisibility(View.GONE);
		ll_register = (LinearLayout)findViewById(R.id.ll_register);
		ll_register.setVisibility(View.GONE);
		mMailBox_register = (TextView)findViewById(R.id.tv_mailbox);
		mMailBox_register.setFocusable(true);	
		mMailBox_register.setFocusableInTouchMode(true);
		mMailBox_register.setOnKeyListener(this);
		mPassword_register = (TextView)findViewById(R.id.tv_password);
		mPassword_register.setFocusable(true);
		mPassword_register.setFocusableInTouchMode(true);
		mPassword_register.setOnKeyListener(this);
		mComformPassword_register = (TextView)findViewById(R.id.tv_passwordconfirm);
		mComformPassword_register.setFocusable(true);
		mComformPassword_register.setFocusableInTouchMode(true);
		mComformPassword_register.setOnKeyListener(this);
		ll_login = (LinearLayout)findViewById(R.id.ll_login);
		mPassword_login = (TextView)findViewById(R.id.tv_password_login);
		mPassword_login.setFocusable(true);
		mPassword_login.setFocusableInTouchMode(true);
		mPassword_login.setOnKeyListener(this);
		mMailBox_login = (TextView)findViewById(R.id.tv_mailbox_login);
		mMailBox_login.setFocusable(true);
		mMailBox_login.setFocusableInTouchMode(true);
		mMailBox_login.setOnKeyListener(this);

		loginView_success = (LinearLayout)findViewById(R.id.ll_loginsuccessview);
		tv_loginSuccess_uName = (TextView)findViewById(R.id.tv_loginsuccess_uname);
		ibt_asyc = (ImageButton)findViewById(R.id.ibt_asyc);
		ibt_asyc.setFocusable(true);
		ibt_asyc.setFocusableInTouchMode(true);
		ibt_asyc.setOnKeyListener(this);
		ibt_asyc.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v) {
				// Only a login in this session fills list_login; after a stored session is
				// restored it stays null and this button does nothing. Each URL runs on its own
				// thread, so the two finish in no fixed order.
				if(list_login!=null)
				{
					if(list_login.get(1).getUrl()!=null){
						Response(HTTP_REQUEST_ID_USER_DIANBO,list_login.get(1).getUrl(),null);
					}
					if(list_login.get(0).getUrl()!=null){
						Response(HTTP_REQUEST_ID_USER_ZHIBO,list_login.get(0).getUrl(),null);
					}
				}
				
			}
			
		});
		ibt_quit = (ImageButton)findViewById(R.id.user_loginsuccess_ibt);
		ibt_quit.setFocusable(true);
		ibt_quit.setFocusableInTouchMode(true);
		ibt_quit.setOnKeyListener(this);
		ibt_quit.setOnClickListener(new OnClickListener(){
			// Clears the stored user and all four session flags, so the next favorites visit
			// passes true again and the login form comes back.
			public void onClick(View v) {
				sqliteHelper.userQuit();
				loginView_success.setVisibility(View.INVISIBLE);
				loginView.setVisibility(View.VISIBLE);
				isAlreadyLogin = false;
				isUpdateSource = false;
				isAlreadyUpdateSource = false;
				isLoginSuccess = false;
				mLoginOrRegisterImageButton.requestFocus();
			}
		});
		// A non-null map is treated as a stored session: the logged-in panel shows the saved
		// username without any network call.
		HashMap<String,String> map = sqliteHelper.getUser();
		if(map != null)
		{
			Log.i(TAG,uId+"tester*****************");
			isAlreadyLogin = true;
			loginView_success.setVisibility(View.VISIBLE);
			loginView.setVisibility(View.INVISIBLE);
			tv_loginSuccess_uName.setText(map.get("username"));
			ibt_quit.requestFocus();
			// Marks favorites as already synced when the favorites store is not empty with the
			// false flag.
			isAlreadyUpdateSource=!sqliteHelper.isFavoriteMediasEmpty(false);
		}else{
			isAlreadyLogin = false;
			loginView_success.setVisibility(View.INVISIBLE);
			loginView.setVisibility(View.VISIBLE);
		}

		
		// Runs last, so the history panel is the one shown first and the history tab is active.
		initHistory();//初始化观看历史
	}
	
	public void initKeyboardAdapter()
	{
		
		// The keyboard starts with the lowercase letter drawables; caps and symbol clicks replace
		// this adapter.
		adapter = new KeyBoardAdapter(this,drawableLetters,drawableLetters_unfocus);
		gridview.setAdapter(adapter);
		gridview.setOnItemClickListener(new OnItemClickListener()
		{

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				String s = "";
				if(!isSymbol)
				{
					// Letters 0–25 are uppercased in caps mode; digits pass unchanged. Example:
					// position 2 with caps on gives "C", and position 27 gives "1" either way.
					s= (position>=0&&position<=25&&isCapsLook)?Capital[position].toUpperCase():Capital[position];
					inputText = s;
				}else
				{
					// Symbol mode takes the label as it is; position 8, for example, appends both
					// characters of "()".
					inputText = symbols[position];
				}
				inputInTextView();
			}
			
		});
		gridview.setOnItemSelectedListener(new OnItemSelectedListener()
		{

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// Selection moves the highlight; setClickId redraws the grid only when the
				// position actually changes.
				lastFocusIndex = position;
				adapter.setClickId(position);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				Log.i(TAG, "nothing selected!");
			}
			
		});
		
		gridview.setOnFocusChangeListener(new OnFocusChangeListener()
		{

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(hasFocus)
				{
					// On gaining focus the grid highlights the key at position 0, whatever key was
					// selected before.
					gridview.setSelected(true);
					gridview.setSelection(0);
				}else
				{
					// Passing -1 matches no position, so every key falls back to its unfocused
					// drawable.
					adapter.setClickId(-1);
					gridview.setSelected(false);
				}
				
			}
			
		});
	}

	public void Response(int id,String url,ArrayList<NameValuePair> params)
	{
		// Each call starts a new one-shot thread. The result comes back later through handler as a
		// message code, not as a return value.
		thread = new HttpThread(handler);
		try
		{
			thread.doStart(id, url, params);
		}catch(Exception ex)
		{
			// Only exceptions raised while starting the thread are caught here; failures inside
			// the request are turned into ERROR by HttpThread.run.
			ex.printStackTrace();
		}
	}


    
	/**
	 * Swaps focus and non-focus images by view id. Keyboard buttons switch between _focus and _bg
	 * images; tab buttons change only when they are the active, non-clickable tab.
	 */
	public void onFocusChange(View v, boolean hasFocus) {
		switch(v.getId())
		{
			case R.id.ibt_backspace:
				if(hasFocus)
				{
					mBackspaceImageButton.setImageResource(R.drawable.ibt_backspace_focus);
				}else
				{
					mBackspaceImageButton.setImageResource(R.drawable.ibt_backspace_bg);
				}
				break;
			case R.id.ibt_delete:
				if(hasFocus)
				{
					mDeleteImageButton.setImageResource(R.drawable.ibt_delete_focus);
				}else
				{
					mDeleteImageButton.setImageResource(R.drawable.ibt_delete_bg);
				}
				break;
				
			
			case R.id.ibt_login_or_register:
				// The active tab shows its _bkg image while focused and its _select image
				// otherwise; inactive tabs keep the image onClick gave them.
				if(!mLoginOrRegisterImageButton.isClickable())//可点则为已点按钮，已点按钮焦点不变
				{
					if(hasFocus)
					{
						mLoginOrRegisterImageButton.setImageResource(R.drawable.ibt_loginorregister_bkg);
					}else
					{
						mLoginOrRegisterImageButton.setImageResource(R.drawable.ibt_loginorregister_select);
					}
				}
				break;
			case R.id.ibt_favorite:
				if(!mFavoriteImageButton.isClickable())//可点则为已点按钮，已点按钮焦点不变
				{
					if(hasFocus)
					{
						mFavoriteImageButton.setImageResource(R.drawable.ibt_favorite_bkg);
					}else
					{
						mFavoriteImageButton.setImageResource(R.drawable.ibt_favorite_select);
					}
				}
				break;
			case R.id.ibt_history:
				if(!mHistoryImageButton.isClickable())//可点则为已点按钮，已点按钮焦点不变
				{
					if(hasFocus)
					{
						mHistoryImageButton.setImageResource(R.drawable.ibt_history_bkg);
					}else
					{
						mHistoryImageButton.setImageResource(R.drawable.ibt_history_select);
					}
				}
				break;
			case R.id.ibt_register:
				if(!mRegisterImageButton.isClickable())//可点则为已点按钮，已点按钮焦点不变
				{
					if(hasFocus)
					{
						mRegisterImageButton.setImageResource(R.drawable.ibt_register_bkg);
					}else
					{
						mRegisterImageButton.setImageResource(R.drawable.ibt_register_select);
					}
				}
				break;
			case R.id.ibt_login:
				if(!mLoginImageButton.isClickable())//可点则为已点按钮，已点按钮焦点不变
				{
					if(hasFocus)
					{
						mLoginImageButton.setImageResource(R.drawable.ibt_login_bkg);
					}else
					{
						mLoginImageButton.setImageResource(R.drawable.ibt_login_select);
					}
				}
				break;	
				
			case R.id.ibt_register_apply:
				if(hasFocus)
				{
					mCompleteRegisterImageButton.setImageResource(R.drawable.ibt_complete_register_focus);
				}else
				{
					mCompleteRegisterImageButton.setImageResource(R.drawable.ibt_complete_register_bg);
				}
				break;
				
			case R.id.ibt_capslook:
				if(hasFocus)
				{
					mCapsLookImageButton.setImageResource(R.drawable.ibt_capslook_focus);
				}else
				{
					mCapsLookImageButton.setImageResource(R.drawable.ibt_capslook_bg);
				}
				break;
				
			case R.id.ibt_symbol:
				if(hasFocus)
				{
					mSymbolImageButton.setImageResource(R.drawable.ibt_symbol_focus);
				}else
				{
					mSymbolImageButton.setImageResource(R.drawable.ibt_symbol_bg);
				}
				break;
			case R.id.ibt_at:
				if(hasFocus)
				{
					mAtImageButton.setImageResource(R.drawable.ibt_at_focus);
				}else
				{
					mAtImageButton.setImageResource(R.drawable.ibt_at_bg);
				}
				break;
			case R.id.ibt_blank:
				if(hasFocus)
				{
					mBlankImageButton.setImageResource(R.drawable.ibt_blank_focus);
				}else
				{
					mBlankImageButton.setImageResource(R.drawable.ibt_blank_bg);
				}
				break;
			case R.id.ibt_com:
				if(hasFocus)
				{
					mComImageButton.setImageResource(R.drawable.ibt_com_focus);
				}else
				{
					mComImageButton.setImageResource(R.drawable.ibt_com_bg);
				}
				break;
			case R.id.ibt_qqcom:
				if(hasFocus)
				{
					mqqComImageButton.setImageResource(R.drawable.ibt_qqcom_focus);
				}else
				{
					mqqComImageButton.setImageResource(R.drawable.ibt_qqcom_bg);
				}
				break;
			case R.id.ibt_163com:
				if(hasFocus)
				{
					m163ComImageButton.setImageResource(R.drawable.ibt_163com_focus);
				}else
				{
					m163ComImageButton.setImageResource(R.drawable.ibt_163com_bg);
				}
				break;
			case R.id.ibt_sinacom:
				if(hasFocus)
				{
					msinaComImageButton.setImageResource(R.drawable.ibt_sinacom_focus);
				}else
				{
					msinaComImageButton.setImageResource(R.drawable.ibt_sinacom_bg);
				}
				break;
			
			default:
				break;
				
		}
		
	}

	/**
	 * Dispatches by view id. Tab clicks switch panels, the submit button validates and sends a
	 * login, and keyboard buttons set inputText and append it or switch key sets.
	 */
	public void onClick(View v) {
		switch(v.getId())
		{
			case R.id.ibt_backspace:
				BackspaceTextView(false);
				break;
			case R.id.ibt_delete:
				BackspaceTextView(true);
				break;
				
			
			case R.id.ibt_login_or_register:
				boolean isInCustomer=true;
				if(isLoginSuccess||isAlreadyLogin){//注册登陆完成后界面改变，或者已经登陆过，也就是这时登陆界面已经不存在
					isInCustomer=false;
				}
				//清除其他焦点，隐藏其他界面
				mLoginOrRegisterImageButton.setClickable(false);//选顶按钮不可点
				mFavoriteImageButton.setClickable(true);
				mHistoryImageButton.setClickable(true);

				mLoginOrRegisterImageButton.setImageResource(R.drawable.ibt_loginorregister_select);
				mFavoriteImageButton.setImageResource(R.drawable.ibt_favorite_bkg);
				mHistoryImageButton.setImageResource(R.drawable.ibt_history_bkg);
				
				// The login form shows unless a login succeeded this session or a stored session
				// was restored, in which case the logged-in panel shows.
				if(isInCustomer)
				{
					if(loginView.getVisibility() != View.VISIBLE)
					{
						loginView.setVisibility(View.VISIBLE);
					}
					if(loginView_success.getVisibility() == View.VISIBLE)
					{
						loginView_success.setVisibility(View.INVISIBLE);
					}
				}else
				{
					if(loginView_success.getVisibility() != View.VISIBLE)
					{
						loginView_success.setVisibility(View.VISIBLE);
					}
					if(loginView.getVisibility() == View.VISIBLE)
					{
						loginView.setVisibility(View.INVISIBLE);
					}
				}
				ll_favouriteview.setVisibility(View.INVISIBLE);
				ll_historyView.setVisibility(View.INVISIBLE);
				
				break;
			case R.id.ibt_favorite:
				// The query flag is true only when neither sync flag is set; DataTask_favorite
				// applies the same rule when it runs.
				boolean isUpdateS = true;
				if(isUpdateSource||isAlreadyUpdateSource){//已经同步过收藏数据源
						isUpdateS = false;
				}
				//清除其他焦点，隐藏其他界面
				mLoginOrRegisterImageButton.setClickable(true);//选顶按钮可点
				mFavoriteImageButton.setClickable(false);
				mHistoryImageButton.setClickable(true);

				mLoginOrRegisterImageButton.setImageResource(R.drawable.ibt_loginorregister_bkg);
				mFavoriteImageButton.setImageResource(R.drawable.ibt_favorite_select);
				mHistoryImageButton.setImageResource(R.drawable.ibt_history_bkg);
				
				ll_historyView.setVisibility(View.INVISIBLE);
				loginView.setVisibility(View.INVISIBLE);
				loginView_success.setVisibility(View.INVISIBLE);
				
				ll_favouriteview.setVisibility(View.VISIBLE);
				// With no media favorites the grid is hidden and focus returns to the favorites
				// tab; otherwise DataTask_favorite fills it.
				if(sqliteHelper.isFavoriteMediasEmpty(isUpdateS))
				{
					favoriteView_db.setVisibility(View.INVISIBLE);
					tv_favorite_title_number1.setText(getResources().getString(R.string.title_number_null));
					mFavoriteImageButton.requestFocus();
				}else
				{
					new DataTask_favorite().execute();
				}
				//加载直播数据
				if(sqliteHelper.isFavoriteRadiosEmpty())
				{
					tv_favorite_title_number2.setText(getResources().getString(R.string.title_number_null));
					favoriteView_zb.setVisibility(View.INVISIBLE);
				}else{
					new DataTask_favorite_radio().execute();
				}
				break;	
			case R.id.ibt_history:
				//清除其他焦点，隐藏其他界面
				mLoginOrRegisterImageButton.setClickable(true);//选顶按钮可点
				mFavoriteImageButton.setClickable(true);
				mHistoryImageButton.setClickable(false);

				mLoginOrRegisterImageButton.setImageResource(R.drawable.ibt_loginorregister_bkg);
				mFavoriteImageButton.setImageResource(R.drawable.ibt_favorite_bkg);
				mHistoryImageButton.setImageResource(R.drawable.ibt_history_select);
				
				ll_historyView.setVisibility(View.VISIBLE);
				ll_favouriteview.setVisibility(View.INVISIBLE);
				loginView.setVisibility(View.INVISIBLE);
				loginView_success.setVisibility(View.INVISIBLE);
				//加载历史数据源
				if(sqliteHelper.isHistoryMediasEmpty())
				{
					tv_history_titie_number.setText(getResources().getString(R.string.title_number_null));
					historyView.setVisibility(View.INVISIBLE);
					mHistoryImageButton.requestFocus();
				}else{
					new DataTask_history().execute();
				}
				break;
			case R.id.ibt_register:
				// The register tab only shows the "unusable" toast; it never switches to the
				// register form.
				onMyToast(getResources().getString(R.string.user_unuseable));
				break;
			case R.id.ibt_login:
				// Makes login the active tab and shows the login form in place of the register
				// form.
				isLogin=true;
				mLoginImageButton.setClickable(false);
				mRegisterImageButton.setClickable(true);
				mLoginImageButton.setImageResource(R.drawable.ibt_login_select);
				mRegisterImageButton.setImageResource(R.drawable.ibt_register_bkg);
				if(ll_login.getVisibility() != View.VISIBLE)
					ll_login.setVisibility(View.VISIBLE);
				ll_register.setVisibility(View.GONE);
				break;
				
			case R.id.ibt_register_apply:
				// Only the login form is handled; any other mode shows the "unusable" toast.
				if(isLogin)
				{
					uName = (String)mMailBox_login.getText();//获取用户名
					uPass = (String)mPassword_login.getText();//获取密码
					// The username must be 1–11 characters and then the password 1–11; each
					// failure shows its own toast and sends nothing. Example: a 12-character name
					// gives the username-error toast.
					boolean isNameRight=false;
					if(uName.length()>0){
						if(uName.length()>0&&uName.length()<=11){
							isNameRight=true;
						}else{
							onMyToast(getResources().getString(R.string.user_login_uname_error));
						}
					}else{
						onMyToast(getResources().getString(R.string.user_login_uname_null));
					}
						
					if(isNameRight){
						if(uPass.length()>0){
							if(uPass.length()>0&&uPass.length()<=11){
								// Submit stays disabled until handler receives LOGIN_SUCCESS or
								// LOGIN_FAIL, which blocks a second request while one is running.
								mCompleteRegisterImageButton.setClickable(false);
								ArrayList<NameValuePair> listParams = new ArrayList<NameValuePair>();
								listParams.add(new BasicNameValuePair("username", uName));
								listParams.add(new BasicNameValuePair("pwd", uPass));
								Log.i(TAG, "login begin!");
								Response(HTTP_REQUEST_ID_LOGIN, "http://www.login.example/client.php?", listParams);
							}else{
								onMyToast(getResources().getString(R.string.user_login_upwd_error));
							}
						}else{
							onMyToast(getResources().getString(R.string.user_login_upwd_null));
						}
					}
				}else
				{
					onMyToast(getResources().getString(R.string.user_unuseable));
				}		
				break;
			case R.id.ibt_capslook:
				// Caps always leaves symbol mode and toggles between the uppercase and lowercase
				// drawable sets. The labels always come from Capital; only the click handler
				// applies uppercase.
				isSymbol=false;
				if(!isCapsLook)
				{
					adapter = new KeyBoardAdapter(this,drawableUpperLetters,drawableUpperLetters_unfocus);
					gridview.setAdapter(adapter);
					isCapsLook=true;
					gridview.requestFocus();
				}else
				{
					adapter = new KeyBoardAdapter(this,drawableLetters,drawableLetters_unfocus);
					gridview.setAdapter(adapter);
					isCapsLook=false;
					gridview.requestFocus();
				}
				break;	
			case R.id.ibt_symbol:
				// Turns symbol mode on only; pressing it again does nothing, and caps is the way
				// back to letters.
				if(!isSymbol)
				{
					isSymbol = true;
					adapter = new KeyBoardAdapter(this,drawableSymbols,drawableSymbols_unfocus);
					gridview.setAdapter(adapter);
					gridview.requestFocus();
				}
				break;
			case R.id.ibt_at:
				// Fixed strings are appended to the active field just like keyboard keys; the
				// mail-suffix buttons insert their whole suffix in one press.
				inputText = "@";
				inputInTextView();
				break;
			case R.id.ibt_blank:
				inputText = " ";
				inputInTextView();
				break;
			case R.id.ibt_com:
				inputText = ".com";
				inputInTextView();
				break;
			case R.id.ibt_qqcom:
				inputText = "@qq.com";
				inputInTextView();
				break;
			case R.id.ibt_163com:
				inputText = "@163.com";
				inputInTextView();
				break;
			case R.id.ibt_sinacom:
				inputText = "@sina.com";
				inputInTextView();
				break;
		}
		
	}
	
	
/****************************** 输入处理 ********************************/	
	public void inputInTextView()
	{
		// Appends inputText to the buffer chosen by inputIndex and rewrites the matching field.
		// Example: index 4, buffer "ab", inputText "@" gives "ab@" in the login mailbox.
		switch(inputIndex)
		{
			case 1:
				mailBoxTextRegister += inputText;
				mMailBox_register.setText(mailBoxTextRegister);
				break;
			case 2:
				passwordTextRegister  += inputText;
				mPassword_register.setText(passwordTextRegister);
				break;
			case 3:
				comformPasswordTextRegister   += inputText;
				mComformPassword_register.setText(comformPasswordTextRegister);
				break;
			case 4:
				mailBoxTextLogin += inputText;
				mMailBox_login.setText(mailBoxTextLogin);
				break;
			case 5:
				passwordTextLogin  += inputText;
				mPassword_login.setText(passwordTextLogin);
				break;
			default:
				break;
		}
	}
	
	
	/**
	 * 删除方法
	 * @param isDeleteAll 为true则删除所有
	 */
	public void BackspaceTextView(boolean isDeleteAll)
	{
		// Removes the last character when the buffer is longer than one character and isDeleteAll
		// is false; in every other case, including a one-character or empty buffer, it empties the
		// buffer. Example: "abc" becomes "ab", and "a" becomes "".
		switch(inputIndex)
		{
			case 1:
				mailBoxTextRegister = mailBoxTextRegister.length()>1&&!isDeleteAll? mailBoxTextRegister.substring(0, mailBoxTextRegister.length()-1) :"";
				mMailBox_register.setText(mailBoxTextRegister);
				break;
			case 2:
				passwordTextRegister = passwordTextRegister.length()>1&&!isDeleteAll? passwordTextRegister.substring(0, passwordTextRegister.length()-1) :"";
				mPassword_register.setText(passwordTextRegister);
				break;
			case 3:
				comformPasswordTextRegister = comformPasswordTextRegister.length()>1&&!isDeleteAll? comformPasswordTextRegister.substring(0, comformPasswordTextRegister.length()-1) :"";
				mComformPassword_register.setText(comformPasswordTextRegister);
				break;
			case 4:
				mailBoxTextLogin = mailBoxTextLogin.length()>1&&!isDeleteAll? mailBoxTextLogin.substring(0, mailBoxTextLogin.length()-1) :"";
				mMailBox_login.setText(mailBoxTextLogin);
				break;
			case 5:
				passwordTextLogin = passwordTextLogin.length()>1&&!isDeleteAll?passwordTextLogin.substring(0, passwordTextLogin.length()-1):"";
				mPassword_login.setText(passwordTextLogin);
				break;
			default:
				break;
		}
	}
	
	/**
	 * Shared key handler that answers only key-down DPAD_DOWN and DPAD_UP. It returns true when it
	 * moved focus itself, and false to let the default focus search run.
	 */
	public boolean onKey(View v, int keyCode, KeyEvent keyEvent)
	{
		boolean isDone=false;
		if(keyCode == KeyEvent.KEYCODE_DPAD_DOWN && keyEvent.getAction() == KeyEvent.ACTION_DOWN)
		{
			// DOWN on the sync button goes to the logout button; on any other view, DOWN falls
			// through to the default focus move after any field setup below.
			if(v.getId() == R.id.ibt_asyc)
			{
				ibt_quit.requestFocus();
				isDone = true;
			}
			else
			{
				switch(v.getId())
				{
					// DOWN while a field has focus selects that field for input and highlights
					// only it. The event is not consumed, so focus still leaves the field.
					case R.id.tv_mailbox:
						inputIndex = 1;
						mMailBox_register.setBackgroundResource(R.drawable.tv_table_focus);
						mPassword_register.setBackgroundResource(R.drawable.tv_register_bkg);
						mComformPassword_register.setBackgroundResource(R.drawable.tv_register_bkg);
						break;
					case R.id.tv_password:
						inputIndex = 2;
						mPassword_register.setBackgroundResource(R.drawable.tv_table_focus);
						mMailBox_register.setBackgroundResource(R.drawable.tv_register_bkg);
						mComformPassword_register.setBackgroundResource(R.drawable.tv_register_bkg);
						break;
					case R.id.tv_passwordconfirm:
						inputIndex = 3;
						mComformPassword_register.setBackgroundResource(R.drawable.tv_table_focus);
						mMailBox_register.setBackgroundResource(R.drawable.tv_register_bkg);
						mPassword_register.setBackgroundResource(R.drawable.tv_register_bkg);
						break;
					case R.id.tv_mailbox_login:
						inputIndex=4;
						mMailBox_login.setBackgroundResource(R.drawable.tv_table_focus_login);
						mPassword_login.setBackgroundResource(R.drawable.tv_login_bkg);
						break;
					case R.id.tv_password_login:
						inputIndex=5;
						mPassword_login.setBackgroundResource(R.drawable.tv_table_focus_login);
						mMailBox_login.setBackgroundResource(R.drawable.tv_login_bkg);
						break;
					default:
						break;
				}
			}
			
			
		}else if(keyCode == KeyEvent.KEYCODE_DPAD_UP && keyEvent.getAction() == KeyEvent.ACTION_DOWN)
		{
			// UP from submit or a mail-suffix button skips this block and goes to the else at the
			// bottom, which refocuses the active form's first field.
			if(v.getId() != R.id.ibt_register_apply && v.getId() != R.id.ibt_com && v.getId() != R.id.ibt_163com && v.getId() != R.id.ibt_qqcom && v.getId() != R.id.ibt_sinacom )
			{
				if(v.getId() == R.id.gv_keyboard_userview)
				{
					// UP on a key at position 11 or lower goes to the caps button; on later keys
					// the grid moves up by itself.
					if(gridview.getSelectedItemPosition()<=11)
					{
						mCapsLookImageButton.requestFocus();
						isDone = true;
					}
				}else if(v.getId() != R.id.ibt_capslook && v.getId() != R.id.ibt_at && v.getId() != R.id.ibt_backspace && v.getId() != R.id.ibt_blank && v.getId() != R.id.ibt_delete && v.getId() != R.id.ibt_symbol )
				{
					// Views that are not text fields: the radio grid goes up to the media grid
					// when it has items, logout goes up to sync, and anything else uses default
					// handling.
					if(v.getId() != R.id.tv_mailbox && v.getId() != R.id.tv_password && v.getId() != R.id.tv_passwordconfirm && v.getId() != R.id.tv_password_login && v.getId() != R.id.tv_mailbox_login )
					{
						if(v.getId() == R.id.gv_gridview2){//直播项
							if(favoriteView_db.getAdapter() == null || favoriteView_db.getAdapter().getCount()==0)
								isDone = false;
							else{
								favoriteView_db.requestFocus();
								isDone=true;
							}
						}else if(v.getId() == R.id.user_loginsuccess_ibt){//退出按钮 向上转向同步按钮
							ibt_asyc.requestFocus();
							isDone=true;
						}else{
							isDone=false;
						}
					}else
					{
						// UP from any text field goes to the active form's tab button.
						if(isLogin)
						{
							mLoginImageButton.requestFocus();
						}else
						{
							mRegisterImageButton.requestFocus();
						}
						isDone = true;
					}
				}else
				{
					// UP from caps, @, backspace, space, delete or symbol goes to the submit
					// button.
					mCompleteRegisterImageButton.requestFocus();
					isDone = true;
				}
			}else
			{
				Log.i(TAG, "apply keyup!");
				if(isLogin)
				{
					// Resets the field backgrounds to unhighlighted while focusing the mailbox;
					// inputIndex keeps its value.
					mMailBox_login.setBackgroundResource(R.drawable.tv_login_bkg);
					mMailBox_login.requestFocus();
					mPassword_login.setBackgroundResource(R.drawable.tv_login_bkg);
				}else
				{
					mMailBox_register.setBackgroundResource(R.drawable.tv_register_bkg);
					mMailBox_register.requestFocus();
					mPassword_register.setBackgroundResource(R.drawable.tv_register_bkg);
					mComformPassword_register.setBackgroundResource(R.drawable.tv_register_bkg);
				}
				isDone = true;
			}
		}
		return isDone;
	}
	
	//实例化收藏影片适配器
	public void initFavoriteAdapter_db(ArrayList<MediaInDatabase> l)
	{
		// Each call builds a fresh adapter from the task result and makes the grid visible, since
		// it may have been hidden when the list was empty.
		lastChooseId_favorite = 0;
		favoriteAdapter = new Adapter(this,l);
		favoriteView_db.setVisibility(View.VISIBLE);
		favoriteView_db.setAdapter(favoriteAdapter);
	}
	//实例化收藏直播适配器
	public void initFavoriteAdapter_zb(ArrayList<RadioInDatabase> l)
	{
		lastChooseId_favorite = 0;
		favoriteAdapter_radio = new RadioAdapter(this,l);
		favoriteView_zb.setVisibility(View.VISIBLE);
		favoriteView_zb.setAdapter(favoriteAdapter_radio);
	}
	//实例化历史影片适配器
	public void initHistoryAdapter(ArrayList<MediaInDatabase> l)
	{
		// Same rebuild for history; the grid is shown again after possibly being hidden for an
		// empty list.
		historyAdapter = new Adapter(this,l);
		historyView.setAdapter(historyAdapter);
		historyView.setVisibility(View.VISIBLE);
	}
	
	protected void onDestroy() {
        Log.i(TAG, "onDestory()");
		super.onDestroy();
        // Closes the image cache and then the database; the null test comes after sqliteHelper has
        // already been dereferenced on the next lines.
        mImageFetcher.closeCache();
        if(sqliteHelper!=null){
            sqliteHelper.closeDb(sqliteHelper.getWritableDatabase(), null);	
        }
		sqliteHelper.close();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Stops pending image work early and writes the cache out while the activity is in the
		// background.
		mImageFetcher.setExitTasksEarly(true);
		mImageFetcher.flushCache();
	}
	@Override
	protected void onResume() {
        Log.i(TAG, "onResume");
		super.onResume();
		// Reloads whichever list panel is visible, so changes made in DetailsActivity show on
		// return. Unlike the tab clicks, the empty cases here do not move focus.
		mImageFetcher.setExitTasksEarly(false);
		if(ll_historyView.getVisibility()==View.VISIBLE){
			if(sqliteHelper.isHistoryMediasEmpty())
			{
				historyView.setVisibility(View.INVISIBLE);
				tv_history_titie_number.setText(getResources().getString(R.string.title_number_null));
			}else{
				new DataTask_history().execute();
			}
		}else if(ll_favouriteview.getVisibility()==View.VISIBLE){
            //加载点播数据源
            boolean isUpdateS = true;
            if(isUpdateSource||isAlreadyUpdateSource){//已经同步过收藏数据源
                isUpdateS = false;
            }
            if(sqliteHelper.isFavoriteMediasEmpty(isUpdateS))
            {
                favoriteView_db.setVisibility(View.INVISIBLE);
                tv_favorite_title_number1.setText(getResources().getString(R.string.title_number_null));
            }else{
                new DataTask_favorite().execute();
            }
            //加载直播数据源
            if(sqliteHelper.isFavoriteRadiosEmpty())
            {
                favoriteView_zb.setVisibility(View.INVISIBLE);
                tv_favorite_title_number2.setText(getResources().getString(R.string.title_number_null));
            }else{
                new DataTask_favorite_radio().execute();
            }
		}
	}

	public void showTvDialog(String tvTitle,String tvId){
		// Builds the TV dialog from the chosen title and id plus tvUrl and tvList, which the
		// worker thread filled in before posting code 20.
		MyAlertDialog_tv.Builder customBuilder = new MyAlertDialog_tv.Builder(this,tvTitle,tvId,tvUrl,tvList); 
			Dialog dialog = customBuilder.create(); 
			dialog.show(); 
	}
	
	@Override
	protected void onStop() {
		
		super.onStop();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back shows the exit dialog instead of finishing the activity; other keys go to the
		// default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			onMyCreateDialog(EXIT).show();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
	public void onMyToast(String title){
		// Shows a dialog with only a title and no buttons, then dismisses whatever toast is
		// current after TOAST_SHOW_TIME ms, using a runnable posted to handler.
		toast = null;
		MyAlertDialog.Builder toast_builder = new MyAlertDialog.Builder(this);
		toast_builder.setTitle(
				title)  
				.setNegativeButton(null)  
				.setPositiveButton(null); 
		toast = toast_builder.create();
		toast.show();
		handler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				if(toast!=null){
					toast.dismiss();
				}
			}
		}, TOAST_SHOW_TIME);
	}
	/**
	 * Builds a dialog for LOGIN_SUCCESS, LOGIN_FAIL or EXIT; any other id returns null, and
	 * callers call show() on the result right away.
	 */
	public Dialog onMyCreateDialog(int dialogId)
	{
		Dialog dialog = null;
		switch (dialogId)
		{
			case LOGIN_SUCCESS:
				MyAlertDialog.Builder customBuilder = new MyAlertDialog.Builder(this); 
				customBuilder.setTitle(getResources().getString(R.string.user_login_success))  
						.setNegativeButton(new DialogInterface.OnClickListener(){
							@Override
							public void onClick(DialogInterface dialog,int which) {
								dialog.dismiss();
								ibt_quit.requestFocus();
							}
							
						})  
						.setPositiveButton(new DialogInterface.OnClickListener(){

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// Confirming after login starts the same two sync requests as the
								// sync button, using entries 1 and 0 of the login response.
								if(list_login.get(1).getUrl()!=null){
									Response(HTTP_REQUEST_ID_USER_DIANBO,list_login.get(1).getUrl(),null);
								}
								if(list_login.get(0).getUrl()!=null){
									Response(HTTP_REQUEST_ID_USER_ZHIBO,list_login.get(0).getUrl(),null);
								}
								dialog.dismiss();
								ibt_quit.requestFocus();
							}
							
						}); 
					dialog = customBuilder.create(); 
					break;
					
			case LOGIN_FAIL:
					MyAlertDialog.Builder customBuilder_loginfail = new MyAlertDialog.Builder(this); 
					customBuilder_loginfail.setTitle(getResources().getString(R.string.user_login_fail))  
						.setNegativeButton(new DialogInterface.OnClickListener(){

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
								ibt_quit.requestFocus();
							}
							
						})  
						.setPositiveButton(new DialogInterface.OnClickListener(){

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// The retry button resends the stored uName and uPass as a new
								// login request.
								ArrayList<NameValuePair> listParams = new ArrayList<NameValuePair>();
								listParams.add(new BasicNameValuePair("username", uName));
								listParams.add(new BasicNameValuePair("pwd", uPass));
								Log.i(TAG, "login begin!");
								Response(HTTP_REQUEST_ID_LOGIN, "http://www.login.example/client.php?", listParams);
								dialog.dismiss();
								ibt_quit.requestFocus();
							}
							
						}); 
					dialog = customBuilder_loginfail.create(); 
					break;
	
			case EXIT:
					MyAlertDialog.Builder alertBuilder_exit = new MyAlertDialog.Builder(this);  
					alertBuilder_exit.setTitle(getResources().getString(R.string.exit_info)) 
					.setNegativeButton(new DialogInterface.OnClickListener() {  
						public void onClick(DialogInterface dialog, int which) {  
							dialog.dismiss();  
						}  
					})  
					.setPositiveButton(new DialogInterface.OnClickListener() {  
						public void onClick(DialogInterface dialog, int which) {  
							// Confirming exit ends the whole process at once instead of finishing
							// the activity.
							android.os.Process.killProcess(android.os.Process.myPid());
						}  
					});  
					dialog = alertBuilder_exit.create();
					break;
			default:
				break;
		}

		return dialog;
	}
	
	
	/**
	 * Loads history from the database on a background thread; onPreExecute and onPostExecute run
	 * on the main thread, showing the spinner first and the grid afterwards.
	 */
	private class DataTask_history extends AsyncTask<Void,Void,ArrayList<MediaInDatabase>>{

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			
			//显示等待加载圈
			loadingView.setVisibility(View.VISIBLE);
		}
		@Override
		protected ArrayList<MediaInDatabase> doInBackground(Void... params) {
			//获取历史记录到list
			return sqliteHelper.getAllHistoryMedias();
		}

		/**
		 *
		 * @param result 为查询得到的数据信息
		 */
		@Override
		protected void onPostExecute(ArrayList<MediaInDatabase> result) {
			super.onPostExecute(result);

			//影藏加载等待圈
			loadingView.setVisibility(View.INVISIBLE);

			// The count label is built from the result size, so a zero-length list still gets a
			// numbered label.
			tv_history_titie_number.setText("共"+result.size()+"部");

			//显示数据源
			initHistoryAdapter(result);
			ll_historyView.setVisibility(View.VISIBLE);
			ll_historyView.requestFocus();
		}
	}

	/**
	 * Loads radio favorites in the background; on completion it sets the second count label and
	 * rebuilds the radio grid.
	 */
	private class DataTask_favorite_radio extends AsyncTask<Void,Void,ArrayList<RadioInDatabase>>{
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			//显示等待加载圈
			loadingView.setVisibility(View.VISIBLE);
		}
		@Override
		protected ArrayList<RadioInDatabase> doInBackground(Void... params) {
			//获取直播储藏数据
			return sqliteHelper.getAllRadios();
		}

		/**
		 *
		 * @param result 为查询得到的数据信息
		 */
		@Override
		protected void onPostExecute(ArrayList<RadioInDatabase> result) {
			super.onPostExecute(result);

			//影藏加载等待圈
			loadingView.setVisibility(View.INVISIBLE);

			tv_favorite_title_number2.setText("共"+result.size()+"部");

			//显示数据源
			initFavoriteAdapter_zb(result);
			ll_favouriteview.setVisibility(View.VISIBLE);
			ll_favouriteview.requestFocus();

		}
	}

	/**
	 * Loads media favorites in the background, passing true only when neither sync flag is set at
	 * the moment it runs.
	 */
	private class DataTask_favorite extends AsyncTask<Void,Void,ArrayList<MediaInDatabase>>{
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			//显示等待加载圈
			loadingView.setVisibility(View.VISIBLE);
		}
		@Override
		protected ArrayList<MediaInDatabase> doInBackground(Void... params) {
			//获取点播储藏数据
			boolean isUpdateS = true;
			if(isUpdateSource||isAlreadyUpdateSource){//已经同步过收藏数据源
				isUpdateS = false;
			}
			return sqliteHelper.getAllFavoriteMedias(isUpdateS);
		}

		/**
		 *
		 * @param result 为查询得到的数据信息
		 */
		@Override
		protected void onPostExecute(ArrayList<MediaInDatabase> result) {
			super.onPostExecute(result);

			//影藏加载等待圈
			loadingView.setVisibility(View.INVISIBLE);
			// A null result only hides the spinner and leaves the grid and label unchanged.
			if(result!=null){
				tv_favorite_title_number1.setText("共"+result.size()+"部");
				//显示数据源
				initFavoriteAdapter_db(result);
				ll_favouriteview.setVisibility(View.VISIBLE);
				ll_favouriteview.requestFocus();
			}
		}
	}

	/**
	 * Grid adapter for radio favorites. A recycled convertView is reused, and only the name and
	 * image are rebound for each position.
	 */
	private class RadioAdapter extends MyArrayAdapter<RadioInDatabase>
	{

		public RadioAdapter(Context ctx, ArrayList<RadioInDatabase> l)
		{
			super(ctx, l);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			RadioInDatabase f = getItem(position);
			if(convertView == null)
			{
				convertView = getLayoutInflater().inflate(R.layout.gridview_item_favorite_radio, null);
			}
			TextView tv = (TextView) convertView.findViewById(R.id.tv_ga_item_film);
			tv.setText(f.getName());
			ImageView iv = (ImageView) convertView.findViewById(R.id.iv_ga_item_film);
			// The shared fetcher binds the image to the reused ImageView, showing the placeholder
			// from onCreate until it loads.
			mImageFetcher.loadImage(f.getImgUrl(), iv);
			return convertView;
		}
	}

	/**
	 * Grid adapter for media items, used for both favorites and history; each cell binds name,
	 * time and image.
	 */
	private class Adapter extends MyArrayAdapter<MediaInDatabase>
	{

		public Adapter(Context ctx, ArrayList<MediaInDatabase> l)
		{
			super(ctx, l);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			MediaInDatabase f = getItem(position);
			if(convertView == null)
			{
				convertView = getLayoutInflater().inflate(R.layout.gridview_item_film, null);
			}
			TextView tv = (TextView) convertView.findViewById(R.id.tv_ga_item_film);
			tv.setText(f.getName());
			TextView tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            tv_time.setText(f.getTime());
			ImageView iv = (ImageView) convertView.findViewById(R.id.iv_ga_item_film);
			mImageFetcher.loadImage(f.getImgUrl(), iv);

			return convertView;
		}
	}
	
    /**
     * One-shot worker for a single request. doStart copies id, URL and params into fields before
     * start, so run reads them on the new thread.
     */
    class HttpThread extends Thread
    {
        private Handler handle = null;
        private String url = null;
        private ArrayList<NameValuePair> params = null;
        private int id;

        public HttpThread(Handler hander)
        {
            this.handle = hander;
        }

        public void doStart(int id,String url,ArrayList<NameValuePair> params)
        {
            this.url = url;
            this.params = params;
            this.id = id;
            this.start();
        }

        @Override
        public void run() {
            super.run();
            try{
            switch(id)
            {
                case HTTP_REQUEST_ID_LOGIN:
                	// A non-null response counts as success: the user id comes from entry 0, the
                	// user is stored, and then LOGIN_SUCCESS is posted.
                	list_login = LoginResponseXmlPullParser.getResponse(url,params);
                	if(list_login != null)
                	{
                		Log.i(TAG, "login success!");
                		uId = list_login.get(0).getUid();
                		sqliteHelper.InsertUser(uName, uPass, uId);
                		handle.sendEmptyMessage(LOGIN_SUCCESS);
                	}else
                	{
                		handler.sendEmptyMessage(LOGIN_FAIL);
                	}
                	break;
                case HTTP_REQUEST_ID_USER_DIANBO:
                	Log.i(TAG, "dianbo shuju success!");
                	// A parsed media favorites list replaces the stored ones and marks the session
                	// as synced; this branch alone posts UPDATE_SOURCE_SUCCESS.
                	ArrayList<MediaInDatabase> mdlist = UserFavoriteOnlineXmlPullParser.getResourceList(url);
                	if(mdlist != null){
                	Log.i(TAG, "update favorite online_data");
                	isUpdateSource=true;
                	sqliteHelper.updataFavoriteMedia(mdlist);
                	handler.sendEmptyMessage(UPDATE_SOURCE_SUCCESS);
                	}else{
                		isUpdateSource=false;
                		handler.sendEmptyMessage(ERROR);
                	}
                	break;
                case HTTP_REQUEST_ID_USER_ZHIBO:
                	Log.i(TAG, "zhibo shuju success!");
                	// A parsed radio list is stored and sets the same sync flag, but posts no
                	// success message.
                	ArrayList<RadioInDatabase> rdlist = UserFavoriteRadioXmlPullParser.getResourceList(url);
                	if(rdlist != null){
                	isUpdateSource=true;
                	sqliteHelper.updataFavoriteRadio(rdlist);
                	}else{
                		isUpdateSource=false;
                		handler.sendEmptyMessage(ERROR);
                	}
                	break;
                case HTTP_REQUEST_ID_USER_TV:
                	// The parsed list is saved into the activity field before code 20 is posted,
                	// so the handler can pass it to the dialog.
                	tvList = TvListXmlPullParser.getTvList(url);
                    if(tvList!=null)
                    handler.sendEmptyMessage(20);
                    else{
                    handler.sendEmptyMessage(21);
                    handler.sendEmptyMessage(ERROR);
                    }
            	}
            }catch(Exception e)
            {
            	// Any exception in the request, including failures inside the parsers, is reported
            	// as the ERROR toast.
            	handle.sendEmptyMessage(ERROR);
            }
        }
    }
	
	/**
	 * 键盘Adapter类
	 *
	 */
	class KeyBoardAdapter extends BaseAdapter 
	{
		/**
		 * Position whose key shows the focused drawable; -1 means none, which is the starting
		 * value.
		 */
		private int id;
		private Context mContext;
		private int[] keyboard;
		private int[] keyboard_unfocus;

		public KeyBoardAdapter(Context c,int[] keyboard,int[] keyboard_unfocus) 
		{
			this.mContext = c;
			this.id = -1;
			this.keyboard = keyboard;
			this.keyboard_unfocus = keyboard_unfocus;
		}
		
		public int[] getKeyboard() {
			return keyboard;
		}

		public void setKeyboard(int[] keyboard) {
			this.keyboard = keyboard;
		}

		public int[] getKeyboard_unfofus() {
			return keyboard_unfocus;
		}

		public void setKeyboard_unfofus(int[] keyboard_unfofus) {
			this.keyboard_unfocus = keyboard_unfofus;
		}

		public int getCount() 
		{
			// The item count comes from the unfocused array; every set used here has 36 entries.
			return (keyboard_unfocus != null) ? keyboard_unfocus.length : 0;
		}

		/**
		 * Items are drawable resource ids; click handling reads labels from Capital or symbols by
		 * position, not from here.
		 */
		public Object getItem(int position) 
		{
			return (keyboard_unfocus != null) ? keyboard_unfocus[position] : null;
		}

		public long getItemId(int position) 
		{
			return 0;
		}
		public void setClickId(int clickId) {
			// Redraws only when the highlighted position changes, which avoids a full grid refresh
			// on repeated selection events.
			if (this.id != clickId) {
				this.id = clickId;
				notifyDataSetChanged();
			}
		}

		public View getView(int position, View convertView, ViewGroup parent) 
		{
			final TextView mTextView;
			if (convertView == null) {
				final LayoutInflater inflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = inflater.inflate(R.layout.gridview_item_keyboard_new, null);
			}

			// 切换TextView背景图片
			mTextView = (TextView) convertView.findViewById(R.id.tv_keyboard);
			// Only the highlighted position uses the focused drawable; every other key uses the
			// unfocused one from the same set.
			if (id == position) {
				mTextView.setBackgroundResource(keyboard[position]);
			} else {
				mTextView.setBackgroundResource(keyboard_unfocus[position]);
			}
			return convertView;
		}
	}
}
