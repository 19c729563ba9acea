/*
 * Holds a type's URL, name and id as strings, with plain getters and setters and no validation.
 */
package src.hdp.li.fans.Contans;

public class TypeConstans 
{
	private String _url;
	private String _typeName;
	private String _typeId;
	
	public String get_typeName() {
		return _typeName;
	}
	public void set_typeName(String _typeName) 
	{
		this._typeName = _typeName;
	}
	public String get_typeId() {
		return _typeId;
	}
	public void set_typeId(String _typeId) {
		this._typeId = _typeId;
	}
	public String get_url() {
		return _url;
	}
	public void set_url(String _url) {
		this._url = _url;
	}
}
