/*
 * A SurfaceView that plays through MediaPlayer: a player is created in openVideo only once both an
 * address (setVideoURI) and a surface (surfaceCreated) exist, whichever comes second. Preparation
 * is asynchronous and playback starts in onPrepared, after the caller's listener has run.
 * mPrepared guards every control call, so the MediaController interface methods do nothing, or
 * return -1 or 0, before then. Destroying the surface or stopping releases the player and forgets
 * the address.
 */
package hdp.li.fans.wedgit;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

/**
 * Plays one address at a time through android.media.MediaPlayer on its surface. The media opens
 * once both an address and the surface exist, and starts as soon as it is prepared.
 */
public class VideoView extends SurfaceView implements MediaController.MediaPlayerControl
{
	private static final String TAG = "VideoView";

	private Uri mUri;
	/**
	 * Set only while the surface exists; openVideo waits on it.
	 */
	private SurfaceHolder mSurfaceHolder;
	private MediaPlayer mMediaPlayer;
	/**
	 * True only between onPrepared and the next release; MediaPlayer rejects most controls before
	 * it is prepared.
	 */
	private boolean mPrepared;
	private int mBufferPercent;
	private MediaController mMediaController;
	/**
	 * Stops setMediaPlayer and setAnchorView from running again for every new address.
	 */
	private boolean mControllerAttached;
	private MediaPlayer.OnPreparedListener mOnPreparedListener;
	private MediaPlayer.OnCompletionListener mOnCompletionListener;
	private MediaPlayer.OnErrorListener mOnErrorListener;
	private MediaPlayer.OnBufferingUpdateListener mOnBufferingUpdateListener;

	public VideoView(Context context)
	{
		super(context);
		init();
	}

