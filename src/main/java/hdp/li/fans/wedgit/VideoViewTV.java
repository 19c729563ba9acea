package hdp.li.fans.wedgit;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

/**
 * The live player's view. Its keys drive the channel popup: OK or menu opens the channel menu,
 * up and down step to the previous or next channel, volume keys and left/right open the volume
 * panel. The keys work once the popup is attached, that is once a stream is open.
 */
public class VideoViewTV extends VideoView implements MediaControllerTV.MediaPlayerControl
{
	/**
	 * Null until setMediaController is called; every key goes unhandled while it is null.
	 */
	private MediaControllerTV mController;
	private boolean mControllerAttached;

	public VideoViewTV(Context context)
	{
		super(context);
	}

	public VideoViewTV(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	/** The activity says a channel picked from the popup plays now; here every channel plays alike. */
	public void setIsFirstFalse()
	{
	}

	/** Keeps the popup; it is attached once a stream is open. */
	public void setMediaController(MediaControllerTV controller)
	{
		mController = controller;
		mControllerAttached = false;
	}

	@Override
	protected void attachMediaController()
	{
		// The flag makes a second attach for the same popup do nothing. setMediaController clears
		// it, so a new popup is attached afresh.
		if (mController != null && !mControllerAttached)
		{
			mControllerAttached = true;
			mController.setMediaPlayer(this);
			// The popup anchors on the parent when there is one, else on this view.
			mController.setAnchorView(getParent() instanceof View ? (View) getParent() : this);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev)
	{
		// Every touch is consumed and does nothing; only keys drive the popup.
		return true;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Before the popup is attached, keys return false so the activity and system still get
		// them.
		if (mController == null || !mControllerAttached)
		{
			return false;
		}
		switch (keyCode)
		{
		case KeyEvent.KEYCODE_DPAD_CENTER:
		case KeyEvent.KEYCODE_ENTER:
		case KeyEvent.KEYCODE_MENU:
			mController.showMenu();
			mController.show();
			return true;
		case KeyEvent.KEYCODE_DPAD_UP:
			mController.PlayLast();
			return true;
		case KeyEvent.KEYCODE_DPAD_DOWN:
			mController.PlayNext();
			return true;
		case KeyEvent.KEYCODE_DPAD_LEFT:
		case KeyEvent.KEYCODE_DPAD_RIGHT:
		case KeyEvent.KEYCODE_VOLUME_UP:
		case KeyEvent.KEYCODE_VOLUME_DOWN:
			// The key code is passed on so the panel knows which key opened it.
			mController.showVoice(keyCode);
			mController.show();
			return true;
		}
		return false;
	}
}
