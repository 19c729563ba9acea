/*
 * Serializable pair of a class name and a list of Resource_class; the getter returns the stored
 * list, which is null until setRc is called.
 */
package hdp.li.fans.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class Resource_class_in_sort implements Serializable
{

	private static final long serialVersionUID = 1L;
	private String className;
	private ArrayList<Resource_class> rc;

	public String getClassName()
	{
		return className;
	}

	public void setClassName(String className)
	{
		this.className = className;
	}

	public ArrayList<Resource_class> getRc()
	{
		return rc;
	}

	public void setRc(ArrayList<Resource_class> rc)
	{
		this.rc = rc;
	}

}
