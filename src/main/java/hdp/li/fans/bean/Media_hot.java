/*
 * Pairs a cid string with one Media; since Media is also Serializable, a Media_hot serializes
 * together with its Media.
 */
package hdp.li.fans.bean;

import java.io.Serializable;

public class Media_hot implements Serializable
{
	private static final long serialVersionUID = 1L;
	private String cid;
	private Media media;

	public String getCid()
	{
		return cid;
	}

	public void setCid(String cid)
	{
		this.cid = cid;
	}

	public Media getMedia()
	{
		return media;
	}

	public void setMedia(Media med)
	{
		this.media = med;
	}

}
