/*
 * Holds one variety episode's address: name, url, subtitle and thumbnail url, each with a getter
 * and a setter. It is Serializable under serialVersionUID 1, and all four fields are Strings, so
 * default serialization covers them.
 */
package hdp.li.fans.bean;

import java.io.Serializable;

/**
 * One variety episode address: name, url, subtitle and thumbnail url.
 */
public class Media_addr_interface_zy implements Serializable
{
	private static final long serialVersionUID = 1L;
	private String name;
	private String url;
	private String nameDssc;
	private String imgBox;

	public String getName()
	{
		return name;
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

	public String getNameDssc()
	{
		return nameDssc;
	}

	public void setNameDssc(String nameDssc)
	{
		this.nameDssc = nameDssc;
	}

	public String getImgBox()
	{
		return imgBox;
	}

	public void setImgBox(String imgBox)
	{
		this.imgBox = imgBox;
	}

}
