package org.videolan.libvlc;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the old libvlc API: hands the engine's events (a Bundle whose "event" is the code,
 * e.g. 260 Playing, 261 Paused, 262 Stopped, 265 EndReached, 267 TimeChanged, 268 seekable) to the
 * registered handlers as messages.
 */
public class EventHandler {

    private static final EventHandler instance = new EventHandler();
    private final List<Handler> handlers = new ArrayList<Handler>();

    public static EventHandler getInstance() {
        return instance;
    }

    public synchronized void addHandler(Handler handler) {
        if (!handlers.contains(handler)) {
            handlers.add(handler);
        }
    }

    public synchronized void removeHandler(Handler handler) {
        handlers.remove(handler);
    }

    public synchronized void callback(int event, Bundle b) {
        b.putInt("event", event);
        for (Handler h : handlers) {
            Message msg = Message.obtain();
            msg.setData(b);
            h.sendMessage(msg);
        }
    }
}
