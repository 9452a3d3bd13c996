package org.videolan.vlc.util;

import android.view.InputDevice;
import android.view.MotionEvent;

/**
 * Input device helpers.
 */
public class AndroidDevices {

    /** The value of a joystick axis, 0 inside the axis's flat (dead) zone. */
    public static float getCenteredAxis(MotionEvent event, InputDevice device, int axis) {
        // No device, or no range for this axis and source, reads as centred, 0.
        InputDevice.MotionRange range = device == null ? null : device.getMotionRange(axis, event.getSource());
        if (range != null) {
            float value = event.getAxisValue(axis);
            // Values within flat of zero count as centred.
            if (Math.abs(value) > range.getFlat()) {
                return value;
            }
        }
        return 0;
    }
}
