/*
 * Fetches favourite radio channels as XML and returns one RadioInDatabase for each "channel"
 * element. Each entry takes its id, name and img attributes, and its stream url from the src
 * attribute. The entry is built on the start tag and appended on the matching end tag. A "content"
 * tag starts a fresh list. A channel without attributes, a failed connection or any parse or I/O
 * error gives null instead of a list.
 */
package hdp.li.fans.parser;

import android.util.Log;

import hdp.li.fans.bean.RadioInDatabase;

import java.io.IOException;
import java.net.MalformedURLException;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class UserFavoriteRadioXmlPullParser extends XmlPullParserBase2 {
    
    private static final String TAG = "UserFavoriteRadioXmlPullParser";
    
    public static ArrayList<RadioInDatabase> getResourceList(String Url){
        
        // Starts empty, so a reachable document with no channels returns an empty list rather than
        // null.
        ArrayList<RadioInDatabase> radioLiveInDatabaseList= new ArrayList<RadioInDatabase>();
        RadioInDatabase mTemp = null;
        XmlPullParser parser=getUriXmlPullParser(Url);
        if(parser!=null){

            try{
                for(int eventType=parser.getEventType();eventType!=XmlPullParser.END_DOCUMENT;eventType=parser.next()){
                    
                    switch(eventType){
                    case XmlPullParser.START_TAG:
                        
                        String tagName = parser.getName();
                        // The "content" tag is matched case-sensitively, while "channel" is
                        // matched regardless of case; a content tag discards the channels
                        // collected before it.
                        if(tagName.equals("content")){
                            radioLiveInDatabaseList= new ArrayList<RadioInDatabase>();
                        }else if (tagName.equalsIgnoreCase("channel")) {
                            // An attribute-less channel ends the whole parse with null, even if
                            // earlier channels were already collected.
                            if(parser.getAttributeCount()!=0){
                                mTemp=new RadioInDatabase();
                                mTemp.setId(parser.getAttributeValue(null, "id"));
                                mTemp.setName(parser.getAttributeValue(null, "name"));
                                mTemp.setImgUrl(parser.getAttributeValue(null, "img"));
                                // The url field is filled from the src attribute, not from a url
                                // attribute.
                                mTemp.setUrl(parser.getAttributeValue(null, "src"));
                            }else{
                                return null;
                            }
                        }  
                        
                        break;  
                    case XmlPullParser.END_TAG:
                        // The entry is appended only when its channel closes. mTemp is not cleared
                        // afterwards, so the null check only matters before the first channel.
                        if(parser.getName().equalsIgnoreCase("channel")&&mTemp!=null){
                            radioLiveInDatabaseList.add(mTemp);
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
            // Null here signals that no parser could be opened, which callers can tell apart from
            // an empty list.
            radioLiveInDatabaseList=null;
        }
        
        return radioLiveInDatabaseList;
    }

}
