/*
 * Plain holder of a resource's display name and url, each set and read back unchanged with no
 * checks.
 */
package hdp.li.fans.bean;

/**
 * A named resource url.
 */
public class Resource
{
	private String re_name;
	private String re_url;

	public String getRe_name()
	{
		return re_name;
	}

	public void setRe_name(String re_name)
	{
		this.re_name = re_name;
	}

	public String getRe_url()
	{
		return re_url;
	}

	public void setRe_url(String re_url)
	{
		this.re_url = re_url;
	}

}
