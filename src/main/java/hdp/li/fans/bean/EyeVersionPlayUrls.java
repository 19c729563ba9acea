/*
 * Holds a list of version strings and a list of PlayUrls; both stay null until set, and the
 * setters store the given lists without copying.
 */
package hdp.li.fans.bean;

import java.util.ArrayList;

public class EyeVersionPlayUrls {
	private ArrayList<String> listOfVersion;
	/**
	 * 每个版本的转码数据列表
	 */
	private ArrayList<PlayUrls>  listOfUrls ;
	public ArrayList<String> getListOfVersion() {
		return listOfVersion;
	}
	public void setListOfVersion(ArrayList<String> listOfVersion) {
		this.listOfVersion = listOfVersion;
	}
	public ArrayList<PlayUrls> getListOfUrls() {
		return listOfUrls;
	}
	public void setListOfUrls(ArrayList<PlayUrls> listOfUrls) {
		this.listOfUrls = listOfUrls;
	}
	
	
	
}
