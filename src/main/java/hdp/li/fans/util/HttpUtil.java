package hdp.li.fans.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.util.Log;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

/**
 * Form posts through an HttpClient and picture downloads, which are also written to the online
 * icon cache on external storage.
 */
public class HttpUtil {

	private static final String TAG = "HttpUtil";
	/**
	 * Cache folder the detail screens read posters from.
	 */
	private static final String ICON_DIR = "/hdpfans/data/icon/online";

	public HttpUtil() {
	}

	public HttpClient getHttpClient() {
		// Each call makes a new client. Pass the same one to loginServer to keep its cookies
		// across posts.
		return new DefaultHttpClient();
	}

	/**
	 * Posts params as a UTF-8 form to url and returns the response body, or null on failure.
	 */
	public String loginServer(String url, ArrayList<NameValuePair> params, HttpClient client) {
		try {
			HttpPost post = new HttpPost(url);
			post.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
			HttpResponse response = client.execute(post);
			return EntityUtils.toString(response.getEntity(), "UTF-8");
		} catch (Exception e) {
			Log.i(TAG, e.toString());
			return null;
		}
	}

	/**
	 * Downloads and decodes the picture at url, or returns null on failure. The bytes are also
	 * saved as the url's last path segment in the icon cache.
	 */
	public Bitmap getPicture(String url) {
		byte[] data;
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setDoInput(true);
			conn.setConnectTimeout(4000);
			conn.connect();
			data = FileUtil.read(conn.getInputStream());
			conn.disconnect();
		} catch (Exception e) {
			Log.i(TAG, e.toString());
			return null;
		}
		// Undecodable bytes give null, and then nothing is written to the cache.
		Bitmap bmp = BitmapFactory.decodeByteArray(data, 0, data.length);
		if (bmp != null) {
			try {
				File imageFile = new File(FileUtil.creatSDDir(ICON_DIR),
						url.substring(url.lastIndexOf("/"), url.length()));
				FileOutputStream fos = new FileOutputStream(imageFile);
				fos.write(data);
				fos.close();
			} catch (Exception e) {
				// A failed save still returns the decoded picture.
				Log.i(TAG, e.toString());
			}
		}
		return bmp;
	}

	/**
	 * Downloads the picture at url on a thread of its own and shows it in view through handler,
	 * unless the view has been given another url (its tag) meanwhile.
	 */
	public void showPicture(final String url, final ImageView view, final Handler handler) {
		// The tag is set before the thread starts. The result is matched against it, so a newer
		// showPicture on the same view wins.
		view.setTag(url);
		new Thread() {
			@Override
			public void run() {
				final Bitmap bitmap = getPicture(url);
				handler.post(new Runnable() {
					@Override
					public void run() {
						// A null bitmap leaves the current image in place.
						if (bitmap != null && url.equals(view.getTag())) {
							view.setImageBitmap(bitmap);
						}
					}
				});
			}
		}.start();
	}

}
