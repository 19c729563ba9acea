/*
 * Serializable bean of one long id and three strings, with plain getters and setters.
 */
package hdp.li.fans.bean;

import java.io.Serializable;

public class Media implements Serializable
{
	/**
	 * A fixed serialVersionUID keeps the stream identity the same when members change, unlike one
	 * computed from the class.
	 */
	private static final long serialVersionUID = 1L;
	private long id;
	private String med_name;
	private String med_img_url;
	private String link_url;

	public long getId()
	{
		return id;
	}

	public void setId(long id)
	{
		this.id = id;
	}

	public String getMed_name()
	{
		return med_name;
	}

	public void setMed_name(String med_name)
	{
		this.med_name = med_name;
	}

	public String getMed_img_url()
	{
		return med_img_url;
	}

	public void setMed_img_url(String med_img_url)
	{
		this.med_img_url = med_img_url;
	}

	public String getLink_url()
	{
		return link_url;
	}

	public void setLink_url(String link_url)
	{
		this.link_url = link_url;
	}

}
