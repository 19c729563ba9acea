package hdp.li.fans.bean;

/**
 * One channel entry of a login response: uid, type and url.
 */
public class LoginResponse
{
	private String uid;
	/**
	 * type can be set but not read back.
	 */
	private String type;
	private String url;

	public String getUid()
	{
		return uid;
	}

	public void setUid(String uid)
	{
		this.uid = uid;
	}

	public void setType(String type)
	{
		this.type = type;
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
