/*
 * Creates a namespace-aware XmlPullParser and points it at the body of an HTTP connection to the
 * given URL, read as UTF-8. The parsers in this package call getUriXmlPullParser first and treat a
 * null result as a failed fetch.
 */
package hdp.li.fans.parser;

import android.util.Log;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Shared helper that opens an HTTP connection and hands back a namespace-aware pull parser on its
 * stream, or null when the connection cannot be opened.
 */
public class XmlPullParserBase2 {
	
	
	private static final String TAG = "XmlPullParserBase2";
	
	public static XmlPullParser getUriXmlPullParser(String url){
		XmlPullParser parser;
		try{
			XmlPullParserFactory factory=XmlPullParserFactory.newInstance();
			// With namespaces on, getName returns the local name without any prefix, and the
			// callers match on that name.
			factory.setNamespaceAware(true);
			parser=factory.newPullParser();
		}catch(XmlPullParserException e){
			Log.e(TAG, "Unable to create XmlPullParser", e);
			return null;
		}
		try{
			URL Url=new URL(url);
			HttpURLConnection conn=(HttpURLConnection) Url.openConnection();
			conn.setDoInput(true);
			// Only the connect step is limited to 4000 ms; reading uses the connection's default
			// timeout.
			conn.setConnectTimeout(4000);
			conn.connect();
			// For an HTTP error status, getInputStream throws an IOException, which the outer
			// catch turns into null.
			InputStream inputStream=conn.getInputStream();
			if(inputStream!=null){
				try{
					
					parser.setInput(inputStream, "UTF-8");
				}catch(XmlPullParserException e){
					Log.w(TAG,"Error while reading XML file from "+url, e);
					return null;
				}
			}
		}catch (Exception e) {
			Log.i(TAG, e.toString()+"@@@@@@@@@@@@@@@@@@@");
			return null;
		}
		
		return parser;
	}

}
