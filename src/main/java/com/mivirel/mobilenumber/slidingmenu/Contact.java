package com.mivirel.mobilenumber.slidingmenu;

/**
 * Record of a mobile number with its operator, state, icon resource and coordinates. The
 * two-argument constructor leaves the number as 0 and the other strings as null.
 */
public class Contact {
	/**
	 * Stored as an int. A 10-digit number above 2147483647 does not fit, so the caller must pass a
	 * value that already fits.
	 */
	private int _mobilenumber;
	private String _operatorname;
	private String _statename;
	private int _iconval;
	private String _lat;
	private String _lang;
	
	public Contact(int _mobilenumber, String _operatorname, String _statename,
			int _iconval, String _lat, String _lang) {
		super();
		this._mobilenumber = _mobilenumber;
		this._operatorname = _operatorname;
		this._statename = _statename;
		this._iconval = _iconval;
		this._lat = _lat;
		this._lang = _lang;
	}
	/**
	 * Used where only a state label and icon are needed. The operator, coordinates and number stay
	 * unset.
	 */
	public Contact(String _statename,int _iconval) {
		super();
		this._statename = _statename;
		this._iconval = _iconval;
	}

	

	/**
	 * @return the _iconval
	 */
	public int getIconVal() {
		return _iconval;
	}
	/**
	 * @return the _lang
	 */
	public String getLang() {
		return _lang;
	}
	/**
	 * @return the _lat
	 */
	public String getLat() {
		return _lat;
	}
	/**
	 * @return the _mobilenumber
	 */
	public int getMobilenumber() {
		return _mobilenumber;
	}
	/**
	 * @return the _operatorname
	 */
	public String getOperatorname() {
		return _operatorname;
	}
	/**
	 * @return the _statename
	 */
	public String getStatename() {
		return _statename;
	}
	
	
	
	/**
	 * @param _iconval the _iconval to set
	 */
	public void setIconVal(int _iconval) {
		this._iconval = _iconval;
	}
	/**
	 * @param _lang the _lang to set
	 */
	public void setLang(String _lang) {
		this._lang = _lang;
	}
	/**
	 * @param _lat the _lat to set
	 */
	public void setLat(String _lat) {
		this._lat = _lat;
	}
	/**
	 * @param _mobilenumber the _mobilenumber to set
	 */
	public void setMobilenumber(int _mobilenumber) {
		this._mobilenumber = _mobilenumber;
	}
	/**
	 * @param _operatorname the _operatorname to set
	 */
	public void setOperatorname(String _operatorname) {
		this._operatorname = _operatorname;
	}
	/**
	 * @param _statename the _statename to set
	 */
	public void setStatename(String _statename) {
		this._statename = _statename;
	}
	
	
	
	

}
