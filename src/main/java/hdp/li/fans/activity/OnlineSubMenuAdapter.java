package hdp.li.fans.activity;

import android.content.Context;

import hdp.li.fans.bean.Resource_class;

import java.util.ArrayList;

/**
 * The classes of the chosen site: each class's name; the chosen one is drawn in gold.
 */
final class OnlineSubMenuAdapter extends OnlineMenuAdapter {

	OnlineSubMenuAdapter(OnlineActivity activity, Context context, ArrayList list) {
		super(activity, context, list);
	}

	@Override
	String name(Object item) {
		return ((Resource_class) item).getClass_name();
	}

	@Override
	int selected() {
		return activity.selectedSub;
	}
}
