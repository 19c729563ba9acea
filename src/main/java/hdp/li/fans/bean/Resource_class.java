/*
 * Serializable holder of a class name and its url, each stored and returned exactly as set.
 */
package hdp.li.fans.bean;

import java.io.Serializable;

/**
 * A named class url; serializable as part of Resource_class_in_sort.
 */
public class Resource_class implements Serializable
{
	/**
	 * Fixed serialization version; changing it makes streams written with the old value fail to
	 * deserialize into this class.
	 */
	private static final long serialVersionUID = 1L;
	private String class_name;
	private String class_url;

	public String getClass_name()
	{
		return class_name;
	}

	public void setClass_name(String class_name)
	{
		this.class_name = class_name;
	}

	public String getClass_url()
	{
		return class_url;
	}

	public void setClass_url(String class_url)
	{
		this.class_url = class_url;
	}

}
