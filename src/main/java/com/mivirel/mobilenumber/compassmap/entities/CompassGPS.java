/*
 * Turns accelerometer and magnetometer readings into compass output. start() registers both
 * sensors at game rate and stop() unregisters this listener from all sensors. Each event stores a
 * copy of its sensor's latest reading, and nothing is reported until both sensors have delivered
 * once. After that, every event reports face-up or face-down changes, field strength, heading, and
 * roll and pitch through the callbacks. It also rotates arrowView and ivNeedle, which the caller
 * assigns.
 */
package com.mivirel.mobilenumber.compassmap.entities;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.widget.ImageView;

import com.mivirel.mobilenumber.compassmap.callback.ChangeText;
import com.mivirel.mobilenumber.compassmap.callback.Listenhorizontal;

/**
 * Compass engine: turns accelerometer and magnetometer readings into heading, field, tilt and
 * face up/down, and reports them to the screen.
 */
public class CompassGPS implements SensorEventListener {
    /**
     * Public and optional: the screen sets them after construction, and null views are skipped.
     */
    public ImageView arrowView;
    public ImageView ivNeedle;
    private SensorManager sensorManager;
    private Sensor accelerometer;
    private Sensor magnetometer;
    private ChangeText changeText;
    private Listenhorizontal listenhorizontal;
    private float[] gravity;
    private float[] geomagnetic;
    /**
     * null until the first full reading, so the first one always fires onScreenUp or onScreenDown.
     */
    private Boolean screenUp;

    public CompassGPS(Context context, ChangeText changeText, Listenhorizontal listenhorizontal) {
        this.changeText = changeText;
        this.listenhorizontal = listenhorizontal;
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        magnetometer = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
        // Set as soon as the object is built, before start(), so a screen can check for sensors
        // first.
        AppConstant.IS_SENSOR = accelerometer != null && magnetometer != null;
    }

    public void start() {
        sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_GAME);
        sensorManager.registerListener(this, magnetometer, SensorManager.SENSOR_DELAY_GAME);
    }

    public void stop() {
        sensorManager.unregisterListener(this);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
            // Copied because the framework reuses each event's values array for later events.
            gravity = event.values.clone();
        } else if (event.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD) {
            geomagnetic = event.values.clone();
        }
        if (gravity == null || geomagnetic == null) {
            return;
        }
        // Gravity along z is positive while the screen faces up.
        boolean up = gravity[2] >= 0;
        // After the first report, a callback fires only when the face direction flips, not on
        // every event.
        if (screenUp == null || screenUp != up) {
            screenUp = up;
            if (up) {
                listenhorizontal.onScreenUp();
            } else {
                listenhorizontal.onScreenDown();
            }
        }
        // Field strength is the vector length, in microtesla. Example: (30, 0, 40) gives 50.
        changeText.updateMagnetich(Math.sqrt(geomagnetic[0] * geomagnetic[0]
                + geomagnetic[1] * geomagnetic[1] + geomagnetic[2] * geomagnetic[2]));
        float[] r = new float[9];
        // getRotationMatrix returns false when the readings cannot give a rotation, for example
        // during free fall. The heading is then skipped, but the field strength above has already
        // been reported.
        if (!SensorManager.getRotationMatrix(r, null, gravity, geomagnetic)) {
            return;
        }
        float[] orientation = new float[3];
        SensorManager.getOrientation(r, orientation);
        // Azimuth from getOrientation lies between -180 and 180 degrees. Adding 360 and taking
        // modulo 360 maps it to 0 to 360, so -90 becomes 270.
        float heading = ((float) Math.toDegrees(orientation[0]) + 360f) % 360f;
        // The dial turns against the heading so that its north stays on magnetic north.
        if (arrowView != null) {
            arrowView.setRotation(-heading);
        }
        if (ivNeedle != null) {
            ivNeedle.setRotation(-heading);
        }
        changeText.changeCoordinate(heading);
        // Passed as roll (orientation[2]) first, then pitch (orientation[1]), both in degrees.
        changeText.updateRoll(Math.toDegrees(orientation[2]), Math.toDegrees(orientation[1]));
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
