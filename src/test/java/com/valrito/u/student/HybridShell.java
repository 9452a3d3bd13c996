package com.valrito.u.student;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.webkit.WebView;

import org.apache.cordova.CordovaActivity;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.NativeToJsMessageQueue;
import org.apache.cordova.PluginResult;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * The hybrid shell as its page's JavaScript sees it: starts MainActivity under Robolectric, turns on
 * the native-to-JS bridge as cordova.js does, calls plugins through PluginManager.exec and keeps what
 * comes back: the callback results and the JavaScript sent to the page, in the order sent.
 */
public class HybridShell {

    /** One callback result: its callback id, PluginResult status name, keepCallback and message. */
    public static final class Result {
        public final String callbackId, status, message;
        public final boolean keepCallback;

        Result(String callbackId, String status, boolean keepCallback, String message) {
            this.callbackId = callbackId;
            this.status = status;
            this.keepCallback = keepCallback;
            this.message = message;
        }

        @Override
        public String toString() {
            return callbackId + " " + status + (keepCallback ? " (kept)" : "") + " " + message;
        }
    }

    public final ActivityController<MainActivity> controller;
    public final MainActivity activity;
    public final CordovaWebView webView;
    /**
     * Plugins may reply from other threads, and the bridge mode adds to these lists on the thread
     * that queues the message.
     */
    public final List<Result> results = Collections.synchronizedList(new ArrayList<Result>());
    public final List<String> javascript = Collections.synchronizedList(new ArrayList<String>());
    /**
     * Numbers callback ids per shell: the first call to MUpdatePlugin gets "MUpdatePlugin1".
     */
    private int calls;

    public HybridShell() {
        // Set before setup, so MainActivity's creation already sees mounted external storage.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        webView = (CordovaWebView) field(CordovaActivity.class, activity, "appView");
        // The launch page loads, as a device's WebView tells Cordova (Robolectric's loads nothing);
        // else Cordova's load timeout shows its error dialog 20 s later, in whatever test runs then.
        WebView view = (WebView) webView.getView();
        Shadows.shadowOf(view).getWebViewClient().onPageStarted(view, webView.getUrl(), null);
        Shadows.shadowOf(view).getWebViewClient().onPageFinished(view, webView.getUrl());
        // getDeclaredField looks only at the named class, so the queue is looked up on the web
        // view's runtime class.
        final NativeToJsMessageQueue queue = (NativeToJsMessageQueue) field(webView.getClass(), webView, "nativeToJsMessageQueue");
        queue.addBridgeMode(new NativeToJsMessageQueue.BridgeMode() {
            @Override
            public void onNativeToJsMessageAvailable(NativeToJsMessageQueue q) {
                // popAndEncode returns null once the queue is empty, so each notice drains
                // everything pending.
                for (String packed; (packed = q.popAndEncode(false)) != null; ) unpack(packed);
            }
        });
        // As cordova.js does at start ("gap_init"), with this recording mode as the page's bridge.
        queue.setBridgeMode(((List<?>) field(NativeToJsMessageQueue.class, queue, "bridgeModes")).size() - 1);
    }

    /** Calls service.action(args) as the page does; returns the callback id used. */
    public String exec(String service, String action, String jsonArgs) {
        String callbackId = service + (++calls);
        webView.getPluginManager().exec(service, action, callbackId, jsonArgs);
        // Replies posted to the main thread arrive before the id is returned.
        idle();
        return callbackId;
    }

    /** Runs what is due on the main thread. */
    public void idle() {
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets time pass on the main thread until the condition holds (as replies come from other threads), at most 10 s. */
    public void await(Callable<Boolean> condition) throws Exception {
        // Polls every 20 ms of real time, advancing the main looper 20 ms each turn so delayed
        // posts come due; gives up after 10 s.
        for (long end = System.currentTimeMillis() + 10000; !condition.call(); Thread.sleep(20)) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    /** Waits for the next Activity started (from the activity or the application) and its request code. */
    public IntentForResult nextStarted() throws Exception {
        final IntentForResult[] started = new IntentForResult[1];
        await(() -> (started[0] = Shadows.shadowOf(activity).getNextStartedActivityForResult()) != null);
        return started[0];
    }

    /** Finishes a started activity with a result, delivered to the plugin that started it. */
    public void returnResult(Intent started, int resultCode, Intent data) {
        Shadows.shadowOf(activity).receiveResult(started, resultCode, data);
        idle();
    }

    private void unpack(String packed) {
        // Each message is its body length in decimal, a space, then the body: "5 Jabcd" yields the
        // JavaScript "abcd". A '*' where a length would start ends the parse.
        for (int i = 0; i < packed.length() && packed.charAt(i) != '*'; ) {
            int space = packed.indexOf(' ', i);
            int end = space + 1 + Integer.parseInt(packed.substring(i, space));
            String m = packed.substring(space + 1, end);
            i = end;
            if (m.charAt(0) == 'J') {
                javascript.add(m.substring(1));
                continue;
            }
            // Otherwise the body is a flag char, the keepCallback char, status digits, a space,
            // the callback id, a space and the payload: "S11 MnetworkPlugin2 sx" is kept, status
            // Status.values()[1], id MnetworkPlugin2, message "x".
            int a = m.indexOf(' '), b = m.indexOf(' ', a + 1);
            String status = PluginResult.Status.values()[Integer.parseInt(m.substring(2, a))].name();
            String payload = m.substring(b + 1);
            // An empty payload counts as null.
            char type = payload.isEmpty() ? 'N' : payload.charAt(0);
            // Strings and numbers lose their type char, t, f and N become literals, and any other
            // payload is kept whole, type char included.
            String message = type == 's' || type == 'n' ? payload.substring(1)
                    : type == 't' ? "true" : type == 'f' ? "false" : type == 'N' ? "null" : payload;
            results.add(new Result(m.substring(a + 1, b), status, m.charAt(1) == '1', message));
        }
    }

    /**
     * Reads a field declared on owner itself, however private; reflection failures become
     * IllegalStateException so callers need no checked handling.
     */
    static Object field(Class<?> owner, Object target, String name) {
        try {
            Field f = owner.getDeclaredField(name);
            f.setAccessible(true);
            return f.get(target);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
