/*
 * Holds the details of a variety show as strings, with a list of Site_zy entries. It has a drama
 * field but no year or director. Every field has a getter and a setter.
 */
package hdp.li.fans.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Variety show details with its sites, each holding the episode addresses.
 */
public class MediaInfo_zy implements Serializable
{
	private static final long serialVersionUID = 1L;
	private String did;
	private String name;
	private String mimg;
	private String drama;
	private String actor;
	private String type;
	private String region;
	private String desc;
	/**
	 * Uses Site_zy rather than Site. The list is stored as passed, without a copy.
	 */
	private ArrayList<Site_zy> sites;

	public String getDid()
	{
		return did;
	}

	public void setDid(String did)
	{
		this.did = did;
	}

	public String getName()
	{
		return name;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public String getMimg()
	{
		return mimg;
	}

	public void setMimg(String mimg)
	{
		this.mimg = mimg;
	}

	public String getDrama()
	{
		return drama;
	}

	public void setDrama(String drama)
	{
		this.drama = drama;
	}

	public String getActor()
	{
		return actor;
	}

	public void setActor(String actor)
	{
		this.actor = actor;
	}

	public String getType()
	{
		return type;
	}

	public void setType(String type)
	{
		this.type = type;
	}

	public String getRegion()
	{
		return region;
	}

	public void setRegion(String region)
	{
		this.region = region;
	}

	public String getDesc()
	{
		return desc;
	}

	public void setDesc(String desc)
	{
		this.desc = desc;
	}

	public ArrayList<Site_zy> getSites()
	{
		return sites;
	}

	public void setSites(ArrayList<Site_zy> sites)
	{
		this.sites = sites;
	}

}
