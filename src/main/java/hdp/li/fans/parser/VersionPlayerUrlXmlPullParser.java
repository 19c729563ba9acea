/*
 * Reads play addresses and clarity labels into one EyeVersionPlayUrls. On START_DOCUMENT it makes
 * the result object and the clarity list. A "url" tag starts a new address list, and each "foobar"
 * text becomes a PlayUrls appended to that list. Each "clarity" text is trimmed and collected.
 * Both lists are attached after the loop; an unopened parser or any parse or I/O error gives null.
 */
package hdp.li.fans.parser;

import android.util.Log;

import hdp.li.fans.bean.EyeVersionPlayUrls;
import hdp.li.fans.bean.PlayUrls;

import java.io.IOException;
import java.net.MalformedURLException;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class VersionPlayerUrlXmlPullParser extends XmlPullParserBase2 {
	
	private static final String TAG = "VersionPlayerUrlXmlPullParser";
	
	public static EyeVersionPlayUrls getResourceList(String Url){
		
		ArrayList<PlayUrls> playUrlsList=null;
		PlayUrls mTemp=null;
		EyeVersionPlayUrls eyeVersionPlayUrls=null;
		ArrayList<String> listOfSight=null;
		XmlPullParser parser=getUriXmlPullParser(Url);
		if(parser!=null){

			try{
				for(int eventType=parser.getEventType();eventType!=XmlPullParser.END_DOCUMENT;eventType=parser.next()){
					
					switch(eventType){
					case XmlPullParser.START_DOCUMENT:
						// This is the parser's first event and runs once, so both objects exist
						// before any tag is handled.
						eyeVersionPlayUrls= new EyeVersionPlayUrls();
						listOfSight = new ArrayList<String>();
						break;
					case XmlPullParser.START_TAG:
						
						String tagName=parser.getName();
						
						if(tagName.equalsIgnoreCase("url")){
							// A later url tag replaces the list, so only the addresses that follow
							// the last url tag are kept.
							playUrlsList= new ArrayList<PlayUrls>();
						}else if(tagName.equalsIgnoreCase("foobar")){
							mTemp=new PlayUrls();
							// nextText returns the element's text and leaves the parser on its end
							// tag.
							mTemp.setUrl(parser.nextText());
							Log.i(TAG, mTemp.getUrl());
							playUrlsList.add(mTemp);
						} else if(tagName.equalsIgnoreCase("clarity")){
							// trim strips the surrounding whitespace, so " HD " is stored as "HD".
							listOfSight.add(parser.nextText().trim());
						}
						break;	
					case XmlPullParser.END_TAG:
						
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
			// Reached only when the loop finishes normally, because every catch returns first.
			eyeVersionPlayUrls.setListOfUrls(playUrlsList);
			eyeVersionPlayUrls.setListOfVersion(listOfSight);
			for(int k=0;k<listOfSight.size();k++ ){
				Log.i(TAG, listOfSight.get(k));
			}
			
		}else{
			eyeVersionPlayUrls=null;
		}
		
		return eyeVersionPlayUrls;
	}

}
