/*
 * Decodes nothing, unlike Vitamio: prepareAsync reads the whole source over HTTP(S) or from a
 * local path on a worker thread, then reports prepared or an error on the main thread; after that
 * the position is the time since the last start, seek or speed change times the speed, and a
 * posted task marks completion at the end.
 */
package io.vov.vitamio;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Stand-in for Vitamio's player engine (the Vitamio library and its native decoders can't be had
 * here). It decodes nothing: preparing reads the whole media file (http(s) or a local path) and takes
 * its length at BYTES_PER_SECOND as the duration; once started, the position moves on with the clock
 * at the playback speed until the end, where it reports completion. A source that can't be read is
 * reported as an error.
 */
public class MediaPlayer {

    private static final int MEDIA_ERROR_UNKNOWN = 1;
    public static final int MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK = 200;
    public static final int MEDIA_INFO_BUFFERING_START = 701;
    public static final int MEDIA_INFO_BUFFERING_END = 702;
    /** The bytes of a media file that make one second of playback. */
    private static final int BYTES_PER_SECOND = 4096;

    public interface OnPreparedListener {
        void onPrepared(MediaPlayer mp);
    }

    public interface OnCompletionListener {
        void onCompletion(MediaPlayer mp);
    }

    public interface OnErrorListener {
        boolean onError(MediaPlayer mp, int what, int extra);
    }

    public interface OnInfoListener {
        boolean onInfo(MediaPlayer mp, int what, int extra);
    }

    public interface OnBufferingUpdateListener {
        void onBufferingUpdate(MediaPlayer mp, int percent);
    }

    public interface OnTimedTextListener {
        void onTimedText(String text);

        void onTimedTextUpdate(byte[] pixels, int width, int height);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable completion = new Runnable() {
        @Override
        public void run() {
            position = duration;
            playing = false;
            if (onCompletionListener != null) onCompletionListener.onCompletion(MediaPlayer.this);
        }
    };
    private Uri uri;
    private boolean prepared, playing, released;
    private long duration, position, startedAt;
    private float speed = 1f;
    private OnPreparedListener onPreparedListener;
    private OnCompletionListener onCompletionListener;
    private OnErrorListener onErrorListener;

    public MediaPlayer(Context context) {
    }

    public void setDataSource(Context context, Uri uri) {
        this.uri = uri;
    }

    /** Reads the source on another thread, then reports prepared or an error on the main thread. */
    public void prepareAsync() {
        final Uri source = uri;
        new Thread("vitamio stand-in prepare") {
            @Override
            public void run() {
                try {
                    final long length = length(source);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (released) return;
                            // The duration comes from the file size, not the media: a 40960-byte
                            // file gives 40960 * 1000 / 4096 = 10000 ms whatever its real length.
                            duration = length * 1000 / BYTES_PER_SECOND;
                            prepared = true;
                            if (onPreparedListener != null) onPreparedListener.onPrepared(MediaPlayer.this);
                        }
                    });
                } catch (IOException e) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (!released && onErrorListener != null) onErrorListener.onError(MediaPlayer.this, MEDIA_ERROR_UNKNOWN, 0);
                        }
                    });
                }
            }
        }.start();
    }

    private static long length(Uri uri) throws IOException {
        String s = uri.toString();
        if (s.startsWith("http://") || s.startsWith("https://")) {
            HttpURLConnection c = (HttpURLConnection) new URL(s).openConnection();
            try {
                if (c.getResponseCode() >= 400) throw new FileNotFoundException(s + ": " + c.getResponseCode());
                long n = 0;
                InputStream in = c.getInputStream();
                byte[] buf = new byte[8192];
                for (int r; (r = in.read(buf)) > 0; ) n += r;
                return n;
            } finally {
                c.disconnect();
            }
        }
        File file = new File(s.startsWith("file:") ? s.substring(5) : s);
        if (!file.isFile()) throw new FileNotFoundException(s);
        return file.length();
    }

    public boolean isPrepared() {
        return prepared;
    }

    public long getDuration() {
        return duration;
    }

    public long getCurrentPosition() {
        return playing ? Math.min(duration, position + (long) ((SystemClock.uptimeMillis() - startedAt) * speed)) : position;
    }

    public boolean isPlaying() {
        return playing;
    }

    public void start() {
        if (!prepared || playing) return;
        if (position >= duration) position = 0;
        playing = true;
        restartClock();
    }

    public void pause() {
        position = getCurrentPosition();
        playing = false;
        handler.removeCallbacks(completion);
    }

    public void seekTo(long msec) {
        position = Math.max(0, Math.min(duration, msec));
        restartClock();
    }

    public void setPlaybackSpeed(float speed) {
        position = getCurrentPosition();
        this.speed = speed;
        restartClock();
    }

    private void restartClock() {
        startedAt = SystemClock.uptimeMillis();
        handler.removeCallbacks(completion);
        // At speed 2 from position 1000 of 10000 ms, completion fires after (10000 - 1000) / 2 =
        // 4500 ms.
        if (playing) handler.postDelayed(completion, (long) ((duration - position) / speed));
    }

    public void setOnPreparedListener(OnPreparedListener listener) {
        onPreparedListener = listener;
    }

    public void setOnCompletionListener(OnCompletionListener listener) {
        onCompletionListener = listener;
    }

    public void setOnErrorListener(OnErrorListener listener) {
        onErrorListener = listener;
    }

    public void release() {
        released = true;
        playing = false;
        handler.removeCallbacks(completion);
    }
}
