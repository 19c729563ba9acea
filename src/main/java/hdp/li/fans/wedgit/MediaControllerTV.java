/*
 * Builds a TV overlay that shows either a channel menu or a volume bar, hosted in a PopupWindow
 * or, when inflated from XML, shown in place. The menu has a title row that left and right keys
 * cycle through menu groups, a channel list for the current group, and a programme list that is
 * fetched over HTTP for whichever channel keeps focus for half a second. One Handler, mHandler,
 * runs all deferred work on the UI thread: it hides the overlay after a timeout, starts the
 * programme fetch, and sends the chosen menu and channel indexes to the parent's handler. Callers
 * must call setAnchorView before show, showMenu or showVoice, because that call inflates and wires
 * the child views. setMenu must also come before setSparseChannels, since the channel lookups
 * index into menuIds.
 */
package hdp.li.fans.wedgit;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import hdp.li.fans.R;
import hdp.li.fans.adapter.MyArrayAdapter;
import hdp.li.fans.bean.Channel;
import hdp.li.fans.bean.EpgInfo_item;
import hdp.li.fans.bitmapcache.ImageFetcher;
import hdp.li.fans.parser.TimeListXmlPullParser;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 电视频道菜单（左右键切换主菜单，子菜单显示节目单）和音量调节界面
 */
