/*
 * Holds one page of a listing as a parser fills it. page is this page's number and pageCount the
 * number of pages; callers compare the two to tell whether more pages follow. mediaList holds this
 * page's rows. count and pageSize have setters only.
 */
package hdp.li.fans.bean;

import java.util.ArrayList;

/**
 * One page of a listing: counts, page numbers and the media rows.
 */
public class Info
{
	private int count;
	private int pageCount;
	private int pageSize;
	private int page;
	/**
	 * Null until setMediaList is called.
	 */
	private ArrayList<Media> mediaList;

	public void setCount(int count)
	{
		this.count = count;
	}

	public int getPageCount()
	{
		return pageCount;
	}

	public void setPageCount(int pageCount)
	{
		this.pageCount = pageCount;
	}

	public void setPageSize(int pageSize)
	{
		this.pageSize = pageSize;
	}

	public int getPage()
	{
		return page;
	}

	public void setPage(int page)
	{
		this.page = page;
	}

	public ArrayList<Media> getMediaList()
	{
		return mediaList;
	}

	public void setMediaList(ArrayList<Media> mediaList)
	{
		this.mediaList = mediaList;
	}

}
