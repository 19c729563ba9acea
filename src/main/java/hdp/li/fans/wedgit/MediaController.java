/*
 * Implements an on-screen playback controller for a video player. It is either inflated from XML
 * as a plain view or shown as a PopupWindow under an anchor view, and it reacts to DPAD, media,
 * volume and Back keys as well as touch. The layout holds a main bar plus a volume panel, an
 * episode gallery and a quality chooser, and key handlers swap which of these is visible. The
 * private mHandler drives auto-hide (FADE_OUT), the once-per-second progress refresh
 * (SHOW_PROGRESS) and episode changes (FENJI), while choices reach the caller as FENJI,
 * SWITCH_SOURCE and EXIT messages on FatherHander. For the popup constructors, call
 * setListOfSource (when isMutSource is true) and setMediaPlayer before setAnchorView and show,
 * because setAnchorView builds every view from that state and show calls into the player.
 */
package hdp.li.fans.wedgit;

import android.content.Context;
import android.graphics.Rect;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.Gallery;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import hdp.li.fans.R;
import hdp.li.fans.adapter.MyArrayAdapter;
import hdp.li.fans.bean.Media_addr_interface;
import hdp.li.fans.bean.Media_addr_interface_zy;

import java.util.ArrayList;

/**
 * Implements OnFocusChangeListener itself so the play, voice and list buttons can share one
 * onFocusChange, which pushes the auto-hide back whenever focus moves between them.
 */
