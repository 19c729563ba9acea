/*
 * Turns an XML document fetched from a URL into a list of TypeConstans, one per foobar element,
 * each given the text of its name and url children. Entries are created when a foobar opens and
 * added when it closes, in document order.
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

public abstract class AllTvXmlUtils {
		/**
		 * 需要解析的数据，通过标签名区分 标签名字 节点 标签值
		 */
		static final String TAG = "AllTvXmlUtils";

		public static final ArrayList<TypeConstans> parseAllTvFromXML(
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
			// Each pass handles the current event, and the parser.next() at the end fetches the
			// following one; the loop stops once END_DOCUMENT is reached.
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
