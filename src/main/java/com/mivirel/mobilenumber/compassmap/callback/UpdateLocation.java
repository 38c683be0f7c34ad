/*
 * Callback taking one string, which GetLocationAsyntask uses to deliver address text.
 */
package com.mivirel.mobilenumber.compassmap.callback;

public interface UpdateLocation {
    void updateData(String data);
}
