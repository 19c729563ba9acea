/*
 * Holds one item's string fields, including ids, names, URLs, type data and an image string, plus
 * a boolean flag. Every accessor only reads or writes its field, with no checks or conversion.
 */
package src.hdp.li.fans.Contans;

public class DetailsTable 
{
	private String _url;
	private String _id;
	private String _name;
	private String _bmurl;
	/**
	 * Starts false, and only setFlag changes it.
	 */
	private boolean flag = false;
	private String _typeurl;
	private String _typename;
	private String _type;
	private String _himg;
	
	
	public String get_himg() {
		return _himg;
	}
	public void set_himg(String _himg) {
		this._himg = _himg;
	}
	public String get_type() {
		return _type;
	}
	public void set_type(String _type) {
		this._type = _type;
	}
	public String get_typename() {
		return _typename;
	}
	public void set_typename(String _typename) {
		this._typename = _typename;
	}
	public String get_typeurl() {
		return _typeurl;
	}
	public void set_typeurl(String _typeurl) {
		this._typeurl = _typeurl;
	}
	public boolean isFlag() {
		return flag;
	}
	public void setFlag(boolean flag) {
		this.flag = flag;
	}
	public String get_id() {
		return _id;
	}
	public void set_id(String _id) {
		this._id = _id;
	}
	public String get_url() {
		return _url;
	}
	public void set_url(String _url) {
		this._url = _url;
	}
	public String get_name() {
		return _name;
	}
	public void set_name(String _name) {
		this._name = _name;
	}
	public String get_bmurl() {
		return _bmurl;
	}
	public void set_bmurl(String _bmurl) {
		this._bmurl = _bmurl;
	}
}
