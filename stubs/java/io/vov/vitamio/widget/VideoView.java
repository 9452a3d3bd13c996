package io.vov.vitamio.widget;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.SurfaceView;

import io.vov.vitamio.MediaPlayer;

/**
 * Stand-in for Vitamio's video view (the Vitamio library can't be had here): it shows no picture and
 * runs the stand-in MediaPlayer. A start or a seek asked before the player is prepared is done once it
 * is; a start also carries over to the next source set.
 */
public class VideoView extends SurfaceView {

    public static final int VIDEO_LAYOUT_SCALE = 1;

    private MediaPlayer player;
    private boolean startWhenPrepared;
    private long seekWhenPrepared = -1;
    private MediaPlayer.OnPreparedListener onPreparedListener;
    private MediaPlayer.OnCompletionListener onCompletionListener;
    private MediaPlayer.OnErrorListener onErrorListener;

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setVideoPath(String path) {
        setVideoURI(Uri.parse(path));
    }

    public void setVideoURI(Uri uri) {
        release();
        final MediaPlayer mp = new MediaPlayer(getContext());
        player = mp;
        mp.setDataSource(getContext(), uri);
        mp.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer p, int what, int extra) {
                return onErrorListener != null && onErrorListener.onError(p, what, extra);
            }
        });
        mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer p) {
                startWhenPrepared = false;
                if (onCompletionListener != null) onCompletionListener.onCompletion(p);
            }
        });
        mp.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer p) {
                if (seekWhenPrepared >= 0) p.seekTo(seekWhenPrepared);
                seekWhenPrepared = -1;
                if (onPreparedListener != null) onPreparedListener.onPrepared(p);
                if (startWhenPrepared && player == p) p.start();
            }
        });
        mp.prepareAsync();
    }

    private void release() {
        if (player != null) player.release();
        player = null;
        seekWhenPrepared = -1;
    }

    public void start() {
        startWhenPrepared = true;
        if (player != null && player.isPrepared()) player.start();
    }

    public void pause() {
        startWhenPrepared = false;
        if (player != null) player.pause();
    }

    public void stopPlayback() {
        startWhenPrepared = false;
        release();
    }

    public boolean isPlaying() {
        return player != null && player.isPlaying();
    }

    public void seekTo(long msec) {
        if (player != null && player.isPrepared()) {
            player.seekTo(msec);
        } else {
            seekWhenPrepared = msec;
        }
    }

    public long getCurrentPosition() {
        return player == null ? 0 : player.getCurrentPosition();
    }

    /**
     * Reports 100 as soon as the player is prepared and 0 before, unlike Vitamio, which gives the
     * buffering percentage the player last reported.
     */
    public int getBufferPercentage() {
        return player != null && player.isPrepared() ? 100 : 0;
    }

    /** The whole file is read when preparing, so there is no buffer to size. */
    public void setBufferSize(int bufSize) {
    }

    /** No picture is drawn, so there is nothing to scale. */
    public void setVideoLayout(int layout, float aspectRatio) {
    }

    public void setOnPreparedListener(MediaPlayer.OnPreparedListener l) {
        onPreparedListener = l;
    }

    public void setOnCompletionListener(MediaPlayer.OnCompletionListener l) {
        onCompletionListener = l;
    }

    public void setOnErrorListener(MediaPlayer.OnErrorListener l) {
        onErrorListener = l;
    }

    /** The stand-in never buffers while playing, so it has no info to report. */
    public void setOnInfoListener(MediaPlayer.OnInfoListener l) {
    }

    /** The whole file is read when preparing, so buffering is never updated. */
    public void setOnBufferingUpdateListener(MediaPlayer.OnBufferingUpdateListener l) {
    }

    /** The stand-in reads no subtitle track from the file. */
    public void setOnTimedTextListener(MediaPlayer.OnTimedTextListener l) {
    }
}
