/*
 * Builds a new DetailsTypeTable from an XML page fetched from a URL. The COUNT, PAGECOUNT, PAGE
 * and PAGESIZE tags set its paging numbers, and foobar elements become DetailsTable items filled
 * from their type, name, img, himg, id and link children. With flag true all items are kept; with
 * flag false the list is cut for a preview ending in a "more" entry that carries this URL and an
 * empty type name. Each item start is logged with its running count.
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

public abstract class RecommedTypeUtils {
	/**
	 * 需要解析的数据，通过标签名区分 标签名字 节点 标签值
	 */
	static final String TAG = "XmlUtils";

	public static final DetailsTypeTable parseRecommedTypeFromXML(boolean flag,
			String url) throws XmlPullParserException, IOException,
			ParseException {
		XmlPullParser parser = null;	
		XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
		factory.setNamespaceAware(true);// 打开命名空间
		parser = factory.newPullParser();
		parser.setInput(GetDataFromServer.getData(url), "utf-8");
		int event = parser.getEventType();
		// Logs the requested URL at verbose level before the parse loop starts.
		Log.v("dev.tester***recommedtype**", "" + url);
		DetailsTypeTable dtt = new DetailsTypeTable();
		ArrayList<DetailsTable> aldt = new ArrayList<DetailsTable>();
		DetailsTable dt = null;
		int count = 0;
		while (event != XmlPullParser.END_DOCUMENT) {
			switch (event) {
			case XmlPullParser.START_TAG:
				String name = parser.getName();
				if ("COUNT".equals(name)) {
					// Integer.parseInt throws NumberFormatException on empty or non-numeric text;
					// it is not caught here, so the whole parse ends.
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
					Log.v("dev.tester***count**", "" + count);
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
							alldt.set_typename("");
							aldt.add(alldt);
							dtt.setAldt(aldt);
							// Returning here leaves the rest of the document unread, so later
							// paging tags are not applied.
							return dtt;
						}
						dt = new DetailsTable();
						dt.setFlag(false);
					}
				} else if ("type".equals(name)) {
					dt.set_type(parser.nextText());
				} else if ("name".equals(name)) {
					dt.set_name(parser.nextText());
				} else if ("img".equals(name)) {
					dt.set_bmurl(parser.nextText());
				} else if ("himg".equals(name)) {
					dt.set_himg(parser.nextText());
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
		// Reached in full mode, or in preview mode when the page has at most six items; the list
		// then holds every item that closed.
		dtt.setAldt(aldt);
		return dtt;
	}

}
