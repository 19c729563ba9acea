/*
 * Asks the system connectivity service for the active network and reports it connected only when
 * one exists and is connected.
 */
package hdp.li.fans.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Tells whether the device currently has a connected network.
 */
public class ConnectionDetetor {

	private Context context;

	public ConnectionDetetor(Context context) {
		this.context = context;
	}

	public boolean isConnecting() {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm == null) {
			// No connectivity service is taken as being offline.
			return false;
		}
		NetworkInfo info = cm.getActiveNetworkInfo();
		// No active network, as in airplane mode, gives false.
		return info != null && info.isConnected();
	}

}
