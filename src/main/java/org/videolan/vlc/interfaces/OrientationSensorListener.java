package org.videolan.vlc.interfaces;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.os.Handler;

import com.valrito.common.util.Constants;

/**
 * Turns the accelerometer into the device's rotation in degrees (0 upright, 90 turned right, 180
 * upside down, 270 turned left) and sends it to the handler as a GRIVITY_INTERACTION message
 * (arg1 = degrees); -1 while the device lies flat.
 */
public class OrientationSensorListener implements SensorEventListener {

    private final Handler handler;

    public OrientationSensorListener(Handler handler) {
        this.handler = handler;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // Negated so the vector points along gravity rather than the reaction the sensor reports.
        float x = -event.values[0], y = -event.values[1], z = -event.values[2];
        int degrees = -1;
        // Counts only when tilted about 27 degrees or more from flat: the in-plane part must be at
        // least half of z.
        if (4 * (x * x + y * y) >= z * z) {
            // Example: upright gives x 0, y -9.8, atan2 of 90, so 90 - 90 = 0 degrees.
            degrees = 90 - Math.round((float) Math.toDegrees(Math.atan2(-y, x)));
            // Normalizes into 0..359.
            while (degrees >= 360) {
                degrees -= 360;
            }
            while (degrees < 0) {
                degrees += 360;
            }
        }
        handler.obtainMessage(Constants.GRIVITY_INTERACTION, degrees, 0).sendToTarget();
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
