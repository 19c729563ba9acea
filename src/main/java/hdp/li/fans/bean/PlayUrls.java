/*
 * Wraps one url string in a Serializable holder; the string is null until set.
 */
package hdp.li.fans.bean;

import java.io.Serializable;

/**
 * One resolved play fragment url.
 */
public class PlayUrls implements Serializable
{
	private static final long serialVersionUID = 1L;
	private String url;

	public String getUrl()
	{
		return url;
	}

	public void setUrl(String url)
	{
		this.url = url;
	}

}
