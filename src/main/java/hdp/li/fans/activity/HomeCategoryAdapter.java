package hdp.li.fans.activity;

import android.content.Context;
import android.os.Handler;

import hdp.li.fans.util.HttpUtil;

import java.util.ArrayList;

/**
 * The home's second row of hot items, shown as the first row's are.
 */
final class HomeCategoryAdapter extends HomeContentAdapter {

	HomeCategoryAdapter(HomePageActivity activity, Context context, ArrayList list, Handler handler, HttpUtil dataHelper) {
		// Same cells and poster loading as the first row; only the list differs.
		super(activity, context, dataHelper, handler, list);
	}

}
