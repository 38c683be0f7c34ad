/*
 * Holds one call-log record: a number, a call type, a date and time, and a duration, all set by
 * the constructor and exposed through getters and setters. getState always returns null.
 */
package com.mivirel.mobilenumber.slidingmenu;

import java.util.Date;

public class User1 
{
    /**
     * Package-private, so code in the same package can read or replace it without the accessors.
     */
    Date callDayTime ;
    
    private String calltype ;
    
    private String number ;
    
    private String dur ;
    
    private String states ;

    
    /**
     * The states field is not set here.
     */
    public User1(String num , String type,  Date dateTime , String duration ) 
    {
    	number = num ;
    	calltype = type ;
    	callDayTime = dateTime ;
    	dur = duration ;
    }

	public Date getCallDayTime() {
		return callDayTime;
	}

	public void setCallDayTime(Date callDayTime) {
		this.callDayTime = callDayTime;
	}

	public String getCalltype() {
		return calltype;
	}

	public void setCalltype(String calltype) {
		this.calltype = calltype;
	}

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public String getDur() {
		return dur;
	}

	public void setDur(String dur) {
		this.dur = dur;
	}
	public String getState() 
	{
		return null;
	}
}
