/*
 * Reads search hits from the XML at the given URL. A ROWS start tag creates the all-results list.
 * Each foobar element creates a Media, filled by id, name, img and link, and a Media_search,
 * filled by type. At the foobar end tag the Media is attached, the hit joins the all-results list,
 * and its trimmed type picks at most one of the five type buckets. The six lists are stored in the
 * map only after the whole document parses. A null parser, an id of "0", or any I/O or parse
 * exception returns null.
 */
package hdp.li.fans.parser;

import android.util.Log;
import android.util.SparseArray;

import hdp.li.fans.bean.Media;
import hdp.li.fans.bean.Media_search;

import java.io.IOException;
import java.net.MalformedURLException;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Returns all search hits under key 1, and hits whose type equals types[0] through types[4] under
 * keys 2 to 6.
 */
public class SearchInfoXmlPullParser extends XmlPullParserBase2 {
	
	private static final String TAG = "SearchInfoXmlPullParser";
	/**
	 * types must hold at least five entries, or the type matching throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public static SparseArray<ArrayList<Media_search>> getResourceList(String Url, String[] types) {
		// The map is filled only after the loop finishes, so any early return gives the caller
		// null rather than a partial map.
		SparseArray<ArrayList<Media_search>> media_searchs = new SparseArray<ArrayList<Media_search>>();
		ArrayList<Media_search> media_array01 = null;//所有结果
		ArrayList<Media_search> media_array02 = new ArrayList<Media_search>();//类型 types[0]
		ArrayList<Media_search> media_array03 = new ArrayList<Media_search>();//类型 types[1]
		ArrayList<Media_search> media_array04 = new ArrayList<Media_search>();//类型 types[2]
		ArrayList<Media_search> media_array05 = new ArrayList<Media_search>();//类型 types[3]
		ArrayList<Media_search> media_array06 = new ArrayList<Media_search>();//类型 types[4]
		Media_search media_s = null;//用来装媒体分类等内容
		Media media = null;//装真正的媒体内容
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
					if (tagName.equalsIgnoreCase("ROWS")) {
						// Each ROWS start tag replaces the all-results list, so only hits after
						// the last ROWS appear under key 1, while the type buckets keep every hit.
						media_array01=new ArrayList<Media_search>();
					}  else if (tagName.equalsIgnoreCase("foobar")) {
						// Both objects are replaced for each foobar, so the tags that follow fill
						// only the current hit.
						media=new Media();
						media_s=new Media_search();
					}else if (tagName.equalsIgnoreCase("id")) {
						String id = parser.nextText();
						// The check compares the raw text: "0" discards the whole result, but "00"
						// passes and parses to 0.
						if(id.equals("0")){
							return null;//id为零时放弃整个结果
						}
						media.setId(Long.parseLong(id));
					}else if (tagName.equalsIgnoreCase("name")) {
						media.setMed_name(parser.nextText());
						Log.i(TAG, media.getMed_name());
					}else if (tagName.equalsIgnoreCase("img")) {
						media.setMed_img_url(parser.nextText());
						Log.i(TAG, media.getMed_img_url());
					}else if (tagName.equalsIgnoreCase("link")) {
						media.setLink_url(parser.nextText());
						Log.i(TAG, media.getLink_url());
					}else if (tagName.equalsIgnoreCase("type")) {
						media_s.setType(parser.nextText());
						Log.i(TAG, media_s.getType());
					}
					break;
				case XmlPullParser.END_TAG:
					if (parser.getName().equalsIgnoreCase("foobar")) {
						media_s.setMedia(media);
						media_array01.add(media_s);
						// Only the hit's type is trimmed; the types entries are compared as given.
						// So " TV " matches a types entry "TV", but not one written " TV".
						String type = media_s.getType().trim();
						// Only the first matching types entry gets the hit; if types repeats a value,
						// the later bucket stays empty.
						if(type.equals(types[0])){//按照媒体的类型对媒体进行分类
							media_array02.add(media_s);
						}else if(type.equals(types[1])){
							media_array03.add(media_s);
						}else if(type.equals(types[2])){
							media_array04.add(media_s);
						}else if(type.equals(types[3])){
							media_array05.add(media_s);
						}else if(type.equals(types[4])){
							media_array06.add(media_s);
						}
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
		// Keys 1 to 6 are fixed: 1 holds all hits, and 2 to 6 hold the buckets for types[0] to
		// types[4].
		media_searchs.put(1, media_array01);
		media_searchs.put(2, media_array02);
		media_searchs.put(3, media_array03);
		media_searchs.put(4, media_array04);
		media_searchs.put(5, media_array05);
		media_searchs.put(6, media_array06);       
		return media_searchs;
	}
}
