/*
 * Supplies a grid with 36 cells, each showing one drawable from a fixed array as the background of
 * a TextView. getCount and getItem read that array directly, so the cell count is the array length
 * and getItem returns the resource id at that position, boxed as an Integer.
 */
package hdp.li.fans.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import hdp.li.fans.R;

public class KeyBoardAdapter extends BaseAdapter
{

	private Context mContext;
	
	private int[] keyboard = {R.drawable.search_a,
			R.drawable.search_b, R.drawable.search_c, R.drawable.search_d,
			R.drawable.search_e, R.drawable.search_f, R.drawable.search_g,
			R.drawable.search_h, R.drawable.search_i, R.drawable.search_j,
			R.drawable.search_k, R.drawable.search_l, R.drawable.search_m,
			R.drawable.search_n, R.drawable.search_o, R.drawable.search_p,
			R.drawable.search_q, R.drawable.search_r, R.drawable.search_s,
			R.drawable.search_t, R.drawable.search_u, R.drawable.search_v,
			R.drawable.search_w, R.drawable.search_x, R.drawable.search_y,
			R.drawable.search_z, R.drawable.search_0, R.drawable.search_1,
			R.drawable.search_2, R.drawable.search_3, R.drawable.search_4,
			R.drawable.search_5, R.drawable.search_6, R.drawable.search_7,
			R.drawable.search_8, R.drawable.search_9 };

	public KeyBoardAdapter(Context c)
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
		// Every cell reports id 0, so callers tell cells apart by position, not by id.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		// Only a null convertView is inflated; a recycled view already holds the layout, and its
		// background is reset below for the new position either way.
		if (convertView == null)
		{
			LayoutInflater inflater = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.gridview_item_keyboard,
					null);
		}
		TextView tv = (TextView) convertView.findViewById(R.id.tv_keybod_item);
		tv.setBackgroundResource(keyboard[position]);
		
		return convertView;
	}

}
