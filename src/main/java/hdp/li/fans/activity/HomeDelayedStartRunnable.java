package hdp.li.fans.activity;

import hdp.li.fans.bean.Update;
import hdp.li.fans.parser.UpdateApkXmlPullParser;
import hdp.li.fans.util.Constant;

/**
 * Starts the home's loads: the hot row (1) and the hot series row (2), and, on its own thread, the
 * update info, which it keeps as the latest version and the apk's url before it has the handler
 * check it (14).
 */
final class HomeDelayedStartRunnable implements Runnable {

	private final HomePageActivity activity;

	HomeDelayedStartRunnable(HomePageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.loadPage(1, Constant.url_hot);
		activity.loadPage(2, Constant.url_hot_tv);
		new Thread() {
			@Override
			public void run() {
				// This is a network read, so it runs off the main thread.
				Update update = UpdateApkXmlPullParser.getResourceList(Constant.url_update);
				if (update != null) {
					activity.latestVersion = update.getVersionCode();
					activity.pendingUrl = update.getUrl();
				}
				// Sent even when the read failed, and then latestVersion and pendingUrl keep their
				// earlier values.
				activity.handler.sendEmptyMessage(14);
			}
		}.start();
	}

}
