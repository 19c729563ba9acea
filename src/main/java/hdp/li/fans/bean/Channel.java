/*
 * Holds one live channel as eight strings plus the int tn, each with a getter and a setter. It is
 * Serializable under serialVersionUID 1, and every field is a String or an int, so default Java
 * serialization covers all of them.
 */
package hdp.li.fans.bean;

import java.io.Serializable;

/**
 * A live TV channel: ids, title, play url, icon, epg and image paths as strings, plus the tn count.
 */
public class Channel implements Serializable
{
	private static final long serialVersionUID = 1L;
	private String id;
	private String cid;
	private String title;
	private String url;
	private String icon;
	private String epg;
	private String himg;
	private String type;
	/**
	 * Unlike the other fields this is an int, so it reads 0 rather than null until set.
	 */
	private int tn;

	public String getId()
	{
		return id;
	}

	public void setId(String id)
	{
		this.id = id;
	}

	public String getCid()
	{
		return cid;
	}

	public void setCid(String cid)
	{
		this.cid = cid;
	}

	public String getTitle()
	{
		return title;
	}

	public void setTitle(String title)
	{
		this.title = title;
	}

	public String getUrl()
	{
		return url;
	}

	public void setUrl(String url)
	{
		this.url = url;
	}

	public String getIcon()
	{
		return icon;
	}

	public void setIcon(String icon)
	{
		this.icon = icon;
	}

	public String getEpg()
	{
		return epg;
	}

	public void setEpg(String epg)
	{
		this.epg = epg;
	}

	public String getHimg()
	{
		return himg;
	}

	public void setHimg(String himg)
	{
		this.himg = himg;
	}

	public String getType()
	{
		return type;
	}

	public void setType(String type)
	{
		this.type = type;
	}

	public int getTn()
	{
		return tn;
	}

	public void setTn(int tn)
	{
		this.tn = tn;
	}

}
