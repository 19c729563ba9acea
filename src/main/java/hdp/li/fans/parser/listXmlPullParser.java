/*
 * Downloads an XML channel list from a fixed URL and turns each channel tag into a tvElement,
 * stopping after twenty. A header tag sets a server prefix that is put in front of the replay,
 * src, epg and icon attributes of every channel after it, so header must come before the channels
 * for the prefix to apply. getList rebuilds the shared channelList on each call and returns it,
 * and outList returns that same list without fetching.
 */
package hdp.li.fans.parser;

import android.util.Xml;

import hdp.li.fans.bean.tvElement;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class listXmlPullParser {
	private URL url;
	private int length = 20; // 节目列表长度
	private ArrayList<tvElement> channelList = new ArrayList<tvElement>();
	/**
	 * Empty until a header tag is read, and it stays set across getList calls on the same
	 * instance.
	 */
	private String server = "";

	public listXmlPullParser(URL url) {
		this.url = url;
	}

	public ArrayList<tvElement> getList() {

		// Cleared before fetching, so on an I/O or parse failure the caller gets whatever channels
		// were read before the error, possibly none.
		channelList.clear();
		InputStream in = null;
		try {
			URLConnection connection = url.openConnection();
			connection.connect(); // 建立连接

			in = connection.getInputStream(); // 获取流

			XmlPullParser xmlPullParser = Xml.newPullParser(); // 创建解析器
			xmlPullParser.setInput(in, null); // 关联读出流
			int eventType = xmlPullParser.getEventType(); // 读取解析类型
			tvElement element;

			while (true) {
				if (eventType == XmlPullParser.END_DOCUMENT) {
					break;
				}

				// Parsing stops once length entries are collected.
				if (channelList.size() >= length) {
					break;
				}

				switch (eventType) {
				case XmlPullParser.START_TAG:
					String name = xmlPullParser.getName();
					if (name.equals("header")) {
						server = xmlPullParser.getAttributeValue(null, "server");
					}else if (name.equals("channel")) {

						element = new tvElement();

						element.setReplay(server+ xmlPullParser.getAttributeValue(null, "replay"));
						element.setSrc(server+ xmlPullParser.getAttributeValue(null, "src"));
						element.setEpg(server+ xmlPullParser.getAttributeValue(null, "epg"));
						element.setIcon( server +xmlPullParser.getAttributeValue(null, "icon"));
						element.setName( xmlPullParser.getAttributeValue(null, "name"));
						element.setCid(xmlPullParser.getAttributeValue(null, "cid"));
						element.setId(xmlPullParser.getAttributeValue(null, "id"));

						channelList.add(element);
					}
					break;
				}
				// Only start tags are handled; every other event just moves the parser on.
				eventType = xmlPullParser.next();
			}
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
				}
			}
		}
		return channelList;
	}

	public ArrayList<tvElement> outList(){
		return channelList;
	}

}
