/*
 * Walks the pull-parser events of an XML document from getUriXmlPullParser and fills one
 * MediaInfo_juji, including a titletype field. Top-level text elements become its fields. A url
 * element opens the list of Site objects, each site element starts a Site with its own address
 * list, and each foobar inside becomes a Media_addr_interface with a name and url. The locals mi,
 * list, sites and site carry this state between iterations. A null parser or any caught exception
 * yields null.
 */
package hdp.li.fans.parser;

import android.util.Log;

import hdp.li.fans.bean.MediaInfo_juji;
import hdp.li.fans.bean.Media_addr_interface;
import hdp.li.fans.bean.Site;

import java.io.IOException;
import java.net.MalformedURLException;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/** 
 * @ClassName: JujiInfoXmlPullParser 
 */
public class JujiInfoXmlPullParser extends XmlPullParserBase2{
	
private static final String TAG = "JujiInfoXmlPullParser";
	
	public static MediaInfo_juji getResourceList(String Url)
	{
		MediaInfo_juji jujiInfo = null;
		ArrayList<Media_addr_interface> list = null;
		Media_addr_interface mi = null;
		ArrayList<Site> sites = null;
		Site site = null;
		XmlPullParser parser = getUriXmlPullParser(Url);
		if(parser!=null){
			try {
				int eventType = parser.getEventType();
				// Each pass handles one event and then calls next(). nextText() has already moved
				// to the element's END_TAG, so next() resumes after that element.
				while(eventType!=XmlPullParser.END_DOCUMENT){
		
					switch(eventType){
					case XmlPullParser.START_DOCUMENT:
						Log.i(TAG,"start docment");
						jujiInfo = new MediaInfo_juji();
						break;
					case XmlPullParser.START_TAG:
						String tagName = parser.getName();
						// The first match wins. A name tag fills the title only while mi is null,
						// and after the first foobar mi stays set, so later name tags reach the
						// entry branch.
						if(tagName.equalsIgnoreCase("did"))
							jujiInfo.setDid(parser.nextText());
						else if(tagName.equalsIgnoreCase("name") && mi ==null)
							jujiInfo.setName(parser.nextText());
						else if(tagName.equalsIgnoreCase("titletype"))
							jujiInfo.setTitleType(parser.nextText());
						else if(tagName.equalsIgnoreCase("defaultnum"))
							jujiInfo.setDefaultNum(parser.nextText());
						else if(tagName.equalsIgnoreCase("myear"))
							jujiInfo.setYear(parser.nextText());
						else if(tagName.equalsIgnoreCase("actor"))
							jujiInfo.setActor(parser.nextText());
						else if(tagName.equalsIgnoreCase("director"))
							jujiInfo.setDirector(parser.nextText());
						else if(tagName.equalsIgnoreCase("mimg"))
							jujiInfo.setMimg(parser.nextText());
						else if(tagName.equalsIgnoreCase("type"))
							jujiInfo.setType(parser.nextText());
						else if(tagName.equalsIgnoreCase("region"))
							jujiInfo.setRegion(parser.nextText());
						else if(tagName.equalsIgnoreCase("desc"))
							jujiInfo.setDesc(parser.nextText());
						else if(tagName.equalsIgnoreCase("url") && null==list && null== sites)
						{
							// This is reached only by a url tag before any site, and its text is
							// left unread. Later url tags fall through to the entry branch.
							sites = new ArrayList<Site>();
						}
						else if(tagName.equalsIgnoreCase("site"))
						{
							site = new Site();
							// Attributes are read by position: 0 is the site name, 1 the total
							// number, and an optional third is the mid.
							site.setSiteName(parser.getAttributeValue(0));
							site.setAllNum(parser.getAttributeValue(1));
							if(parser.getAttributeCount()==3)
							{
								site.setMid(parser.getAttributeValue(2));
							}
							list = new ArrayList<Media_addr_interface>();
						}
						else if(tagName.equalsIgnoreCase("foobar"))
						{
							mi = new Media_addr_interface();
						}
				    	else if(tagName.equalsIgnoreCase("name") && null!=mi && null!=list)
						{
				    		mi.setName(parser.nextText());
						}
						else if(tagName.equalsIgnoreCase("url") && null!=mi && null!=list)
						{
							mi.setUrl(parser.nextText());
						}
						break;
					case XmlPullParser.END_TAG:
						// Entries are appended on their closing foobar. A site is added, with its
						// list, on its closing site tag.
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
				jujiInfo.setSites(sites);
			} catch (MalformedURLException e) {
				Log.i(TAG, e.toString());
				jujiInfo = null;
			} catch (IOException e) {
				Log.i(TAG, e.toString());
				jujiInfo = null;
			}catch (XmlPullParserException e) {
				Log.i(TAG, e.toString());
				jujiInfo = null;
			}
		}else{
			jujiInfo = null;
		}
		
		return jujiInfo;
	}
}
