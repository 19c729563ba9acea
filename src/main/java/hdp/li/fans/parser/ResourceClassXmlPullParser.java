/*
 * Reads the XML at the given URL into a flat list of Resource_class, one per foobar element, with
 * name and url tags setting the most recently created entry. An entry joins the list at its foobar
 * end tag. A null parser or any I/O or parse exception returns null, and a document without foobar
 * elements returns an empty list.
 */
package hdp.li.fans.parser;

import android.util.Log;

import hdp.li.fans.bean.Resource_class;

import java.io.IOException;
import java.net.MalformedURLException;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class ResourceClassXmlPullParser extends XmlPullParserBase2 {
	private static final String TAG="ResourceClassXmlPullParser";
	public static ArrayList<Resource_class> getResourceList(String Url) {
		ArrayList<Resource_class> array = new ArrayList<Resource_class>();
		Resource_class resource_c = null;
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
					if (tagName.equalsIgnoreCase("foobar")) {
						// name and url are applied to whatever entry was created last, so they
						// must come after a foobar start tag.
						resource_c=new Resource_class();
					} else if (tagName.equalsIgnoreCase("name")) {
						resource_c.setClass_name(parser.nextText());
					}else if (tagName.equalsIgnoreCase("url")) {
						resource_c.setClass_url(parser.nextText());
					}
					break;
				case XmlPullParser.END_TAG:
					if (parser.getName().equalsIgnoreCase("foobar")) {
						array.add(resource_c);
					}
					break;
				case XmlPullParser.TEXT:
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
		
		 // Logs every parsed name. String.valueOf prints "null" for an entry that had no name tag.
		 for(int i=0;i<array.size();i++) {
			 Log.i(TAG, String.valueOf(array.get(i).getClass_name()));
		 }

		return array;
	}
}
