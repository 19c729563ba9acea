/*
 * Reads the XML at the given URL into a list of named groups. Each class element becomes a
 * Resource_class_in_sort named by its first attribute, and each foobar element inside it becomes a
 * Resource_class filled by its name and url tags. A group is appended to the result only at its
 * class end tag, after its entry list is attached. A null parser or any I/O or parse exception
 * returns null, and a document without class elements returns an empty list.
 */
package hdp.li.fans.parser;

import android.util.Log;

import hdp.li.fans.bean.Resource_class;
import hdp.li.fans.bean.Resource_class_in_sort;

import java.io.IOException;
import java.net.MalformedURLException;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class ResourceClassInSortXmlPullParser extends XmlPullParserBase2 {
	private static final String TAG="ResourceClassInSortXmlPullParser";
	public static ArrayList<Resource_class_in_sort> getResourceList(String Url) {
		ArrayList<Resource_class_in_sort> array = new ArrayList<Resource_class_in_sort>();
		Resource_class_in_sort resource_c = null;
		ArrayList<Resource_class> re_class_array=null;
		Resource_class re_class=null;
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
					if (tagName.equalsIgnoreCase("class")) {
						resource_c = new Resource_class_in_sort();
						resource_c.setClassName(parser.getAttributeValue(0));
						// Each class gets its own entry list, so entries never cross groups.
						re_class_array=new ArrayList<Resource_class>();
					} else if (tagName.equalsIgnoreCase("foobar")) {
						// re_class is null until the first foobar, so name and url tags seen
						// before it are skipped. It is not reset at a class end, so later stray
						// name or url tags go to the last entry.
						re_class=new Resource_class();
					}else if (tagName.equalsIgnoreCase("name") && (re_class != null)) {
						re_class.setClass_name(parser.nextText());
					}else if (tagName.equalsIgnoreCase("url") && (re_class != null)) {
						re_class.setClass_url(parser.nextText());
					}
					break;
				case XmlPullParser.END_TAG:
					if (parser.getName().equalsIgnoreCase("class")) {
						resource_c.setRc(re_class_array);
						array.add(resource_c);
					}else if (parser.getName().equalsIgnoreCase("foobar")) {
						re_class_array.add(re_class);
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
		
		 // Logs each group's name once the whole document has been read.
		 for(int i=0;i<array.size();i++) {
			 Log.i(TAG, array.get(i).getClassName());
			 for(int j=0;j<array.get(i).getRc().size();j++){
				 
			 }
		 }
		 

		return array;
	}
}
