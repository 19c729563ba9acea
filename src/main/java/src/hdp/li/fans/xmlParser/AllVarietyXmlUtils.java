/*
 * Parses an XML list fetched from a URL and appends one TypeConstans per foobar element to the
 * list the caller passes in, then returns that same list. The name and url children of each foobar
 * feed the current object, which is added when the foobar closes. Entries are appended, not
 * replaced, so repeated calls with one list accumulate results from several documents.
 */
package src.hdp.li.fans.xmlParser;

import android.util.Log;

import java.io.IOException;
import java.text.ParseException;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

import src.hdp.li.fans.Contans.TypeConstans;
import src.hdp.li.fans.Utils.GetDataFromServer;

public abstract class AllVarietyXmlUtils {
	/**
	 * 需要解析的数据，通过标签名区分 标签名字 节点 标签值
	 */
	static final String TAG = "AllVarietyXmlUtils";

	public static final ArrayList<TypeConstans> parseAllVarietyFromXML(
			String url, ArrayList<TypeConstans> altype)
			throws XmlPullParserException, IOException, ParseException {
		XmlPullParser parser = null;	
		XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
		factory.setNamespaceAware(true);// 打开命名空间
		parser = factory.newPullParser();
		parser.setInput(GetDataFromServer.getData(url), "utf-8");
		int event = parser.getEventType();
		// Logs the requested URL at verbose level before the parse loop starts.
		Log.v("dev.tester***AllVariety**", "" + url);
		TypeConstans tc = null;
		while (event != XmlPullParser.END_DOCUMENT) {
			switch (event) {
			case XmlPullParser.START_TAG:
				String name = parser.getName();
				if ("foobar".equals(name)) {
					tc = new TypeConstans();
				} else if ("name".equals(name)) {
					// The name goes on the entry its foobar started, next to a url read before it;
					// only a name before any foobar starts an entry of its own.
					if (tc == null)
						tc = new TypeConstans();
					tc.set_typeName(parser.nextText());
				} else if ("url".equals(name)) {
					tc.set_url(parser.nextText());
				}

				break;
			case XmlPullParser.END_TAG:
	            name = parser.getName();
				if ("foobar".equals(name)) {
					// If the caller passes a null list, the first closing foobar throws
					// NullPointerException; a document without any foobar returns the null
					// unchanged.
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
