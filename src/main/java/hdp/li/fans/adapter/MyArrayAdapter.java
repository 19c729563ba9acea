/*
 * Base list adapter that keeps its items in an ArrayList and leaves getView to subclasses. Items
 * added through add(item, url) are also indexed by url, so getItem(String) can find them. None of
 * the mutators call notifyDataSetChanged, so callers must trigger the redraw.
 */
package hdp.li.fans.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

public abstract class MyArrayAdapter<T> extends BaseAdapter
{
	protected ArrayList<T> mObjects;
	protected LayoutInflater mInflater;
	private HashMap<String, T> downloadObjects;
	protected Context c;

	public MyArrayAdapter(Context ctx, ArrayList<T> result)
	{
		// Keeps the caller's list itself, not a copy, so a change made through either side shows
		// in both; a null list becomes an empty one.
		mObjects = result != null ? result : new ArrayList<T>();
		mInflater = (LayoutInflater) ctx
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		c = ctx;
	}

	@Override
	public int getCount()
	{
		return mObjects.size();
	}

	@Override
	public T getItem(int position)
	{
		// Returns null only when the list is empty; on a non-empty list, a bad position throws
		// from ArrayList.get.
		return mObjects.size() == 0 ? null : mObjects.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return 0;
	}

	public void add(T item)
	{
		mObjects.add(item);
	}
	
	public void add(T item,String url)
	{
		if(downloadObjects == null)
			downloadObjects=new HashMap<String, T>();
		// The first item for a url wins: a later add with the same url is neither indexed nor
		// appended.
		if(!downloadObjects.containsKey(url))
		{
			downloadObjects.put(url, item);
			add(item);
		}
	}	
	
	public T getItem(String url)
	{
		return (downloadObjects != null&&!downloadObjects.isEmpty()&&downloadObjects.containsKey(url))?downloadObjects.get(url):null;
	}

	public void addAll(T... items)
	{
		for (T item : items)
			mObjects.add(item);
	}

	public void addAll(Collection<? extends T> collection)
	{
		mObjects.addAll(collection);
	}

	public void clear()
	{
		mObjects.clear();
		if (downloadObjects != null)
			downloadObjects.clear();
	}

	public final ArrayList<T> getAll()
	{
		return mObjects;
	}
}
