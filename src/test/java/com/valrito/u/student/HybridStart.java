package com.valrito.u.student;

import android.Manifest;
import android.os.Bundle;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAudioRecord;

import standin.StandInServer;

/**
 * The hybrid start command (README, Start): starts the stand-in server and the hybrid shell
 * (MainActivity), calls each plugin action given as -Dcall.1, -Dcall.2, ... ("SERVICE ACTION
 * JSON-ARGS") through PluginManager.exec as the page's JavaScript does, and prints the callback
 * results, the JavaScript sent back to the page, the requests the server got and the Activities
 * started with their extras.
 * Run with: mvn -B -q test -Dtest=HybridStart -Dcall.1='MBrowserPlugin browser ["https://www.portal.example/"]'
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowNumericAddress.class)
public class HybridStart {

    @Test
    public void start() throws Exception {
        StandInServer server = StandInServer.start();
        // The microphone hears silence, at the pace a device's microphone gives it.
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] buffer, int offset, int size, boolean blocking) {
                try {
                    // A 4410-byte read sleeps 4410 * 1000 / 88200 + 1 = 51 ms; the +1 keeps every
                    // read at least 1 ms, so a reading loop never spins.
                    Thread.sleep(size * 1000L / 88200 + 1);
                } catch (InterruptedException e) {
                    return 0;
                }
                // Reports the full size read without writing the buffer.
                return size;
            }
        });
        HybridShell shell = new HybridShell();
        // The user has granted the permissions the app asks for.
        Shadows.shadowOf(shell.activity.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        System.out.println("MainActivity: " + shell.webView.getUrl());
        // Reads call.1, call.2, ... and stops at the first missing number, so a gap ends the run.
        for (int n = 1; System.getProperty("call." + n) != null; n++) {
            // At most three parts, so the JSON arguments may contain spaces; with none given, "[]"
            // is passed.
            String[] call = System.getProperty("call." + n).trim().split("\\s+", 3);
            System.out.println("> " + String.join(" ", call));
            // Sizes before the call, so only what this call added is printed.
            int results = shell.results.size(), js = shell.javascript.size(), received = server.received().size();
            shell.exec(call[0], call[1], call.length > 2 ? call[2] : "[]");
            settle(shell);
            for (HybridShell.Result r : shell.results.subList(results, shell.results.size())) System.out.println("  callback " + r);
            for (String s : shell.javascript.subList(js, shell.javascript.size())) System.out.println("  javascript " + s);
            for (StandInServer.Request r : server.received().subList(received, server.received().size())) System.out.println("  server got " + r);
            // Drains every Activity started, including any started after the call returned.
            for (IntentForResult s; (s = Shadows.shadowOf(shell.activity).getNextStartedActivityForResult()) != null; ) {
                System.out.println("  started " + (s.intent.getComponent() != null ? s.intent.getComponent().getClassName() : s.intent.getAction() + " " + s.intent.getData())
                        + " (request " + s.requestCode + ") " + extras(s.intent.getExtras()));
            }
            if (shell.activity.isFinishing()) System.out.println("  MainActivity finished");
        }
    }

    /** Lets the replies of other threads come in, until nothing more has come for a second (at most 10 s). */
    private static void settle(HybridShell shell) throws Exception {
        final long end = System.currentTimeMillis() + 10000;
        // Time of the last change and the last count seen; -1 makes the first poll count as a
        // change.
        final long[] last = {System.currentTimeMillis(), -1};
        try {
            shell.await(() -> {
                // Results plus javascript * 1000 changes whenever either list grows, while results
                // stay under 1000.
                long seen = shell.results.size() + shell.javascript.size() * 1000L;
                if (seen != last[1]) {
                    last[1] = seen;
                    last[0] = System.currentTimeMillis();
                }
                // Ends after one second with no change or at the 10 s cap; shell.await's own 10 s
                // limit throws, and that is caught below.
                return System.currentTimeMillis() - last[0] > 1000 || System.currentTimeMillis() > end;
            });
        } catch (AssertionError timedOut) {
            // replies still coming: print what came
        }
    }

    private static String extras(Bundle extras) {
        if (extras == null) return "{}";
        StringBuilder s = new StringBuilder("{");
        for (String key : extras.keySet()) {
            Object v = extras.get(key);
            // Strings print as they are, other values as Gson JSON; entries after the first get a
            // comma.
            s.append(s.length() > 1 ? ", " : "").append(key).append('=').append(v instanceof String ? v : new Gson().toJson(v));
        }
        return s.append('}').toString();
    }
}
