/*
 * Fetches online favourites as XML and returns one MediaInDatabase for each "channel" element.
 * Each entry takes its values from the tid, name, img, type and createtime attributes. The start
 * tag builds the entry and the matching end tag appends it. A "channel" with no attributes makes
 * the whole result null, as do a failed connection and any parse or I/O error.
 */
package hdp.li.fans.parser;

import android.util.Log;

import hdp.li.fans.bean.MediaInDatabase;

import java.io.IOException;
import java.net.MalformedURLException;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class UserFavoriteOnlineXmlPullParser extends XmlPullParserBase2 {
	
	private static final String TAG = "UserFavoriteOnlineXmlPullParser";
	
	public static ArrayList<MediaInDatabase> getResourceList(String Url){
		
		// Starts empty, so a document without a content tag still yields a list.
		ArrayList<MediaInDatabase> mediaInDatabaseList= new ArrayList<MediaInDatabase>();
		MediaInDatabase mTemp = null;
		XmlPullParser parser=getUriXmlPullParser(Url);
		if(parser!=null){

			try{
				for(int eventType=parser.getEventType();eventType!=XmlPullParser.END_DOCUMENT;eventType=parser.next()){
					
					switch(eventType){
					case XmlPullParser.START_TAG:
						
						String tagName = parser.getName();
						if(tagName.equals("content")){
						    // A content tag replaces the list, dropping any channels gathered
						    // before it.
						    mediaInDatabaseList= new ArrayList<MediaInDatabase>();
						}else if (tagName.equalsIgnoreCase("channel")) {
						    // A channel without attributes is taken to mean there is no data, and
						    // the method returns null at once.
						    if(parser.getAttributeCount()!=0){
	                            mTemp=new MediaInDatabase();
	                            // The id comes from the tid attribute, and any absent attribute
	                            // gives null.
	                            mTemp.setId(parser.getAttributeValue(null, "tid"));
	                            mTemp.setName(parser.getAttributeValue(null, "name"));
	                            mTemp.setImgUrl(parser.getAttributeValue(null, "img"));
	                            mTemp.setCategory(parser.getAttributeValue(null, "type"));
	                            mTemp.setTime(parser.getAttributeValue(null, "createtime"));
						    }else{
						        return null;
						    }
						}  
						
						break;	
					case XmlPullParser.END_TAG:
						// mTemp keeps its value after it is added, so this null check only skips
						// end tags that come before the first channel is built.
						if(parser.getName().equalsIgnoreCase("channel")&&mTemp!=null){
							mediaInDatabaseList.add(mTemp);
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
		}else{
			mediaInDatabaseList=null;
		}
		
		return mediaInDatabaseList;
	}

}
