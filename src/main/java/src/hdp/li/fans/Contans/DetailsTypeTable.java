/*
 * Groups a list of DetailsTable items with a type name, an id and four paging numbers. The
 * accessors only store and return values, so nothing keeps the numbers consistent with one another
 * or with the list size.
 */
package src.hdp.li.fans.Contans;

import java.util.ArrayList;

public class DetailsTypeTable 
{
	/**
	 * Starts as an empty list rather than null. getAldt returns this same list object, so callers
	 * who add to it change this table's contents.
	 */
	private ArrayList<DetailsTable> aldt= new ArrayList<DetailsTable>();
	private String _typeName;
	private String _id;
	/**
	 * This field and the three count fields below default to 0 until set.
	 */
	private int _typePage;
	private int _typeCount;
	private int _typePageCount;
	private int _typePageSize;
	
	public String get_typeName() {
		return _typeName;
	}
	public void set_typeName(String _typeName) {
		this._typeName = _typeName;
	}
	public String get_id() {
		return _id;
	}
	public void set_id(String _id) {
		this._id = _id;
	}
	public ArrayList<DetailsTable> getAldt() {
		return aldt;
	}
	public void setAldt(ArrayList<DetailsTable> aldt) {
		this.aldt = aldt;
	}
	public int get_typeCount() {
		return _typeCount;
	}
	public void set_typeCount(int _typeCount) {
		this._typeCount = _typeCount;
	}
	public int get_typePageCount() {
		return _typePageCount;
	}
	public void set_typePageCount(int _typePageCount) {
		this._typePageCount = _typePageCount;
	}
	public int get_typePage() {
		return _typePage;
	}
	public void set_typePage(int _typePage) {
		this._typePage = _typePage;
	}
	public int get_typePageSize() {
		return _typePageSize;
	}
	public void set_typePageSize(int _typePageSize) {
		this._typePageSize = _typePageSize;
	}
}
