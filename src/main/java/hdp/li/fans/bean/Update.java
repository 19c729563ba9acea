/*
 * Holds update details as set by a reader; the name has a setter but no getter, so only the
 * version code and apk url can be read back.
 */
package hdp.li.fans.bean;

/**
 * Update info: version code, name and apk url.
 */
public class Update
{
	private int versionCode;
	private String name;
	private String url;

	public int getVersionCode()
	{
		return versionCode;
	}

	public void setVersionCode(int versionCode)
	{
		this.versionCode = versionCode;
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

}
