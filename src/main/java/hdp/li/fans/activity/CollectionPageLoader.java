package hdp.li.fans.activity;

import android.os.Handler;

import hdp.li.fans.parser.DongmanInfoXmlPullParser;
import hdp.li.fans.parser.FilmInfoXmlPullParser;
import hdp.li.fans.parser.JujiInfoXmlPullParser;
import hdp.li.fans.parser.MusicInfoXmlPullParser;
import hdp.li.fans.parser.ZyInfoXmlPullParser;

import java.io.Serializable;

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
		// Read on the calling thread, so a later change of selectedType does not change this
		// load's parser or message.
		final int type = activity.selectedType;
		new Thread() {
			@Override
			public void run() {
				// Written before the message is sent, so the handler reads this result.
				activity.mediaBean = readDetails(type, url);
				handler.sendMessage(handler.obtainMessage(type, url));
			}
		}.start();
	}

	/**
	 * Reads the details at url with the detail parser of the kind (0 film, 1 series, 2 cartoon,
	 * 3 variety, 4 music; any other is a film); null when the read fails.
	 */
	static Serializable readDetails(int type, String url) {
		switch (type) {
		case 1:
			return JujiInfoXmlPullParser.getResourceList(url);
		case 2:
			return DongmanInfoXmlPullParser.getResourceList(url);
		case 3:
			return ZyInfoXmlPullParser.getResourceList(url);
		case 4:
			return MusicInfoXmlPullParser.getResourceList(url);
		default:
			// Kind 0 and any unknown kind use the film parser.
			return FilmInfoXmlPullParser.getResourceList(url);
		}
	}

}
