/*
 * Walks the pull-parser events of an XML document from getUriXmlPullParser and fills one
 * MediaInfo_film with its text fields and a flat list of play addresses. The list is made at
 * START_DOCUMENT. Each foobar element starts a Media_addr_interface whose name, url and mid
 * children are read, and its closing tag appends it. Whether mi is null decides if a name tag is
 * the title or an entry's name. A null parser or any caught exception yields null.
 */
package hdp.li.fans.parser;

import android.util.Log;

import hdp.li.fans.bean.MediaInfo_film;
import hdp.li.fans.bean.Media_addr_interface;

import java.io.IOException;
import java.net.MalformedURLException;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class FilmInfoXmlPullParser extends XmlPullParserBase2{
	
	private static final String TAG = "FilmInfoXmlPullParser";
	
	public static MediaInfo_film getResourceList(String Url)
	{
		MediaInfo_film filmInfo = null;
		ArrayList<Media_addr_interface> list = null;
		Media_addr_interface mi = null;
		XmlPullParser parser = getUriXmlPullParser(Url);
		if(parser!=null){
			try {
				int eventType = parser.getEventType();
				while(eventType!=XmlPullParser.END_DOCUMENT){
		
					switch(eventType){
					case XmlPullParser.START_DOCUMENT:
						Log.i(TAG,"start docment");
						filmInfo = new MediaInfo_film();
						// Creating the list here means a document with no foobar elements still
						// ends with an empty, non-null play list.
						list = new ArrayList<Media_addr_interface>();
						break;
					case XmlPullParser.START_TAG:
						String tagName = parser.getName();
						// The first match wins. A name before any foobar fills the title, and
						// because mi is never reset, every later name goes to the entry branch.
						if(tagName.equalsIgnoreCase("did"))
							filmInfo.setTid(parser.nextText());
						else if(tagName.equalsIgnoreCase("name") && mi ==null)
							filmInfo.setName(parser.nextText());
						else if(tagName.equalsIgnoreCase("actor"))
							filmInfo.setActor(parser.nextText());
						else if(tagName.equalsIgnoreCase("director"))
							filmInfo.setDirector(parser.nextText());
						else if(tagName.equalsIgnoreCase("myear"))
							filmInfo.setYear(parser.nextText());
						else if(tagName.equalsIgnoreCase("mcomm"))
							filmInfo.setComm(parser.nextText());
						else if(tagName.equalsIgnoreCase("score"))
							filmInfo.setScore(parser.nextText());
						else if(tagName.equalsIgnoreCase("anothername"))
							filmInfo.setAnothername(parser.nextText());
						else if(tagName.equalsIgnoreCase("lanage"))
							filmInfo.setLanauage(parser.nextText());
						else if(tagName.equalsIgnoreCase("mlong"))
							filmInfo.setMlong(parser.nextText());
						else if(tagName.equalsIgnoreCase("type"))
							filmInfo.setType(parser.nextText());
						else if(tagName.equalsIgnoreCase("region"))
							filmInfo.setRegion(parser.nextText());
						else if(tagName.equalsIgnoreCase("desc"))
							filmInfo.setDesc(parser.nextText());
						else if(tagName.equalsIgnoreCase("mimg"))
							filmInfo.setImg(parser.nextText());
						else if(tagName.equalsIgnoreCase("foobar"))
						{
							// A new entry is made per foobar. Its fields come from the name, url
							// and mid branches until the closing tag appends it.
							mi = new Media_addr_interface();
						}
				    	else if(tagName.equalsIgnoreCase("name") && null!=mi)
						{
				    		mi.setName(parser.nextText());
						}
						else if(tagName.equalsIgnoreCase("url") && null!=mi)
						{
							mi.setUrl(parser.nextText());
						}
						else if(tagName.equalsIgnoreCase("mid") && null!=mi)
						{
							mi.setMid(parser.nextText());
						}
						break;
					case XmlPullParser.END_TAG:
						if(parser.getName().equalsIgnoreCase("foobar"))
						{
							list.add(mi);
						}
						break;
					}
					eventType = parser.next();
				}
				// The collected entries are attached only after the whole document has been read.
				filmInfo.setPlay_urls(list);
			} catch (MalformedURLException e) {
				Log.i(TAG, e.toString());
				filmInfo = null;
			} catch (IOException e) {
				Log.i(TAG, e.toString());
				filmInfo = null;
			}catch (XmlPullParserException e) {
				Log.i(TAG, e.toString());
				filmInfo = null;
			}
		}else{
			filmInfo = null;
		}
		
		return filmInfo;
	}
}
