/*
 * Pulls the list document from the url and walks its start tags once: a header sets the server
 * prefix, each class adds its id to the ordered ids and its name to the menu, and each channel
 * becomes a Channel filled from its attributes. The lists are attached to the TvList only after
 * the whole document has been read.
 */
package hdp.li.fans.parser;

import android.util.Log;

import hdp.li.fans.bean.Channel;
import hdp.li.fans.bean.TvList;

import java.util.ArrayList;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;

/**
 * Reads a live TV list: the header's server prefix, the classes in document order (ids and
 * id-to-name menu) and one Channel per channel tag. Paths are kept as sent; callers add the
 * server prefix. Any failure gives null.
 */
public class TvListXmlPullParser extends XmlPullParserBase2 {
	
	private static final String TAG = "TvListXmlPullParser";
	
	public static TvList getTvList(String url){
		XmlPullParser parser=getUriXmlPullParser(url);
		if(parser==null){
			// No parser means the document could not be fetched or set up.
			return null;
		}
		TvList tvList=new TvList();
		ArrayList<Channel> channels=new ArrayList<Channel>();
		ArrayList<Integer> ids=new ArrayList<Integer>();
		HashMap<Integer, String> menu=new HashMap<Integer, String>();
		try{
			for(int eventType=parser.getEventType();eventType!=XmlPullParser.END_DOCUMENT;eventType=parser.next()){
				// Text, end tags and other events carry nothing this reader uses.
				if(eventType!=XmlPullParser.START_TAG){
					continue;
				}
				String tagName=parser.getName();
				if(tagName.equals("header")){
					// A second header would overwrite the prefix from the first.
					tvList.setServer(parser.getAttributeValue(null, "server"));
				}else if(tagName.equals("class")){
					// A missing or non-numeric id throws, and the catch below drops the whole
					// list; a repeated id appears twice in ids while the menu keeps the later
					// name.
					Integer id=Integer.valueOf(parser.getAttributeValue(null, "id").trim());
					ids.add(id);
					menu.put(id, parser.getAttributeValue(null, "name"));
				}else if(tagName.equals("channel")){
					Channel channel=new Channel();
					channel.setId(parser.getAttributeValue(null, "id"));
					channel.setCid(parser.getAttributeValue(null, "cid"));
					channel.setType(parser.getAttributeValue(null, "type"));
					channel.setTitle(parser.getAttributeValue(null, "name"));
					channel.setUrl(parser.getAttributeValue(null, "src"));
					channel.setIcon(parser.getAttributeValue(null, "icon"));
					channel.setEpg(parser.getAttributeValue(null, "epg"));
					channel.setHimg(parser.getAttributeValue(null, "himg"));
					String tn=parser.getAttributeValue(null, "tn");
					// An absent tn counts as 0; " 3 " trims and parses to 3.
					channel.setTn(tn==null ? 0 : Integer.parseInt(tn.trim()));
					channels.add(channel);
				}
			}
		}catch(Exception e){
			Log.i(TAG, e.toString());
			return null;
		}
		// Set only after a full read, so no partly filled list is returned.
		tvList.setChannels(channels);
		tvList.setIds(ids);
		tvList.setMenu(menu);
		return tvList;
	}

}
