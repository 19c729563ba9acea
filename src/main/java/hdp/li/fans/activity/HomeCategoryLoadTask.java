package hdp.li.fans.activity;

import android.os.Handler;

import hdp.li.fans.parser.HotMediasInfoXmlPullParser;

/**
 * Reads a row of hot items on its own thread: row 1 into the activity's gridItems, then tells the
 * handler 11; row 2 into categoryItems, then 12. A list that could not be read is null.
 */
final class HomeCategoryLoadTask {

	private final HomePageActivity activity;

	private final Handler handler;

	HomeCategoryLoadTask(HomePageActivity activity, Handler handler) {
		this.activity = activity;
		this.handler = handler;
	}

	void load(final int index, final String url) {
		new Thread() {
			@Override
			public void run() {
				// Any index other than 1 loads row 2.
				if (index == 1) {
					// Written before the message is sent, so the handler sees the new list.
					activity.gridItems = HotMediasInfoXmlPullParser.getResourceList(url);
					handler.sendEmptyMessage(HomePageActivity.msgFirst);
				} else {
					activity.categoryItems = HotMediasInfoXmlPullParser.getResourceList(url);
					handler.sendEmptyMessage(HomePageActivity.msgSecond);
				}
			}
		}.start();
	}

}
