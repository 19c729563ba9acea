package hdp.li.fans.bean;

/**
 * A search hit: the media and its type.
 */
public class Media_search
{
	/**
	 * A String; the result adapter puts it in the name view's tag.
	 */
	private String type;
	private Media media;

	public String getType()
	{
		return type;
	}

	public void setType(String type)
	{
		this.type = type;
	}

	public Media getMedia()
	{
		return media;
	}

	public void setMedia(Media media)
	{
		this.media = media;
	}

}
