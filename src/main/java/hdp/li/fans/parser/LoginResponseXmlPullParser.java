/*
 * Requests an XML login response through getUriXmlPullParser of XmlPullParserBase_login, passing
 * the name-value parameters. It collects one LoginResponse per channel element from that element's
 * uid, type and url attributes. A header whose flag attribute is "false" ends parsing with null,
 * and so do a null parser and any caught exception.
 */
package hdp.li.fans.parser;

import android.util.Log;

import hdp.li.fans.bean.LoginResponse;

import java.io.IOException;
import java.net.MalformedURLException;
import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class LoginResponseXmlPullParser  extends XmlPullParserBase_login{
	
	private static final String TAG = "LoginResponseXmlPullParser";
	public static ArrayList<LoginResponse> getResponse(String url,ArrayList<NameValuePair> params)
	{
		ArrayList<LoginResponse> list = null;
		LoginResponse lr = null;
		XmlPullParser parser = getUriXmlPullParser(url,params);
		if(parser!=null){
			try {
				int eventType = parser.getEventType();
				 
				while(eventType!=XmlPullParser.END_DOCUMENT){
					switch(eventType){
					case XmlPullParser.START_DOCUMENT :
						// The list is made at START_DOCUMENT, so a successful response without
						// channels returns an empty list rather than null.
						list = new ArrayList<LoginResponse>();
						break;
					case XmlPullParser.START_TAG:
						String tagname = parser.getName();
						// Tag names are matched case-sensitively here, unlike the equalsIgnoreCase
						// checks in the other parsers.
						if(tagname.equals("header"))
						{
							if(parser.getAttributeValue(null, "flag").equals("false"))
								return null;
						}else if(tagname.equals("channel"))
						{
							lr = new LoginResponse();
							// Attributes are looked up by name with no namespace.
							lr.setUid(parser.getAttributeValue(null, "uid"));
							lr.setType(parser.getAttributeValue(null, "type"));
							lr.setUrl(parser.getAttributeValue(null, "url"));
						}
						break;
					case XmlPullParser.END_TAG:
						// only a closing channel tag completes an entry
						if(parser.getName().equals("channel") && null != lr)	
							list.add(lr);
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
