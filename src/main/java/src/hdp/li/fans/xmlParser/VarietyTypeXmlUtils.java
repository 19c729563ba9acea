/*
 * Fetches a variety listing from a URL, logs that URL and builds a fresh DetailsTypeTable holding
 * the page counters and one DetailsTable per foobar element. A pull-parser loop routes each start
 * tag to a paging field, a new entry or the current entry. The foobar end tag stores the finished
 * entry. When not full-screen, the entries are cut at six, and the sixth slot becomes a "more"
 * link that carries url and type_name.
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

/**
 * Variety page information list Parser
 * 
 */
public abstract class VarietyTypeXmlUtils {

	static final String TAG = "XmlUtils";

	public static final DetailsTypeTable parseVarietyTypeFromXML(boolean isFullScreen,
			String type_name, String url)
			throws XmlPullParserException, IOException, ParseException {

		XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
		factory.setNamespaceAware(true);
		XmlPullParser parser = factory.newPullParser();
		parser.setInput(GetDataFromServer.getData(url), "utf-8");

		int eventType = parser.getEventType();
		Log.v("dev.user***Varietytype**", url + "");
		// Unlike the callers of the sibling parsers, callers here get a newly created table rather
		// than filling one of their own.
		DetailsTypeTable dtt = new DetailsTypeTable();
		ArrayList<DetailsTable> aldt = new ArrayList<DetailsTable>();
		DetailsTable dt = null;
		int icount = 0;

		while (eventType != XmlPullParser.END_DOCUMENT) {

			switch (eventType) {
				case XmlPullParser.START_TAG:
					String tag = parser.getName();

					// A paging tag whose text is not an integer makes Integer.parseInt throw
					// NumberFormatException.
					if ("COUNT".equals(tag)) {
						dtt.set_typeCount(Integer.parseInt(parser.nextText()));
					} else if ("PAGECOUNT".equals(tag)) {
						dtt.set_typePageCount(Integer.parseInt(parser.nextText()));
						dtt.get_typePageCount();
					} else if ("PAGE".equals(tag)) {
						dtt.set_typePage(Integer.parseInt(parser.nextText()));
					} else if ("PAGESIZE".equals(tag)) {
						dtt.set_typePageSize(Integer.parseInt(parser.nextText()));
					} else if ("foobar".equals(tag)) {
						icount++;
						if (isFullScreen != true) {
							// The seventh foobar start finds six stored entries. Removing index 5
							// and adding "more" keeps six items in total, and the early return
							// skips the remaining XML.
							if (icount > 6) {
								aldt.remove(5);
								DetailsTable alldt = new DetailsTable();
								alldt.set_bmurl("");
								alldt.setFlag(true);
								alldt.set_name("more");
								alldt.set_typeurl(url);
								alldt.set_typename(type_name);
								aldt.add(alldt);
								dtt.setAldt(aldt);
								return dtt;
							} else {
								dt = new DetailsTable();
								dt.setFlag(false);
							}
						} else {
							dt = new DetailsTable();
						}
					} else if ("name".equals(tag)) {
						// name, img, id and link are written into the entry opened by the most
						// recent foobar start tag, so they are expected to appear inside a foobar
						// element.
						dt.set_name(parser.nextText());
					} else if ("img".equals(tag)) {
						dt.set_bmurl(parser.nextText());
					} else if ("id".equals(tag)) {
						dt.set_id(parser.nextText());
					} else if ("link".equals(tag)) {
						dt.set_url(parser.nextText());
					}
					break;
				case XmlPullParser.END_TAG:
					if ("foobar".equals(parser.getName()))
						aldt.add(dt);
					break;
				default:
					break;
			}
			eventType = parser.next();
		}
		// Reached in full-screen mode, or when the document holds six or fewer foobar elements, so
		// every parsed entry is kept.
		dtt.setAldt(aldt);
		return dtt;
	}
}
