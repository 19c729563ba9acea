/*
 * Reads an update description from a URL into one Update, filled from its versioncode, name and
 * url tags, with tag names matched regardless of case. The Update is made on START_DOCUMENT, the
 * parser's first event, so it exists before any tag is read. The method returns null if the parser
 * cannot be opened, or on any parse, I/O or number error.
 */
package hdp.li.fans.parser;

import android.util.Log;

import hdp.li.fans.bean.Update;

import java.io.IOException;
import java.net.MalformedURLException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class UpdateApkXmlPullParser extends XmlPullParserBase2 {
	
	private static final String TAG = "dmInfoXmlPullParser";
	
	public static Update getResourceList(String Url){
		Update mUpdate = null;
		XmlPullParser parser=getUriXmlPullParser(Url);
		if(parser!=null){

			try{
				// A fresh parser reports START_DOCUMENT from getEventType, so the loop sees that
				// event once before next() advances.
				for(int eventType=parser.getEventType();eventType!=XmlPullParser.END_DOCUMENT;eventType=parser.next()){
					
					switch(eventType){
					case XmlPullParser.START_DOCUMENT:
						Log.i(TAG, "start docment");
						mUpdate= new Update();
						break;
					case XmlPullParser.START_TAG:
						
						String tagName=parser.getName();
						if(tagName.equalsIgnoreCase("versioncode")){
							// A non-integer versioncode throws NumberFormatException, caught below.
							mUpdate.setVersionCode(Integer.parseInt(parser.nextText()));
						}else if(tagName.equalsIgnoreCase("name")){
							// nextText leaves the parser on the matching end tag.
							mUpdate.setName(parser.nextText());
						}else if(tagName.equalsIgnoreCase("url")){
							mUpdate.setUrl(parser.nextText());
						}					 
						break;
					case XmlPullParser.END_TAG:
						break;
					}
					
				}
						
			} catch(MalformedURLException e){
				Log.i(TAG, e.toString());
				return null;
			}catch(IOException e){
				Log.i(TAG, e.toString());
				return null;
			}catch (XmlPullParserException e) {
				Log.i(TAG, e.toString());
				return null;
			}catch (NumberFormatException e) {
				Log.i(TAG, e.toString());
				return null;
			}
		}
		// Still null when no parser was obtained, because the Update is only created inside the
		// loop.
		return mUpdate;
	}

}
