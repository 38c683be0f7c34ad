/*
 * Single no-argument callback, settingLocation, that an implementer supplies.
 */
package com.mivirel.mobilenumber.compassmap.callback;

public interface CallSettingEnableLocation {
    void settingLocation();
}
