/*
 * Serializable holder of an Integer-to-String HashMap and a list of Integer ids; both are null
 * until set and are returned as stored, not copied.
 */
package hdp.li.fans.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

public class Menu implements Serializable
{
	private static final long serialVersionUID = 1L;
	private HashMap<Integer, String> menulist;
	private ArrayList<Integer> ids;

	public HashMap<Integer, String> getMenulist()
	{
		return menulist;
	}

	public void setMenulist(HashMap<Integer, String> menulist)
	{
		this.menulist = menulist;
	}

	public ArrayList<Integer> getIds()
	{
		return ids;
	}

	public void setIds(ArrayList<Integer> ids)
	{
		this.ids = ids;
	}

}
