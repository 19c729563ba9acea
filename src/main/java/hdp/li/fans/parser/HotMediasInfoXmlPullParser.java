/*
 * Walks the pull-parser events of an XML document from getUriXmlPullParser and builds a list of
 * Media_hot items. A ROWS element creates the list, and each foobar element starts a fresh Media
 * and Media_hot pair. The id, name, img and link tags fill the Media and cid fills the Media_hot.
 * The closing foobar links the two and appends the pair. A null parser or any caught exception
 * yields null.
 */
package hdp.li.fans.parser;

import android.util.Log;

import hdp.li.fans.bean.Media;
import hdp.li.fans.bean.Media_hot;

import java.io.IOException;
import java.net.MalformedURLException;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/** 
 * @ClassName: HotMediasInfoXmlPullParser 
 * @Description: 获取热播资源列表的解析类
 */
public class HotMediasInfoXmlPullParser extends XmlPullParserBase2{
	
	private static final String TAG = "HotMediasInfoXmlPullParser" ;
	/** 
	    * @Title: getResourceList 
	    * @Description: 返回热播资源列表
	    * @param     Url
	    * @return ArrayList<Media_hot>
	    */
	public static ArrayList<Media_hot> getResourceList(String Url)
	{
		ArrayList<Media_hot> list = null;
		Media_hot media_hot = null;
		Media media = null;
		XmlPullParser parser = getUriXmlPullParser(Url);
		if(parser!=null){
		try {
			int eventType = parser.getEventType();
			while(eventType!=XmlPullParser.END_DOCUMENT){
	
				switch(eventType){
				case XmlPullParser.START_DOCUMENT:
					break;
				case XmlPullParser.START_TAG:
					String tagName = parser.getName();
					// list stays null until a ROWS tag opens. Id text goes through Long.parseLong,
					// so it must be a decimal long such as "42". Other text raises
					// NumberFormatException, which none of the catch blocks below take, so it
					// passes to the caller.
					if( tagName.equalsIgnoreCase("ROWS") )
						list = new ArrayList<Media_hot>();
					else if(tagName.equalsIgnoreCase("foobar")){
						media = new Media();
						media_hot = new Media_hot();
					}
					else if(tagName.equalsIgnoreCase("id"))
						media.setId(Long.parseLong(parser.nextText()));
					else if(tagName.equalsIgnoreCase("name")){
						media.setMed_name(parser.nextText());
						Log.i(TAG, media.getMed_name());
					}
					else if(tagName.equalsIgnoreCase("img")){
						media.setMed_img_url(parser.nextText());
						Log.i(TAG, media.getMed_img_url());
					}
					else if(tagName.equalsIgnoreCase("link")){
						media.setLink_url(parser.nextText());
						Log.i(TAG, media.getLink_url());
					}
					else if(tagName.equalsIgnoreCase("cid")){
						media_hot.setCid(parser.nextText());
						Log.i(TAG, media_hot.getCid());
					}
					break;
				case XmlPullParser.END_TAG:
					if(parser.getName().equalsIgnoreCase("foobar")){
						// Linking waits for the closing tag, so every child field of the item has
						// been read first.
						media_hot.setMedia(media);
						list.add(media_hot);
					}
					break;
				}
				eventType = parser.next();
			}
		} catch (MalformedURLException e) {
			Log.i(TAG, e.toString());
			list = null;
		} catch (IOException e) {
			Log.i(TAG, e.toString());
			list = null;
		}catch (XmlPullParserException e) {
			Log.i(TAG, e.toString());
			list = null;
		}
		}else{
			list = null;
		}
		
		return list;
	}
}
