package hdp.li.fans.bean;

/**
 * A channel of the list that listXmlPullParser reads: its name is the channel's title, its src the
 * play url, and its cid, the category, is also the type that the player groups channels by.
 */
public class tvElement extends Channel
{
	private static final long serialVersionUID = 1L;
	private String replay;

	public void setName(String name)
	{
		setTitle(name);
	}

	public void setSrc(String src)
	{
		setUrl(src);
	}

	public void setReplay(String replay)
	{
		this.replay = replay;
	}

	@Override
	public void setCid(String cid)
	{
		// The type always follows the cid here. A later direct setType call replaces it again.
		super.setCid(cid);
		setType(cid);
	}

}
