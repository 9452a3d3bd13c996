package org.videolan.libvlc;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Surface;

/**
 * Stand-in for the old libvlc API's player engine (no build of libvlc is served here): it decodes
 * nothing, but plays every media as LENGTH ms of time that moves on with the clock (times the
 * rate) while playing. playMRL sends Playing (260), 268 (seekable), then TimeChanged (267) about
 * every 500 ms, and EndReached (265) when the time reaches the length; pause, play and stop send
 * Paused (261), Playing and Stopped (262). getPlayerState gives libvlc's numbers (1 opening,
 * 3 playing, 4 paused, 5 stopped, 6 ended).
 */
public class LibVLC {

    /** How long every media plays, in ms. */
    private static final long LENGTH = 20000;
    private static final int OPENING = 1, PLAYING = 3, PAUSED = 4, STOPPED = 5, ENDED = 6;
    private static final long TICK = 500;

    private static LibVLC instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private String mrl;
    private int state;
    private long time;
    private long playingSince;
    private float rate = 1f;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (state != PLAYING) {
                return;
            }
            long now = getTime();
            if (now >= LENGTH) {
                time = LENGTH;
                state = ENDED;
                event(267);
                event(265);
            } else {
                event(267);
                handler.postDelayed(this, TICK);
            }
        }
    };

    public static synchronized LibVLC getInstance() throws LibVlcException {
        if (instance == null) {
            instance = new LibVLC();
        }
        return instance;
    }

    /**
     * Does nothing in this stub; libvlc's init loads and starts the native engine.
     */
    public void init(Context context) throws LibVlcException {
    }

    public static String PathToURI(String path) {
        return path.startsWith("file://") ? path : "file://" + path;
    }

    public static void sendMouseEvent(int action, int button, int x, int y) {
    }

    public void attachSurface(Surface surface, IVideoPlayer player) {
    }

    public void detachSurface() {
    }

    public void attachSubtitlesSurface(Surface surface) {
    }

    public void detachSubtitlesSurface() {
    }

    public void eventVideoPlayerActivityCreated(boolean created) {
    }

    public boolean isDirectRendering() {
        return true;
    }

    /** Opens the media and plays it from the start. */
    public void playMRL(String mrl) {
        handler.removeCallbacks(tick);
        this.mrl = mrl;
        state = OPENING;
        time = 0;
        start();
        event(268);
    }

    public void play() {
        if (mrl != null && (state == PAUSED || state == STOPPED)) {
            start();
        }
    }

    public void pause() {
        if (state == PLAYING) {
            time = getTime();
            state = PAUSED;
            handler.removeCallbacks(tick);
            event(261);
        }
    }

    public void stop() {
        if (state != STOPPED && mrl != null) {
            time = state == PLAYING ? getTime() : time;
            state = STOPPED;
            handler.removeCallbacks(tick);
            event(262);
        }
    }

    public boolean isPlaying() {
        return state == PLAYING;
    }

    public int getPlayerState() {
        return state;
    }

    public long getTime() {
        if (state != PLAYING) {
            return time;
        }
        return Math.min(LENGTH, time + (long) ((SystemClock.uptimeMillis() - playingSince) * rate));
    }

    public void setTime(long time) {
        this.time = Math.max(0, Math.min(LENGTH, time));
        playingSince = SystemClock.uptimeMillis();
    }

    public long getLength() {
        return mrl == null ? 0 : LENGTH;
    }

    public void setRate(float rate) {
        time = getTime();
        playingSince = SystemClock.uptimeMillis();
        this.rate = rate;
    }

    public void clearBuffer() {
    }

    public void closeAout() {
    }

    private void start() {
        state = PLAYING;
        playingSince = SystemClock.uptimeMillis();
        event(260);
        handler.postDelayed(tick, TICK);
    }

    private static void event(int code) {
        EventHandler.getInstance().callback(code, new Bundle());
    }
}
