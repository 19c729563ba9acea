/*
 * Builds one MediaInfo_zy from a show's XML: top-level tags fill the show's fields, and a list of
 * sites each holds its own list of addresses. The first "url" tag opens the site list. Each "site"
 * tag starts a Site_zy and a fresh address list, and each "foobar" starts an address filled by the
 * following tags. Closing a "foobar" adds the address to the current site's list, and closing a
 * "site" attaches that list and stores the site. Any parse or I/O error, or an unopened parser,
 * gives null.
 */
package hdp.li.fans.parser;

import android.util.Log;

import hdp.li.fans.bean.MediaInfo_zy;
import hdp.li.fans.bean.Media_addr_interface_zy;
import hdp.li.fans.bean.Site_zy;

import java.io.IOException;
import java.net.MalformedURLException;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class ZyInfoXmlPullParser extends XmlPullParserBase2 {
	
	private static final String TAG = "zyInfoXmlPullParser";
	
	public static MediaInfo_zy getResourceList(String Url){
		MediaInfo_zy mediaInfo_zy = null;
		ArrayList<Media_addr_interface_zy> listOfMedia_addr = null;
		Media_addr_interface_zy media_addr = null;
		ArrayList<Site_zy> listOfSite = null;
		Site_zy site = null;
		
		XmlPullParser parser=getUriXmlPullParser(Url);
		if(parser!=null){

			try{
				for(int eventType=parser.getEventType();eventType!=XmlPullParser.END_DOCUMENT;eventType=parser.next()){
					
					switch(eventType){
					case XmlPullParser.START_DOCUMENT:
						Log.i(TAG, "start docment");
						// Made on the first event, so the top-level fields always have an object
						// to fill.
						mediaInfo_zy= new MediaInfo_zy();
						break;
					case XmlPullParser.START_TAG:
						
						String tagName=parser.getName();
						if(tagName.equalsIgnoreCase("did")){
							mediaInfo_zy.setDid(parser.nextText());
						} else if(tagName.equalsIgnoreCase("name")&&media_addr==null){
							mediaInfo_zy.setName(parser.nextText());
						}  else if(tagName.equalsIgnoreCase("mimg")){
							mediaInfo_zy.setMimg(parser.nextText());
						}
						else if(tagName.equalsIgnoreCase("drama")){
							mediaInfo_zy.setDrama(parser.nextText());
						} else if(tagName.equalsIgnoreCase("actor")){
							mediaInfo_zy.setActor(parser.nextText());
						}  else if(tagName.equalsIgnoreCase("type")){
							mediaInfo_zy.setType(parser.nextText());
						}  else if(tagName.equalsIgnoreCase("region")){
							mediaInfo_zy.setRegion(parser.nextText());
						}  else if(tagName.equalsIgnoreCase("desc")){
							mediaInfo_zy.setDesc(parser.nextText());
						} else if(tagName.equalsIgnoreCase("url")&&listOfMedia_addr==null&&listOfSite==null){
							// the first "url" tag opens the site list
							listOfSite = new ArrayList<Site_zy>();
						}else if(tagName.equalsIgnoreCase("site")){
							site = new Site_zy();
							// Attributes are read by position: 0 is the site name, 1 is the total
							// count, and an optional third is the mid, so the attribute order in
							// the XML matters.
							site.setSiteName(parser.getAttributeValue(0));
							site.setAllNum(parser.getAttributeValue(1));
							// For example, a site with three attributes "a", "12", "m" gets the
							// name "a", the count "12" and the mid "m"; with two attributes the
							// mid is left unset.
							if(parser.getAttributeCount()==3)
							site.setMid(parser.getAttributeValue(2));
							// Each site starts its own address list, so addresses never carry over
							// from one site to the next.
							listOfMedia_addr = new ArrayList<Media_addr_interface_zy>();
						}else if(tagName.equalsIgnoreCase("foobar")){
							Log.i(TAG, "start foobar");
							// media_addr is not cleared when its tag closes, so once any foobar
							// has started, every later name tag goes to the address branch.
							media_addr = new Media_addr_interface_zy();
						}else if(tagName.equalsIgnoreCase("name")&&media_addr!=null&&listOfMedia_addr!=null){
							media_addr.setName(parser.nextText());
							Log.i(TAG, media_addr.getName());
						}else if(tagName.equalsIgnoreCase("url")&&media_addr!=null&&listOfMedia_addr!=null){
							media_addr.setUrl(parser.nextText());
							Log.i(TAG, media_addr.getUrl());
						}else if(tagName.equalsIgnoreCase("namedesc")){
							media_addr.setNameDssc(parser.nextText());
							Log.i(TAG, media_addr.getNameDssc());
						}else if(tagName.equalsIgnoreCase("imgbox")){
							media_addr.setImgBox(parser.nextText());
							Log.i(TAG, media_addr.getImgBox());
						}
						
						break;	
					case XmlPullParser.END_TAG:
						if(parser.getName().equalsIgnoreCase("foobar")){
							// The current address goes into the list of the site that is still
							// open.
							listOfMedia_addr.add(media_addr);
						}else if(parser.getName().equalsIgnoreCase("site")){
							// The site keeps the list object itself, and a new list is made at the
							// next site tag.
							site.setMediaAddrList(listOfMedia_addr);
							listOfSite.add(site);
						}
						break;
					}
					
				}
						
			 
			}catch(MalformedURLException e){
				Log.i(TAG, e.toString());
				return null;
			}catch(IOException e){
				Log.i(TAG, e.toString());
				return null;
			}catch (XmlPullParserException e) {
				Log.i(TAG, e.toString());
				return null;
			}
			
			// Stays null if no url tag appeared, since the site list is only created there.
			mediaInfo_zy.setSites(listOfSite);
		}else{
			mediaInfo_zy=null;
		}
		
		return mediaInfo_zy;
	}

}
