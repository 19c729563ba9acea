package hdp.li.fans.bean;

import java.io.Serializable;

/**
 * One play address: its name, the url to resolve, and the mid.
 */
public class Media_addr_interface implements Serializable
{
	private static final long serialVersionUID = 1L;
	private String name;
	private String url;
	/**
	 * mid has a setter only; only name and url can be read.
	 */
	private String mid;

	public String getName()
	{
		return name;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public String getUrl()
	{
		return url;
	}

	public void setUrl(String url)
	{
		this.url = url;
	}

	public void setMid(String mid)
	{
		this.mid = mid;
	}

}
