/*
 * Field names must match the JSON keys exactly, since they are filled by name. Keys missing from
 * the answer leave the field null.
 */
package com.mivirel.mobilenumber.compassmap.entities;

import java.util.List;

/** Gson bean of the Geocoding API's JSON answer. */
public class AddressMini {
    private List<ResultsBean> results;

    public List<ResultsBean> getResults() {
        return results;
    }

    public static class ResultsBean {
        private String formatted_address;

        public String getFormatted_address() {
            return formatted_address;
        }
    }
}
