package hdp.li.fans.activity;

import android.os.Handler;

import hdp.li.fans.parser.PageInfoXmlPullParser;
import hdp.li.fans.parser.ResourceClassXmlPullParser;
import hdp.li.fans.parser.ResourceXmlPullParser;
import hdp.li.fans.util.Constant;

/**
 * Reads one answer of the browser's server on its own thread and hands it to the handler as a
 * message of the mode (obj, null when the read fails): the sites (Constant.REQUESR_RE), a site's
 * classes (REQUESR_RE_CLASS), a page of a class's films (REQUESR_INFO), or a film's details
 * (REQUESR_SITES) into the activity's mediaBean, read with the parser of the chosen site's kind.
 */
final class OnlinePageLoader {

	private final OnlineActivity activity;

	private final Handler handler;

	OnlinePageLoader(OnlineActivity activity, Handler handler) {
		this.activity = activity;
		this.handler = handler;
	}

	void load(final int mode, final String url) {
		// Captured on the calling thread, so a later menu click cannot change the parser this read
		// uses. It comes back in arg1.
		final int type = activity.currentMenu;
		if (mode == Constant.REQUESR_INFO) {
			// Only page reads mark the loading state and remember their url.
			activity.isLoading = true;
			activity.pageUrl = url;
		}
		new Thread() {
			@Override
			public void run() {
				Object result;
				switch (mode) {
				case Constant.REQUESR_SITES:
					// mediaBean is written before the message is sent, so the handler finds it
					// set. The message carries the url, not the bean.
					activity.mediaBean = CollectionPageLoader.readDetails(type, url);
					result = url;
					break;
				case Constant.REQUESR_RE:
					result = ResourceXmlPullParser.getResourceList(url);
					break;
				case Constant.REQUESR_RE_CLASS:
					result = ResourceClassXmlPullParser.getResourceList(url);
					break;
				// Any mode other than the three above reads one page of a class's films.
				default:
					result = PageInfoXmlPullParser.getResourceList(url);
				}
				// The mode goes in what and the kind in arg1.
				handler.sendMessage(handler.obtainMessage(mode, type, 0, result));
			}
		}.start();
	}

}
