/*
 * Holds a phone number with a message flag and a call flag, which can be changed later.
 */
package com.mivirel.mobilenumber;

public class ListModel {
	private boolean chkCall = false;
	private boolean chkMsg = false;
	private String number = "";
	/**
	 * Arguments come in the order number, message flag, then call flag.
	 */
	public ListModel(String phoneNumber,boolean msg, boolean call){
		number = phoneNumber;
		chkMsg=msg; chkCall=call;
	}
	public boolean getCall(){
		return chkCall ;
	}
	public boolean getMsg(){
		return chkMsg;
	}
	public String getNumber(){
		return number;
	}
	public void setCall(boolean call){
		 chkCall = call;
	}
	public void setMsg(boolean msg){
		 chkMsg = msg;
	}
}
