/*
 * Reads the XML at the given URL into one MediaInfo_music. Flat detail tags fill its fields, and a
 * site list holds Site objects, each with its own list of Media_addr_interface entries. The
 * current entry, site, entry list and site list live in locals across events, so the same tag name
 * means different things depending on what has been opened so far. Before the first foobar entry,
 * name and url feed the music info or open the site list; afterwards they feed the entry. A null
 * parser or any I/O or parse exception yields null.
 */
package hdp.li.fans.parser;

import android.util.Log;

import hdp.li.fans.bean.MediaInfo_music;
import hdp.li.fans.bean.Media_addr_interface;
import hdp.li.fans.bean.Site;

import java.io.IOException;
import java.net.MalformedURLException;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class MusicInfoXmlPullParser extends XmlPullParserBase2 {

	private static final String TAG = "MusicInfoXmlPullParser";

	/**
	 * musicInfo is created only on START_DOCUMENT, which is the parser's first event, so every
	 * setter below relies on that event having been handled.
	 */
	public static MediaInfo_music getResourceList(String Url) {
		MediaInfo_music musicInfo = null;
		ArrayList<Media_addr_interface> array = null;
		Media_addr_interface mi = null;
		ArrayList<Site> sites = null;
		Site site = null;
		XmlPullParser parser = getUriXmlPullParser(Url);
		if (parser == null)
			return null;
		try {
			int eventType;
			eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					Log.i(TAG, "start docment");
					musicInfo = new MediaInfo_music();
					break;
				case XmlPullParser.START_TAG:
					String tagName = parser.getName();
					// The name branch guarded by mi == null must stay ahead of the later name
					// branch. Once any foobar has set mi it is never cleared, so every later name
					// tag goes to an entry instead.
					if (tagName.equalsIgnoreCase("did")) {
						musicInfo.setDid(parser.nextText());
					} else if (tagName.equalsIgnoreCase("name")
							&& (mi == null)) {
						musicInfo.setName(parser.nextText());
					} else if (tagName.equalsIgnoreCase("myear")) {
						musicInfo.setYear(parser.nextText());
					} else if (tagName.equalsIgnoreCase("actor")) {
						musicInfo.setActor(parser.nextText());
					} else if (tagName.equalsIgnoreCase("director")) {
						musicInfo.setDirector(parser.nextText());
					} else if (tagName.equalsIgnoreCase("mimg")) {
						musicInfo.setMimg(parser.nextText());
					} else if (tagName.equalsIgnoreCase("type")) {
						musicInfo.setType(parser.nextText());
					} else if (tagName.equalsIgnoreCase("region")) {
						musicInfo.setRegion(parser.nextText());
					} else if (tagName.equalsIgnoreCase("url") && (array == null)&&(sites==null)) {
						// Only a url tag seen before any site opens the site list. After a site
						// tag array is non-null, so later url tags fall through to the entry
						// branch.
						sites=new ArrayList<Site>();//这是网址列表标签
					} else if (tagName.equalsIgnoreCase("site")) {//这是某个网站标签
						site=new Site();
						// Attribute 0 is taken as the site name. The second attribute is read as
						// mid only when the tag has exactly two attributes.
						site.setSiteName(parser.getAttributeValue(0));
						if(parser.getAttributeCount()==2){
							site.setMid(parser.getAttributeValue(1));//有第二个属性时是mid
						}
						// Each site starts a fresh entry list, which the site's END_TAG hands over
						// to it.
						array=new ArrayList<Media_addr_interface>();
					}else if (tagName.equalsIgnoreCase("foobar")) {
						mi = new Media_addr_interface();
					} else if (tagName.equalsIgnoreCase("name")
							&& (mi != null && array != null)) {
						mi.setName(parser.nextText());
					} else if (tagName.equalsIgnoreCase("url")
							&& (mi != null && array != null)) {
						mi.setUrl(parser.nextText());
					}

					break;
				case XmlPullParser.END_TAG:
					if (parser.getName().equalsIgnoreCase("foobar")) {
						// nextText leaves the parser on the element's END_TAG, and next() then
						// moves past it, so text-only tags never reach this case; only structural
						// end tags such as foobar and site do.
						array.add(mi);
					}else if (parser.getName().equalsIgnoreCase("site")) {
						site.setMediaAddrList(array);
						sites.add(site);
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
		// sites stays null when no opening url tag was seen.
		musicInfo.setSites(sites);
		return musicInfo;
	}

}
