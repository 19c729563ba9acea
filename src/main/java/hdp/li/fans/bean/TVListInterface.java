/*
 * Groups four tvElement lists, a list of class strings and a server string, and exposes them
 * either one by one or bundled by getList. Each list starts empty rather than null and server
 * starts as an empty string, though the setters accept null.
 */
package hdp.li.fans.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class TVListInterface implements Serializable{
	/**
	 * getList puts these list objects themselves into its maps, so later changes to them show
	 * through a list returned earlier.
	 */
	private ArrayList<tvElement> yangshi=new ArrayList<tvElement>();
	private ArrayList<tvElement> weishi=new ArrayList<tvElement>();
	private ArrayList<tvElement> beijing=new ArrayList<tvElement>();
	private ArrayList<tvElement> ceshi=new ArrayList<tvElement>();
	
	private ArrayList<String> classes=new ArrayList<String>();
	private ArrayList<Object> list=new ArrayList<Object>();
	
	
	private String server="";
	public ArrayList<tvElement> getYangshi() {
		return yangshi;
	}
	public void setYangshi(ArrayList<tvElement> yangshi) {
		this.yangshi = yangshi;
	}
	public ArrayList<tvElement> getWeishi() {
		return weishi;
	}
	public void setWeishi(ArrayList<tvElement> weishi) {
		this.weishi = weishi;
	}
	public ArrayList<tvElement> getBeijing() {
		return beijing;
	}
	public void setBeijing(ArrayList<tvElement> beijing) {
		this.beijing = beijing;
	}
	public ArrayList<tvElement> getCeshi() {
		return ceshi;
	}
	public void setCeshi(ArrayList<tvElement> ceshi) {
		this.ceshi = ceshi;
	}
	public ArrayList<String> getClasses() {
		return classes;
	}
	public void setClasses(ArrayList<String> classes) {
		this.classes = classes;
	}
	public String getServer() {
		return server;
	}
	public void setServer(String server) {
		this.server = server;
	}

	/**
	 * Fills the list afresh on each call with two maps, so it always holds 2 entries.
	 */
	public ArrayList<Object> getList() {
		// The result is the same field object on every call, so clearing it also empties any list
		// a caller kept from an earlier call; index 0 then gets the classes map and index 1 the
		// four-key map.
		list.clear();
		Map<String,ArrayList<String>> classesMap=new HashMap<String, ArrayList<String>>();
		Map<String,ArrayList<tvElement>> map=new HashMap<String, ArrayList<tvElement>>();
		classesMap.put("classes", classes);
		map.put("yangshi",yangshi);
		map.put("weishi",weishi);
		map.put("beijing",beijing);
		map.put("ceshi",ceshi);
		list.add(classesMap);
		list.add(map);
		return list;
	}
	
}
