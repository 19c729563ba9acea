/*
 * Collects the trimmed text of each foobar element under the url element at the given URL into a
 * list of PlayUrls. The list is returned as soon as that url element closes. A null parser or any
 * I/O or parse exception yields null, and a document with no url or foobar elements also returns
 * null.
 */
package hdp.li.fans.parser;

import android.util.Log;

import hdp.li.fans.bean.PlayUrls;

import java.io.IOException;
import java.net.MalformedURLException;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class PlayerUrlXmlPullParser extends XmlPullParserBase2 {

	private static final String TAG = "PlayerUrlXmlPullParser";

	public static ArrayList<PlayUrls> getResourceList(String Url) {
		ArrayList<PlayUrls> playUrls = null;
		PlayUrls playUrl = null;
		XmlPullParser parser = getUriXmlPullParser(Url);
		if (parser == null)
			return null;
		try {
			int eventType;
			eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					break;
				case XmlPullParser.START_TAG:
					String tagName = parser.getName();
					if (tagName.equalsIgnoreCase("url")) {
						// Each url start tag starts a new list, discarding any earlier one.
						playUrls = new ArrayList<PlayUrls>();
					} else if (tagName.equalsIgnoreCase("foobar")) {
						Log.w("foobar************", "foobar");
						playUrl = new PlayUrls();
						// trim removes surrounding whitespace, so a URL written on its own
						// indented line comes back as just the address.
						String itemUrl = parser.nextText().trim();
						playUrl.setUrl(itemUrl);
						Log.i("dev.user***", "" + playUrl.getUrl());
						Log.w("url************", "foobar" + itemUrl);
						playUrls.add(playUrl);
					}
					break;
				case XmlPullParser.END_TAG:
					String endTag = parser.getName();
					// Returning here stops reading, so anything after the first closing url is
					// ignored.
					if (endTag.equalsIgnoreCase("url")) {
						// 地址列表结束即返回
						return playUrls;
					}
					break;

				}
				eventType = parser.next();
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
		}
		return playUrls;
	}
}
