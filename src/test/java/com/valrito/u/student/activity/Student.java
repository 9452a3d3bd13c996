package com.valrito.u.student.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.valrito.ContextUtil;
import com.valrito.common.Model.UserModel;

import org.robolectric.Robolectric;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;
import java.util.concurrent.Callable;

import standin.StandInServer;

/** The user of the quiz and discussion tests: logged in through UserModel, as LoginActivity does. */
final class Student {

    static void logIn() throws Exception {
        StandInServer.start();
        new UserModel(null).loginAction(ContextUtil.getContext(), "lina", "secret123", 101);
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !UserModel.getUserModel().getUserToken().isEmpty();
            }
        });
    }

    static <T extends Activity> T follow(Activity from, Class<T> screen) {
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null || !next.getComponent().getClassName().equals(screen.getName())) {
            throw new AssertionError("expected " + screen.getSimpleName() + ", got " + next);
        }
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    /** Runs the main thread until the condition holds (replies come from other threads), at most 10 s. */
    static void await(Callable<Boolean> condition) throws Exception {
        for (long end = System.currentTimeMillis() + 10000; !condition.call(); Thread.sleep(20)) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Posts a form to the student API for the logged-in user and returns the reply. */
    static String post(String path, String form) throws Exception {
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new URL("https://app-api.example/gxb-app/" + path
                + "?access_token=" + UserModel.getUserModel().getUserToken()).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        c.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
        try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, "UTF-8")) {
            return s.useDelimiter("\\A").next();
        }
    }

    /** A reply of the student API for the logged-in user. */
    static String get(String path) throws Exception {
        String url = "https://app-api.example/gxb-app/" + path + (path.contains("?") ? "&" : "?")
                + "access_token=" + UserModel.getUserModel().getUserToken();
        try (InputStream in = new URL(url).openStream(); Scanner s = new Scanner(in, "UTF-8")) {
            return s.useDelimiter("\\A").next();
        }
    }
}