	public VideoView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		init();
	}

	private void init()
	{
		getHolder().addCallback(new SurfaceHolder.Callback()
		{
			public void surfaceCreated(SurfaceHolder holder)
			{
				mSurfaceHolder = holder;
				// If an address was set before the surface appeared, the player is created here.
				openVideo();
			}

			public void surfaceChanged(SurfaceHolder holder, int format, int w, int h)
			{
			}

			public void surfaceDestroyed(SurfaceHolder holder)
			{
				mSurfaceHolder = null;
				// Releasing with true also forgets the address, so after the surface returns
				// playback needs a new setVideoURI.
				release(true);
			}
		});
		setFocusable(true);
		setFocusableInTouchMode(true);
	}

	public void setOnPreparedListener(MediaPlayer.OnPreparedListener l)
	{
		mOnPreparedListener = l;
	}

	public void setOnCompletionListener(MediaPlayer.OnCompletionListener l)
	{
		mOnCompletionListener = l;
	}

	public void setOnErrorListener(MediaPlayer.OnErrorListener l)
	{
		mOnErrorListener = l;
	}

	public void setOnBufferingUpdateListener(MediaPlayer.OnBufferingUpdateListener l)
	{
		mOnBufferingUpdateListener = l;
	}

	public void setVideoURI(Uri uri)
	{
		mUri = uri;
		// Opens at once when the surface is ready; otherwise surfaceCreated opens it later.
		openVideo();
	}

	/** Stops what plays and opens the next address. */
	public void PlayNext(Uri uri)
	{
		stopPlayback();
		setVideoURI(uri);
	}

	private void openVideo()
	{
		if (mUri == null || mSurfaceHolder == null)
		{
			return;
		}
		// false keeps the address just set while dropping any previous player.
		release(false);
		mMediaPlayer = new MediaPlayer();
		mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener()
		{
			public void onPrepared(MediaPlayer mp)
			{
				mPrepared = true;
				if (mOnPreparedListener != null)
				{
					mOnPreparedListener.onPrepared(mp);
				}
				// Started after the caller's listener, so that listener runs before playback
				// begins.
				mp.start();
			}
		});
		mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener()
		{
			public void onCompletion(MediaPlayer mp)
			{
				if (mOnCompletionListener != null)
				{
					mOnCompletionListener.onCompletion(mp);
				}
			}
		});
		mMediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener()
		{
			public boolean onError(MediaPlayer mp, int what, int extra)
			{
				Log.i(TAG, "error " + what + "/" + extra + " playing " + mUri);
				// Returning false makes MediaPlayer go on to call the completion listener.
				return mOnErrorListener != null && mOnErrorListener.onError(mp, what, extra);
			}
		});
		mMediaPlayer.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener()
		{
			public void onBufferingUpdate(MediaPlayer mp, int percent)
			{
				mBufferPercent = percent;
				if (mOnBufferingUpdateListener != null)
				{
					mOnBufferingUpdateListener.onBufferingUpdate(mp, percent);
				}
			}
		});
		// The new media starts with no buffering reported.
		mBufferPercent = 0;
		try
		{
			mMediaPlayer.setDataSource(getContext(), mUri);
			mMediaPlayer.setDisplay(mSurfaceHolder);
			mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mMediaPlayer.setScreenOnWhilePlaying(true);
			// Returns at once; the onPrepared callback above fires later on success.
			mMediaPlayer.prepareAsync();
			// Reached only if setup succeeded, so the controller is bound to an open player.
			attachMediaController();
		}
		catch (Exception e)
		{
			Log.i(TAG, "cannot open " + mUri + ": " + e);
			if (mOnErrorListener != null)
			{
				// Setup failures reach the caller as MEDIA_ERROR_UNKNOWN with extra 0.
				mOnErrorListener.onError(mMediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
			}
		}
	}

	/** Keeps the controller; it is attached once a media is open. */
	public void setMediaController(MediaController controller)
	{
		mMediaController = controller;
		// Cleared so the new controller is bound even if an earlier one was.
		mControllerAttached = false;
		if (mMediaPlayer != null)
		{
			attachMediaController();
		}
	}

	protected void attachMediaController()
	{
		if (mMediaController != null && !mControllerAttached)
		{
			mControllerAttached = true;
			mMediaController.setMediaPlayer(this);
			// Anchors to the parent when that is a View, else to this view.
			mMediaController.setAnchorView(getParent() instanceof View ? (View) getParent() : this);
		}
	}

	public void stopPlayback()
	{
		release(true);
	}

	/** Releases the player when the screen is left. */
	public void onStop()
	{
		stopPlayback();
	}

	public void release(boolean clearTarget)
	{
		if (mMediaPlayer != null)
		{
			mMediaPlayer.reset();
			mMediaPlayer.release();
			mMediaPlayer = null;
			mPrepared = false;
		}
		// true for a full stop; openVideo passes false to replace the player but keep the address.
		if (clearTarget)
		{
			mUri = null;
		}
	}

	public void start()
	{
		if (mPrepared)
		{
			mMediaPlayer.start();
		}
	}

	public void pause()
	{
		if (mPrepared && mMediaPlayer.isPlaying())
		{
			mMediaPlayer.pause();
		}
	}

	public boolean isPlaying()
	{
		return mPrepared && mMediaPlayer.isPlaying();
	}

	public long getDuration()
	{
		// -1 signals an unknown duration before preparation.
		return mPrepared ? mMediaPlayer.getDuration() : -1;
	}

	public long getCurrentPosition()
	{
		return mPrepared ? mMediaPlayer.getCurrentPosition() : 0;
	}

	public void seekTo(long pos)
	{
		if (mPrepared)
		{
			// MediaPlayer takes the position in milliseconds as an int.
			mMediaPlayer.seekTo((int) pos);
		}
	}

	public int getBufferPercentage()
	{
		return mBufferPercent;
	}

	public boolean canPause()
	{
		return true;
	}

	public boolean canSeekBackward()
	{
		return true;
	}

	public boolean canSeekForward()
	{
		return true;
	}

	/** The picture fills the view whatever the layout asked. */
	public void setVideoLayout(int layout, float aspectRatio)
	{
		requestLayout();
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev)
	{
		if (mMediaController != null && mControllerAttached)
		{
			mMediaController.show();
		}
		// Consumes every touch, with or without a controller.
		return true;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Back does not show the controller; every key still reaches super so the activity can
		// handle it.
		if (keyCode != KeyEvent.KEYCODE_BACK && mMediaController != null && mControllerAttached)
		{
			mMediaController.show();
		}
		return super.onKeyDown(keyCode, event);
	}
}
