package src.hdp.li.fans.Utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;

import hdp.li.fans.bean.Update;
import hdp.li.fans.parser.UpdateApkXmlPullParser;
import hdp.li.fans.util.Constant;

/**
 * Compares the version that the update server offers with the installed one. When there is
 * nothing to install it sends the caller's handler message 100, which starts the home load.
 */
public class UpdateManager {

	private static final int NO_UPDATE = 100;

	private Context mContext;
	private Handler mHandler;

	public UpdateManager(Context context, Handler handler) {
		this.mContext = context;
		this.mHandler = handler;
	}

	/** Reads the update info off the UI thread. */
	public void checkUpdate() {
		new Thread() {
			public void run() {
				Update update = UpdateApkXmlPullParser.getResourceList(Constant.url_update);
				if (update == null || update.getVersionCode() <= getVersionCode()) {
					mHandler.sendEmptyMessage(NO_UPDATE);
				}
			}
		}.start();
	}

	private int getVersionCode() {
		try {
			return mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			return 0;
		}
	}
}
