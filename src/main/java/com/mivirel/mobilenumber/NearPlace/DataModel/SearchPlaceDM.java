package com.mivirel.mobilenumber.NearPlace.DataModel;

import org.json.JSONArray;
import org.json.JSONObject;

public class SearchPlaceDM {

	//For Store Data
	String name;
	String vicinity;
	String latitude;
	String longitude;
	String icon;
	String reference;
	String status;
	String duration;
	String distance;
	String authorName;
	String refText;
	
	//Initialize Place Name
	public enum SrchPlace_tag {
		name,
		vicinity,
		lat,
		lng,
		icon,
		reference
	};
	
	//Initialize Distance Tags
	public enum Distance_Tag {
		status,
		rows,
		elements,
		distance,
		duration,
		text
	};
	
	
	//Initialize Review Tags
	public enum Review_Tag {
		
		text,
		author_name
	};
	
	//Initialize Place By Category Tag
	public enum PlaceByCate_Tag {
		formatted_address		
	};
	
	// Create method for set Name Place
	public void setSPName(String nm){
		name=nm;
	}
	
	// Create method for get Name Place
	public String getSPName(){
		return name;
	}

	// Create method for set Vicinity
	public void setSPVicinity(String vc){
		vicinity=vc;
	}
	
	// Create method for get Vicinity
	public String getSPVicinity(){
		return vicinity;
	}

	// Create method for set Latitude
	public void setLatitude(String lat){
		latitude=lat;
	}
	
	// Create method for get Latitude
	public String getLatitude(){
		return latitude;
	}

	// Create method for set Longitude
	public void setLongitude(String lngi){
		longitude=lngi;
	}
	
	// Create method for get Longitude
	public String getLongitude(){
		return longitude;
	}
	
	// Create method for set Icon
	public void setIcon(String icn){
		icon=icn;
	}
	
	// Create method for get Icon
	public String getIcon(){
		return icon;
	}
	
	// Create method for set Reference
	public void setReference(String ref){
		reference=ref;
	}
	
	// Create method for get Reference
	public String getReference(){
		return reference;
	}

	// Create method for set Status
	public void setStatus(String st){
		status=st;
	}
	
	// Create method for get Status
	public String getStatus(){
		return status;
	}

	// Create method for set Distance
	public void setDistance(String dist){
		distance=dist;
	}
	
	// Create method for get Distance
	public String getDistance(){
		return distance;
	}

	// Create method for set Duration
	public void setDuration(String dur){
		duration=dur;
	}
	
	// Create method for get Duration
	public String getDuration(){
		return duration;
	}
	
	// Create method for set R Text
	public void setRText(String txt){
		refText=txt;
	}
	
	// Create method for get R Text
	public String getRText(){
		return refText;
	}
	
	// Create method for set Auther Name
	public void setAuthorName(String aname){
		authorName=aname;
	}
	
	// Create method for get Auther Name
	public String getAuthorName(){
		return authorName;
	}
	
	
	/**
	 * Fills distance and duration from the first element of the first row only; any missing key or
	 * empty array is swallowed, leaving both fields as they were.
	 */
	public void getDistance(JSONObject json_obj) {
		
		try {
			
			// Enum constant names double as the JSON keys, so renaming a constant changes the key
			// that is looked up.
			JSONArray row = json_obj.getJSONArray(String.valueOf(Distance_Tag.rows));
			System.out.println("row :"+row);
			JSONObject element = row.getJSONObject(0);
			JSONArray ele_arr = element.getJSONArray(String.valueOf(Distance_Tag.elements));
			
			System.out.println("element : " +element);
			JSONObject obj = ele_arr.getJSONObject(0);
			
			// Both values are the "text" form of the distance and duration objects, kept as
			// display strings rather than numbers.
			this.setDistance(obj.getJSONObject(String.valueOf(Distance_Tag.distance)).getString(String.valueOf(Distance_Tag.text)));
			System.out.println("distance :"+this.getDistance());
			this.setDuration(obj.getJSONObject(String.valueOf(Distance_Tag.duration)).getString(String.valueOf(Distance_Tag.text)));
			System.out.println("duration :"+this.getDuration());
			
				
		} catch (Exception e) {
		}
		
	}
	
}
