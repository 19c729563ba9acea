/*
 * Plain record of public fields: a long _id and four strings.
 */
package hdp.li.fans.bean;

public final class Tv {
	public long _id;
	public String tid;//电视ID
	public String name;//电视名
	public String url;//地址
	public String img;
}
