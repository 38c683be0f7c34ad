/*
 * A SAX handler that turns a list of country entries into Cdata objects. startElement clears the
 * text buffer and raises the flag for the element being entered. characters appends text to the
 * buffer and copies it into the field whose flag is up. At the end of each "eachcountry" element,
 * endElement adds a Cdata built from the four current fields to a static list that every handler
 * shares.
 */
package com.mivirel.mobilenumber.slidingmenu;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

public class Countryhandler extends DefaultHandler 
{
	/**
	 * One flag per element. Only the four child flags steer characters; in_codes and
	 * in_eachcountry are set but never read here.
	 */
	private boolean in_codes = false;
	private boolean in_eachcountry = false;
	
	private boolean in_country = false;
	private boolean in_isocode=false;
    private boolean in_ccode=false;
    private boolean in_cimage=false;
    public String countryy;
    public String isocodee;
    public String ccodee;
    public String cimagee;
    private StringBuilder text = new StringBuilder();
   
 	
	/**
	 * Static and never cleared here, so parsing again appends to the entries already present.
	 */
	public static List cDetails = new ArrayList(); /*List of countries class object details*/
		
   public static List getcDetails()
	
	{
		return cDetails;
	}
	
  /**
   * Appends each chunk to the text of the current element, so text the parser splits over several
   * calls is kept whole.
   */
  public void characters(char ch[], int start, int length) {
        if (in_country) 
        {
            // Storing the whole buffer each time keeps the field equal to all text seen so far
            // inside this element.
            countryy = text.append(ch, start, length).toString();
            
        }
        else if(in_isocode)
        {
        	isocodee = text.append(ch, start, length).toString();
            
        }
        else if(in_ccode)
        {
          ccodee = text.append(ch, start, length).toString();
          
        }
        else if(in_cimage)
        {
        	cimagee = text.append(ch, start, length).toString();
            
        }
    }

   public void endElement(String namespaceURI, String localName, String qName) 
   {
         if (localName.equals("codes")) 
           {
             in_codes = false;
           } 
        
            else if (localName.equals("eachcountry")) 
           {
        	// The four fields are not reset between countries, so an entry without one of the
        	// child elements inherits that value from the previous country.
        	cDetails.add(new Cdata(countryy,isocodee,ccodee,cimagee));
        	in_eachcountry= false;
          } 
             else if (localName.equals("country")) 
           {
             in_country = false;
           }
             else if (localName.equals("isocode")) 
           {
             in_isocode = false;
           }
             else if (localName.equals("ccode")) 
           {
             in_ccode = false;
           }
             else if (localName.equals("cimage")) 
           {
             in_cimage = false;
           }

   }

   public void startElement(String namespaceURI, String localName, String qName, Attributes attr) 
   {
         // Cleared on every start tag, so each child element's text begins empty.
         text.setLength(0);
         if (localName.equals("codes")) 
           {
             in_codes = true;
           } 
        	
             else if (localName.equals("eachcountry")) 
             	{
				in_eachcountry = true;
             	} 
             
            else if (localName.equals("country")) 
           {
             in_country = true;
           }
           
            else if (localName.equals("isocode")) 
           {
             in_isocode = true;
           }
            else if (localName.equals("ccode")) 
           {
             in_ccode = true;
           }
            else if (localName.equals("cimage")) 
           {
             in_cimage = true;
           }
           
          }
    }
