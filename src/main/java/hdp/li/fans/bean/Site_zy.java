/*
 * Same shape as Site, but its list holds Media_addr_interface_zy; fields are null until set, and
 * the getters return the stored objects.
 */
package hdp.li.fans.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class Site_zy implements Serializable
{
	private static final long serialVersionUID = 1L;

	private ArrayList<Media_addr_interface_zy> mediaAddrList;
	private String siteName;
	/**
	 * Stored as text rather than a number, so arithmetic on it needs parsing and a null check.
	 */
	private String allNum;
	private String mid;
	
	public ArrayList<Media_addr_interface_zy> getMediaAddrList()
	{
		return mediaAddrList;
	}

	public void setMediaAddrList(
			ArrayList<Media_addr_interface_zy> mediaAddrList)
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
