package com.valrito.u.student;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.valrito.u.student.activity.LoginActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.concurrent.Callable;

import standin.StandInServer;

/**
 * The native student app as a user drives it under Robolectric, against the stand-in server: start
 * screens, type, tap, wait for the server's replies on the main thread, follow started screens.
 */
public final class NativeApp {

    /**
     * Only static helpers; not meant to be instantiated.
     */
    private NativeApp() {
    }

    /**
     * Every screen start goes through here, so a single test calls StandInServer.start many times.
     */
    public static StandInServer server() {
        return StandInServer.start();
    }

    public static <T extends Activity> T start(Class<T> screen, Intent intent) {
        server();
        // setup() takes the screen through create, start and resume, so it is on screen and its
        // first requests are sent on return.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Starts the screen that from started last, as Android would. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T follow(Activity from, Class<T> expected) {
        // getNextStartedActivity removes the intent from the queue, so each start can be followed
        // once only.
        Intent next = Shadows.shadowOf(from).getNextStartedActivity();
        if (next == null || !next.getComponent().getClassName().equals(expected.getName())) {
            throw new AssertionError("expected " + expected.getSimpleName() + " to start, got " + next);
        }
        // The started intent is passed on as is, so its extras reach the new screen.
        return start(expected, next);
    }

    /** The device is connected through this network type (ConnectivityManager.TYPE_*). */
    public static void network(int type) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Arguments: connected, the given type, subtype 0, available.
        Shadows.shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
    }

    /** Focuses the field and types text, as a user does. */
    public static void type(Activity a, int id, String text) {
        EditText field = (EditText) a.findViewById(id);
        field.requestFocus();
        // requestFocus alone doesn't set what getCurrentFocus() returns under Robolectric, so it
        // is set here too.
        Shadows.shadowOf(a).setCurrentFocus(field);
        field.setText(text);
    }

    public static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        // Runs whatever the click posted to the main thread; server replies arrive later and need
        // await.
        idle();
    }

    public static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    public static void idle() {
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main thread until the condition holds (replies come from other threads), at most 10 s. */
    public static void await(Callable<Boolean> condition) throws Exception {
        // The condition is tried first, so one that already holds returns at once; otherwise it
        // polls every 20 ms.
        for (long end = System.currentTimeMillis() + 10000; !condition.call(); Thread.sleep(20)) {
            // The deadline is checked only between polls, so a condition call that blocks can run
            // past 10 s.
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            idle();
        }
    }

    /** Logs in through LoginActivity and returns it once it has started the main tabs. */
    public static LoginActivity logIn(String user, String password) throws Exception {
        final LoginActivity login = start(LoginActivity.class, null);
        type(login, R.id.et_login_email, user);
        type(login, R.id.et_login_password, password);
        click(login, R.id.tv_login);
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // A finished login screen is the only sign of success; a login that doesn't finish
                // ends in the 10 s timeout.
                return login.isFinishing();
            }
        });
        return login;
    }
}
