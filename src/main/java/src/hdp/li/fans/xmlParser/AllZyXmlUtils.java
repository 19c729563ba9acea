/*
 * Fetches an XML document from a URL and returns a list of TypeConstans, one for each foobar
 * element, whose name and url are set from that element's child tags. One current object is shared
 * between the start-tag branch, which creates and fills it, and the end-tag branch, which stores
 * it.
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

public abstract class AllZyXmlUtils {
		/**
		 * 需要解析的数据，通过标签名区分 标签名字 节点 标签值
		 */
		static final String TAG = "AllCartoonXmlUtils";

		public static final ArrayList<TypeConstans> parseAllZyFromXML(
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
						tc.set_typeName(parser.nextText());
					} else if ("url".equals(name)) {
						tc.set_url(parser.nextText());
					}

					break;
				case XmlPullParser.END_TAG:
		            name = parser.getName();
					// Only a closing foobar reaches this check: the closing name and url tags are
					// consumed by nextText and never come up as the current event.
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
