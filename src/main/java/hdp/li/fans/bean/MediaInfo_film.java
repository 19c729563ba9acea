/*
 * Holds the details of one film as strings, with its play addresses as a list of
 * Media_addr_interface entries. It is Serializable, and so is Media_addr_interface, so an instance
 * with its ArrayList can be written by default Java serialization. Every field has a getter and a
 * setter except comm, which can be set but not read.
 */
package hdp.li.fans.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Film details with the flat list of play addresses; serializable with them.
 */
public class MediaInfo_film implements Serializable
{
	private static final long serialVersionUID = 1L;
	private String tid;
	private String name;
	private String actor;
	private String director;
	private String year;
	/**
	 * Write-only: setComm stores it, but no getter returns it.
	 */
	private String comm;
	private String score;
	private String anothername;
	/**
	 * The field keeps this spelling, and getLanauage and setLanauage follow it.
	 */
	private String lanauage;
	private String mlong;
	private String type;
	private String region;
	private String desc;
	private String img;
	/**
	 * Stored as passed to setPlay_urls, without a copy, so later changes to that list show here
	 * too, and changes made through getPlay_urls reach the caller's list.
	 */
	private ArrayList<Media_addr_interface> play_urls;

	public String getTid()
	{
		return tid;
	}

	public void setTid(String tid)
	{
		this.tid = tid;
	}

	public String getName()
	{
		return name;
	}

	public void setName(String name)
	{
		this.name = name;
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

	public String getYear()
	{
		return year;
	}

	public void setYear(String year)
	{
		this.year = year;
	}

	public void setComm(String comm)
	{
		this.comm = comm;
	}

	public String getScore()
	{
		return score;
	}

	public void setScore(String score)
	{
		this.score = score;
	}

	public String getAnothername()
	{
		return anothername;
	}

	public void setAnothername(String anothername)
	{
		this.anothername = anothername;
	}

	public String getLanauage()
	{
		return lanauage;
	}

	public void setLanauage(String lanauage)
	{
		this.lanauage = lanauage;
	}

	public String getMlong()
	{
		return mlong;
	}

	public void setMlong(String mlong)
	{
		this.mlong = mlong;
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

	public String getImg()
	{
		return img;
	}

	public void setImg(String img)
	{
		this.img = img;
	}

	public ArrayList<Media_addr_interface> getPlay_urls()
	{
		return play_urls;
	}

	public void setPlay_urls(ArrayList<Media_addr_interface> play_urls)
	{
		this.play_urls = play_urls;
	}

}
