/*
 * Shows the same 36-cell grid, but with a highlighted cell: each cell gets its unfocused drawable
 * except the one whose position equals id, which gets the highlighted drawable at the same index.
 * setClickId changes that position and asks the attached view to redraw, and getView then picks
 * each cell's background. getCount and getItem read keyboard_unfocus, so item values are the
 * unfocused resource ids.
 */
package hdp.li.fans.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import hdp.li.fans.R;

public class KeyBoardAdapter_new extends BaseAdapter
{

	private Context mContext;
	/**
	 * Position of the highlighted cell; the -1 set by the constructor matches no position, so no
	 * cell is highlighted until setClickId is called.
	 */
	private int id;
	/**
	 * Highlighted drawables; must stay index-aligned with keyboard_unfocus, same order and length.
	 */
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

	private int[] keyboard_unfocus = {R.drawable.search_unfocus_a,
			R.drawable.search_unfocus_b, R.drawable.search_unfocus_c, R.drawable.search_unfocus_d,
			R.drawable.search_unfocus_e, R.drawable.search_unfocus_f, R.drawable.search_unfocus_g,
			R.drawable.search_unfocus_h, R.drawable.search_unfocus_i, R.drawable.search_unfocus_j,
			R.drawable.search_unfocus_k, R.drawable.search_unfocus_l, R.drawable.search_unfocus_m,
			R.drawable.search_unfocus_n, R.drawable.search_unfocus_o, R.drawable.search_unfocus_p,
			R.drawable.search_unfocus_q, R.drawable.search_unfocus_r, R.drawable.search_unfocus_s,
			R.drawable.search_unfocus_t, R.drawable.search_unfocus_u, R.drawable.search_unfocus_v,
			R.drawable.search_unfocus_w, R.drawable.search_unfocus_x, R.drawable.search_unfocus_y,
			R.drawable.search_unfocus_z, R.drawable.search_unfocus_0, R.drawable.search_unfocus_1,
			R.drawable.search_unfocus_2, R.drawable.search_unfocus_3, R.drawable.search_unfocus_4,
			R.drawable.search_unfocus_5, R.drawable.search_unfocus_6, R.drawable.search_unfocus_7,
			R.drawable.search_unfocus_8, R.drawable.search_unfocus_9 };
	
	public KeyBoardAdapter_new(Context c)
	{
		super();
		mContext = c;
		id = -1;
	}

	@Override
	public int getCount()
	{
		return keyboard_unfocus.length;
	}

	@Override
	public Object getItem(int position)
	{
		return keyboard_unfocus[position];
	}

	@Override
	public long getItemId(int position)
	{
		// All cells share id 0, so the position is the only way to identify a cell.
		return 0;
	}

	/**
	 * Skips the redraw when clickId is already current, so setClickId(3) called twice redraws
	 * once; passing -1 or any value outside 0..35 clears the highlight, because no position
	 * matches it.
	 */
	public void setClickId(int clickId){
		if(id != clickId)
		{
			id = clickId;
			notifyDataSetChanged();
		}
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		if (convertView == null)
		{
			LayoutInflater inflater = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.gridview_item_keyboard_new,
					null);
		}
		TextView tv = (TextView) convertView.findViewById(R.id.tv_keyboard);
		
		// Both branches set a background, which matters for recycled views: a view that showed
		// cell 3 highlighted gets the unfocused drawable when it is reused for cell 7.
		if(id == position)
		{
			tv.setBackgroundResource(keyboard[position]);
		}else{
			tv.setBackgroundResource(keyboard_unfocus[position]);
			
		}
		

		return convertView;
	}

}
