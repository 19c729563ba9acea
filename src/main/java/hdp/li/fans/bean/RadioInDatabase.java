/*
 * Holds one stored radio row of four strings, each null until set. Unlike MediaInDatabase it has
 * no category, time or flag.
 */
package hdp.li.fans.bean;

/**
 * A favourite radio row: id, name, image url and play url.
 */
public class RadioInDatabase
{
	private String id;
	private String name;
	private String imgUrl;
	private String url;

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

	public String getImgUrl()
	{
		return imgUrl;
	}

	public void setImgUrl(String imgUrl)
	{
		this.imgUrl = imgUrl;
	}

	public String getUrl()
	{
		return url;
	}

	public void setUrl(String url)
	{
		this.url = url;
	}

}
