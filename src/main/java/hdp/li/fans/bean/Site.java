/*
 * Serializable bean of a list of Media_addr_interface plus three strings; every field is null
 * until its setter runs, and the getters return the stored objects.
 */
package hdp.li.fans.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class Site implements Serializable
{

	private static final long serialVersionUID = 1L;
	private ArrayList<Media_addr_interface> mediaAddrList;
	private String siteName;
	/**
	 * allNum is kept as a String, so using it as a count needs parsing first.
	 */
	private String allNum;
	private String mid;

	public ArrayList<Media_addr_interface> getMediaAddrList()
	{
		return mediaAddrList;
	}

	public void setMediaAddrList(
			ArrayList<Media_addr_interface> mediaAddrList)
	{
		this.mediaAddrList = mediaAddrList;
	}

	public String getSiteName()
	{
		return siteName;
	}

	public void setSiteName(String siteName)
	{
		this.siteName = siteName;
	}

	public String getAllNum()
	{
		return allNum;
	}

	public void setAllNum(String allNum)
	{
		this.allNum = allNum;
	}

	public String getMid()
	{
		return mid;
	}

	public void setMid(String mid)
	{
		this.mid = mid;
	}

}
