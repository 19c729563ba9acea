package hdp.li.fans.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * Helpers for the image cache kept on external storage.
 */
public class FileUtil {

	/**
	 * Creates dir under the external storage root if needed and returns it.
	 */
	public static File creatSDDir(String dir) {
		File file = new File(Environment.getExternalStorageDirectory(), dir);
		// The result is ignored. An existing folder is fine, and a failed mkdirs shows up only
		// when a file is written.
		file.mkdirs();
		return file;
	}

	/**
	 * Decodes the image file, or returns null when it is absent or unreadable.
	 */
	public static Bitmap getBitmapInSD(File f) {
		if (f == null || !f.isFile()) {
			return null;
		}
		return BitmapFactory.decodeFile(f.getAbsolutePath());
	}

	/**
	 * Reads the stream to its end, closes it and returns its bytes.
	 */
	public static byte[] read(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int len;
		while ((len = in.read(buffer)) != -1) {
			out.write(buffer, 0, len);
		}
		// The stream is closed here only when reading ends normally.
		in.close();
		return out.toByteArray();
	}

}
