/*
 * Feeds a list of DetailsTable entries into a grid, inflating one of two layouts chosen by
 * grid_layout and loading each entry's picture through the ImageFetcher it is given. The
 * constructor stores its arguments and then configures that fetcher in initFetcher, so the fetcher
 * must be non-null when the adapter is built. The list is kept by reference, so changes the caller
 * makes to it show up after notifyDataSetChanged.
 */
package src.hdp.li.fans.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import hdp.li.fans.R;
import hdp.li.fans.bitmapcache.ImageCache;
import hdp.li.fans.bitmapcache.ImageFetcher;

import java.util.ArrayList;

import src.hdp.li.fans.Contans.DetailsTable;

public class ItemAdapter extends BaseAdapter{

	
	/**
	 * The constructor replaces this empty list with the caller's list, so passing null makes
	 * getCount throw.
	 */
	private ArrayList<DetailsTable> adt = new ArrayList<DetailsTable>();
	private int width;
	private int height;
	private Context context;
	private boolean flagImg;
	private ImageFetcher mImageFetcher;
	private ImageCache.ImageCacheParams cacheParams = null;
	private static final String IMAGE_CACHE_DIR = "VideoIcon";
	private int grid_layout;
	
	public ItemAdapter(Context context,ArrayList<DetailsTable> adt,int width,ImageFetcher mImageFetcher,ImageCache.ImageCacheParams cacheParams,int height,int grid_layout){
		this.adt = adt;
		this.width = width;
		this.height = height;
		this.context = context;
		this.cacheParams = cacheParams;
		this.mImageFetcher = mImageFetcher;
		this.grid_layout = grid_layout;
		initFetcher();
	}
	

	@Override
	public int getCount() {
		return adt.size();
	}

	@Override
	public Object getItem(int position) {
		return adt.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so click handlers must go by position, not by id.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		DetailsTable dt = adt.get(position);
		// Only a fresh view gets the recommended badge; the title text is set on recycled views too.
		if(convertView == null){
			LayoutInflater mInflater = (LayoutInflater) context
			.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// layout 0 is the recommended grid, anything else the plain video grid
			if(grid_layout == 0){
				convertView = mInflater.inflate(R.layout.title_grid_layout, null);
				ImageView imgTui = (ImageView)convertView.findViewById(R.id.tuijian);
				imgTui.setImageResource(R.drawable.tuijian);
			}else{
				convertView = mInflater.inflate(R.layout.grid_layout_video, null);
			}
			

		}
		// Layout 0 has no title text, so the name is set only for the plain video grid.
		if(grid_layout != 0){
			TextView tv = (TextView)convertView.findViewById(R.id.text);
			tv.setText((dt.get_name()));
		}
		ImageView iv = (ImageView) convertView.findViewById(R.id.img);
		// The picture is picked in this order: a flagged entry gets the fixed drawable as its
		// background; otherwise a non-empty himg is loaded; otherwise bmurl is loaded. For
		// example, an entry with himg "" falls through to bmurl.
		if(dt.isFlag()){
			iv.setBackgroundResource(R.drawable.moredetails);
		}else if(dt.get_himg()!=null && !dt.get_himg().equals("")){
			mImageFetcher.loadImage(dt.get_himg(), iv);
		}else
			mImageFetcher.loadImage(dt.get_bmurl(), iv);
		
		iv.setScaleType(ImageView.ScaleType.FIT_XY);
		return convertView;
	}
	
	/**
	 * Runs from the constructor, so each new adapter reconfigures the shared fetcher: it
	 * re-enables task running, calls flushCache, attaches cacheParams and sets basic_img as the
	 * loading image.
	 */
	public void initFetcher()
	{
		mImageFetcher.setExitTasksEarly(false);
        mImageFetcher.flushCache();
		mImageFetcher.addImageCache(cacheParams);
		mImageFetcher.setImageFadeIn(false);
        mImageFetcher.setLoadingImage(R.drawable.basic_img);

	}
}
