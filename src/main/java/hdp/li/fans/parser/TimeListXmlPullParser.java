package hdp.li.fans.parser;

import android.util.Log;

import hdp.li.fans.bean.EpgInfo_item;

import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;

/**
 * Reads a programme guide: one EpgInfo_item per program tag, in document order, so the first
 * entry is the one on air. Any failure gives null.
 */
public class TimeListXmlPullParser extends XmlPullParserBase2 {
	
	private static final String TAG = "TimeListXmlPullParser";
	
	public static ArrayList<EpgInfo_item> getTimeList(String url){
		XmlPullParser parser=getUriXmlPullParser(url);
		// When no connection or parser can be made, the result is null, not an empty list.
		if(parser==null){
			return null;
		}
		ArrayList<EpgInfo_item> timeList=new ArrayList<EpgInfo_item>();
		try{
			for(int eventType=parser.getEventType();eventType!=XmlPullParser.END_DOCUMENT;eventType=parser.next()){
				// Only program start tags count. A missing time or name attribute leaves that
				// field null.
				if(eventType==XmlPullParser.START_TAG && parser.getName().equals("program")){
					EpgInfo_item item=new EpgInfo_item();
					item.setPlayTime(parser.getAttributeValue(null, "time"));
					item.setTvProgram(parser.getAttributeValue(null, "name"));
					timeList.add(item);
				}
			}
		}catch(Exception e){
			Log.i(TAG, e.toString());
			// A failure partway through discards the entries already read.
			return null;
		}
		return timeList;
	}

}
