/*
 * Reads an XML list from a URL into TypeConstans objects, one for each foobar element, with the
 * text of its name and url children passed to the setters. The loop switches on the event type.
 * START_TAG handling creates or fills the current object, END_TAG handling appends it when foobar
 * closes, and all other events are skipped.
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

public abstract class AllMVXmlUtils {
		/**
		 * 需要解析的数据，通过标签名区分 标签名字 节点 标签值
		 */
		static final String TAG = "AllCartoonXmlUtils";

		public static final ArrayList<TypeConstans> parseAllMVFromXML(
				String url) throws XmlPullParserException, IOException,
				ParseException {
			XmlPullParser parser = null;	
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			// In namespace-aware mode getName yields the local name without any prefix, so the
			// string comparisons below also match prefixed tags.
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
