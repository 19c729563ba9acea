/*
 * Fetches search-result XML from a URL and turns each "foobar" element into a Media_search that
 * wraps a Media. A "ROWS" tag creates the result list. Each "foobar" start tag makes a fresh pair
 * of objects, which the child tags fill. The closing "foobar" tag attaches the Media to its
 * wrapper and appends the pair. An id of "0" returns null at once, as do an unopened parser and
 * any parse or I/O error.
 */
package hdp.li.fans.parser;

import android.util.Log;

import hdp.li.fans.bean.Media;
import hdp.li.fans.bean.Media_search;

import java.io.IOException;
import java.net.MalformedURLException;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class SearchInfoXmlPullParser_new extends XmlPullParserBase2 {
	
	private static final String TAG = "SearchInfoXmlPullParser";
	
	/**
	 * Returns null when no parser could be opened, because the list is only created when a ROWS
	 * tag is seen.
	 */
	public static ArrayList<Media_search> getResourceList(String Url){
		
		ArrayList<Media_search> mediaSearchList=null;
		Media mTemp=null;
		Media_search mSearchTemp=null;
		XmlPullParser parser=getUriXmlPullParser(Url);
		if(parser!=null){

			try{
				for(int eventType=parser.getEventType();eventType!=XmlPullParser.END_DOCUMENT;eventType=parser.next()){
					
					switch(eventType){
					case XmlPullParser.START_DOCUMENT:
						break;
					case XmlPullParser.START_TAG:
						
						String tagName=parser.getName();
						
						if(tagName.equalsIgnoreCase("ROWS")){
							mediaSearchList= new ArrayList<Media_search>();
						}else if(tagName.equalsIgnoreCase("foobar")){
							mTemp=new Media();
							mSearchTemp=new Media_search();
						}else if(tagName.equalsIgnoreCase("id")){
							
							// nextText reads the element's text and leaves the parser on its end
							// tag, so the loop's next() moves past that tag.
							String tmp=parser.nextText();
							// an id of "0" means no search results
							if(tmp.equals("0")){
								return null;
							}
							// Long.parseLong throws NumberFormatException on non-numeric text, and
							// this method does not catch that exception.
							mTemp.setId(Long.parseLong(tmp));
						}else if(tagName.equalsIgnoreCase("name")){
							mTemp.setMed_name(parser.nextText());
						}else if(tagName.equalsIgnoreCase("img")){
							mTemp.setMed_img_url(parser.nextText());
						}else if(tagName.equalsIgnoreCase("link")){
							mTemp.setLink_url(parser.nextText());
						}  else if(tagName.equalsIgnoreCase("type")){
							// The type is stored on the wrapper, not on the Media.
							mSearchTemp.setType(parser.nextText());
						}
						
						break;	
					case XmlPullParser.END_TAG:
						if(parser.getName().equalsIgnoreCase("foobar")){
							mSearchTemp.setMedia(mTemp);
							mediaSearchList.add(mSearchTemp);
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
		}
		
		return mediaSearchList;
	}

}
