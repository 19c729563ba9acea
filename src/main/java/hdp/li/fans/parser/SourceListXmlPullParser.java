/*
 * Downloads a channel list through an AndroidHttpClient and returns one Source for each "channel"
 * element. Each Source is built entirely from the element's id, tvid, name and url attributes.
 * Only start tags are examined. An unopened parser gives null, and so does any parse or I/O error.
 */
package hdp.li.fans.parser;

import android.net.http.AndroidHttpClient;
import android.util.Log;

import hdp.li.fans.bean.Source;

import java.io.IOException;
import java.net.MalformedURLException;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class SourceListXmlPullParser extends XmlPullParserBase {
	private static final String TAG = "SourceListXmlPullParser";
	public static ArrayList<Source> getTvList(String Url) {
		ArrayList<Source> mediaTvList = new ArrayList<Source>();
        AndroidHttpClient mHttpClient = AndroidHttpClient.newInstance("Android");
		Source mTemp = null;
 		XmlPullParser parser = getUriXmlPullParser(Url,mHttpClient);
		if (parser != null) {

			try {
				for (int eventType = parser.getEventType(); eventType != XmlPullParser.END_DOCUMENT; eventType = parser
						.next()) {

					switch (eventType) {
					case XmlPullParser.START_DOCUMENT:
						break;
					case XmlPullParser.START_TAG:

						String tagName = parser.getName();

						// The tag match is case-sensitive, and getAttributeValue yields null for
						// any attribute that is absent.
						if (tagName.equals("channel")) {
							mTemp = new Source();
							mTemp.setId(parser.getAttributeValue(null,
									"id"));
							mTemp.setTvid(parser.getAttributeValue(null,
									"tvid"));
							mTemp.setName(parser.getAttributeValue(null,
									"name"));
							mTemp.setUrl(parser.getAttributeValue(null,
									"url"));
							// The entry is added at the start tag because all of its data comes
							// from attributes, so no end-tag step is needed.
							mediaTvList.add(mTemp);
						} 

						break;
					}
				}
			} catch (MalformedURLException e) {
				Log.i(TAG, e.toString());
				return null;
			} catch (IOException e) {
				Log.i(TAG, e.toString());
				return null;
			} catch (XmlPullParserException e) {
				Log.i(TAG, e.toString());
				return null;
			} finally {
                if (mHttpClient != null) {
                    mHttpClient.close();
                }
            }  

		} else {
			mediaTvList = null;
		}
		return mediaTvList;
	}
}
