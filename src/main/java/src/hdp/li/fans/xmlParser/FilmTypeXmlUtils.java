/*
 * Reads one page of a listing from an XML document fetched from a URL into the DetailsTypeTable
 * passed in. The COUNT, PAGECOUNT, PAGE and PAGESIZE tags set its paging numbers, and each foobar
 * element that is read becomes a DetailsTable filled from its name, img, id and link children. The
 * flag chooses between keeping every item and a short preview that ends in a "more" entry carrying
 * this URL and type name. The table is returned with its item list attached.
 */
package src.hdp.li.fans.xmlParser;

import android.util.Log;

import java.io.IOException;
import java.text.ParseException;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

import src.hdp.li.fans.Contans.DetailsTable;
import src.hdp.li.fans.Contans.DetailsTypeTable;
import src.hdp.li.fans.Utils.GetDataFromServer;

public abstract class FilmTypeXmlUtils {
		/**
		 * 需要解析的数据，通过标签名区分 标签名字 节点 标签值
		 */
		static final String TAG = "XmlUtils";

		public static final DetailsTypeTable parseFilmTypeFromXML(boolean flag,
				String type_name, String url, DetailsTypeTable dtt) throws XmlPullParserException, IOException,
				ParseException {
			XmlPullParser parser = null;	
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			factory.setNamespaceAware(true);// 打开命名空间
			parser = factory.newPullParser();
			parser.setInput(GetDataFromServer.getData(url), "utf-8");
			int event = parser.getEventType();
			// Logs the requested URL at verbose level before the parse loop starts.
			Log.v("dev.tester***filmtype**","" + url);
			ArrayList<DetailsTable> aldt = new ArrayList<DetailsTable>();
			DetailsTable dt = null;
			int count = 0;
			while (event != XmlPullParser.END_DOCUMENT) {
				switch (event) {
				case XmlPullParser.START_TAG:
					String name = parser.getName();
					if ("COUNT".equals(name)) {
						// Integer.parseInt throws NumberFormatException on empty or non-numeric
						// tag text, which propagates to the caller.
						dtt.set_typeCount(Integer.parseInt(parser.nextText()));
					} else if ("PAGECOUNT".equals(name)) {
						dtt.set_typePageCount(Integer.parseInt(parser.nextText()));
						dtt.get_typePageCount();
					} else if ("PAGE".equals(name)) {
						dtt.set_typePage(Integer.parseInt(parser.nextText()));
					} else if ("PAGESIZE".equals(name)) {
						dtt.set_typePageSize(Integer.parseInt(parser.nextText()));
					} else if ("foobar".equals(name)) {
						count++;
						if (flag) {
							// In full mode there is no cap: each foobar gets a new DetailsTable
							// and setFlag is not called on it.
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
								// The early return skips the rest of the document, including any
								// paging tags after the seventh item.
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