public class MediaController extends FrameLayout implements
		android.view.View.OnFocusChangeListener {
	private static final String TAG = "MediaController";
	private MediaPlayerControl mPlayer;
	private Context mContext;
	private PopupWindow mWindow;
	private int mAnimStyle;
	private View mAnchor;
	private View mRoot;
	private ProgressBar mProgress;
	private TextView mEndTime;
	private SeekBar mProgressOfVoice;
	private TextView mCurrentTime;
	private TextView mName;
	/**
	 * Auto-hide delay in milliseconds used by show() and most focus and key handlers; Back on a
	 * control instead schedules FADE_OUT after only 100 ms.
	 */
	private static final int sDefaultTimeout = 5000;
	/**
	 * Message codes: FADE_OUT and SHOW_PROGRESS are handled by mHandler, FENJI passes through
	 * mHandler and is forwarded, and EXIT and SWITCH_SOURCE go straight to FatherHander, whose
	 * handler has to use the same numbers.
	 */
	private static final int FADE_OUT = 1;
	private static final int SHOW_PROGRESS = 2;
	private static final int EXIT = 3;
	private static final int FENJI = 8;
	private static final int SWITCH_SOURCE = 19;
	/**
	 * True between a completed show() and hide(); show() skips the window setup while it is set,
	 * and SHOW_PROGRESS reschedules itself only while it stays true.
	 */
	private boolean mShowing;
	/**
	 * Set while the seek bar is dragged by touch; it makes setProgress return early so the
	 * periodic refresh does not move the bar under the user's finger.
	 */
	private boolean mDragging;
	/**
	 * When true, the player seeks on every bar change during a drag and the music stream is muted
	 * meanwhile; when false a single seek happens on release.
	 */
	private boolean mInstantSeeking = true;
	/**
	 * Last duration read by setProgress, in ms; the seek listener maps bar values back to time
	 * with it, so before the first refresh it is 0 and any seek goes to 0.
	 */
	private long mDuration;
	/**
	 * True only through the XML constructor; show and hide then toggle this view's visibility
	 * instead of using the PopupWindow.
	 */
	private boolean mFromXml = false;
	/**
	 * True while a DPAD left or right key is held on the seek bar, which lets mSeekListener seek
	 * on key-driven changes as well as touch drags.
	 */
	private boolean touchProgressBar = false;
	/**
	 * VoiceNum is the stream index shown on the volume bar and VoiceMax its maximum; both are read
	 * from the music stream in initVoiceView, and bar progress is VoiceThumbOffset times VoiceNum.
	 */
	private int VoiceNum;
	private int VoiceMax;
	private int VoiceThumbOffset = 4;
	private AudioManager mAM;
	private TextView mPrecent;
	/**
	 * Episode lists for the two list constructors; only one is set, matching isListJuji or
	 * isListZy, and chooseId indexes into it.
	 */
	private ArrayList<Media_addr_interface> list_juji = null;
	private ArrayList<Media_addr_interface_zy> list_zy = null;
	private JujiAdapter jujiAdapter;
	private ZyAdapter zyAdapter;
	private ImageButton mListButton;
	private boolean isListZy=false;//true if the list items are zy
    /**
     * Set by the Media_addr_interface constructor; initListView, nextVideo and previousVideo test
     * it before isListZy.
     */
    private boolean isListJuji=false;
	/**
	 * When false the list button is hidden and initListView is never called, so ChooseView,
	 * mGallery and both adapters stay null.
	 */
	private boolean isListButtonEnable=false;
	private RelativeLayout ChooseView;
	private ImageButton mLeftButton;
	private ImageButton mRightButton;
	private Gallery mGallery;
	private Button mSightButton;
	private TextView mSightButton_low,mSightButton_high,mSightButton_super;
	/**
	 * When true the quality button and its panel are built from listOfSource; otherwise the button
	 * is hidden and SightView stays null.
	 */
	private boolean isMutSource=false; 
	/**
	 * Large pause icon shown while paused through this controller; hide() and dispatchKeyEvent
	 * read its visibility as the paused state when deciding how far to close.
	 */
	private ImageButton mBigPauseButton;
	private LinearLayout SightView;
	
	/**
	 * isPPS is set when listOfSource holds any of the keys "1" to "5"; the quality buttons then
	 * send the stored ppsKey strings instead of the names hd2, mp4 and flv.
	 */
	private boolean isPPS=false;
	private boolean isPPSkeySuper=false;
	private boolean isPPSkeyHigh=false;
	private boolean isPPSkeyLow=false;
	private String ppsKeySuper;
	private String ppsKeyHigh;
	private String ppsKeyLow;
	/**
	 * The quality buttons' focus listeners skip recoloring, and skip the fade restart, for the
	 * button whose number matches, so the current quality keeps its highlight color.
	 */
	private int playingQuality=0;//0-none,1-super,2-high,3-low

	/**
	 * Handler on the thread that created the controller; every timed UI action goes through it so
	 * removeMessages can cancel a pending fade or refresh before a new one is queued.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			long pos;
			switch (msg.what) {
			case FADE_OUT:
				hide();
				break;
			case SHOW_PROGRESS:
				pos = setProgress();
				// The refresh loop stops while dragging or hidden; show() and mSeekListener's
				// release handler start it again.
				if (!mDragging && mShowing) {
					msg = obtainMessage(SHOW_PROGRESS);
					// Schedules the next refresh at the next whole second of playback: at position
					// 12340 ms the delay is 1000 - 340 = 660 ms, so the clock text changes close
					// to the second boundary.
					sendMessageDelayed(msg, 1000 - (pos % 1000));
					updatePausePlay();
				}
				break;
			case FENJI:
				
				//set message to father
				Message ms = FatherHander.obtainMessage();
				Bundle b=new Bundle();
				b.putInt("id", chooseId);
				ms.setData(b);
				ms.what=FENJI;
				FatherHander.sendMessage(ms);
				break;
			}
		}
	};

	private ImageButton mPauseButton;
	private ImageButton mVoiceButton;

	/**
	 * Caller's handler that receives FENJI, SWITCH_SOURCE and EXIT; the XML constructor leaves it
	 * null, so the episode, quality and exit paths need one of the other constructors.
	 */
	private Handler FatherHander;
	/**
	 * Index of the current episode in the active list; the gallery click handler, nextVideo and
	 * previousVideo change it, and it is sent as the "id" extra.
	 */
	private int chooseId;
	private LinearLayout voiceView;
	private OnShownListener mShownListener;
	private OnHiddenListener mHiddenListener;
	
	/**
	 * Quality keys set by setListOfSource; initControllerView reads it when isMutSource is true,
	 * so it has to be set before setAnchorView.
	 */
	private ArrayList<String> listOfSource;

	/**
	 * Used by layout inflation: the view is its own root, so onFinishInflate wires the children
	 * and show and hide only toggle this view's visibility.
	 */
	public MediaController(Context context, AttributeSet attrs) {
		super(context, attrs);
		mRoot = this;
		mFromXml = true;
		initController(context);
	}

	/**
	 * Popup controller for a Media_addr_interface episode list; the fields set after the popup is
	 * created are read only later, when setAnchorView builds the views.
	 */
	public MediaController(Context context, ArrayList<Media_addr_interface> list, int id,
			Handler handler, boolean isEnable,boolean isMutSource) {
		super(context);
		if (!mFromXml && initController(context))
			initFloatingWindow();
		list_juji = list;
		chooseId = id;
		FatherHander = handler;
		isListButtonEnable=isEnable;
		isListJuji=true;
		this.isMutSource=isMutSource;
	}
	
	/**
	 * Popup controller without an episode list; the list button ends up hidden because
	 * isListButtonEnable stays false.
	 */
	public MediaController(Context context,boolean isMutSource,Handler handler){
		super(context);
		if(!mFromXml&&initController(context)){
			initFloatingWindow();
		}
		this.isMutSource=isMutSource;
		FatherHander=handler;
	}

	/**
	 * Same as the Media_addr_interface constructor, but fills list_zy and sets isListZy, so the
	 * gallery uses ZyAdapter.
	 */
	public MediaController(ArrayList<Media_addr_interface_zy> list_zy,
			Context context, int id, Handler handler, boolean isEnable,boolean isMutSource) {
		super(context);
		if (!mFromXml && initController(context))
			initFloatingWindow();
		this.list_zy = list_zy;
		chooseId = id;
		FatherHander = handler;
		isListButtonEnable=isEnable;
		isListZy=true;
		this.isMutSource=isMutSource;
	}

	/**
	 * Stores the context and the AudioManager used for volume and muting; it returns true in every
	 * case, so the popup setup after it runs whenever mFromXml is false.
	 */
	private boolean initController(Context context) {
		mContext = context;

		mAM = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
		return true;
	}

	@Override
	public void onFinishInflate() {
		if (mRoot != null)
			initControllerView(mRoot);
	}

	/**
	 * The popup is focusable so key events reach the controller; mAnimStyle starts as the platform
	 * default animation until setAnimationStyle replaces it.
	 */
	private void initFloatingWindow() {
		mWindow = new PopupWindow(mContext);
		mWindow.setFocusable(true);
		mWindow.setBackgroundDrawable(null);
		mWindow.setOutsideTouchable(true);
		mAnimStyle = android.R.style.Animation; 
	}

	/**
	 * Must be called before show(), which returns early without an anchor. For popup controllers
	 * it inflates the layout into this view and makes it the full-width popup content;
	 * removeAllViews first keeps a second call from adding a second copy of the layout.
	 */
	public void setAnchorView(View view) {
		mAnchor = view;
		if (!mFromXml) {
			removeAllViews();
			mRoot = makeControllerView();
			mWindow.setContentView(mRoot);
			mWindow.setWidth(ViewGroup.LayoutParams.FILL_PARENT);
			mWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		initControllerView(mRoot);
	}

	/**
	 * Inflates with this as parent and attaches the result, so the returned root is this
	 * FrameLayout itself.
	 */
	protected View makeControllerView() {
		return ((LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.mediacontroller_new, this);
	}

	/**
	 * Wires the shared views: the big pause icon starts hidden, then the main bar is built (which
	 * also builds the list and quality panels when enabled), then the volume panel.
	 */
	private void initControllerView(View v) {
		Log.i(TAG, "initControllerView");

		v.setFocusable(true);
		v.setFocusableInTouchMode(true);

		mBigPauseButton = (ImageButton) v.findViewById(R.id.ibt_pause_middle);
		mBigPauseButton.setVisibility(View.GONE);

		initPlayerView(v);
		// mVoice
		initVoiceView(v);

	}

	/**
	 * Finds and configures the main bar; the list and quality panels are built from here only when
	 * isListButtonEnable or isMutSource are set, and their fields stay null otherwise.
	 */
	public void initPlayerView(View v) {
		playerView = (LinearLayout) v
				.findViewById(R.id.mediacontroller_player);
		playerView.setFocusable(true);
		playerView.setFocusableInTouchMode(true);
		playerView.setVisibility(View.VISIBLE);

		// Back on the bar itself only makes the bar invisible, without changing mShowing or
		// dismissing the popup.
		playerView.setOnKeyListener(new OnKeyListener() {
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				boolean result = false;
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					Log.i(TAG, "playVIew back");
					playerView.setVisibility(View.INVISIBLE);
					result = true;
				}
				return result;
			}
		});

		mPauseButton = (ImageButton) v.findViewById(R.id.ibt_play);
		mPauseButton.setFocusable(true);
		mPauseButton.setFocusableInTouchMode(true);
		if (mPauseButton != null) {
			mPauseButton.setOnFocusChangeListener(this);
			mPauseButton.setOnClickListener(mPauseListener);
			// Back key down on the play button queues FADE_OUT after 100 ms instead of hiding at
			// once; pending fades are removed first so only one stays queued.
			mPauseButton.setOnKeyListener(new OnKeyListener() {
				public boolean onKey(View v, int keyCode, KeyEvent event) {
					boolean result = false;
					if ((keyCode == KeyEvent.KEYCODE_BACK)
							&& (event.getAction() == KeyEvent.ACTION_DOWN)) {
						mHandler.removeMessages(FADE_OUT);
						mHandler.sendMessageDelayed(
								mHandler.obtainMessage(FADE_OUT), 100);
						result = true;
					}
					return result;
				}
			});
		}

		mVoiceButton = (ImageButton) v.findViewById(R.id.ibt_voice);
		mVoiceButton.setFocusable(true);
		mVoiceButton.setFocusableInTouchMode(true);

		if (mVoiceButton != null) {
			mVoiceButton.setOnFocusChangeListener(this);

			// Swaps the main bar for the volume panel only when the bar is visible and the panel
			// is not yet shown, then restarts the 5 s fade timer.
			mVoiceButton.setOnClickListener(new OnClickListener() {
				public void onClick(View arg0) {

					if (playerView.getVisibility() == View.VISIBLE
							&& voiceView != null) {
						if (voiceView.getVisibility() != View.VISIBLE) {
							playerView.setVisibility(View.INVISIBLE);
							// voiceView show
							voiceView.setVisibility(View.VISIBLE);
							voiceView.setFocusable(true);
							voiceView.setFocusableInTouchMode(true);
							voiceView.requestFocus();
							mHandler.removeMessages(FADE_OUT);
							mHandler.sendMessageDelayed(
									mHandler.obtainMessage(FADE_OUT),
									sDefaultTimeout);
						}
					}
				}
			});

			mVoiceButton.setOnKeyListener(new OnKeyListener() {
				public boolean onKey(View v, int keyCode, KeyEvent event) {
					boolean result = false;
					if ((keyCode == KeyEvent.KEYCODE_BACK)
							&& (event.getAction() == KeyEvent.ACTION_DOWN)) {
						mHandler.removeMessages(FADE_OUT);
						mHandler.sendMessageDelayed(
								mHandler.obtainMessage(FADE_OUT), 100);
						result = true;
					}
					return result;
				}
			});
		}

		mListButton = (ImageButton) v.findViewById(R.id.ibt_list);
		// initListView has to run before the click listener below can show ChooseView, which is
		// why it sits inside this check.
		if (isListButtonEnable) {
			initListView(v);
			mListButton.setFocusable(true);

			if (mListButton != null) {
				mListButton.setOnFocusChangeListener(this);
				mListButton.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// mGallery takes focus so DPAD keys move through episodes right away.
						if (playerView.getVisibility() == View.VISIBLE
								&& ChooseView != null) {
							if (ChooseView.getVisibility() != View.VISIBLE) {
								playerView.setVisibility(View.INVISIBLE);
								// listView show
								ChooseView.setVisibility(View.VISIBLE);
								mGallery.requestFocus();
								mHandler.removeMessages(FADE_OUT);
								mHandler.sendMessageDelayed(
										mHandler.obtainMessage(FADE_OUT),
										sDefaultTimeout);
							}
						}
					}
				});

				// Unlike the play and voice buttons, this Back check does not test the action, so
				// both key down and key up reschedule the short fade.
				mListButton.setOnKeyListener(new OnKeyListener() {

					@Override
					public boolean onKey(View v, int keyCode, KeyEvent event) {
						boolean result = false;
						if (keyCode == KeyEvent.KEYCODE_BACK) {
							mHandler.removeMessages(FADE_OUT);
							mHandler.sendMessageDelayed(
									mHandler.obtainMessage(FADE_OUT), 100);
							result = true;
						}
						return result;
					}
				});
			}
		}else {
			mListButton.setVisibility(View.GONE);
		}

		mSightButton=(Button)v.findViewById(R.id.bt_sight);
		// Without multiple sources the quality button is hidden and initSightView is not called
		// from here, leaving SightView and the three quality views null.
		if(!isMutSource){
			mSightButton.setVisibility(View.GONE);
		}else{
			mSightButton.setFocusable(true);
			mSightButton.setFocusableInTouchMode(true);
			if(mSightButton!=null){
				mSightButton.setOnFocusChangeListener(this);
				mSightButton.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// Each requestFocus replaces the previous one and views set to GONE cannot
						// take focus, so focus lands on super if it is shown, else high, else low.
						if(SightView!=null){
							if(SightView.getVisibility()!=View.VISIBLE){
								playerView.setVisibility(View.INVISIBLE);
								//sightView show
								SightView.setVisibility(View.VISIBLE);
								SightView.requestFocus();
								if(mSightButton_low!=null){
									mSightButton_low.requestFocus();
								}
								if(mSightButton_high!=null){
									mSightButton_high.requestFocus();
								}
								if(mSightButton_super!=null){
									mSightButton_super.requestFocus();
								}
								mHandler.removeMessages(FADE_OUT);
								mHandler.sendMessageDelayed(
										mHandler.obtainMessage(FADE_OUT),
										sDefaultTimeout);
							}
						}
					}
				});
				
				// Replaces the focus listener set a few lines above, since a view keeps one such
				// listener; this one still restarts the fade timer itself.
				mSightButton.setOnFocusChangeListener(new OnFocusChangeListener() {
					
					@Override
					public void onFocusChange(View v, boolean hasFocus) {
						if(hasFocus)
							((Button)v).setTextColor(mContext.getResources().getColor(R.color.textcolorfocus));
						else
							((Button)v).setTextColor(mContext.getResources().getColor(R.color.textcolorunfocus));
						mHandler.removeMessages(FADE_OUT);
						mHandler.sendMessageDelayed(mHandler.obtainMessage(FADE_OUT),
								sDefaultTimeout);
					}
				});
				
				mSightButton.setOnKeyListener(new OnKeyListener() {
					
					@Override
					public boolean onKey(View v, int keyCode, KeyEvent event) {
						boolean result = false;
						if (keyCode == KeyEvent.KEYCODE_BACK) {
							mHandler.removeMessages(FADE_OUT);
							mHandler.sendMessageDelayed(
									mHandler.obtainMessage(FADE_OUT), 100);
							result = true;
						}
						return result;
					}
				});
			}
			
			// listOfSource must already be set here for multi-source controllers.
			Log.i(TAG, listOfSource.toString());
			initSightView(v, listOfSource);
		}

		// The seek bar spans 0..1000, so setProgress shows the position in tenths of a percent
		// whatever the duration.
		mProgress = (ProgressBar) v.findViewById(R.id.mediacontroller_seekbar);
		mProgress.setFocusable(true);
		if (mProgress != null) {
			if (mProgress instanceof SeekBar) {
				SeekBar seeker = (SeekBar) mProgress;
				seeker.setOnSeekBarChangeListener(mSeekListener);
				seeker.setThumbOffset(1);
			}
			mProgress.setMax(1000);
		}

		// Swaps the thumb drawable to show focus, and restarts the fade timer on both gain and
		// loss.
		mProgress.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					((SeekBar) mProgress)
							.setThumb(getResources()
									.getDrawable(
											R.drawable.mediacontroller_seekbar_thumb_focus));
				} else {
					((SeekBar) mProgress)
							.setThumb(getResources()
									.getDrawable(
											R.drawable.mediacontroller_seekbar_thumb_bg));

				}
				mHandler.removeMessages(FADE_OUT);
				mHandler.sendMessageDelayed(mHandler.obtainMessage(FADE_OUT),
						sDefaultTimeout);
			}
		});

		// DPAD down moves focus to the play button. Left and right are not consumed, so the
		// SeekBar still moves its own thumb, while touchProgressBar marks the press so
		// mSeekListener seeks to the new value.
		mProgress.setOnKeyListener(new OnKeyListener() {
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				boolean result = false;
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					mHandler.removeMessages(FADE_OUT);
					mHandler.sendMessageDelayed(
							mHandler.obtainMessage(FADE_OUT), 100);
					result = true;
				} else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
					mPauseButton.requestFocus();
					result = true;
				} else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT
						|| keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
					if (event.getAction() == KeyEvent.ACTION_DOWN) {
						touchProgressBar = true;
						mHandler.removeMessages(FADE_OUT);
						mHandler.sendMessageDelayed(
								mHandler.obtainMessage(FADE_OUT),
								sDefaultTimeout);
					} else if (event.getAction() == KeyEvent.ACTION_UP) {
						touchProgressBar = false;
						mHandler.removeMessages(FADE_OUT);
						mHandler.sendMessageDelayed(
								mHandler.obtainMessage(FADE_OUT),
								sDefaultTimeout);
					}
				}
				return result;
			}
		});

		// The time and title labels are display only and never take focus, which keeps DPAD
		// navigation on the controls.
		mEndTime = (TextView) v.findViewById(R.id.totalTime);
		mEndTime.setFocusable(false);
		mCurrentTime = (TextView) v.findViewById(R.id.currentTime);
		mCurrentTime.setFocusable(false);

		mName = (TextView) v.findViewById(R.id.mediacontroller_name);
		mName.setFocusable(false);
		Log.i(TAG, "mName  create!");
	}

	/**
	 * Main bar holding the buttons, seek bar and labels; its visibility tells the Back handling
	 * whether a side panel is open instead.
	 */
	private LinearLayout playerView;

	/**
	 * Builds the volume panel: reads the music stream's current and maximum index, sizes the bar
	 * to match, and wires keys and bar changes so every change is applied to the stream.
	 */
	public void initVoiceView(View v) {
		voiceView = (LinearLayout) v
				.findViewById(R.id.mediacontroller_voice_relaise);

		voiceView.setFocusable(true);
		voiceView.setFocusableInTouchMode(true);

		voiceView.setOnKeyListener(new OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				boolean result = false;
				// Volume up or DPAD right raise VoiceNum by one, capped at VoiceMax, and only move
				// the bar; the bar listener applies the volume. Example: VoiceNum 14 with VoiceMax
				// 15 gives 15, and a further press stays at 15.
				if (event.getAction() == KeyEvent.ACTION_DOWN
						&& voiceView != null
						&& voiceView.getVisibility() == View.VISIBLE
						&& (keyCode == KeyEvent.KEYCODE_VOLUME_UP
								|| keyCode == KeyEvent.KEYCODE_DPAD_RIGHT)) {
					VoiceNum = Math.min(VoiceNum + 1, VoiceMax);
					if (VoiceNum <= VoiceMax) {// add voice

						mProgressOfVoice
								.setProgress(VoiceThumbOffset * VoiceNum);
					}
					result = true;
				} else if (event.getAction() == KeyEvent.ACTION_DOWN
						&& voiceView != null
						&& voiceView.getVisibility() == View.VISIBLE
						&& (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN
								|| keyCode == KeyEvent.KEYCODE_DPAD_LEFT)) {
					// Volume down or DPAD left lower VoiceNum by one, floored at 0, and also
					// restart the fade timer, which the raise branch does not do.
					VoiceNum = Math.max(VoiceNum - 1, 0);

					if (VoiceNum <= VoiceMax && VoiceNum >= 0) {// decrease
																// voice

						mProgressOfVoice
								.setProgress(VoiceThumbOffset * VoiceNum);

						mHandler.removeMessages(FADE_OUT);
						mHandler.sendMessageDelayed(
								mHandler.obtainMessage(FADE_OUT),
								sDefaultTimeout);
					}
					result = true;
				} else if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
					// from voice to player
					Log.i(TAG, "voiceView show()  __back key");
					voiceView.setVisibility(View.INVISIBLE);
					playerView.setVisibility(View.VISIBLE);

					mPauseButton.requestFocus();

					mHandler.removeMessages(FADE_OUT);
					mHandler.sendMessageDelayed(
							mHandler.obtainMessage(FADE_OUT),
							sDefaultTimeout);
					result = true;
				}
				return result;
			}
		});

		mProgressOfVoice = (SeekBar) v
				.findViewById(R.id.mediacontroller_progressbar_voice);
		mProgressOfVoice.setFocusable(true);

		if (mProgressOfVoice != null) {

			VoiceNum = mAM.getStreamVolume(AudioManager.STREAM_MUSIC);
			VoiceMax = mAM.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
			// The bar maximum equals the stream's maximum index, so one bar step is one volume
			// step.
			mProgressOfVoice.setMax(VoiceMax);

			// VoiceThumbOffset becomes 1 here, so bar progress equals VoiceNum and mPrecent shows
			// that same number.
			VoiceThumbOffset = VoiceMax / VoiceMax;

			mProgressOfVoice.setThumbOffset(VoiceThumbOffset);

			Log.i(TAG, VoiceNum + ":voice num");
			Log.i(TAG, VoiceMax + ":voice MAx");

			mProgressOfVoice.setProgress(VoiceThumbOffset * VoiceNum);

		}

		// TextView
		mPrecent = (TextView) v
				.findViewById(R.id.mediacontroller_tv_voice_percent);
		mPrecent.setText("" + VoiceThumbOffset * VoiceNum);

		// SeekBar ChangeListener
		mProgressOfVoice
				.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

					@Override
					public void onStopTrackingTouch(SeekBar seekBar) {
					}

					@Override
					public void onStartTrackingTouch(SeekBar seekBar) {
					}

					@Override
					public void onProgressChanged(SeekBar seekBar,
							int progress, boolean fromUser) {
						// Also runs for setProgress calls from the key handlers, since fromUser is
						// not checked. This keeps mPrecent in step with key presses, and it is
						// what sets the stream to that index.
						VoiceNum = progress / VoiceThumbOffset;
						mAM.setStreamVolume(AudioManager.STREAM_MUSIC, VoiceNum,
								AudioManager.FLAG_PLAY_SOUND);
						mPrecent.setText("" + progress);
					}
				});

	}

	/**
	 * Builds the episode panel, hidden at first, with an adapter for whichever list the
	 * constructor supplied and the gallery preselected at chooseId.
	 */
	public void initListView(View v) {

		ChooseView = (RelativeLayout) v
				.findViewById(R.id.mediacontroller_choosefenji);
		ChooseView.setVisibility(View.INVISIBLE);
		ChooseView.setFocusable(true);
		ChooseView.setFocusableInTouchMode(true);

		mLeftButton = (ImageButton) v.findViewById(R.id.ibt_left);
		mLeftButton.setFocusable(true);

		mRightButton = (ImageButton) v.findViewById(R.id.ibt_right);
		mRightButton.setFocusable(true);

		mGallery = (Gallery) v.findViewById(R.id.mediacontroller_gallery);
		mGallery.setFocusable(true);
		mGallery.setFocusableInTouchMode(true);
		if (isListJuji == true) {
			jujiAdapter = new JujiAdapter(mContext, list_juji, chooseId);
			mGallery.setAdapter(jujiAdapter);
			mGallery.setSelection(chooseId);
		}else if(isListZy==true){
			zyAdapter = new ZyAdapter(mContext, list_zy, chooseId);
			mGallery.setAdapter(zyAdapter);
			mGallery.setSelection(chooseId);
		}

		mGallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Log.i(TAG, "gallery item clicked!");
				// Clicking the current episode does nothing. A new one moves the adapter
				// highlight, replaces any FENJI still queued on the caller's handler, sends the
				// new index directly, and fades the controller after 200 ms.
				if (chooseId != position) {
					if (zyAdapter != null) {
						zyAdapter.setSelectedId(position);
					} else if (jujiAdapter != null) {
						jujiAdapter.setSelectedId(position);
					}
					FatherHander.removeMessages(FENJI);
					chooseId = position;

					Message ms = FatherHander.obtainMessage();
					Bundle b=new Bundle();
					b.putInt("id", chooseId);
					ms.setData(b);
					ms.what=FENJI;
					FatherHander.sendMessage(ms);
					
					mHandler.removeMessages(FADE_OUT);
					mHandler.sendMessageDelayed(
							mHandler.obtainMessage(FADE_OUT), 200);
					mBigPauseButton.setVisibility(View.GONE);
				}
			}
		});

		mGallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {

				// Moving through the gallery keeps the controller up for 4 s after each selection
				// change.
				mHandler.removeMessages(FADE_OUT);
				mHandler.sendMessageDelayed(mHandler.obtainMessage(FADE_OUT),
						sDefaultTimeout - 1000);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}

		});
	}

	/**
	 * Decides which of the super, high and low quality buttons appear and what key each sends. The
	 * names hd2, mp4 and flv, in three capitalizations each, enable a button directly; with
	 * numeric keys the order of the first two entries decides the mapping.
	 */
	private void initSightView(View v,ArrayList<String> listOfSource) {
		SightView=(LinearLayout)v.findViewById(R.id.ll_mediacontroller_sightview);
		SightView.setFocusable(true);
		SightView.setFocusableInTouchMode(true);
		
		mSightButton_super=(TextView)v.findViewById(R.id.bt_sight_superhigh);
		mSightButton_super.setFocusable(true);
		mSightButton_super.setFocusableInTouchMode(true);
		
		// The three key flags are cleared on each call so the visibility tests below reflect only
		// the current list.
		isPPSkeySuper=false;
		isPPSkeyLow=false;
		isPPSkeyHigh=false;
		// Numeric keys: if the first entry is larger than the second, entries 0, 1, 2 map to
		// super, high, low; otherwise to low, high, super. Example: ["3","2"] gives super "3" and
		// high "2"; ["1","2","4"] gives low "1", high "2", super "4"; a single entry becomes high
		// only.
		if(listOfSource.contains("4")||listOfSource.contains("3")||listOfSource.contains("2")||listOfSource.contains("1")||listOfSource.contains("5")){
			isPPS=true;
			int size=listOfSource.size();
			if(size>=2){
				if(Integer.parseInt(listOfSource.get(0))>Integer.parseInt(listOfSource.get(1))){
					isPPSkeySuper=true;
					ppsKeySuper=listOfSource.get(0);
					isPPSkeyHigh=true;
					ppsKeyHigh=listOfSource.get(1);
					if(size>=3){
						isPPSkeyLow=true;
						ppsKeyLow=listOfSource.get(2);
					}
				}else{
					isPPSkeyLow=true;
					ppsKeyLow=listOfSource.get(0);
					isPPSkeyHigh=true;
					ppsKeyHigh=listOfSource.get(1);
					if(size>=3){
						isPPSkeySuper=true;
						ppsKeySuper=listOfSource.get(2);
					}
				}
			}else{
				isPPSkeyHigh=true;
				ppsKeyHigh=listOfSource.get(0);
			}
			
			
		}
		
		if(!(listOfSource.contains("hd2")||listOfSource.contains("Hd2")||listOfSource.contains("HD2")||isPPSkeySuper)){
			mSightButton_super.setVisibility(View.GONE);
		}else{
			mSightButton_super.setOnFocusChangeListener(new OnFocusChangeListener() {
				@Override
				public void onFocusChange(View v, boolean hasFocus) {
					// While super is the playing quality, focus changes leave its highlight color
					// alone and do not restart the fade timer.
					if (playingQuality!=1) {
						if (hasFocus) {
							((TextView) v).setTextColor(mContext.getResources().getColor(R.color.textcolorfocus));
						}else{
							((TextView) v).setTextColor(mContext.getResources().getColor(R.color.textcolorunfocus));
						}
						mHandler.removeMessages(FADE_OUT);
						mHandler.sendMessageDelayed(
								mHandler.obtainMessage(FADE_OUT),
								sDefaultTimeout);
					}
				}
			});
			mSightButton_super.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					//Does not response Press when the current video quality is hd2 
					if(!mSightButton_super.getText().toString().equals(mSightButton.getText().toString())){
						playingQuality=1;
						mSightButton_super.setTextColor(getResources().getColor(R.color.lightskyblue));
						mSightButton.setText(mContext.getResources().getString(R.string.superhigh));
						Message ms=FatherHander.obtainMessage();
						Bundle b=new Bundle();
						if (isPPS) {
							b.putString("sourcekey", ppsKeySuper);
						}else {
							b.putString("sourcekey", "hd2");
						}
						ms.setData(b);
						ms.what=SWITCH_SOURCE;
						FatherHander.sendMessage(ms);
						
						mHandler.removeMessages(FADE_OUT);
						mHandler.sendMessageDelayed(mHandler.obtainMessage(FADE_OUT),
								200);
						
						mBigPauseButton.setVisibility(View.GONE);
					}else{
						Toast.makeText(mContext, R.string.current_superhigh, Toast.LENGTH_SHORT).show();
					}
				}
			});
		}
		
		mSightButton_high=(TextView)v.findViewById(R.id.bt_sight_high);
		mSightButton_high.setFocusable(true);
		mSightButton_high.setFocusableInTouchMode(true);
		// Same scheme as super with quality 2 and key mp4 or ppsKeyHigh.
		if(!(listOfSource.contains("mp4")||listOfSource.contains("Mp4")||listOfSource.contains("MP4")||isPPSkeyHigh)){
			mSightButton_high.setVisibility(View.GONE);
		}else{
			mSightButton_high.setOnFocusChangeListener(new OnFocusChangeListener() {
				@Override
				public void onFocusChange(View v, boolean hasFocus) {
					if (playingQuality!=2) {
						if (hasFocus) {
							((TextView) v).setTextColor(mContext.getResources().getColor(R.color.textcolorfocus));
						}else{
							((TextView) v).setTextColor(mContext.getResources().getColor(R.color.textcolorunfocus));

						}
						mHandler.removeMessages(FADE_OUT);
						mHandler.sendMessageDelayed(
								mHandler.obtainMessage(FADE_OUT),
								sDefaultTimeout);
					}
				}
			});
			mSightButton_high.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					//Does not response Press when the current video quality is mp4
					if(!mSightButton_high.getText().toString().equals(mSightButton.getText().toString())){
						playingQuality=2;
						mSightButton_high.setTextColor(getResources().getColor(R.color.lightskyblue));
						mSightButton.setText(mContext.getResources().getString(R.string.high));
						Message ms=FatherHander.obtainMessage();
						Bundle b=new Bundle();
						if (isPPS) {
							b.putString("sourcekey", ppsKeyHigh);
						}else {
							b.putString("sourcekey", "mp4");
						}
						ms.setData(b);
						ms.what=SWITCH_SOURCE;
						FatherHander.sendMessage(ms);
						
						mHandler.removeMessages(FADE_OUT);
						mHandler.sendMessageDelayed(mHandler.obtainMessage(FADE_OUT),
								200);
						
						mBigPauseButton.setVisibility(View.GONE);
					}else{
						Toast.makeText(mContext, R.string.current_high, Toast.LENGTH_SHORT).show();
					}
				}
			});
		}
		
		mSightButton_low=(TextView)v.findViewById(R.id.bt_sight_low);
		mSightButton_low.setFocusable(true);
		mSightButton_low.setFocusableInTouchMode(true);
		// Low is marked as the current quality every time this runs, also through initSightView(),
		// and before its own visibility is decided; the quality button says so too.
		mSightButton_low.setTextColor(getResources().getColor(R.color.lightskyblue));
		mSightButton.setText(mContext.getResources().getString(R.string.lower));
		playingQuality=3;
		// Same scheme with quality 3 and key flv or ppsKeyLow; since playingQuality is 3 after
		// this setup, low's focus listener leaves it alone until another quality is picked.
		if(!(listOfSource.contains("flv")||listOfSource.contains("Flv")||listOfSource.contains("FLV")||isPPSkeyLow)){
			mSightButton_low.setVisibility(View.GONE);
		}else{
			mSightButton_low.setOnFocusChangeListener(new OnFocusChangeListener() {
				@Override
				public void onFocusChange(View v, boolean hasFocus) {
					if (playingQuality!=3) {
						if (hasFocus) {
							((TextView) v).setTextColor(mContext.getResources().getColor(R.color.textcolorfocus));
						}else{
							((TextView) v).setTextColor(mContext.getResources().getColor(R.color.textcolorunfocus));

						}
						mHandler.removeMessages(FADE_OUT);
						mHandler.sendMessageDelayed(
								mHandler.obtainMessage(FADE_OUT),
								sDefaultTimeout);
					}
				}
			});
			mSightButton_low.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					//Does not response Press when the current video quality is flv
					if(!mSightButton_low.getText().toString().equals(mSightButton.getText().toString())){
						playingQuality=3;
						mSightButton_low.setTextColor(getResources().getColor(R.color.lightskyblue));
						mSightButton.setText(mContext.getResources().getString(R.string.lower));
						Message ms=FatherHander.obtainMessage();
						Bundle b=new Bundle();
						if (isPPS) {
							b.putString("sourcekey", ppsKeyLow);
						}else {
							b.putString("sourcekey", "flv");
						}
						ms.setData(b);
						ms.what=SWITCH_SOURCE;
						FatherHander.sendMessage(ms);
						
						mHandler.removeMessages(FADE_OUT);
						mHandler.sendMessageDelayed(mHandler.obtainMessage(FADE_OUT),
								200);

						mBigPauseButton.setVisibility(View.GONE);
					}else{
						Toast.makeText(mContext, R.string.current_lower, Toast.LENGTH_SHORT).show();
					}
				}
			});
		}
		
	}

	/**
	 * Must be called before show(), updatePausePlay or the seek bar are used, since those call
	 * mPlayer directly; it also sets the play or pause icon at once when the views already exist.
	 */
	public void setMediaPlayer(MediaPlayerControl player) {
		mPlayer = player;
		updatePausePlay();
	}

	/**
	 * Chooses between seeking on every drag step (true, the default) and one seek on release.
	 */
	public void setInstantSeeking(boolean seekWhenDragging) {
		mInstantSeeking = seekWhenDragging;
	}

	public void show() {
		show(sDefaultTimeout);
	}

	private void disableUnsupportedButtons() {
	}

	/**
	 * Style applied to the popup on each first show; it has no effect in the XML case.
	 */
	public void setAnimationStyle(int animationStyle) {
		mAnimStyle = animationStyle;
	}

	/**
	 * Timeout is in ms, 0 meaning no new fade. The window setup runs only when not showing and the
	 * anchor is attached to a window; after it, the icon, the progress refresh and the fade timer
	 * are updated on every call, so repeated calls just extend the display.
	 */
	public void show(int timeout) {
		if (!mShowing && mAnchor != null
				&& mAnchor.getWindowToken() != null) {
			
			if (mPauseButton != null)
				mPauseButton.requestFocus();

			if (mFromXml) {
				Log.i(TAG, "exect show()");
				setVisibility(View.VISIBLE);
				setFocusable(true);
				setFocusableInTouchMode(true);
				requestFocus();
			} else {
				Log.i(TAG, "exect show()2");
				int[] location = new int[2];
				// Each popup opening starts from the main bar: any volume, list or quality panel
				// left open is closed first.
				if (voiceView.getVisibility()==View.VISIBLE) {
					voiceView.setVisibility(View.GONE);
				}

				if (isListButtonEnable && ChooseView != null	&& ChooseView.getVisibility() == View.VISIBLE) {
					ChooseView.setVisibility(View.GONE);
				}
				
				if(SightView!=null&&SightView.getVisibility()==View.VISIBLE){
					SightView.setVisibility(View.GONE);
				}

				if (playerView.getVisibility() != View.VISIBLE) {
					playerView.setVisibility(View.VISIBLE);
					playerView.setFocusable(true);
					playerView.setFocusableInTouchMode(true);
					playerView.requestLayout();
				}

				// Places the popup's top-left corner at the anchor's bottom-left in screen
				// coordinates, so it sits just below the anchor.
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
		updatePausePlay();

		// cause the progress bar to be updated even if mShowing
		// was already true.This happens, for example, if we're
		// paused with the progress bar showing the user hits play.
		mHandler.sendEmptyMessage(SHOW_PROGRESS);

		// A timeout of 0 leaves any fade already queued in place rather than cancelling it.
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
	 * Does nothing without an anchor or while not showing; in the XML case the whole view is set
	 * to GONE.
	 */
	public void hide() {
		if (mAnchor == null)
			return;

		if (mShowing) {
			try {

				mHandler.removeMessages(SHOW_PROGRESS);
				if (mFromXml) {
					setVisibility(View.GONE);
				} else {
					// In the popup case it closes one layer per call. With the big pause icon
					// visible, the first open panel is hidden and the popup stays so the icon
					// remains; otherwise an open side panel is closed, and only with none open is
					// the popup dismissed.
					if(mBigPauseButton.getVisibility()==View.VISIBLE){
						//mBigpause is visible
						if (playerView.getVisibility()==View.VISIBLE) {
							playerView.setVisibility(View.GONE);
						}else if(voiceView.getVisibility()==View.VISIBLE){
							voiceView.setVisibility(View.GONE);
						}else if(isListButtonEnable&&ChooseView!=null&&ChooseView.getVisibility()==View.VISIBLE){
							ChooseView.setVisibility(View.GONE);
						}else if(SightView!=null&&SightView.getVisibility()==View.VISIBLE){
							SightView.setVisibility(View.GONE);
						}
					}else{
						//bigPause is gone
						if(voiceView.getVisibility()==View.VISIBLE){
							voiceView.setVisibility(View.GONE);
						}else if(isListButtonEnable&&ChooseView!=null&&ChooseView.getVisibility()==View.VISIBLE){
							ChooseView.setVisibility(View.GONE);
						}else if(SightView!=null&&SightView.getVisibility()==View.VISIBLE){
							SightView.setVisibility(View.GONE);
						}else{
							mWindow.dismiss();
						}
					}
					
				}

			} catch (IllegalArgumentException ex) {
			}
			// Cleared in each branch, so the next show() runs the full opening path even when the
			// popup is still on screen with a panel or the big icon.
			mShowing = false;
			if (mHiddenListener != null)
				mHiddenListener.onHidden();
		}
	}

	public void setOnShownListener(OnShownListener l) {
		mShownListener = l;
	}

	public void setOnHiddenListener(OnHiddenListener l) {
		mHiddenListener = l;
	}

	/**
	 * Reads position and duration, maps position onto the 0..1000 bar and the buffer percent onto
	 * secondary progress, updates both labels, and returns the position in ms for the refresh
	 * timing. Example: 30000 of 120000 ms gives 250; 40% buffered gives 400.
	 */
	private long setProgress() {
		if (mPlayer == null || mDragging)
			return 0;

		long position = mPlayer.getCurrentPosition();
		long duration = mPlayer.getDuration();
		if (mProgress != null) {
			// A zero or negative duration leaves the bar where it was, but the labels still
			// update.
			if (duration > 0) {
				// use long to avoid overflow
				long pos = 1000 * position / duration;
				mProgress.setProgress((int) pos);
			}
			int percent = mPlayer.getBufferPercentage();
			mProgress.setSecondaryProgress(percent * 10);
		}

		mDuration = duration;

		if (mEndTime != null)
			mEndTime.setText(stringForTime(mDuration));
		if (mCurrentTime != null)
			mCurrentTime.setText(stringForTime(position));

		return position;
	}

	/**
	 * Any touch on the controller reshows it and restarts the 5 s timer; the event is always
	 * consumed.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		show(sDefaultTimeout);
		return true;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Keys other than these six just reshow the controller; Back closes the topmost panel or
		// hides; menu, call, end call and volume keys go to the default handling.
		boolean isKeyCodeSupported = keyCode != KeyEvent.KEYCODE_BACK
				&& keyCode != KeyEvent.KEYCODE_MENU
				&& keyCode != KeyEvent.KEYCODE_CALL
				&& keyCode != KeyEvent.KEYCODE_VOLUME_DOWN
				&& keyCode != KeyEvent.KEYCODE_VOLUME_UP
				&& keyCode != KeyEvent.KEYCODE_ENDCALL;
		if (isKeyCodeSupported) {
			show(sDefaultTimeout);
		} else if (keyCode == KeyEvent.KEYCODE_BACK) {
			Log.i(TAG, "back");
			if (voiceView.getVisibility() == View.VISIBLE) {
				voiceView.setVisibility(View.INVISIBLE);
				playerView.setVisibility(View.VISIBLE);
			} else if (ChooseView != null
					&& ChooseView.getVisibility() == View.VISIBLE) {
				// if ChooseView is display: hide ChooseView
				ChooseView.setVisibility(View.INVISIBLE);
				playerView.setVisibility(View.VISIBLE);
			}else if(SightView!=null&&SightView.getVisibility()==View.VISIBLE){
				SightView.setVisibility(View.INVISIBLE);
			}else if(playerView.getVisibility()==View.VISIBLE){
				hide();
			}

		} else {
			return super.onKeyDown(keyCode, event);
		}
		return true;
	}

	/**
	 * Trackball motion reshows the controller but returns false, leaving the event unconsumed.
	 */
	@Override
	public boolean onTrackballEvent(MotionEvent ev) {
		show(sDefaultTimeout);
		return false;
	}

	/**
	 * Skips until the views exist; after that it needs mPlayer to be set. Shows the pause icon
	 * while playing and the play icon otherwise.
	 */
	private void updatePausePlay() {
		if (mRoot == null || mPauseButton == null)
			return;

		if (mPlayer.isPlaying())
			mPauseButton
					.setImageResource(R.drawable.mediacontroller_pause_button);
		else
			mPauseButton
					.setImageResource(R.drawable.mediacontroller_play_button);
	}

	/**
	 * Toggles playback and the big pause icon together, so the icon's visibility follows any pause
	 * made here.
	 */
	private void doPauseResume() {
		if (mPlayer.isPlaying()) {
			mPlayer.pause();
			mBigPauseButton.setVisibility(View.VISIBLE);
		} else {
			mPlayer.start();
			mBigPauseButton.setVisibility(View.GONE);
		}

		updatePausePlay();
	}

	private OnClickListener mPauseListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			doPauseResume();
			show(sDefaultTimeout);
		}
	};

	/**
	 * A touch drag stops the refresh loop and keeps the controller up for an hour (3600000 ms) so
	 * it cannot fade mid-drag; with instant seeking the music stream is muted during the jumps.
	 */
	private SeekBar.OnSeekBarChangeListener mSeekListener = new SeekBar.OnSeekBarChangeListener() {
		public void onStartTrackingTouch(SeekBar bar) {
			mDragging = true;
			show(3600000);
			mHandler.removeMessages(SHOW_PROGRESS);
			if (mInstantSeeking)
				mAM.setStreamMute(AudioManager.STREAM_MUSIC, true);
		}

		public void onProgressChanged(SeekBar bar, int progress, boolean fromuser) {
			if ((touchProgressBar || mDragging) && fromuser) {
				// Inverse of setProgress: bar value 250 with mDuration 120000 seeks to 30000 ms.
				// It runs while a DPAD left or right key is held on the bar (touchProgressBar,
				// set by that key handler) or while the bar is dragged by touch.
				int newposition = (int) ((mDuration * progress) / 1000);
				String time = stringForTime(newposition);
				if (mInstantSeeking)
					mPlayer.seekTo(newposition);
				if (mCurrentTime != null)
					mCurrentTime.setText(time);
			}

		}

		// On release: one seek if instant seeking is off, the normal 5 s timeout, unmute, and the
		// refresh loop restarted after one second, once the immediate refresh that show() queued
		// while mDragging was still true is removed.
		public void onStopTrackingTouch(SeekBar bar) {
			if (!mInstantSeeking)
				mPlayer.seekTo((mDuration * bar.getProgress()) / 1000);
			show(sDefaultTimeout);
			mHandler.removeMessages(SHOW_PROGRESS);
			mAM.setStreamMute(AudioManager.STREAM_MUSIC, false);
			mDragging = false;
			mHandler.sendEmptyMessageDelayed(SHOW_PROGRESS, 1000);
		}
	};

	public int getChooseId() {
		return chooseId;
	}

	/**
	 * Sets the index only; it neither moves an adapter highlight nor notifies the caller.
	 */
	public void setChooseId(int chooseId) {
		this.chooseId = chooseId;
	}

	/**
	 * Enables or disables the play button and seek bar along with this view; the other buttons
	 * keep their state.
	 */
	@Override
	public void setEnabled(boolean enabled) {
		if (mPauseButton != null)
			mPauseButton.setEnabled(enabled);
		if (mProgress != null)
			mProgress.setEnabled(enabled);
		disableUnsupportedButtons();
		super.setEnabled(enabled);
	}

	/**
	 * Formats milliseconds as mm:ss, or hh:mm:ss from one hour up, dropping the sub-second part.
	 * Example: 3725000 ms is 3725 s, giving 01:02:05; 65000 ms gives 01:05.
	 */
	public static String stringForTime(long timeMs) {
		long totalSeconds = timeMs / 1000;

		long seconds = totalSeconds % 60;
		long minutes = (totalSeconds / 60) % 60;
		long hours = totalSeconds / 3600;

		if (hours > 0) {
			return String.format("%02d:%02d:%02d", hours, minutes, seconds);
		} else {
			return String.format("%02d:%02d", minutes, seconds);
		}
	}

	/**
	 * Shared by the play, voice and list buttons: any focus change pushes the auto-hide back to 5
	 * s from now.
	 */
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		mHandler.removeMessages(FADE_OUT);
		mHandler.sendMessageDelayed(mHandler.obtainMessage(FADE_OUT),
				sDefaultTimeout);
	}

	/**
	 * Gallery adapter for Media_addr_interface items that highlights the entry at selectedId.
	 */
	public class JujiAdapter extends MyArrayAdapter<Media_addr_interface> {
		private int selectedId;

		public JujiAdapter(Context ctx, ArrayList<Media_addr_interface> l,
				int id) {
			super(ctx, l);
			selectedId = id;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Media_addr_interface film = getItem(position);
			// Recycled views are reused, so text and color are set on every call to overwrite the
			// old row's state.
			if (convertView == null)
				convertView = mInflater.inflate(
						R.layout.gallery_item_choosefenji, null);
			TextView tv = (TextView) convertView
					.findViewById(R.id.tv_ga_item_name);

			String temp = film.getName();
			// Names "1" to "9" are padded to two digits, so "7" shows as "07"; "10" and any other
			// text show unchanged.
			if (temp.equals("1") || temp.equals("2") || temp.equals("3")
					|| temp.equals("4") || temp.equals("5") || temp.equals("6")
					|| temp.equals("7") || temp.equals("8") || temp.equals("9")) {
				temp = "0" + temp;
			}
			tv.setText(temp);

			if (selectedId == position) {
				tv.setTextColor(getResources().getColor(R.color.lightskyblue));
			} else {
				tv.setTextColor(getResources()
						.getColor(R.color.textcolorfocus));
			}

			return convertView;
		}

		public int getSelectedId() {
			return selectedId;
		}

		/**
		 * Returns true and redraws only when the index actually changes; nextVideo and
		 * previousVideo use the result to decide whether to post FENJI.
		 */
		public boolean setSelectedId(int selectedId) {
			if (this.selectedId != selectedId) {
				this.selectedId = selectedId;
				notifyDataSetChanged();
				return true;
			}
			return false;
		}
	}

	/**
	 * Same behavior as JujiAdapter for Media_addr_interface_zy items.
	 */
	public class ZyAdapter extends MyArrayAdapter<Media_addr_interface_zy> {
		private int selectedId;

		public ZyAdapter(Context ctx, ArrayList<Media_addr_interface_zy> l,
				int id) {
			super(ctx, l);
			selectedId = id;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Media_addr_interface_zy film = getItem(position);
			if (convertView == null)
				convertView = mInflater.inflate(
						R.layout.gallery_item_choosefenji, null);
			TextView tv = (TextView) convertView
					.findViewById(R.id.tv_ga_item_name);

			String temp = film.getName();
			if (temp.equals("1") || temp.equals("2") || temp.equals("3")
					|| temp.equals("4") || temp.equals("5") || temp.equals("6")
					|| temp.equals("7") || temp.equals("8") || temp.equals("9")) {
				temp = "0" + temp;
			}
			tv.setText(temp);

			if (selectedId == position) {
				tv.setTextColor(getResources().getColor(R.color.lightskyblue));
			} else {
				tv.setTextColor(getResources()
						.getColor(R.color.textcolorfocus));
			}

			return convertView;
		}

		public int getSelectedId() {
			return selectedId;
		}

		public boolean setSelectedId(int selectedId) {
			if (this.selectedId != selectedId) {
				this.selectedId = selectedId;
				notifyDataSetChanged();
				return true;
			}
			return false;
		}
	}

	/**
	 * Moves to the next episode of the active list, or only shows a toast at the last one: with 10
	 * items and chooseId 9 nothing changes. FENJI is posted to mHandler, which forwards chooseId,
	 * and the controller fades 400 ms later.
	 */
	public void nextVideo() {
		if (isListJuji == true) {
			if (chooseId<list_juji.size()-1) {
				chooseId++;
				// setSelectedId is true only when the index changed, so FENJI goes out once per
				// real move. The removeMessages drops one still queued from a quick earlier press.
				// Without the list button there is no adapter, and every move counts.
				if (jujiAdapter == null || jujiAdapter.setSelectedId(chooseId)) {
					mHandler.removeMessages(FENJI);
					mHandler.removeMessages(FADE_OUT);
					mHandler.sendEmptyMessage(FENJI);
					mHandler.sendMessageDelayed(mHandler.obtainMessage(FADE_OUT),
							400);
				}
			}else {
				Toast.makeText(mContext, mContext.getResources().getString(R.string.lastvideo), Toast.LENGTH_LONG).show();
			}
		} else if (isListZy == true) {
			if (chooseId < list_zy.size() - 1) {
				chooseId++;
				if (zyAdapter == null || zyAdapter.setSelectedId(chooseId)) {
					mHandler.removeMessages(FENJI);
					mHandler.removeMessages(FADE_OUT);
					mHandler.sendEmptyMessage(FENJI);
					mHandler.sendMessageDelayed(mHandler.obtainMessage(FADE_OUT),
							400);
				}
			}else {
				Toast.makeText(mContext, mContext.getResources().getString(R.string.lastvideo), Toast.LENGTH_LONG).show();
			}
		}

	}

	/**
	 * Mirror of nextVideo: at index 0 it only shows a toast, otherwise it steps back and fades
	 * after 200 ms rather than 400.
	 */
	public void previousVideo() {
		if (isListJuji == true) {
			if (chooseId >= 1) {// if it's not first of videos, to be
								// previous,else to do nothing!
				chooseId--;
				if (jujiAdapter == null || jujiAdapter.setSelectedId(chooseId)) {
					mHandler.removeMessages(FENJI);
					mHandler.removeMessages(FADE_OUT);
					mHandler.sendEmptyMessage(FENJI);
					mHandler.sendMessageDelayed(mHandler.obtainMessage(FADE_OUT),
							200);
				}
			}else{
				Toast.makeText(mContext, mContext.getResources().getString(R.string.firstvideo), Toast.LENGTH_LONG).show();
			}
		} else if (isListZy == true) {
			if (chooseId >= 1) {
				chooseId--;
				if (zyAdapter == null || zyAdapter.setSelectedId(chooseId)) {
					mHandler.removeMessages(FENJI);
					mHandler.removeMessages(FADE_OUT);
					mHandler.sendEmptyMessage(FENJI);
					mHandler.sendMessageDelayed(mHandler.obtainMessage(FADE_OUT),
							200);
				}
			}else{
				Toast.makeText(mContext, mContext.getResources().getString(R.string.firstvideo), Toast.LENGTH_LONG).show();
			}
		}
	}
	
	public ArrayList<String> getListOfSource() {
		return listOfSource;
	}

	/**
	 * Only stores the list; the quality views are built from it in setAnchorView or when
	 * initSightView() is called.
	 */
	public void setListOfSource(ArrayList<String> listOfSource) {
		this.listOfSource = listOfSource;
	}

	/**
	 * Rebuilds quality visibility and keys from listOfSource on the existing views, which
	 * setAnchorView must already have created; it also marks low as the current quality again.
	 */
	public void initSightView(){
		
		if(listOfSource!=null){
			initSightView(mRoot, listOfSource);
		}
		
	}
	/**
	 * Handles keys before any child sees them. Back, volume, next, previous and play/pause act on
	 * key down and return false without passing the event on; their key ups and every other key
	 * take the normal dispatch.
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean flag = false;
		Log.i(TAG, "dispatchKeyEvent");
		// if currnet keyEvent is keyDown
		if (event.getAction() == KeyEvent.ACTION_DOWN
				&& event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			// Back closes the top layer: the volume or list panel returns to the main bar, the
			// main bar hides, the quality panel returns to the bar, and with only the big pause
			// icon left EXIT goes to the caller.
			if (voiceView.getVisibility() == View.VISIBLE) {
				voiceView.setVisibility(View.INVISIBLE);
				playerView.setVisibility(View.VISIBLE);
				mPauseButton.requestFocus();
			} else if (ChooseView != null
					&& ChooseView.getVisibility() == View.VISIBLE) {
				ChooseView.setVisibility(View.INVISIBLE);
				playerView.setVisibility(View.VISIBLE);
				mPauseButton.requestFocus();
			} else if (playerView.getVisibility() == View.VISIBLE) {
				hide();
			} else if(SightView!=null&&SightView.getVisibility()==View.VISIBLE){
				SightView.setVisibility(View.INVISIBLE);
				playerView.setVisibility(View.VISIBLE);
				mPauseButton.requestFocus();
			} else if (mBigPauseButton.getVisibility() == View.VISIBLE) {
				// EXIT is replaced rather than queued twice when Back is pressed again quickly.
				FatherHander.removeMessages(EXIT);
				FatherHander.sendEmptyMessage(EXIT);
			}
		} else if (event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_UP
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			voiceUp();
		} else if (event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_DOWN
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			voiceDown();
		} else if (event.getKeyCode() == KeyEvent.KEYCODE_MEDIA_NEXT
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			Log.i(TAG, "media_Next");
			nextVideo();
		}  else if (event.getKeyCode() == KeyEvent.KEYCODE_MEDIA_PREVIOUS
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			Log.i(TAG, "media_previous");
			previousVideo();
		}  else if (event.getKeyCode() == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			Log.i(TAG, "media_play_pause");
			// The play/pause key pauses and shows the big icon while playing, otherwise it resumes
			// and hides the icon.
			if (mPlayer.isPlaying()) {
				ShowBigPauseButton();
			}else {
				HideBigPauseButton();
			}
		}  else {
			flag = super.dispatchKeyEvent(event);
		}
		return flag;
	}

	/**
	 * Sets the title label; it does nothing before the views are built.
	 */
	public void setName(String name) {
		Log.i(TAG, "name");
		if (mName != null) {
			mName.setText(name);
		}
	}

	/**
	 * Opens the volume panel over whatever is shown, restarts the fade timer and raises VoiceNum
	 * by one; the bar listener then applies it to the stream. It does not call show(), so the
	 * panel is seen only while the controller is already showing.
	 */
	public void voiceUp() {
		if (playerView.getVisibility() == View.VISIBLE) {
			playerView.setVisibility(View.INVISIBLE);
		}
		if (ChooseView != null
				&& ChooseView.getVisibility() == View.VISIBLE) {
			// If ChooseView is display switch to voice
			ChooseView.setVisibility(View.INVISIBLE);
		}
		if(SightView!=null&&SightView.getVisibility()==View.VISIBLE){
			SightView.setVisibility(View.INVISIBLE);
		}
		voiceView.setVisibility(View.VISIBLE);
		voiceView.requestFocus();
		mHandler.removeMessages(FADE_OUT);
		mHandler.sendMessageDelayed(mHandler.obtainMessage(FADE_OUT),
				sDefaultTimeout);

		// VoiceNum is a local copy of the music stream index, kept within 0..VoiceMax.
		VoiceNum = Math.min(VoiceNum + 1, VoiceMax);
		if (VoiceNum <= VoiceMax) {// voice increase
			mProgressOfVoice.setProgress(VoiceThumbOffset * VoiceNum);
		}
	}

	/**
	 * Mirror of voiceUp that lowers VoiceNum by one, floored at 0.
	 */
	public void voiceDown() {
		if (playerView.getVisibility() == View.VISIBLE) {
			playerView.setVisibility(View.INVISIBLE);
		}
		if (ChooseView != null
				&& ChooseView.getVisibility() == View.VISIBLE) {
			// if ChooseView is display: hide ChooseView
			ChooseView.setVisibility(View.INVISIBLE);
		}
		if(SightView!=null&&SightView.getVisibility()==View.VISIBLE){
			SightView.setVisibility(View.INVISIBLE);
		}
		voiceView.setVisibility(View.VISIBLE);
		voiceView.requestFocus();
		mHandler.removeMessages(FADE_OUT);
		mHandler.sendMessageDelayed(mHandler.obtainMessage(FADE_OUT),
				sDefaultTimeout);

		VoiceNum = Math.max(VoiceNum - 1, 0);
		if (VoiceNum <= VoiceMax && VoiceNum >= 0) {// voice decrease
			mProgressOfVoice.setProgress(VoiceThumbOffset * VoiceNum);
		}
	}

	/**
	 * Shows the big icon, displays the controller and pauses; the fade scheduled here replaces the
	 * one show() queued. When FADE_OUT fires the icon is visible, so hide() hides only the main
	 * bar and the popup stays with the icon.
	 */
	public void ShowBigPauseButton() {
		Log.i(TAG, "fuction showBigPause()");
		mBigPauseButton.setVisibility(View.VISIBLE);
		show(sDefaultTimeout);
		mPlayer.pause();
		updatePausePlay();
		mHandler.removeMessages(FADE_OUT);
		mHandler.sendMessageDelayed(mHandler.obtainMessage(FADE_OUT),
				sDefaultTimeout);
	}

	/**
	 * Resumes playback and hides the big icon without showing or hiding the controller.
	 */
	public void HideBigPauseButton() {
		Log.i(TAG, "fuction HideBigPause()");
		mPlayer.start();
		updatePausePlay();

		mBigPauseButton.setVisibility(View.GONE);

	}
	
	/**
	 * Called at the end of show()'s opening path.
	 */
	public interface OnShownListener {
		public void onShown();
	}

	/**
	 * Called by hide() after mShowing is cleared.
	 */
	public interface OnHiddenListener {
		public void onHidden();
	}

	/**
	 * Player operations the controller calls; positions and durations are treated as milliseconds
	 * by stringForTime and the seek math, and getBufferPercentage is scaled by 10 onto the 0..1000
	 * bar.
	 */
	public interface MediaPlayerControl {
		void start();

		void pause();

		long getDuration();

		long getCurrentPosition();
		
		void stopPlayback();

		/**
		 * Receives a time in getDuration's unit, computed from the 0..1000 bar value.
		 */
		void seekTo(long pos);

		void setVideoLayout(int layout, float aspectRatio);

		boolean isPlaying();

		int getBufferPercentage();

		boolean canPause();

		boolean canSeekBackward();

		boolean canSeekForward();
	}
}
