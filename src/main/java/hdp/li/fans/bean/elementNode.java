package hdp.li.fans.bean;

/**
 * One item of a home row as read by listSAX: name, himg and img collect every SAX text chunk,
 * id, link and type keep the last one. Getters hand back plain strings.
 */
public class elementNode
{
	private String id;
	/**
	 * These are builders because SAX may split one element's text across several characters()
	 * calls. The add methods append each piece, and the getters return an empty string, never
	 * null, when no text arrived.
	 */
	private StringBuilder name = new StringBuilder();
	private StringBuilder himg = new StringBuilder();
	private StringBuilder img = new StringBuilder();
	private String link;
	private String type;

	public void setId(String id)
	{
		this.id = id;
	}

	public String getName()
	{
		return name.toString();
	}

	public void addName(String name)
	{
		this.name.append(name);
	}

	public void addHimg(String himg)
	{
		this.himg.append(himg);
	}

	public String getImg()
	{
		return img.toString();
	}

	public void addImg(String img)
	{
		this.img.append(img);
	}

	public String getLink()
	{
		return link;
	}

	public void setLink(String link)
	{
		this.link = link;
	}

	public void setType(String type)
	{
		this.type = type;
	}

}
