/*
 * Reads a listing from a URL into the caller's DetailsTypeTable: paging counters from the COUNT,
 * PAGECOUNT, PAGE and PAGESIZE tags, and a DetailsTable for each foobar element. Start tags open
 * or fill the current entry, and the foobar end tag adds it to a list. That list is attached to
 * dtt either at the end of the document or, in compact mode, once a seventh foobar element
 * appears.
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

/**
 * Zy page information list Parser
 * 
 */
public abstract class ZyTypeXmlUtils {

	static final String TAG = "XmlUtils";

	/**
	 * dtt is not replaced: its fields and entry list are set in place, and the same object is
	 * returned.
	 */
	public static final DetailsTypeTable parseZyTypeFromXML(boolean isFullScreen,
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

					if ("COUNT".equals(tag)) {
						dtt.set_typeCount(Integer.parseInt(parser.nextText()));
					} else if ("PAGECOUNT".equals(tag)) {
						dtt.set_typePageCount(Integer.parseInt(parser.nextText()));
					} else if ("PAGE".equals(tag)) {
						dtt.set_typePage(Integer.parseInt(parser.nextText()));
					} else if ("PAGESIZE".equals(tag)) {
						dtt.set_typePageSize(Integer.parseInt(parser.nextText()));
					} else if ("foobar".equals(tag)) {
						// icount counts foobar start tags. It only matters when isFullScreen is
						// false, where it triggers the cap.
						icount++;
						if (isFullScreen != true) {
							if (icount > 6) {
								// Example: six entries sit at indices 0 to 5. Index 5 is removed
								// and the flagged "more" entry takes its place, giving six items.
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
							// In full-screen mode setFlag is not called, so the entry keeps
							// whatever flag DetailsTable starts with.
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

					if ("foobar".equals(tag)) {
						// The entry is stored only when its element closes, after its name, img,
						// id and link children are set.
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
