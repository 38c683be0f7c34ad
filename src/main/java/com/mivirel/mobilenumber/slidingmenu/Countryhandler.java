package com.mivirel.mobilenumber.slidingmenu;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX handler that builds one Cdata per eachcountry element into the shared static list.
 */
public class Countryhandler extends DefaultHandler 
{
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
   
 	
	/**
	 * Static and never cleared, so parsing again appends duplicates to what earlier parses left.
	 */
	public static List cDetails = new ArrayList(); /*List of countries class object details*/
		
   public static List getcDetails()
	
	{
		return cDetails;
	}
	
  /**
   * Only the most recent chunk is stored; if the parser splits an element's text over several
   * calls, only the last part remains.
   */
  public void characters(char ch[], int start, int length) {
        if (in_country) 
        {
            countryy = new String(ch, start, length);
            
        }
        else if(in_isocode)
        {
        	isocodee = new String(ch, start, length);
            
        }
        else if(in_ccode)
        {
          ccodee = new String(ch, start, length);
          
        }
        else if(in_cimage)
        {
        	cimagee = new String(ch, start, length);
            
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
        	// Uses whatever the four fields last held, so an entry missing a child tag inherits
        	// the value from the previous country.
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

   /**
    * Matches on localName, so the parser must be namespace-aware or every name here is empty and
    * no flag is ever set.
    */
   public void startElement(String namespaceURI, String localName, String qName, Attributes attr) 
   {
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
