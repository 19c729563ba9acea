/*
 * Walks the pull-parser events of an XML document obtained through getUriXmlPullParser and fills
 * one MediaInfo_dongman. Top-level text elements become its fields. A url element opens the list
 * of Site objects, each site element starts a Site with its own address list, and each foobar
 * inside becomes a Media_addr_interface with a name and url. The locals mi, list, sites and site
 * carry this state between loop iterations. A null parser or any caught exception yields null.
 */
package hdp.li.fans.parser;

import android.util.Log;

import hdp.li.fans.bean.MediaInfo_dongman;
import hdp.li.fans.bean.Media_addr_interface;
import hdp.li.fans.bean.Site;

import java.io.IOException;
import java.net.MalformedURLException;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/** 
 * @ClassName: DongmanInfoXmlPullParser 
 * @Description: 解析动漫详细信息xml
 */
public class DongmanInfoXmlPullParser extends XmlPullParserBase2{
	
	private static final String TAG = "dmInfoXmlPullParser" ;
	
	/** 
	    * @Title: getResourceList 
	    * @Description: 获取动漫详细信息
	    * @param     Url
	    * @return MediaInfo_dongman
	    */
	public static MediaInfo_dongman getResourceList(String Url)
	{
		MediaInfo_dongman dmInfo = null;
		ArrayList<Media_addr_interface> list = null;
		Media_addr_interface mi = null;
		ArrayList<Site> sites = null;
		Site site = null;
		XmlPullParser parser = getUriXmlPullParser(Url);
		if(parser!=null){
			try {
				int eventType = parser.getEventType();
				// Each pass handles one event, then calls next(). Branches that call nextText()
				// have already moved to the element's END_TAG, so next() resumes after that
				// element.
				while(eventType!=XmlPullParser.END_DOCUMENT){
		
					switch(eventType){
					case XmlPullParser.START_DOCUMENT:
						Log.i(TAG,"start docment");
						dmInfo = new MediaInfo_dongman();
						break;
					case XmlPullParser.START_TAG:
						String tagName = parser.getName();
						// The first matching branch wins. A name tag fills the title only while mi
						// is null, and mi is never reset after the first foobar opens, so every
						// later name tag goes to the entry branch below.
						if(tagName.equalsIgnoreCase("did"))
							dmInfo.setDid(parser.nextText());
						else if(tagName.equalsIgnoreCase("name") && mi ==null)
							dmInfo.setName(parser.nextText());
						else if(tagName.equalsIgnoreCase("defaultnum"))
							dmInfo.setDefaultNum(parser.nextText());
						else if(tagName.equalsIgnoreCase("myear"))
							dmInfo.setYear(parser.nextText());
						else if(tagName.equalsIgnoreCase("actor"))
							dmInfo.setActor(parser.nextText());
						else if(tagName.equalsIgnoreCase("director"))
							dmInfo.setDirector(parser.nextText());
						else if(tagName.equalsIgnoreCase("mimg"))
							dmInfo.setMimg(parser.nextText());
						else if(tagName.equalsIgnoreCase("type"))
							dmInfo.setType(parser.nextText());
						else if(tagName.equalsIgnoreCase("region"))
							dmInfo.setRegion(parser.nextText());
						else if(tagName.equalsIgnoreCase("desc"))
							dmInfo.setDesc(parser.nextText());
						else if(tagName.equalsIgnoreCase("url") && null==list && null==sites)
						{
							// Only a url tag seen before any site lands here, and its text is not
							// read. Once sites exists, later url tags fall through to the entry
							// branch.
							sites = new ArrayList<Site>();
						}
						else if(tagName.equalsIgnoreCase("site"))
						{
							site = new Site();
							// Attributes are taken by position: index 0 is the site name, index 1
							// the total number, and an optional third is the mid.
							site.setSiteName(parser.getAttributeValue(0));
							site.setAllNum(parser.getAttributeValue(1));
							if(parser.getAttributeCount()==3)
							{
								site.setMid(parser.getAttributeValue(2));
							}
							// A fresh list per site keeps each site's entries separate from the
							// previous site's.
							list = new ArrayList<Media_addr_interface>();
						}
						else if(tagName.equalsIgnoreCase("foobar"))
						{
							Log.i(TAG,"start foobar");
							mi = new Media_addr_interface();
						}
				    	else if(tagName.equalsIgnoreCase("name") && null!=mi && null!=list)
						{
				    		mi.setName(parser.nextText());
				    		Log.i(TAG, mi.getName());
						}
						else if(tagName.equalsIgnoreCase("url") && null!=mi && null!=list)
						{
							mi.setUrl(parser.nextText());
							Log.i(TAG, mi.getUrl());
						}
						break;
					case XmlPullParser.END_TAG:
						// A closing foobar appends the current entry to the current site's list. A
						// closing site attaches that list and adds the site to sites.
						if(parser.getName().equalsIgnoreCase("foobar"))
						{
							list.add(mi);
						}
						else if(parser.getName().equalsIgnoreCase("site"))
						{
							site.setMediaAddrList(list);
							sites.add(site);
						}
						break;
					}
					eventType = parser.next();
				}
				// sites is null here when no url element appeared in the document.
				dmInfo.setSites(sites);
			} catch (MalformedURLException e) {
				Log.i(TAG, e.toString());
				// The partly filled result is discarded on any caught failure.
				dmInfo = null;
			} catch (IOException e) {
				Log.i(TAG, e.toString());
				dmInfo = null;
			}catch (XmlPullParserException e) {
				Log.i(TAG, e.toString());
				dmInfo = null;
			}
		}else{
			dmInfo = null;
		}
		
		return dmInfo;
	}
}
