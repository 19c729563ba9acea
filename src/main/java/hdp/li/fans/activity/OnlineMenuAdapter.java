/*
 * Lists the items of a list for a menu, one row each, with the label from name() and the colour
 * from whether the row's position equals selected(). By default the items are Resource sites and
 * selected() reads the activity's selectedMenu; a subclass swaps both hooks. The colour is decided
 * only in getView, so whoever changes the selection must call notifyDataSetChanged before rows
 * redraw.
 */
package hdp.li.fans.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import hdp.li.fans.R;
import hdp.li.fans.bean.Resource;

import java.util.ArrayList;

/**
 * The sites menu: each site's name; the chosen one is drawn in gold.
 */
class OnlineMenuAdapter extends BaseAdapter {

	/**
	 * Package-visible so a subclass's selected() can read the activity's other selection fields.
	 */
	final OnlineActivity activity;

	private final Context context;

	private final ArrayList list;

	OnlineMenuAdapter(OnlineActivity activity, Context context, ArrayList list) {
		this.activity = activity;
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflates only when no recycled row is given; text and colour are set on every call,
			// so a recycled row keeps no stale colour.
			convertView = LayoutInflater.from(context).inflate(R.layout.listview_item, parent, false);
		}
		TextView text = (TextView) convertView.findViewById(R.id.tv_menuitem);
		text.setText(name(list.get(position)));
		text.setTextColor(context.getResources().getColor(
				position == selected() ? R.color.darkblackgold : R.color.lightgrey));
		return convertView;
	}

	/**
	 * Hook for the row's label; every item must be a Resource here or the cast throws
	 * ClassCastException.
	 */
	String name(Object item) {
		return ((Resource) item).getRe_name();
	}

	int selected() {
		return activity.selectedMenu;
	}

}
