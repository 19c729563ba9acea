package src.hdp.li.fans.Utils;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Opens a GET on a url and hands back the response stream for the xml parsers.
 */
public class GetDataFromServer {

	/**
	 * Throws IOException when the connection fails or the response is not 200.
	 */
	public static InputStream getData(String url) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setDoInput(true);
		// Only connecting is bounded, to 4 seconds; no read timeout is set here.
		conn.setConnectTimeout(4000);
		conn.connect();
		int code = conn.getResponseCode();
		if (code != HttpURLConnection.HTTP_OK) {
			// The connection is dropped before throwing, since the caller gets no stream to close.
			conn.disconnect();
			throw new IOException("HTTP " + code + " from " + url);
		}
		// The caller owns this stream and must close it.
		return conn.getInputStream();
	}

}
