/*
 * Reads the XML at the given URL into a flat list of Resource, one per foobar element, with name
 * and url tags setting the entry created last. Entries are added at their foobar end tag. A null
 * parser or any I/O or parse exception returns null, and a document without foobar elements
 * returns an empty list.
 */
package hdp.li.fans.parser;

import android.util.Log;

import hdp.li.fans.bean.Resource;

import java.io.IOException;
import java.net.MalformedURLException;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class ResourceXmlPullParser extends XmlPullParserBase2 {
	private static final String TAG="ResourceXmlPullParser";
	public static ArrayList<Resource> getResourceList(String Url) {
		ArrayList<Resource> array = new ArrayList<Resource>();
		Resource resource = null;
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
						// The name and url tags are applied to the latest Resource, so they must
						// follow a foobar start tag.
						resource=new Resource();
					} else if (tagName.equalsIgnoreCase("name")) {
						resource.setRe_name(parser.nextText());
					}else if (tagName.equalsIgnoreCase("url")) {
						resource.setRe_url(parser.nextText());
					}
					break;
				case XmlPullParser.END_TAG:
					if (parser.getName().equalsIgnoreCase("foobar")) {
						array.add(resource);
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
		
		 // Logs each name after parsing, printing "null" where no name tag was given.
		 for(int i=0;i<array.size();i++) {
			 Log.i(TAG, String.valueOf(array.get(i).getRe_name()));
		 }

		return array;
	}
}
