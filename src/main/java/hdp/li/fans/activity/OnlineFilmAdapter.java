package hdp.li.fans.activity;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import hdp.li.fans.R;
import hdp.li.fans.bean.Media;
import hdp.li.fans.util.HttpUtil;

import java.util.ArrayList;

/**
 * The films of the chosen class, the pages read so far one after the other: each film's poster
 * and name. Posters download on their own threads and are set through the handler.
 */
final class OnlineFilmAdapter extends BaseAdapter {

	private final Context context;

	private final HttpUtil dataHelper;

	private final Handler handler;

	/**
	 * Kept as given, not copied, and grown by add.
	 */
	private final ArrayList list;

	OnlineFilmAdapter(OnlineActivity activity, Context context, HttpUtil dataHelper, Handler handler, ArrayList list) {
		this.context = context;
		this.dataHelper = dataHelper;
		this.handler = handler;
		this.list = list;
	}

	/** Adds a further page of films after those shown. */
	void add(ArrayList films) {
		// Appends, so earlier pages stay and the positions of films already shown do not change.
		list.addAll(films);
		notifyDataSetChanged();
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
		return bind(context, convertView, parent, (Media) list.get(position), dataHelper, handler);
	}

	/**
	 * Fills a gridview_item_film view (inflated when convertView is null) with the media's name
	 * and, once it has downloaded, its poster.
	 */
	static View bind(Context context, View convertView, ViewGroup parent, final Media media, final HttpUtil dataHelper, final Handler handler) {
		if (convertView == null) {
			// Inflated against parent without attaching, so the item's layout params apply.
			convertView = LayoutInflater.from(context).inflate(R.layout.gridview_item_film, parent, false);
		}
		((TextView) convertView.findViewById(R.id.tv_ga_item_film)).setText(media.getMed_name());
		final ImageView poster = (ImageView) convertView.findViewById(R.id.iv_ga_item_film);
		// The stock picture comes first, because a recycled view still holds another film's
		// poster.
		poster.setImageResource(R.drawable.basic_img);
		// The download runs on its own thread, and the poster is set later through the handler.
		dataHelper.showPicture(media.getMed_img_url(), poster, handler);
		return convertView;
	}

}
