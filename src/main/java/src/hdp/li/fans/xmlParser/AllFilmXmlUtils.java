/*
 * Streams an XML document fetched from a URL and collects a TypeConstans for each foobar element,
 * setting its type name and url from the matching child tags. An object is created on foobar's
 * start tag, filled by later child tags and appended on its end tag, so the list keeps document
 * order.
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

public abstract class AllFilmXmlUtils {
		/**
		 * 需要解析的数据，通过标签名区分 标签名字 节点 标签值
		 */
		static final String TAG = "AllFilmXmlUtils";

		public static final ArrayList<TypeConstans> parseAllFilmFromXML(
				String url) throws XmlPullParserException, IOException,
				ParseException {
			XmlPullParser parser = null;	
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			factory.setNamespaceAware(true);// 打开命名空间
			parser = factory.newPullParser();
			// The two-argument setInput reads the fetched byte stream and decodes it as UTF-8.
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

			// Input with no foobar element yields an empty list, never null.
			return altype;
		}

	}
