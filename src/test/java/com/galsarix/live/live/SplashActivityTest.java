/*
 * Builds SplashActivity and checks that DWApplication.mAppStatus is 0 right after setup. It then
 * advances the main looper by one second and expects that PilotActivity was started and the splash
 * is finishing itself.
 */
package com.galsarix.live.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.galsarix.live.live.activity.PilotActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Test
    public void opensPilotAfterASecondAndCloses() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(0, DWApplication.mAppStatus);
        // Robolectric runs delayed posts only as the looper is idled, so anything due within 1000
        // ms has run by now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(PilotActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }
}
