/*
 * Reads a paged listing from the XML at the given URL into an Info. The COUNT, PAGECOUNT, PAGESIZE
 * and PAGE tags become integers, and each foobar element inside ROWS becomes a Media added to a
 * list. The list reaches the Info only at the ROWS end tag. A null parser returns null, and an I/O
 * or parse exception is logged and leaves info null.
 */
package hdp.li.fans.parser;

import android.util.Log;

import hdp.li.fans.bean.Info;
import hdp.li.fans.bean.Media;

import java.io.IOException;
import java.net.MalformedURLException;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class PageInfoXmlPullParser extends XmlPullParserBase2{
	
	private static final String TAG = "PageInfoXmlPullParser";
	public static Info getResourceList(String Url) {
		Info info = null;
		Media media = null;
		ArrayList<Media> mediaList = null;
		XmlPullParser parser = getUriXmlPullParser(Url);
		if (parser == null)
			return null;
		try {
			int eventType;
			eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					info = new Info();
					break;
				case XmlPullParser.START_TAG:
					String tagName = parser.getName();
					if (tagName.equalsIgnoreCase("COUNT")) {
						// Integer.parseInt throws NumberFormatException for text such as "" or "
						// 3". None of the catch blocks handle it, so it reaches the caller.
						info.setCount(Integer.parseInt(parser.nextText()));
					} else if (tagName.equalsIgnoreCase("PAGECOUNT")
							) {
						info.setPageCount(Integer.parseInt(parser.nextText()));
					} else if (tagName.equalsIgnoreCase("PAGESIZE")) {
						info.setPageSize(Integer.parseInt(parser.nextText()));
					} else if (tagName.equalsIgnoreCase("PAGE")) {
						info.setPage(Integer.parseInt(parser.nextText()));
					} else if (tagName.equalsIgnoreCase("ROWS")) {
						mediaList=new ArrayList<Media>();
					} else if (tagName.equalsIgnoreCase("foobar")) {
						// A new Media is made for each foobar. The id, name, img and link tags
						// then fill whichever Media was created last.
						media=new Media();
					}else if (tagName.equalsIgnoreCase("id")) {
						media.setId(Long.parseLong(parser.nextText()));
					}else if (tagName.equalsIgnoreCase("name")) {
						media.setMed_name(parser.nextText());
					}else if (tagName.equalsIgnoreCase("img")) {
						media.setMed_img_url(parser.nextText());
					}else if (tagName.equalsIgnoreCase("link")) {
						media.setLink_url(parser.nextText());
					}
					
					break;
				case XmlPullParser.END_TAG:
					if (parser.getName().equalsIgnoreCase("foobar")) {
						mediaList.add(media);
					}else if (parser.getName().equalsIgnoreCase("ROWS")) {
						// Without a ROWS end tag, the Info keeps no media list from this parse.
						info.setMediaList(mediaList);
					}
					break;
				case XmlPullParser.TEXT:
					break;
				}
				eventType = parser.next();
			}
		} catch (MalformedURLException e) {
			Log.i(TAG, e.toString());
			info=null;
		} catch (IOException e) {
			Log.i(TAG, e.toString());
			info=null;
		} catch (XmlPullParserException e) {
			Log.i(TAG, e.toString());
			info=null;
		}

		return info;

	}

}