public class MediaControllerTV extends FrameLayout implements
		View.OnFocusChangeListener {
	/**
	 * Popup that hosts the inflated layout; it is only created by the two constructors that do not
	 * take an AttributeSet.
	 */
	private PopupWindow mWindow;
	private View mRoot;

	/**
	 * Gives the music stream's current and maximum volume, and sets the volume whenever the seek
	 * bar moves.
	 */
	private AudioManager mAM;

	private SeekBar sb = null;
	private LinearLayout mediacontroller_menu = null;
	private LinearLayout mediacontroller_voice = null;
	/**
	 * Volume state as music-stream steps. VoiceNum is the current step, and VoiceMax is read from
	 * the music stream when the views are wired.
	 */
	private int VoiceMax;
	private int VoiceNum = 0;
	/**
	 * Factor between seek-bar progress and volume steps; initControllerView sets it to VoiceMax /
	 * VoiceMax, which is 1.
	 */
	private int VoiceThumbOffset = 4;// 默认
	/**
	 * True only for the AttributeSet constructor; then the view shows and hides itself by
	 * visibility instead of through mWindow.
	 */
	private boolean mFromXml = false;
	/**
	 * The most recently started programme-list request; the success case of mHandler reads its
	 * result list.
	 */
	private HttpThread thread = null;
	private ImageFetcher mImageFetcher;

	private static final String TAG = "mediaController";
	/**
	 * Milliseconds the overlay stays up without input before FADE_OUT hides it; each key or focus
	 * event re-arms this timer.
	 */
	private static final int sDefaultTimeout = 10000;

	private View mAnchor;
	private TextView mPrecent;
	private Context mContext;
	private OnShownListener mShownListener;
	private boolean mShowing;
	/**
	 * Window animation passed to mWindow on each popup show; it starts as the platform default
	 * Animation style.
	 */
	private int mAnimStyle;

	private ListView menuListView, timeListView;
	private ArrayList<EpgInfo_item> TimeList = null;

	private TextView tv_currentTitle;
	private ImageView iv_icon;
	private ImageButton ibt_arrow_left, ibt_arrow_right;
	private LinearLayout menuTitle, ll_timelistView;
	/**
	 * Parent's handler; it receives SHOW_TIME_LIST messages that carry the chosen menuIndex and
	 * secondMenuIndex.
	 */
	private Handler FatherHander;
	// the click id
	private int menuIndex = 0;
	/**
	 * Group currently browsed with the arrows (menuTag), as opposed to the group of the playing
	 * channel (menuIndex); a click copies menuTag into menuIndex.
	 */
	private int menuTag = 0;
	/**
	 * Index of the playing channel inside its group; PlayNext, PlayLast and clicks move it.
	 */
	private int secondMenuIndex = 0;
	/**
	 * Title of the playing channel; MenuAdapter highlights the row whose trimmed title equals it.
	 */
	private String currentTVName;
	private String server;
	// all the menu data
	private SparseArray<ArrayList<Channel>> sparseChannels = null;
	// focus the second id

	private int secondMenuFocusId = 0;

	/**
	 * Left and right arrow images show their pressed state while these flags are true, that is
	 * between key down and key up.
	 */
	private boolean IsArrow_left_pressed = false, IsArrow_right_pressed = false;
	/**
	 * Ordered menu-group keys; a position in this list is a menu index, and the key at that
	 * position looks up both the group's channels in sparseChannels and its title in menu.
	 */
	private ArrayList<Integer> menuIds = null;
	private HashMap<Integer, String> menu = null;

	public interface OnShownListener {
		void onShown();
	}

	/**
	 * mFromXml is still false here and initController returns true, so the popup window is always
	 * built on this path.
	 */
	public MediaControllerTV(Context context) {
		super(context);
		if (!mFromXml && initController(context))
			initFloatingWindow();
	}

	/**
	 * XML path: the view is its own root, so onFinishInflate wires its children once inflation
	 * ends.
	 */
	public MediaControllerTV(Context context, AttributeSet attrs) {
		super(context, attrs);
		mRoot = this;
		mFromXml = true;
		initController(context);
	}

	/**
	 * Full setup for the popup path. It starts browsing (menuTag) and playing (menuIndex) on the
	 * same group, and the index arguments must be valid for the given channels.
	 */
	public MediaControllerTV(Context context,
			SparseArray<ArrayList<Channel>> sparseChannels, String server,
			ArrayList<Integer> menuIds, HashMap<Integer, String> menu,
			Handler FatherHander, int menuId, int secondId,
			ImageFetcher mImageFetcher) {
		super(context);
		if (!mFromXml && initController(context))
			initFloatingWindow();
		this.sparseChannels = sparseChannels;
		this.menuIds = menuIds;
		this.menu = menu;
		this.server = server;
		this.FatherHander = FatherHander;
		menuIndex = menuId;
		menuTag = menuId;
		secondMenuIndex = secondId;
		this.mImageFetcher = mImageFetcher;
		// menuId and secondId must point at a channel of sparseChannels.
		currentTVName = sparseChannels.get(menuIds.get(menuId)).get(secondId).getTitle();
		Log.i(TAG, "mediacontroller created!");

	}

	/**
	 * Stores the context and audio service; it always returns true, so callers that test it always
	 * go on.
	 */
	private boolean initController(Context context) {
		mContext = context;
		mAM = (AudioManager) mContext
				.getSystemService(Context.AUDIO_SERVICE);
		return true;
	}

	/**
	 * Only the XML path sets mRoot before inflation, so only there are the children wired at this
	 * point.
	 */
	@Override
	public void onFinishInflate() {
		if (mRoot != null)
			initControllerView(mRoot);
	}

	/**
	 * The popup takes focus so that key events reach the overlay, and a touch outside it may
	 * dismiss it.
	 */
	private void initFloatingWindow() {
		mWindow = new PopupWindow(mContext);
		mWindow.setFocusable(true);
		mWindow.setBackgroundDrawable(null);
		mWindow.setOutsideTouchable(true);

		mAnimStyle = android.R.style.Animation;
	}

	/**
	 * Must come before show. On the popup path it inflates the layout into this view and makes it
	 * the window content at full width, then wires the children either way.
	 */
	public void setAnchorView(View view) {
		mAnchor = view;

		if (!mFromXml) {
			removeAllViews();
			mRoot = makeControllerView();
			mWindow.setContentView(mRoot);
			mWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
			mWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		initControllerView(mRoot);
	}

	/**
	 * Inflates with this view as parent, so the layout's children become children of this
	 * FrameLayout.
	 */
	protected View makeControllerView() {

		return ((LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.mediacontroller_tv, this);
	}

	/**
	 * Finds every child view and attaches the key, focus, click and seek-bar listeners. It builds
	 * the channel adapter only once, and only when channel data was already given at construction.
	 */
	private void initControllerView(View v) {

		sb = (SeekBar) super.findViewById(R.id.mediacontroller_progressbar_voice);
		mediacontroller_menu = (LinearLayout) super
				.findViewById(R.id.ll_mediacontroller);
		mediacontroller_voice = (LinearLayout) super
				.findViewById(R.id.mediacontroller_voice_relaise);
		menuTitle = (LinearLayout) super.findViewById(R.id.menu);

		v.setFocusable(true);
		v.setFocusableInTouchMode(true);
		// media 播放控制界面
		ll_timelistView = (LinearLayout) v
				.findViewById(R.id.ll_timelistview);
		ibt_arrow_left = ((ImageButton) v
				.findViewById(R.id.ibt_mediacontroller_leftarrow));
		ibt_arrow_right = ((ImageButton) v
				.findViewById(R.id.ibt_mediacontroller_rightarrow));
		iv_icon = ((ImageView) v
				.findViewById(R.id.iv_mediacontroller_icon));
		tv_currentTitle = (TextView) v
				.findViewById(R.id.tv_mediacontroller_currenttitle);
		// initial title; inflated from XML the menus come later, through setMenu
		if (menu != null)
			tv_currentTitle.setText(menu.get(menuIds.get(menuIndex)));
		// Marks the group title with a focus background while it holds focus, and clears it
		// otherwise.
		tv_currentTitle.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					tv_currentTitle
							.setBackgroundResource(R.drawable.listview_item_fosuc2);
				} else {
					tv_currentTitle.setBackgroundColor(Color.TRANSPARENT);
				}
			}
		});

		// list view
		menuListView = (ListView) v.findViewById(R.id.lv_mediacontroller_main);

		// On later calls, menuAdapter already exists and this block is skipped, so the existing
		// adapter is kept.
		if ((sparseChannels != null) && (menuAdapter == null)) {
			// 第一次创建适配数据
			menuAdapter = new MenuAdapter(mContext,
					sparseChannels.get(menuIds.get(menuIndex)));
			menuListView.setAdapter(menuAdapter);
			Log.i(TAG, "init menuAdapter!");
		}
		menuListView.setFocusable(true);
		menuListView.setFocusableInTouchMode(true);
		menuListView.setOnFocusChangeListener(this);
		menuListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				secondMenuIndex = position;
				// Clicking the channel that is already playing stops here, without notifying the
				// parent and without hiding.
				if (menuAdapter.getItem(position).getTitle()
						.equals(currentTVName)) {
					return;
				}
				Log.i(TAG, "MenuList clicked:" + position);
				// The browsed group becomes the playing group, and the click index is moved. The
				// parent is then told through SHOW_TIME_LIST, and the overlay closes 100 ms later.
				menuIndex = menuTag;
				menuAdapter.setClickId(position);
				mHandler.removeMessages(SHOW_TIME_LIST);
				currentTVName = menuAdapter.getItem(position)
						.getTitle();
				menuAdapter.notifyDataSetChanged();
				//start
				mHandler.sendEmptyMessage(SHOW_TIME_LIST);

				mHandler.sendMessageDelayed(mHandler.obtainMessage(FADE_OUT),
						100);

			}
		});
		// Key handling on the channel list: left and right switch groups, back hides the overlay,
		// and up on the first row is consumed so that focus stays in the list.
		menuListView.setOnKeyListener(new OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				boolean result = false;
				if (keyCode == KeyEvent.KEYCODE_DPAD_UP
						&& secondMenuFocusId == 0) {
					result = true;
				} else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT
						&& event.getAction() == KeyEvent.ACTION_DOWN) {
					mHandler.removeMessages(FADE_OUT);
					IsArrow_left_pressed = true;
					setLeftArrowBackground();
					// Left wraps backwards through the groups. For example, with 3 groups and
					// menuTag 0, menuTag becomes 3 and the pre-decrement gives 2, the last group;
					// the list then gets a new adapter for that group.
					if (menu != null && tv_currentTitle != null) {
						if (menuTag == 0) {
							menuTag = menuIds.size();
						}
						tv_currentTitle
								.setText(menu.get(menuIds.get(--menuTag
										% menuIds.size())));
						menuAdapter = null;
						menuAdapter = new MenuAdapter(mContext,
								sparseChannels.get(menuIds.get(menuTag)));
						menuListView.setAdapter(menuAdapter);
					}
					mHandler.sendMessageDelayed(
							mHandler.obtainMessage(FADE_OUT), sDefaultTimeout);
					
					result = true;
				} else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT
						&& event.getAction() == KeyEvent.ACTION_UP) {
					mHandler.removeMessages(FADE_OUT);
					// Key release only restores the arrow image and re-arms the hide timer.
					IsArrow_left_pressed = false;
					setLeftArrowBackground();
					mHandler.sendMessageDelayed(
							mHandler.obtainMessage(FADE_OUT), sDefaultTimeout);
					result = true;
				} else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT
						&& event.getAction() == KeyEvent.ACTION_DOWN) {
					mHandler.removeMessages(FADE_OUT);
					IsArrow_right_pressed = true;
					setRightArrowBackground();
					if (menu != null && tv_currentTitle != null) {
						// Right wraps forwards. With 3 groups and menuTag 2, menuTag becomes -1
						// and the pre-increment gives 0.
						if (menuTag == menuIds.size() - 1) {
							menuTag = -1;
						}
						tv_currentTitle
								.setText(menu.get(menuIds.get(++menuTag
										% menuIds.size())));
						menuAdapter = null;
						menuAdapter = new MenuAdapter(mContext,
								sparseChannels.get(menuIds.get(menuTag)));
						menuListView.setAdapter(menuAdapter);
					}
					
					mHandler.sendMessageDelayed(
							mHandler.obtainMessage(FADE_OUT), sDefaultTimeout);
					result = true;
				} else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT
						&& event.getAction() == KeyEvent.ACTION_UP) {
					mHandler.removeMessages(FADE_OUT);
					IsArrow_right_pressed = false;
					setRightArrowBackground();
					mHandler.sendMessageDelayed(
							mHandler.obtainMessage(FADE_OUT), sDefaultTimeout);
					result = true;
				} else if (keyCode == KeyEvent.KEYCODE_BACK) {

					hide();
					result = true;
				}
				return result;
			}
		});
		// Debounce: each new selection cancels the pending ITEM_SELECTED and posts it again after
		// 500 ms. The icon and programme list therefore load only once focus rests on one channel.
		menuListView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				secondMenuFocusId = position;
				mHandler.removeMessages(ITEM_SELECTED);
				mHandler.sendMessageDelayed(
						mHandler.obtainMessage(ITEM_SELECTED), 500);
				mHandler.removeMessages(FADE_OUT);
				mHandler.sendMessageDelayed(mHandler.obtainMessage(FADE_OUT),
						sDefaultTimeout);
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {

			}
		});
		// The programme list never takes focus. If a list was already loaded before the views were
		// rewired, its adapter is attached again.
		timeListView = (ListView) v.findViewById(R.id.lv_mediacontroller_list);
		timeListView.setFocusable(false);
		if (timelistAdapter != null) {
			timeListView.setAdapter(timelistAdapter);
		}
		// Back on the menu container only hides the container, not the whole overlay.
		mediacontroller_menu.setOnKeyListener(new OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				boolean flag = false;
				Log.w("mediacontroller_menu*********", "" + keyCode);
				switch (keyCode) {
				case KeyEvent.KEYCODE_BACK:
					mediacontroller_menu.setVisibility(View.GONE);
					flag = true;
					break;
				}
				return flag;
			}
		});

		// voice control view

		if (sb != null) {
			// Seeds the bar from the live music volume. With a maximum of 15 and a current volume
			// of 7, the factor is 15 / 15 = 1, so the bar shows progress 7 of 15 and the label
			// shows 7.
			VoiceNum = mAM.getStreamVolume(AudioManager.STREAM_MUSIC);
			VoiceMax = mAM.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
			sb.setMax(VoiceMax);
			VoiceThumbOffset = VoiceMax / VoiceMax;
			sb.setThumbOffset(VoiceThumbOffset);
			sb.setProgress(VoiceThumbOffset * VoiceNum);
		}
		mPrecent = (TextView) v
				.findViewById(R.id.mediacontroller_tv_voice_percent);
		mPrecent.setText("" + VoiceThumbOffset * VoiceNum);
		// Center or back on the volume bar closes the overlay.
		sb.setOnKeyListener(new OnKeyListener() {

			// 确认键或返回键隐藏界面
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				boolean result = false;
				if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER
						|| keyCode == KeyEvent.KEYCODE_BACK) {
					hide();
					result = true;
				}
				return result;
			}
		});

		sb.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar arg0) {

			}

			@Override
			public void onStartTrackingTouch(SeekBar arg0) {

			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// Converts progress back to volume steps and applies it with a feedback sound; the
				// label shows the raw progress value.
				VoiceNum = progress / VoiceThumbOffset;

				mAM.setStreamVolume(AudioManager.STREAM_MUSIC, VoiceNum,
						AudioManager.FLAG_PLAY_SOUND);
				mPrecent.setText("" + progress);
			}
		});

		// Volume up or right raises the volume by one step, and volume down or left lowers it.
		// This happens only while the volume panel is visible, and each press shortens the hide
		// timer to 2 seconds.
		mediacontroller_voice.setOnKeyListener(new OnKeyListener() {

			// 音量键或左右键调节音量
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				boolean result = false;
				if (event.getAction() == KeyEvent.ACTION_DOWN
						&& mediacontroller_voice.getVisibility() == View.VISIBLE) {
					if (keyCode == KeyEvent.KEYCODE_VOLUME_UP
							|| keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
						VoiceUp();

						mHandler.removeMessages(FADE_OUT);
						mHandler.sendMessageDelayed(
								mHandler.obtainMessage(FADE_OUT), 2000);
						result = true;
					} else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN
							|| keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
						VoiceDown();
						mHandler.removeMessages(FADE_OUT);
						mHandler.sendMessageDelayed(
								mHandler.obtainMessage(FADE_OUT), 2000);
						result = true;
					}

				}
				return result;
			}
		});
	}

	public void setMediaPlayer(MediaPlayerControl player) {
		mPlayer = player;
	}

	/**
	 * Shows the pressed or released left-arrow image according to IsArrow_left_pressed.
	 */
	public void setLeftArrowBackground() {
		if (IsArrow_left_pressed) {
			ibt_arrow_left
					.setImageResource(R.drawable.arrow_letf_pressed);
		} else {
			ibt_arrow_left.setImageResource(R.drawable.arrow_left_up);
		}
	}

	public void setRightArrowBackground() {
		if (IsArrow_right_pressed) {
			ibt_arrow_right
					.setImageResource(R.drawable.arrow_right_pressed);
		} else {
			ibt_arrow_right
					.setImageResource(R.drawable.arrow_right_up);
		}
	}

	private MediaPlayerControl mPlayer;

	public interface MediaPlayerControl {

		void start();

		void pause();

		boolean isPlaying();

		boolean canPause();

		boolean canSeekBackward();

		boolean canSeekForward();

		void stopPlayback();

		int getBufferPercentage();

		public void setVideoLayout(int layout, float aspectRatio);

	}

	/**
	 * Shows the overlay with the default 10-second auto-hide.
	 */
	public void show() {
		show(sDefaultTimeout);
	}

	/**
	 * Switches the overlay to the menu panel and puts focus on the channel list; it needs the
	 * views wired by setAnchorView.
	 */
	public void showMenu() {
		mediacontroller_menu.setVisibility(View.VISIBLE);
		mediacontroller_voice.setVisibility(View.GONE);
		menuListView.requestFocus();
	}

	/**
	 * Switches to the volume panel and gives it focus, so its key listener gets the volume keys;
	 * the keyCode argument is not read.
	 */
	public void showVoice(final int keyCode) {
		mediacontroller_menu.setVisibility(View.GONE);
		mediacontroller_voice.setVisibility(View.VISIBLE);
		mediacontroller_voice.requestFocus();

	}

	public void setFileName(String mTitle) {

	}

	public void setAnimationStyle(int animationStyle) {
		mAnimStyle = animationStyle;
	}

	/**
	 * Does nothing visible unless there is an anchor that is attached to a window, and it shows
	 * only once until hide. The timeout is still re-armed on every call, and a timeout of 0 leaves
	 * the overlay up until hide is called.
	 */
	public void show(int timeout) {
		if (!mShowing && mAnchor != null) {
			if (mAnchor.getWindowToken() != null) {
				if (mFromXml) {
					this.setVisibility(View.VISIBLE);
					this.setFocusable(true);
					this.setFocusableInTouchMode(true);
					this.requestFocus();
				} else {
					// The popup's top-left corner is placed at the anchor's bottom-left corner on
					// screen.
					int[] location = new int[2];

					mAnchor.getLocationOnScreen(location);
					Rect anchorRect = new Rect(location[0], location[1],
							location[0] + mAnchor.getWidth(), location[1]
									+ mAnchor.getHeight());

					mWindow.setAnimationStyle(mAnimStyle);
					mWindow.showAtLocation(mAnchor, Gravity.NO_GRAVITY,
							anchorRect.left, anchorRect.bottom);
				}
				mShowing = true;
				if (mShownListener != null)
					mShownListener.onShown();
			}
		}
		if (timeout != 0) {
			mHandler.removeMessages(FADE_OUT);
			mHandler.sendMessageDelayed(mHandler.obtainMessage(FADE_OUT),
					timeout);
		}
	}

	public boolean isShowing() {
		return mShowing;
	}

	/**
	 * Does nothing unless the overlay is showing. A dismiss that throws IllegalArgumentException
	 * is ignored, and the state and listener are still updated.
	 */
	public void hide() {
		if (mAnchor != null && mShowing) {
			try {
				if (mFromXml) {
					this.setVisibility(View.GONE);
				} else
					mWindow.dismiss();
			} catch (IllegalArgumentException ex) {
			}
			mShowing = false;
			if (mHiddenListener != null)
				mHiddenListener.onHidden();
		}
	}

	public interface OnHiddenListener {
		void onHidden();
	}

	public void setOnShownListener(OnShownListener l) {
		mShownListener = l;
	}

	private OnHiddenListener mHiddenListener;

	public void setOnHiddenListener(OnHiddenListener l) {
		mHiddenListener = l;
	}

	private MenuAdapter menuAdapter = null;

	/**
	 * 改变频道，搜索更新内容
	 */
	public void timeMenu() {
		// 图标
		mImageFetcher.loadImage(
				server
						+ sparseChannels.get(menuIds.get(menuTag))
								.get(secondMenuFocusId).getIcon(), iv_icon);
		// 节目单数据
		Response(server
				+ sparseChannels.get(menuIds.get(menuTag))
						.get(secondMenuFocusId).getEpg());

	}
	/**
	 * Rebuilt by initTimelistAdapter for each list that arrives, then set on the programme
	 * ListView.
	 */
	private TimelistAdapter timelistAdapter = null;

	/**
	 * Only runs once a fetched list exists. If the views are not wired yet, the adapter is kept so
	 * that initControllerView can attach it later.
	 */
	private void initTimelistAdapter() {
		if (TimeList != null) {
			timelistAdapter = null;
			timelistAdapter = new TimelistAdapter(this.getContext(), TimeList);
			if (timeListView != null) {
				timeListView.setAdapter(timelistAdapter);
			}

		}
	}

	// 触摸时显示，timeout 后隐藏
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Any touch re-shows the overlay and restarts the 10-second timer; the event is always
		// consumed.
		show(sDefaultTimeout);
		return true;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back hides the overlay, and center, up or down move focus to the channel list; these
		// keys are consumed, and others go to FrameLayout.
		boolean flag = true;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			hide();
			break;
		case KeyEvent.KEYCODE_DPAD_CENTER:
		case KeyEvent.KEYCODE_DPAD_UP:
		case KeyEvent.KEYCODE_DPAD_DOWN:
			menuListView.setFocusable(true);
			menuListView.requestFocus();
			break;
		default:
			flag = super.onKeyDown(keyCode, event);
			break;
		}
		return flag;
	}

	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
	}

	/**
	 * Message codes for mHandler. SHOW_TIME_LIST, which has the value 24, is also the "what" value
	 * of the message sent to the parent's handler.
	 */
	private static final int FADE_OUT = 16;
	private static final int ITEM_SELECTED = 15;

	/**
	 * 更新menu和子菜单索引
	 * 
	 * @param menuId
	 * @param secondId
	 */

	public void setMenuAndSecondMenuIds(int menuId, int secondId) {
		// Moves the playing position, for example when the parent changes channel. It then
		// rebuilds the list of that group, but it leaves menuTag as it was.
		menuIndex = menuId;
		secondMenuIndex = secondId;
		currentTVName = sparseChannels.get(menuIds.get(menuIndex))
				.get(secondMenuIndex).getTitle();
		menuAdapter = null;
		menuAdapter = new MenuAdapter(mContext,
				sparseChannels.get(menuIds.get(menuIndex)));
		menuListView.setAdapter(menuAdapter);
		Log.i(TAG, "update data  in mediacontroller!");
	}

	/**
	 * Programme-list rows. A play time equal to the text "null" shows the R.string.tv_epg text
	 * with no marker; otherwise only row 0 shows the now-playing marker.
	 */
	public class TimelistAdapter extends MyArrayAdapter<EpgInfo_item> {

		public TimelistAdapter(Context ctx, ArrayList<EpgInfo_item> l) {
			super(ctx, l);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			EpgInfo_item item = getItem(position);

			if (convertView == null) {
				convertView = mInflater.inflate(
						R.layout.listview_item_mediacontroller_list,
						null);
			}
			TextView tvTime = (TextView) convertView
					.findViewById(R.id.tv_gvit_time);
			TextView tvName = (TextView) convertView
					.findViewById(R.id.tv_gvit_name);
			TextView tv_ifShow = (TextView) convertView
					.findViewById(R.id.tv_gvit_ifplaying);
			if (item.getPlayTime().equals("null")) {
				tvTime.setText(MediaControllerTV.this.getResources().getString(R.string.tv_epg));
				tv_ifShow.setVisibility(View.INVISIBLE);
			} else {
				tvTime.setText(item.getPlayTime());
				if (position == 0)
					tv_ifShow.setVisibility(View.VISIBLE);
				else {
					tv_ifShow.setVisibility(View.INVISIBLE);
				}
			}
			tvName.setText(item.getTvProgram());
			return convertView;
		}

	}

	/**
	 * Formats milliseconds as a clock. For example, 3725000 gives 3725 s, which is 1 h 2 min 5 s,
	 * shown as "01:02:05"; 65000 has no hours and gives "01:05".
	 */
	public static String stringForTime(long timeMs) {

		int totalSeconds = (int) (timeMs / 1000);
		int seconds = totalSeconds % 60;
		int minutes = (totalSeconds / 60) % 60;
		int hours = totalSeconds / 3600;
		if (hours > 0) {
			return String.format("%02d:%02d:%02d", hours, minutes, seconds);
		} else {
			return String.format("%02d:%02d", minutes, seconds);
		}

	}

	// 下一满频道
	public void PlayNext() {
		// Moves to the next channel within the playing group. When setClickId returns false
		// because that row is already the click index, nothing is sent.
		if (secondMenuIndex < sparseChannels.get(menuIds.get(menuIndex))
				.size() - 1) {
			// 同一频道菜单
			secondMenuIndex++;
			// 防止点击当前 正在播放节目超时刷新 play
			if (menuAdapter.setClickId(secondMenuIndex)) {
				currentTVName = sparseChannels.get(menuIds.get(menuIndex))
						.get(secondMenuIndex).getTitle();
				menuAdapter.notifyDataSetChanged();
				mHandler.removeMessages(SHOW_TIME_LIST);
				mHandler.sendEmptyMessage(SHOW_TIME_LIST);
				mHandler.sendMessageDelayed(mHandler.obtainMessage(FADE_OUT),
						100);
			}
		} else {
			// play the next menu
			secondMenuIndex = 0;
			// Past the last channel, play goes to the first channel of the next group, wrapping
			// from the last group to group 0. The browsed group follows it.
			if (menuIndex == menuIds.size() - 1) {
				menuIndex = -1;

			}
			tv_currentTitle.setText(menu.get(menuIds.get(++menuIndex
					% menuIds.size())));
			currentTVName = sparseChannels.get(menuIds.get(menuIndex)).get(
					secondMenuIndex).getTitle();
			menuAdapter = null;
			menuAdapter = new MenuAdapter(mContext,
					sparseChannels.get(menuIds.get(menuIndex)));
			menuListView.setAdapter(menuAdapter);
			menuAdapter.notifyDataSetChanged();
			menuTag = menuIndex;
			mHandler.removeMessages(SHOW_TIME_LIST);
			mHandler.sendEmptyMessage(SHOW_TIME_LIST);
			mHandler.sendMessageDelayed(mHandler.obtainMessage(FADE_OUT), 100);
		}
	}

	// 上一满频道
	public void PlayLast() {

		// Moves to the previous channel in the same group while one exists.
		if (secondMenuIndex > 0) {
			secondMenuIndex--;
			if (menuAdapter.setClickId(secondMenuIndex)) {
				currentTVName = sparseChannels.get(menuIds.get(menuIndex))
						.get(secondMenuIndex).getTitle();
				menuAdapter.notifyDataSetChanged();
				mHandler.removeMessages(SHOW_TIME_LIST);
				mHandler.sendEmptyMessage(SHOW_TIME_LIST);
				mHandler.sendMessageDelayed(mHandler.obtainMessage(FADE_OUT),
						100);
			}
		} else {
			// play the previous menu
			if (menuIndex == 0) {
				// Before the first channel, play wraps to the previous group. With 3 groups and
				// menuIndex 0, menuIndex becomes 3 and then 2, and play starts at that group's
				// last channel.
				menuIndex = menuIds.size() ;
			}
			tv_currentTitle.setText(menu.get(menuIds.get(--menuIndex
					% menuIds.size())));
			secondMenuIndex = sparseChannels.get(menuIds.get(menuIndex)).size() - 1;
			currentTVName = sparseChannels.get(menuIds.get(menuIndex)).get(
					secondMenuIndex).getTitle();
			menuAdapter = new MenuAdapter(mContext,
					sparseChannels.get(menuIds.get(menuIndex)));
			menuListView.setAdapter(menuAdapter);
			menuTag = menuIndex;
			mHandler.removeMessages(SHOW_TIME_LIST);
			mHandler.sendEmptyMessage(SHOW_TIME_LIST);
			mHandler.sendMessageDelayed(mHandler.obtainMessage(FADE_OUT), 100);
		}
	}

	/**
	 * Raises the volume by one step up to VoiceMax. The clamp keeps the following test always
	 * true.
	 */
	public void VoiceUp() {
		VoiceNum = Math.min(VoiceNum + 1, VoiceMax);
		if (VoiceNum <= VoiceMax) {
			// the seek bar's listener sets the stream volume to VoiceNum
			sb.setProgress(VoiceThumbOffset * VoiceNum);
		}

	}

	/**
	 * Lowers the volume by one step, never below 0; setting the progress fires the seek-bar
	 * listener, which applies the volume.
	 */
	public void VoiceDown() {
		VoiceNum = Math.max(VoiceNum - 1, 0);
		if (VoiceNum >= 0) {
			sb.setProgress(VoiceThumbOffset * VoiceNum);
		}
	}

	/**
	 * Channel rows for one group. The row whose title matches currentTVName is drawn in light sky
	 * blue and set not clickable; other rows are light grey.
	 */
	public class MenuAdapter extends MyArrayAdapter<Channel> {

		public MenuAdapter(Context ctx, ArrayList<Channel> l) {
			super(ctx, l);
		}

		/**
		 * Starts at the playing index as it stands when the adapter is built.
		 */
		private int ClickId = secondMenuIndex;

		public int getClickId() {
			return ClickId;
		}

		/**
		 * Returns true only when the index actually changes, which lets PlayNext and PlayLast skip
		 * repeat notifications.
		 */
		public boolean setClickId(int clickId) {

			if (ClickId != clickId) {
				ClickId = clickId;
				return true;
			} else {
				return false;
			}
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			Channel channel = getItem(position);

			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.listview_item,
						null);
			}
			TextView tv = (TextView) convertView
					.findViewById(R.id.tv_menuitem);
			tv.setText(channel.getTitle());
			Log.i(TAG, tv.getText().toString());
			if (currentTVName.equals(channel.getTitle().toString().trim())) {
				tv.setTextColor(MediaControllerTV.this.getResources().getColor(
						R.color.lightskyblue));
				tv.setClickable(false);
			} else {
				tv.setTextColor(MediaControllerTV.this.getResources().getColor(R.color.lightgrey));
				tv.setClickable(true);
			}

			return convertView;
		}

	}

	/**
	 * Starts a new background request for the given programme-list URL and makes it the request
	 * whose result will be shown; an exception thrown while starting is ignored.
	 */
	public void Response(String path) {

		thread = new HttpThread(mHandler);
		try {
			thread.doStart(path);
		} catch (Exception e) {
		}

	}

	/**
	 * One-shot worker. It parses the programme list off the UI thread and reports through
	 * mHandler: success when the parser returns a list, failure when it returns null.
	 */
	class HttpThread extends Thread {
		private Handler handle = null;
		private String url = null;
		// this request's programme list
		private volatile ArrayList<EpgInfo_item> timeList = null;

		public HttpThread(Handler hander) {
			handle = hander;
		}

		/**
		 * Each thread may be started only once, so Response builds a new thread for every request.
		 */
		public void doStart(String urls) {
			url = urls;
			start();
		}

		@Override
		public void run() {
			super.run();
			try {
				// Each request reads into its own list; the handler's thread shows the list of
				// the request made last, once a success message arrives.
				timeList = TimeListXmlPullParser.getTimeList(url);
				if (timeList != null) {
					// Removing any pending copy first means at most one success message waits in
					// the queue.
					mHandler.removeMessages(READ_TIMELIST_SUCCESS);
					mHandler.sendEmptyMessage(READ_TIMELIST_SUCCESS);

				} else {
					mHandler.removeMessages(READ_TIMELIST_FAILED);
					mHandler.sendEmptyMessage(READ_TIMELIST_FAILED);

				}
			} catch (Exception e) {
			}
		}
	}

	private static final int SHOW_TIME_LIST = 24;
	private static final int READ_TIMELIST_SUCCESS = 26;
	private static final int READ_TIMELIST_FAILED = 27;

	/**
	 * Runs on the thread that built this view, so all view changes from timers and the worker
	 * happen here.
	 */
	public Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Focus has rested on one channel for 500 ms: load its icon and start the programme
			// fetch for it.
			case ITEM_SELECTED:
				timeMenu();
				break;
			case FADE_OUT:

				hide();
				break;
			case SHOW_TIME_LIST:
				// Forwards the playing group and channel indexes to the parent's handler under the
				// keys "menuIndex" and "secondMenuIndex".
				Message ms = FatherHander.obtainMessage();
				Bundle b = new Bundle();
				b.putInt("menuIndex", menuIndex);
				b.putInt("secondMenuIndex", secondMenuIndex);
				ms.setData(b);
				ms.what = SHOW_TIME_LIST;
				FatherHander.sendMessage(ms);
				break;
			case READ_TIMELIST_SUCCESS:
				// An older request that ends last no longer replaces the newer one's list.
				TimeList = thread.timeList;
				initTimelistAdapter();
				// The programme panel stays hidden until the first list arrives; failure leaves it
				// as it was.
				if (ll_timelistView.getVisibility() != View.VISIBLE)
					ll_timelistView.setVisibility(View.VISIBLE);
				break;
			case READ_TIMELIST_FAILED:
				break;
			default:
				break;
			}
		};
	};

	/**
	 * Each focus change on the channel list restarts the 10-second hide timer.
	 */
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		mHandler.removeMessages(FADE_OUT);
		mHandler.sendMessageDelayed(mHandler.obtainMessage(FADE_OUT),
				sDefaultTimeout);
	}

	/**
	 * Sets the group keys and titles, and shows the title of the group at menuIndex; it needs the
	 * views wired already.
	 */
	public void setMenu(ArrayList<Integer> menuIds,
			HashMap<Integer, String> menu) {
		this.menu = menu;
		this.menuIds = menuIds;
		tv_currentTitle.setText(this.menu.get(this.menuIds.get(menuIndex)));
	}

	public void setServer(String server) {
		this.server = server;
	}

	/**
	 * Replaces the channel data and keeps the playing position only when it is still valid. A
	 * missing group resets both indexes to 0, and an out-of-range channel resets only the channel
	 * index. The adapter is then rebuilt for that group.
	 */
	public void setSparseChannels(
			SparseArray<ArrayList<Channel>> sparseChannels) {
		this.sparseChannels = null;
		this.sparseChannels = sparseChannels;
		// if sparseArray not the right data
		if (sparseChannels.get(menuIds.get(menuIndex)) == null) {
			// update the menu's id
			menuIndex = 0;
			secondMenuIndex = 0;

		} else if (secondMenuIndex >= sparseChannels.get(menuIds.get(menuIndex))
				.size()) {
			secondMenuIndex = 0;
		}
		// 更新当前播放节目字样
		currentTVName = sparseChannels.get(menuIds.get(menuIndex))
				.get(secondMenuIndex).getTitle();
		// A new adapter is needed because the old one holds the previous group's list.
		menuAdapter = null;
		menuAdapter = new MenuAdapter(mContext,
				sparseChannels.get(menuIds.get(menuIndex)));
		menuListView.setAdapter(menuAdapter);

	}
}
