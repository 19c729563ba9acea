package hdp.li.fans.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import hdp.li.fans.R;
import hdp.li.fans.bean.Resource_class;

import java.util.ArrayList;

/**
 * The classes of the chosen site: each class's name; the chosen one is drawn in gold.
 */
final class OnlineSubMenuAdapter extends BaseAdapter {

	private final OnlineActivity activity;

	private final Context context;

	private final ArrayList list;

	OnlineSubMenuAdapter(OnlineActivity activity, Context context, ArrayList list) {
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
			convertView = LayoutInflater.from(context).inflate(R.layout.listview_item, parent, false);
		}
		TextView text = (TextView) convertView.findViewById(R.id.tv_menuitem);
		text.setText(((Resource_class) list.get(position)).getClass_name());
		text.setTextColor(context.getResources().getColor(
				position == activity.selectedSub ? R.color.darkblackgold : R.color.lightgrey));
		return convertView;
	}

}
