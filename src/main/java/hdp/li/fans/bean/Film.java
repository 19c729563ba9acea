/*
 * Plain record of public fields; the numbers start at 0, and url and imagedata start at null.
 */
package hdp.li.fans.bean;

public final class Film {
	public long _id;
	public int position = 0;
	public int duration = 0;
	public int fenlei = 0;
	public long last_access_time = 0;
	public String url = null;
	public String title;
	public String tid;
	public byte[] imagedata = null;
	
}
