package hdp.li.fans.parser;

import android.util.Log;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Like XmlPullParserBase2, but appends the encoded params to the url (which ends with "?") and
 * returns null when the request or the parser setup fails.
 */
public class XmlPullParserBase_login extends XmlPullParserBase2 {
	
	private static final String TAG = "XmlPullParserBase_login";
	
	public static XmlPullParser getUriXmlPullParser(String url, ArrayList<NameValuePair> params){
		try{
			XmlPullParserFactory factory=XmlPullParserFactory.newInstance();
			factory.setNamespaceAware(true);
			XmlPullParser parser=factory.newPullParser();
			// The params are appended as they are, so url must already end with "?". For example,
			// "login?" with user=a gives "login?user=a".
			URL Url=new URL(url+URLEncodedUtils.format(params, "UTF-8"));
			HttpURLConnection conn=(HttpURLConnection) Url.openConnection();
			conn.setDoInput(true);
			conn.setConnectTimeout(4000);
			conn.connect();
			InputStream inputStream=conn.getInputStream();
			// The body is read as UTF-8 whatever the response declares. The stream stays open for
			// the caller's parse.
			parser.setInput(inputStream, "UTF-8");
			return parser;
		}catch (Exception e) {
			Log.i(TAG, e.toString());
			return null;
		}
	}

}
