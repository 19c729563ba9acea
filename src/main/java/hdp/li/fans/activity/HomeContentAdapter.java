/*
 * Binds a home row of Media_hot items, where each cell is a TextView whose top compound drawable
 * is the poster. A bind sets the placeholder, then starts a thread that fetches the poster through
 * HttpUtil.getPicture and posts back through the handler to swap it in. The view's tag carries the
 * poster url, so a late result can tell whether the cell still belongs to the same item.
 */
package hdp.li.fans.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import hdp.li.fans.R;
import hdp.li.fans.bean.Media;
import hdp.li.fans.bean.Media_hot;
import hdp.li.fans.util.HttpUtil;

import java.util.ArrayList;

/**
 * A row of hot items on the home: each item's poster above its name. Posters download on their
 * own threads and are set through the handler.
 */
class HomeContentAdapter extends BaseAdapter {

	/**
	 * Pixel bounds every poster drawable is given, whatever the bitmap's size; compound drawables
	 * are drawn at their bounds.
	 */
	private static final int POSTER_WIDTH = 150;

	private static final int POSTER_HEIGHT = 200;

	private final Context context;

	private final HttpUtil dataHelper;

	private final Handler handler;

	private final ArrayList list;

	HomeContentAdapter(HomePageActivity activity, Context context, HttpUtil dataHelper, Handler handler, ArrayList list) {
		this.context = context;
		this.dataHelper = dataHelper;
		this.handler = handler;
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
			convertView = LayoutInflater.from(context).inflate(R.layout.gridview_item_homepage, parent, false);
		}
		final Media media = ((Media_hot) list.get(position)).getMedia();
		final TextView item = (TextView) convertView.findViewById(R.id.hp_gv_item);
		item.setText(media.getMed_name());
		// The posted callback compares against this tag to skip a poster meant for an earlier item
		// in a recycled cell.
		item.setTag(media.getMed_img_url());
		setPoster(item, context.getResources().getDrawable(R.drawable.basic_img));
		// Each bind, including a rebind of the same item, starts a new thread and a new fetch.
		new Thread() {
			@Override
			public void run() {
				final Bitmap bitmap = dataHelper.getPicture(media.getMed_img_url());
				// The view is touched only inside this Runnable, which runs on the handler's
				// looper rather than the download thread; a null bitmap leaves the placeholder.
				handler.post(new Runnable() {
					@Override
					public void run() {
						// The view may have been reused for another item meanwhile.
						if (bitmap != null && media.getMed_img_url().equals(item.getTag())) {
							setPoster(item, new BitmapDrawable(context.getResources(), bitmap));
						}
					}
				});
			}
		}.start();
		return convertView;
	}

	/**
	 * setCompoundDrawables uses the drawable's existing bounds, unlike the WithIntrinsicBounds
	 * variant, so setBounds must come first. For example, every poster shows at 150 by 200.
	 */
	private static void setPoster(TextView item, Drawable poster) {
		poster.setBounds(0, 0, POSTER_WIDTH, POSTER_HEIGHT);
		item.setCompoundDrawables(null, poster, null, null);
	}

}
