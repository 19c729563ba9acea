/*
 * Holds the details of a series as strings, with a list of Site entries for its sites. titleType
 * and defaultNum have setters only, so they can be stored but not read back through this class.
 * Every other field has a getter and a setter.
 */
package hdp.li.fans.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Drama details with its sites, each holding the episode addresses.
 */
public class MediaInfo_juji implements Serializable
{
	private static final long serialVersionUID = 1L;
	private String did;
	private String name;
	/**
	 * Write-only, like defaultNum below.
	 */
	private String titleType;
	private String defaultNum;
	private String year;
	private String actor;
	private String director;
	private String mimg;
	private String type;
	private String region;
	private String desc;
	/**
	 * Stored as passed to setSites, without a copy, so later changes to that list show here.
	 */
	private ArrayList<Site> sites;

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

	public void setTitleType(String titleType)
	{
		this.titleType = titleType;
	}

	public void setDefaultNum(String defaultNum)
	{
		this.defaultNum = defaultNum;
	}

	public String getYear()
	{
		return year;
	}

	public void setYear(String year)
	{
		this.year = year;
	}

	public String getActor()
	{
		return actor;
	}

	public void setActor(String actor)
	{
		this.actor = actor;
	}

	public String getDirector()
	{
		return director;
	}

	public void setDirector(String director)
	{
		this.director = director;
	}

	public String getMimg()
	{
		return mimg;
	}

	public void setMimg(String mimg)
	{
		this.mimg = mimg;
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

	public ArrayList<Site> getSites()
	{
		return sites;
	}

	public void setSites(ArrayList<Site> sites)
	{
		this.sites = sites;
	}

}
