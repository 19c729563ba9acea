package hdp.li.fans.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Live TV list: its channels, the menu ids in order, the id to name menu and the server prefix.
 */
public class TvList implements Serializable
{
	private static final long serialVersionUID = 1L;
	private ArrayList<Channel> channels;
	/**
	 * ids keeps the class order of the list, but menu is a HashMap with no order. Walk ids and
	 * look each one up in menu to get the display order.
	 */
	private ArrayList<Integer> ids;
	private HashMap<Integer, String> menu;
	private String server;

	public ArrayList<Channel> getChannels()
	{
		return channels;
	}

	public void setChannels(ArrayList<Channel> channels)
	{
		this.channels = channels;
	}

	public ArrayList<Integer> getIds()
	{
		return ids;
	}

	public void setIds(ArrayList<Integer> ids)
	{
		this.ids = ids;
	}

	public HashMap<Integer, String> getMenu()
	{
		return menu;
	}

	public void setMenu(HashMap<Integer, String> menu)
	{
		this.menu = menu;
	}

	public String getServer()
	{
		return server;
	}

	public void setServer(String server)
	{
		this.server = server;
	}

}
