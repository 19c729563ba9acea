package hdp.li.fans.activity;

import android.os.Handler;

import hdp.li.fans.parser.DongmanInfoXmlPullParser;
import hdp.li.fans.parser.FilmInfoXmlPullParser;
import hdp.li.fans.parser.JujiInfoXmlPullParser;
import hdp.li.fans.parser.MusicInfoXmlPullParser;
import hdp.li.fans.parser.ZyInfoXmlPullParser;

/**
 * Reads a favourite's details on its own thread with the detail parser of the chosen kind (0 film,
 * 1 series, 2 cartoon, 3 variety, 4 music) into the activity's mediaBean (null when the read
 * fails), then tells the handler the kind (what) and the url (obj).
 */
final class CollectionPageLoader {

	private final CollectionActivity activity;

	private final Handler handler;

	CollectionPageLoader(CollectionActivity activity, Handler handler) {
		this.activity = activity;
		this.handler = handler;
	}

	void load(final String url) {
		final int type = activity.selectedType;
		new Thread() {
			@Override
			public void run() {
				switch (type) {
				case 1:
					activity.mediaBean = JujiInfoXmlPullParser.getResourceList(url);
					break;
				case 2:
					activity.mediaBean = DongmanInfoXmlPullParser.getResourceList(url);
					break;
				case 3:
					activity.mediaBean = ZyInfoXmlPullParser.getResourceList(url);
					break;
				case 4:
					activity.mediaBean = MusicInfoXmlPullParser.getResourceList(url);
					break;
				default:
					activity.mediaBean = FilmInfoXmlPullParser.getResourceList(url);
				}
				handler.sendMessage(handler.obtainMessage(type, url));
			}
		}.start();
	}

}
