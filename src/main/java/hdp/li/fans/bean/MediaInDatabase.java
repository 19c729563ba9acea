/*
 * Holds one stored media row: six strings and the int flag. flag has only a setter, so it can be
 * stored but not read back through this class.
 */
package hdp.li.fans.bean;

/**
 * A favourite or history media row: id, name, urls, category, time and flag.
 */
public class MediaInDatabase
{
	private String id;
	private String name;
	private String url;
	private String imgUrl;
	private String category;
	private String time;
	/**
	 * Reads 0 until setFlag is called.
	 */
	private int flag;

	public String getId()
	{
		return id;
	}

	public void setId(String id)
	{
		this.id = id;
	}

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

	public String getImgUrl()
	{
		return imgUrl;
	}

	public void setImgUrl(String imgUrl)
	{
		this.imgUrl = imgUrl;
	}

	public String getCategory()
	{
		return category;
	}

	public void setCategory(String category)
	{
		this.category = category;
	}

	public String getTime()
	{
		return time;
	}

	public void setTime(String time)
	{
		this.time = time;
	}

	public void setFlag(int flag)
	{
		this.flag = flag;
	}

}
