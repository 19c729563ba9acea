package hdp.li.fans.bean;

/**
 * One playing source of a live channel: id, channel id, name and url.
 */
public class Source
{
	/**
	 * All four values are strings; tvid ties this source to its channel by id.
	 */
	private String id;
	private String tvid;
	private String name;
	private String url;

	public void setId(String id)
	{
		this.id = id;
	}

	public void setTvid(String tvid)
	{
		this.tvid = tvid;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public void setUrl(String url)
	{
		this.url = url;
	}
}
