/*
 * Downloads an XML listing from a URL, copies its paging counters into the caller's
 * DetailsTypeTable and turns each foobar element into a DetailsTable entry. A single pull-parser
 * loop does all of it: a start tag either sets a paging field, opens a new entry or fills the
 * current one. The matching foobar end tag appends that entry to the list. Outside full-screen
 * mode the list is capped and ends with a "more" entry.
 */
package src.hdp.li.fans.xmlParser;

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
 * tv series information list Parser
 * 
 */
public abstract class TvTypeXmlUtils {

	static final String TAG = "XmlUtils";

	/**
	 * The passed-in dtt is filled in and returned. type_name is used only to label the "more"
	 * entry, and url is both fetched and stored on that entry.
	 */
	public static final DetailsTypeTable parseTvTypeFromXML(boolean isFullScreen,
			String type_name, String url, DetailsTypeTable dtt)
			throws XmlPullParserException, IOException, ParseException {

		XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
		factory.setNamespaceAware(true);
		XmlPullParser parser = factory.newPullParser();
		parser.setInput(GetDataFromServer.getData(url), "utf-8");

		int eventType = parser.getEventType();
		ArrayList<DetailsTable> aldt = new ArrayList<DetailsTable>();
		DetailsTable dt = null;

		int icount = 0;

		while (eventType != XmlPullParser.END_DOCUMENT) {

			switch (eventType) {
				case XmlPullParser.START_TAG: {

					String tag = parser.getName();

					// The four paging values go through Integer.parseInt, so non-numeric text in
					// these tags throws NumberFormatException out of the method.
					if ("COUNT".equals(tag)) {
						dtt.set_typeCount(Integer.parseInt(parser.nextText()));
					} else if ("PAGECOUNT".equals(tag)) {
						dtt.set_typePageCount(Integer.parseInt(parser.nextText()));
					} else if ("PAGE".equals(tag)) {
						dtt.set_typePage(Integer.parseInt(parser.nextText()));
					} else if ("PAGESIZE".equals(tag)) {
						dtt.set_typePageSize(Integer.parseInt(parser.nextText()));
					} else if ("foobar".equals(tag)) {
						icount++;
						if (isFullScreen != true) {
							// Example: after six foobar elements the list holds indices 0 to 5.
							// The seventh start tag drops index 5 and appends "more", returning
							// six items and leaving the rest of the document unread.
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
						dt.set_name(parser.nextText());
					} else if ("img".equals(tag)) {
						dt.set_bmurl(parser.nextText());
					} else if ("id".equals(tag)) {
						dt.set_id(parser.nextText());
					} else if ("link".equals(tag)) {
						dt.set_url(parser.nextText());
					}
					break;
				}
				case XmlPullParser.END_TAG: {
					String tag = parser.getName();

					// Appending only at the end tag means an entry joins the list after all its
					// child tags have been read into it.
					if ("foobar".equals(tag)) {
						aldt.add(dt);
					}
					break;
				}
				default:
					break;
			}
			eventType = parser.next();
		}
		dtt.setAldt(aldt);
		return dtt;
	}
}
