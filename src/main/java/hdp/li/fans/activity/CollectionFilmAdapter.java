/*
 * Binds favourite films to grid cells, showing each film's title and its poster decoded from the
 * stored image bytes. When a film has no bytes, the placeholder shows instead. Positions serve as
 * ids, and the list is cast to Film for each cell.
 */
package hdp.li.fans.activity;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import hdp.li.fans.R;
import hdp.li.fans.bean.Film;

import java.util.ArrayList;

/**
 * The favourites grid: each film's poster, as the films table keeps it, and its name.
 */
final class CollectionFilmAdapter extends BaseAdapter {

	private final Context context;

	private final ArrayList list;

	CollectionFilmAdapter(CollectionActivity activity, Context context, ArrayList list) {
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
			convertView = LayoutInflater.from(context).inflate(R.layout.gridview_item_film, parent, false);
		}
		Film film = (Film) list.get(position);
		((TextView) convertView.findViewById(R.id.tv_ga_item_film)).setText(film.title);
		ImageView poster = (ImageView) convertView.findViewById(R.id.iv_ga_item_film);
		// Decoding runs on the calling thread every time a cell binds. decodeByteArray returns
		// null for bytes it cannot decode, and setImageBitmap(null) then leaves the view blank.
		if (film.imagedata != null) {
			poster.setImageBitmap(BitmapFactory.decodeByteArray(film.imagedata, 0, film.imagedata.length));
		} else {
			// The placeholder also resets a recycled cell that showed another film's poster.
			poster.setImageResource(R.drawable.basic_img);
		}
		return convertView;
	}

}
