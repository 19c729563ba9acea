/*
 * Fills an 18-cell grid from a fixed array that mixes drawable resources with
 * android.R.color.transparent entries, which leave their cells blank. Each cell's TextView gets
 * its entry as the background, and cell 0 also gets a text label.
 */
package hdp.li.fans.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import hdp.li.fans.R;

public class KeyBoardOfCCAdapter extends BaseAdapter
{

	private Context mContext;
	/**
	 * Array index is the cell position, and getItem returns the id stored here, so inserting an
	 * entry shifts every later cell by one.
	 */
	private int[] keyboard = {  
			android.R.color.transparent, R.drawable.cc_del, android.R.color.transparent,
			R.drawable.cc_left,R.drawable.cc_up,R.drawable.cc_right,
			android.R.color.transparent ,R.drawable.cc_down,
			android.R.color.transparent ,R.drawable.search_1,
			R.drawable.search_2, R.drawable.search_3, R.drawable.search_4,
			R.drawable.search_5, R.drawable.search_6, R.drawable.search_7,
			R.drawable.search_8, R.drawable.search_9 };

	public KeyBoardOfCCAdapter(Context c)
	{
		super();
		mContext = c;
	}

	@Override
	public int getCount()
	{
		return keyboard.length;
	}

	@Override
	public Object getItem(int position)
	{
		return keyboard[position];
	}

	@Override
	public long getItemId(int position)
	{
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		if (convertView == null)
		{
			LayoutInflater inflater = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Uses the same item layout as KeyBoardAdapter and inflates it only when no recycled
			// view is passed.
			convertView = inflater.inflate(R.layout.gridview_item_keyboard,
					null);
		}
		TextView tv = (TextView) convertView.findViewById(R.id.tv_keybod_item);
		tv.setBackgroundResource(keyboard[position]);
		// Only cell 0 has a label; the others clear it, as a recycled view may come from cell 0.
		if(position == 0)
			tv.setText("start");
		else
			tv.setText("");
		
		return convertView;
	}

}
