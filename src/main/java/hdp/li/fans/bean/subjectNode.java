package hdp.li.fans.bean;

/**
 * One subject of the home subject row as read by SubjectListSAX: name, url and img collect every
 * SAX text chunk, id and classid keep the last one. Getters hand back plain strings.
 */
public class subjectNode
{
	private String id;
	/**
	 * SAX can deliver one element's text in several chunks, so these fields append. Their getters
	 * return an empty string, never null, when nothing arrived.
	 */
	private StringBuilder name = new StringBuilder();
	private StringBuilder url = new StringBuilder();
	private StringBuilder img = new StringBuilder();
	private int classid;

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

	public String getUrl()
	{
		return url.toString();
	}

	public void addUrl(String url)
	{
		this.url.append(url);
	}

	public int getClassid()
	{
		return classid;
	}

	public void setClassid(int classid)
	{
		this.classid = classid;
	}

	public String getImg()
	{
		return img.toString();
	}

	public void addImg(String img)
	{
		this.img.append(img);
	}

}
