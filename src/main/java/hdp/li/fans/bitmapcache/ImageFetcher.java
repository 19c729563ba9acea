/*
 * Loads an image for a view in steps: loadImage tags the view with the url and serves a memory hit
 * at once, otherwise shows the loading bitmap and queues a task. The task reads the disk file or
 * downloads the bytes, decodes them scaled down, fills both caches, and posts the bitmap back to
 * the main thread. The view's tag and the volatile exit flag, checked before and after the work,
 * decide whether the result is still shown. The cache is optional: until addImageCache is called
 * every cache step is skipped.
 */
package hdp.li.fans.bitmapcache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.ImageView;

import hdp.li.fans.util.FileUtil;

import java.io.File;
import java.io.FileInputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads image URLs into ImageViews off the UI thread, scaled to the requested size, through a
 * memory and disk cache.
 */
public class ImageFetcher {

	private static final String TAG = "ImageFetcher";
	/**
	 * One pool shared by every fetcher: at most three loads run at once and the rest wait in its
	 * queue.
	 */
	private static final ExecutorService POOL = Executors.newFixedThreadPool(3);

	private final Context context;
	private final int imageWidth;
	private final int imageHeight;
	/**
	 * Bound to the main looper so the final view update runs on the UI thread, where views must be
	 * touched.
	 */
	private final Handler uiHandler = new Handler(Looper.getMainLooper());
	private ImageCache imageCache;
	private Bitmap loadingBitmap;
	private boolean fadeInBitmap = true;
	/**
	 * Volatile because pool threads read it while the UI thread sets it.
	 */
	private volatile boolean exitTasksEarly = false;

	public ImageFetcher(Context context, int imageWidth, int imageHeight) {
		this.context = context;
		this.imageWidth = imageWidth;
		this.imageHeight = imageHeight;
	}

	public ImageFetcher(Context context, int imageSize) {
		this(context, imageSize, imageSize);
	}

	public void addImageCache(ImageCache.ImageCacheParams cacheParams) {
		imageCache = new ImageCache(cacheParams);
	}

	public void setLoadingImage(int resId) {
		loadingBitmap = BitmapFactory.decodeResource(context.getResources(), resId);
	}

	public void setImageFadeIn(boolean fadeIn) {
		fadeInBitmap = fadeIn;
	}

	/** While true, pending loads stop without touching their views. */
	public void setExitTasksEarly(boolean exitTasksEarly) {
		this.exitTasksEarly = exitTasksEarly;
	}

	public void loadImage(Object data, final ImageView imageView) {
		if (data == null || imageView == null) {
			return;
		}
		// The same string is the memory key, the disk file key and the view's tag.
		final String url = String.valueOf(data);
		// Marks the url the view wants now; if the view is reused for another url, the older task
		// sees a different tag on the UI thread and drops its bitmap.
		imageView.setTag(url);
		Bitmap cached = imageCache != null ? imageCache.getBitmapFromMemCache(url) : null;
		if (cached != null) {
			imageView.setImageBitmap(cached);
			return;
		}
		// If setLoadingImage was never called this is null and the view is cleared while it waits.
		imageView.setImageBitmap(loadingBitmap);
		POOL.execute(new Runnable() {
			public void run() {
				if (exitTasksEarly) {
					return;
				}
				final Bitmap bitmap = fetch(url);
				if (bitmap == null || exitTasksEarly) {
					return;
				}
				uiHandler.post(new Runnable() {
					public void run() {
						if (url.equals(imageView.getTag()) && !exitTasksEarly) {
							setImageBitmap(imageView, bitmap);
						}
					}
				});
			}
		});
	}

	private Bitmap fetch(String url) {
		try {
			byte[] data = null;
			File file = imageCache != null ? imageCache.getDiskFile(url) : null;
			if (file != null && file.exists()) {
				data = FileUtil.read(new FileInputStream(file));
			}
			// Reached on a disk miss or when there is no cache at all.
			if (data == null) {
				HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
				conn.setConnectTimeout(4000);
				// FileUtil.read reads to the end and closes the stream itself.
				data = FileUtil.read(conn.getInputStream());
				conn.disconnect();
				if (imageCache != null) {
					// Saved before decoding, so the raw bytes stay on disk and are read back next
					// time whether or not they decode.
					imageCache.addToDiskCache(url, data);
				}
			}
			Bitmap bitmap = decode(data);
			if (bitmap != null && imageCache != null) {
				imageCache.addBitmapToMemCache(url, bitmap);
			}
			return bitmap;
		} catch (Exception e) {
			// Any failure, network or file, ends here as null, so the view keeps the loading
			// image.
			Log.i(TAG, "no image from " + url + ": " + e);
			return null;
		}
	}

	private Bitmap decode(byte[] data) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// First pass reads only the size, without allocating pixels.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeByteArray(data, 0, data.length, options);
		int sample = 1;
		// Doubles the sample while the halved image still covers the request in both sides;
		// 1000x800 for 200x200 goes 1, 2, 4 and stops because 1000/8 is 125, so it decodes at
		// 250x200.
		while (options.outWidth / (sample * 2) >= imageWidth && options.outHeight / (sample * 2) >= imageHeight) {
			sample *= 2;
		}
		options.inSampleSize = sample;
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeByteArray(data, 0, data.length, options);
	}

	private void setImageBitmap(ImageView imageView, Bitmap bitmap) {
		if (fadeInBitmap) {
			// Fades from a transparent layer to the bitmap over 200 ms.
			TransitionDrawable td = new TransitionDrawable(new Drawable[] {
					new ColorDrawable(android.R.color.transparent),
					new BitmapDrawable(context.getResources(), bitmap) });
			imageView.setImageDrawable(td);
			td.startTransition(200);
		} else {
			imageView.setImageBitmap(bitmap);
		}
	}

	/** The disk cache is written as each image arrives, so there is nothing left to flush. */
	public void flushCache() {
	}

	/**
	 * Empties both the memory cache and every file in the disk folder.
	 */
	public void clearCache() {
		if (imageCache != null) {
			imageCache.clearCache();
		}
	}

	/**
	 * Drops only the decoded bitmaps; files on disk stay for the next load.
	 */
	public void closeCache() {
		if (imageCache != null) {
			imageCache.clearMemory();
		}
	}

	/**
	 * Frees the decoded bitmaps that the cache holds. Bitmaps that views still show are left to
	 * them, so a page redrawn on resume keeps its pictures.
	 */
	public void recycleBitmap(Handler handler) {
		if (imageCache != null) {
			imageCache.clearMemory();
		}
	}
}
