/*
 * Callback contract receiving roll and pitch, a magnetic value and a coordinate.
 */
package com.mivirel.mobilenumber.compassmap.callback;

public interface ChangeText {
     void updateRoll(double zRoll,double yPitch);
     void updateMagnetich(double magnetic);
     void changeCoordinate(float valueCoordinate);
}
