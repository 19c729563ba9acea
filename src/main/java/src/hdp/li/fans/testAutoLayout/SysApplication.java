/*
 * One instance, made on the first getInstance call under the class lock, holds the activities that
 * callers add, in order.
 */
package src.hdp.li.fans.testAutoLayout;

import android.app.Activity;

import java.util.LinkedList;
import java.util.List;

/**
 * Keeps the app's open activities.
 */
public class SysApplication {

	private static SysApplication instance;
	private List<Activity> activities = new LinkedList<Activity>();

	private SysApplication() {
	}

	public static synchronized SysApplication getInstance() {
		if (instance == null) {
			instance = new SysApplication();
		}
		return instance;
	}

	/**
	 * Duplicates are kept.
	 */
	public void addActivity(Activity activity) {
		activities.add(activity);
	}
}
