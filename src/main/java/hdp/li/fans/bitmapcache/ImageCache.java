package hdp.li.fans.bitmapcache;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Memory cache of decoded bitmaps, backed by a folder of downloaded image files.
 */
public class ImageCache {

	private final LruCache<String, Bitmap> memoryCache;
	private final File diskDir;

	public ImageCache(ImageCacheParams params) {
		memoryCache = new LruCache<String, Bitmap>(params.memCacheSize) {
			@Override
			protected int sizeOf(String key, Bitmap bitmap) {
				// Sizes are counted in kilobytes to match memCacheSize. For example, a 200x200
				// ARGB_8888 bitmap is 160000 bytes, which counts as 156.
				return bitmap.getByteCount() / 1024;
			}
		};
		diskDir = params.diskCacheDir;
		// The result is ignored. If the folder cannot be made, writes throw and addToDiskCache
		// deletes the file.
		diskDir.mkdirs();
	}

	public Bitmap getBitmapFromMemCache(String key) {
		return memoryCache.get(key);
	}

	public void addBitmapToMemCache(String key, Bitmap bitmap) {
		memoryCache.put(key, bitmap);
	}

	/** The cache file of an image key; it exists once the image has been downloaded. */
	public File getDiskFile(String key) {
		// The name comes from the key's hash and length. For example, key "abc" has hash 96354,
		// which gives the file "17862_3".
		return new File(diskDir, Integer.toHexString(key.hashCode()) + "_" + key.length());
	}

	public void addToDiskCache(String key, byte[] data) {
		try {
			FileOutputStream out = new FileOutputStream(getDiskFile(key));
			out.write(data);
			out.close();
		} catch (IOException e) {
			// Removes the partly written file so it is not later taken as a downloaded image.
			getDiskFile(key).delete();
		}
	}

	/** Drops the decoded bitmaps; views keep the ones they show. */
	public void clearMemory() {
		memoryCache.evictAll();
	}

	public void clearCache() {
		clearMemory();
		File[] files = diskDir.listFiles();
		if (files != null) {
			for (File f : files) {
				f.delete();
			}
		}
	}

	/**
	 * Where the cache keeps its files and how much memory it may use.
	 */
	public static class ImageCacheParams {
		/**
		 * In kilobytes, as sizeOf counts them: 4096 KB is 4 MB until setMemCacheSizePercent
		 * changes it.
		 */
		int memCacheSize = 4 * 1024;
		File diskCacheDir;

		public ImageCacheParams(Context context, String uniqueName) {
			File base = context.getExternalCacheDir();
			// Falls back to the internal cache folder when external storage is unavailable and
			// getExternalCacheDir returns null.
			diskCacheDir = new File(base != null ? base : context.getCacheDir(), uniqueName);
		}

		/** Sets the memory cache to percent of the memory that the app may use. */
		public void setMemCacheSizePercent(Context context, float percent) {
			// percent is a fraction, not 0 to 100. For example, 0.25 with a 64 MB heap gives 16384
			// KB.
			memCacheSize = Math.round(percent * Runtime.getRuntime().maxMemory() / 1024);
		}
	}
}
