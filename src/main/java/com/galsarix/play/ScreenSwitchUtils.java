package com.galsarix.play;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * Turns the started screen between portrait and landscape: by the toggle button, and while
 * started, as the device is turned (accelerometer).
 */
public class ScreenSwitchUtils implements SensorEventListener {

    private static ScreenSwitchUtils instance;

    private final SensorManager sensorManager;
    private Activity activity;
    private boolean portrait = true;

    private ScreenSwitchUtils(Context context) {
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
    }

    /**
     * There is one instance per process. It keeps the first caller's application context, and
     * contexts passed to later calls are ignored.
     */
    public static ScreenSwitchUtils init(Context context) {
        if (instance == null) {
            instance = new ScreenSwitchUtils(context.getApplicationContext());
        }
        return instance;
    }

    /** Follows the device's turning for this activity until stop(). */
    public void start(Activity activity) {
        this.activity = activity;
        // Only an explicit LANDSCAPE request starts as landscape. Unspecified or sensor
        // orientations start as portrait.
        portrait = activity.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        Sensor sensor = sensorManager == null ? null : sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        // Without an accelerometer nothing turns by itself, but toggleScreen still turns the
        // started activity.
        if (sensor != null) {
            sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_UI);
        }
    }

    public void stop() {
        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
        }
    }

    public boolean isPortrait() {
        return portrait;
    }

    /** Turns the screen to the other orientation. */
    public void toggleScreen() {
        setPortrait(!portrait);
    }

    private void setPortrait(boolean portrait) {
        this.portrait = portrait;
        if (activity != null) {
            activity.setRequestedOrientation(portrait ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                    : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // values[0] and values[1] are the x and y acceleration. One axis must exceed twice the
        // other. For example, x=9, y=4 turns to landscape, while x=5, y=7 changes nothing. The
        // portrait checks stop the same orientation being requested again on every event.
        float x = event.values[0];
        float y = event.values[1];
        // Held upright when gravity pulls mostly along y, on its side when mostly along x.
        if (Math.abs(y) > 2 * Math.abs(x) && !portrait) {
            setPortrait(true);
        } else if (Math.abs(x) > 2 * Math.abs(y) && portrait) {
            setPortrait(false);
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
