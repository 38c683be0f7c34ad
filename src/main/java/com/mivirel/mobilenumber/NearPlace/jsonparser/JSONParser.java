package com.mivirel.mobilenumber.NearPlace.jsonparser;

/** Constructed by the place screens; they parse with org.json directly. */
public class JSONParser {
}
