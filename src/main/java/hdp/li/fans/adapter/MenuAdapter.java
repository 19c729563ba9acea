/*
 * Shows a list of strings, one inflated row each, and colours the row whose position equals
 * selectedId in the focus colour and the rest in the unfocused one. The selection starts at 0, the
 * first row.
 */
package hdp.li.fans.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import hdp.li.fans.R;

import java.util.ArrayList;

/**
 * Menu of category names; the selected entry shows in the focus colour.
 */
public class MenuAdapter extends MyArrayAdapter<String> {
	private Context mContext;
	private int selectedId;

	public MenuAdapter(Context ctx, ArrayList<String> l) {
		super(ctx, l);
		mContext = ctx;
		selectedId = 0;
	}

	public int getSelectedId() {
		return selectedId;
	}

	/**
	 * Redraws only when the position changes and then returns true. With 2 selected,
	 * setSelectedId(2) returns false and does not redraw.
	 */
	public boolean setSelectedId(int selectedId) {
		if (this.selectedId != selectedId) {
			this.selectedId = selectedId;
			notifyDataSetChanged();
			return true;
		}
		return false;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		String str = getItem(position);
		if (convertView == null) {
			// mInflater comes from the base adapter; the row is inflated without a parent.
			convertView = mInflater.inflate(
					R.layout.gridview_item_menu_class, null);
		}
		TextView tv = (TextView) convertView
				.findViewById(R.id.ga_item_menu_tv);
		tv.setText(str);
		if (selectedId == position) {
			tv.setTextColor(mContext.getResources().getColor(
					R.color.textcolorfocus));
		} else {
			tv.setTextColor(mContext.getResources().getColor(
					R.color.textcolorunfocus));
		}

		return convertView;
	}

}
