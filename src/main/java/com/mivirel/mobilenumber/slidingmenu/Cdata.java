/*
 * Holds four strings (country, isocode, ccode and cimage) that are set once by the constructor and
 * exposed only through getters. There are no setters.
 */
package com.mivirel.mobilenumber.slidingmenu;

public class Cdata {

    private String country;
    private String isocode;
    private String ccode;
    private String cimage;

    public Cdata(String country,String isocode,String ccode,String cimage) {

        this.country=country;
        this.isocode=isocode;
        this.ccode=ccode;
        this.cimage=cimage;

    }
    public String getCcode() {
        return ccode;
    }

    public String getCountry() {
        return country;
    }

    public String getIsocode() {
        return isocode;
    }
    public  String getcimage(){
        return cimage;
    }

}
