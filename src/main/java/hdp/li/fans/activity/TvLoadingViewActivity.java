/*
 * Waits briefly, checks connectivity, then takes the TvList from the incoming extras and hands its
 * parts to the video player screen. onCreate schedules Response after 100 ms. Response starts an
 * HttpThread, which reads the list on a worker thread when the network is up and posts a delayed
 * result to handler on the main thread. On success the channels, menu ids, menu map, server, type
 * and position are repacked into a new intent for VideoPlayerTVActivity. On failure the load is
 * retried up to four times before a dialog offers another try or ending the process.
 */
package hdp.li.fans.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.widget.Toast;

import hdp.li.fans.R;
import hdp.li.fans.bean.Channel;
import hdp.li.fans.bean.Menu;
import hdp.li.fans.bean.TvList;
import hdp.li.fans.util.ConnectionDetetor;
import hdp.li.fans.wedgit.MyAlertDialog;

import java.util.ArrayList;

/*
 * <p>电视等待页面<br>
 * 		   读取传入的频道列表，然后传至播放界面
 * <p>
 * */
public class TvLoadingViewActivity extends Activity {

	// 提加载原始url和确定好道URL 成功
	private static final int REQUEST_CHANNELS_SUCCESS = 0x01;
	// 提加载原始url和确定好道URL 失败
	private static final int REQUEST_CHANNELS_FAIL = 0x02;
	// 提加载原始url和确定好道URL 异常
	private static final int REQUEST_ERROR = 0x03;
	
	private static final int BUSINESS_SUCCESS = 0x08;
	private static final int BUSINESS_FAIL = 0x09;
	
	//加载线程，从传入的数据中读取频道列表并通知handler
	private HttpThread thread = null;
	private TvList tvlist = null;
	
	//请求失败的最大次数
	private final int MaxRequestFailTime = 4;
	/**
	 * Counts failure messages across all attempts and is never reset, so once the limit has passed
	 * every further failure shows the dialog at once.
	 */
	private int RequestFailTime = 0;

	private Bundle bundle;
	private SparseArray<ArrayList<Channel>> result = null;
	private Menu menu = null;
	
	private Intent it;
	
	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		setContentView(R.layout.tvloadingview);
		it = super.getIntent();
		bundle = it.getExtras();
		
		handler.postAtTime(new Runnable() {
			@Override
			public void run() {}
		}, 1000);
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				Response();
			}
		}, 100);
	}
	
	/*
	 * 启动加载线程
	 * */
	
	public void Response() {
		// A new thread is made on each call because a Java Thread can be started only once;
		// retries from the handler and from the dialog both come through here.
		thread = new HttpThread(handler);
		try {
			thread.doStart();
		} catch (Exception e) {}
	}
	
	/* 重写消息处理器　处理加载线程发来的消息*/
	final Handler handler = new Handler() {
		public void handleMessage(Message m) {
			switch (m.what) {
			case REQUEST_CHANNELS_SUCCESS:
				Intent intent = new Intent();
				Bundle b = new Bundle();
				b.putBoolean("isfromdatabase", false);
				// The worker thread assigns tvlist before it posts this message, so the field is
				// set by the time the message is handled.
				b.putSerializable("tvlist", tvlist.getChannels());
				b.putIntegerArrayList("menu_ids", tvlist.getIds());
				b.putSerializable("menu_maps", tvlist.getMenu());
				b.putString("server", tvlist.getServer());
				// type and position are copied unchanged from the extras supplied by the screen
				// that started this one.
				b.putInt("type", bundle.getInt("type"));
				b.putInt("position", bundle.getInt("position"));
				intent.putExtras(b);
				intent.setClass(TvLoadingViewActivity.this,
						VideoPlayerTVActivity.class);
				startActivity(intent);
				finish();
				overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
				break;
			case REQUEST_CHANNELS_FAIL:
				// The counter is raised before the check. Failures one to four each start a new
				// attempt, and the fifth, with the count at 5, shows the dialog.
				if (++RequestFailTime <= MaxRequestFailTime)
					Response();
				else
					onMyCreateDialog().show();
				break;
			case REQUEST_ERROR:
				// An exception while reading the extras bypasses the retry count and goes straight
				// to the dialog.
				onMyCreateDialog().show();
				break;
			default:
				break;
			}
		}
	};
	
	public Dialog onMyCreateDialog() {
		MyAlertDialog.Builder alertBuilder = new MyAlertDialog.Builder(this);
		alertBuilder
				.setTitle(getResources().getString(R.string.network_error))
				.setNegativeButton(
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								Response();
								dialog.dismiss();
							}
						})
				.setPositiveButton(new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// Confirming ends the whole app process, not just this activity.
						android.os.Process.killProcess(android.os.Process
								.myPid());
					}
				});
		return alertBuilder.create();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back opens a confirmation dialog, and returning true stops the default finish.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			MyAlertDialog.Builder customBuilder = new MyAlertDialog.Builder(
					this);
			customBuilder
					.setTitle(getResources().getString(R.string.tv_end))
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
									// Leaving drops every queued message, so neither the player nor a
									// retry or the error dialog follows once the user has chosen to quit.
									handler.removeCallbacksAndMessages(null);
									finish();
								}
							});
			customBuilder.create().show();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/*
	 * 从传入的数据中读取频道列表
	 * 	读取之后通知handler
	 * */
	class HttpThread extends Thread {
		/**
		 * This is the activity's handler, passed in by Response; run also posts to the outer
		 * handler field, which is the same object.
		 */
		private Handler handle = null;
		public HttpThread(Handler hander) {
			handle = hander;
		}
		
		public void doStart() {
			ConnectionDetetor cd = new ConnectionDetetor(getApplicationContext());
			// Without a connection no thread starts; a failure is posted after 3 s so that it
			// passes through the handler's retry count.
			if (cd.isConnecting()) 
				start();
			else {
				Toast.makeText(getApplicationContext(),
					getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
				handle.sendEmptyMessageDelayed(REQUEST_CHANNELS_FAIL, 3000);
			}
		}
		
		@Override
		public void run() {
			super.run();
			try {
				// The list comes from the extras, not the network. A null list counts as a
				// failure, and either outcome reaches the handler 3 s later.
				tvlist = (TvList) bundle.get("tvlist");
				if (tvlist != null) {
					handler.sendEmptyMessageDelayed(REQUEST_CHANNELS_SUCCESS, 3000);
				}
				else {
					handler.sendEmptyMessageDelayed(REQUEST_CHANNELS_FAIL, 3000);
				}
			} catch (Exception e) {
				handle.sendEmptyMessage(REQUEST_ERROR);
			}
		}
	}
}
