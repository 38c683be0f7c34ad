/*
 * Callback pair reporting screen-up and screen-down events to an implementer.
 */
package com.mivirel.mobilenumber.compassmap.callback;

public interface Listenhorizontal {
    void onScreenUp()  ;
    void onScreenDown();
}
