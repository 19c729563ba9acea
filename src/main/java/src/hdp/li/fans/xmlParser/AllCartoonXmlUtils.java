/*
 * Fetches an XML document from the given URL and builds one TypeConstans per foobar element,
 * filled from the text of its name and url children and returned in document order. A single
 * pull-parser pass runs to END_DOCUMENT, with one current object linking each foobar's start and
 * end events.
 */
package src.hdp.li.fans.xmlParser;

import java.io.IOException;
import java.text.ParseException;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

import src.hdp.li.fans.Contans.TypeConstans;
import src.hdp.li.fans.Utils.GetDataFromServer;

public abstract class AllCartoonXmlUtils {
	/**
	 * 需要解析的数据，通过标签名区分 标签名字 节点 标签值
	 */
	static final String TAG = "AllCartoonXmlUtils";

	public static final ArrayList<TypeConstans> parseAllCartoonFromXML(
			String url) throws XmlPullParserException, IOException,
			ParseException {
		XmlPullParser parser = null;	
		XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
		factory.setNamespaceAware(true);// 打开命名空间
		parser = factory.newPullParser();
		parser.setInput(GetDataFromServer.getData(url), "utf-8");
		int event = parser.getEventType();
		ArrayList<TypeConstans> altype = new ArrayList<TypeConstans>();
		TypeConstans tc = null;
		while (event != XmlPullParser.END_DOCUMENT) {
			switch (event) {
			case XmlPullParser.START_TAG:
				String name = parser.getName();
				if ("foobar".equals(name)) {
					tc = new TypeConstans();
				} else if ("name".equals(name)) {
					// nextText returns the element's text and leaves the parser on that element's
					// END_TAG, so the next() call at the bottom of the loop moves past it.
					tc.set_typeName(parser.nextText());
				} else if ("url".equals(name)) {
					tc.set_url(parser.nextText());
				}

				break;
			case XmlPullParser.END_TAG:
	            name = parser.getName();
				if ("foobar".equals(name)) {
					altype.add(tc);
				}
				break;
			default:
				break;
			}
			event = parser.next();

		}

		return altype;
	}

}
