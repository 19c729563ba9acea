/*
 * Fills the caller's DetailsTypeTable from an XML page fetched from a URL. The COUNT, PAGECOUNT,
 * PAGE and PAGESIZE tags set its paging numbers, and foobar elements become DetailsTable items
 * built from their name, img, id and link children. With flag true every item is kept; with flag
 * false the list is cut short and ends in a "more" entry that points back to this URL and type
 * name.
 */
package src.hdp.li.fans.xmlParser;

import android.net.ParseException;

import java.io.IOException;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

import src.hdp.li.fans.Contans.DetailsTable;
import src.hdp.li.fans.Contans.DetailsTypeTable;
import src.hdp.li.fans.Utils.GetDataFromServer;

public abstract class CartoonTypeXmlUtils {
		/**
		 * 需要解析的数据，通过标签名区分 标签名字 节点 标签值
		 */
		static final String TAG = "XmlUtils";

		public static final DetailsTypeTable parseCartoonTypeFromXML(boolean flag,
				String type_name, String url, DetailsTypeTable dtt) throws XmlPullParserException, IOException,
				ParseException {
			XmlPullParser parser = null;	
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			factory.setNamespaceAware(true);// 打开命名空间
			parser = factory.newPullParser();
			parser.setInput(GetDataFromServer.getData(url), "utf-8");
			int event = parser.getEventType();
			ArrayList<DetailsTable> aldt = new ArrayList<DetailsTable>();
			DetailsTable dt = null;
			int count = 0;
			while (event != XmlPullParser.END_DOCUMENT) {
				switch (event) {
				case XmlPullParser.START_TAG:
					String name = parser.getName();
					if ("COUNT".equals(name)) {
						// Integer.parseInt throws NumberFormatException on empty or non-numeric
						// text; it is not caught here, so the whole parse ends.
						dtt.set_typeCount(Integer.parseInt(parser.nextText()));
					} else if ("PAGECOUNT".equals(name)) {
						dtt.set_typePageCount(Integer.parseInt(parser.nextText()));
					} else if ("PAGE".equals(name)) {
						dtt.set_typePage(Integer.parseInt(parser.nextText()));
					} else if ("PAGESIZE".equals(name)) {
						dtt.set_typePageSize(Integer.parseInt(parser.nextText()));
					} else if ("foobar".equals(name)) {
						count++;
						if (flag) {
							dt = new DetailsTable();
						} else {
							// Preview mode: keep five items and append a "more" entry
							if (count > 6) {
								aldt.remove(5);
								DetailsTable alldt = new DetailsTable();
								alldt.set_bmurl("");
								alldt.setFlag(true);
								alldt.set_name("more");
								alldt.set_typeurl(url);
								alldt.set_typename(type_name);
								aldt.add(alldt);
								dtt.setAldt(aldt);
								// Returning here stops reading, so paging tags placed after the
								// seventh item are never applied to dtt.
								return dtt;
							}
							dt = new DetailsTable();
							dt.setFlag(false);
						}						
					} else if ("name".equals(name)) {
						dt.set_name(parser.nextText());
					} else if ("img".equals(name)) {
						dt.set_bmurl(parser.nextText());
					} else if ("id".equals(name)) {
						dt.set_id(parser.nextText());
					} else if ("link".equals(name)) {
						dt.set_url(parser.nextText());
					}

					break;
				case XmlPullParser.END_TAG:
		            name = parser.getName();
					if ("foobar".equals(name)) {
						aldt.add(dt);
					}
					break;
				default:
					break;
				}
				event = parser.next();
			}			
			dtt.setAldt(aldt);
			return dtt;
		}

	}
