package com.galsarix.live;

import android.app.Activity;

import tv.buka.sdk.entity.Stream;
import tv.buka.sdk.listener.ChatListener;
import tv.buka.sdk.listener.MediaListener;
import tv.buka.sdk.listener.StreamListener;
import tv.buka.sdk.listener.UserListener;
import tv.buka.sdk.manager.ChatManager;
import tv.buka.sdk.manager.ConnectManager;
import tv.buka.sdk.manager.MediaManager;
import tv.buka.sdk.manager.UserManager;

/**
 * Plays the room's streams through the Buka MediaManager, each on a new SurfaceView handed to the
 * StreamListener, and leaves the room with its listeners.
 */
public class ContentUtil {
    /** The stream started last; a stream is started once even when the room announces it again. */
    private static Stream playStream;

    public static void startPlayOther(Activity activity, Stream stream, StreamListener streamListener) {
        // isSameStream decides what counts as the same stream; a repeat keeps its surface and is
        // not restarted.
        if (MediaManager.getInstance().isSameStream(playStream, stream)) {
            return;
        }
        // Only the latest stream is tracked, so stopPlayStream stops this one and no earlier one.
        playStream = stream;
        // Every start creates a new SurfaceView.
        MediaManager.getInstance().startPlay(MediaManager.getInstance().createSurfaceView(activity), stream,
                streamListener);
    }

    /** Stops rendering on the surface in use, before the screen comes (back) to the front. */
    public static void playVideoOnStart() {
        MediaManager.getInstance().applicationWillResignActive();
    }

    /** Renders the playing streams on new surfaces, handed to the listener. */
    public static void playVideoOnResume(StreamListener streamListener) {
        MediaManager.getInstance().applicationDidBecomeActive(streamListener);
    }

    public static void stopPlayStream() {
        // The field is null after a stop, so a second call does nothing.
        if (playStream != null) {
            MediaManager.getInstance().stopPlay(playStream);
            playStream = null;
        }
    }

    public static void stopPublishStream() {
        MediaManager.getInstance().stopPublish();
    }

    /**
     * The listeners come off before the disconnect, so none of them is called by the teardown.
     */
    public static void distoryRegister(MediaListener mediaListener, UserListener userListener, ChatListener chatListener) {
        MediaManager.getInstance().removeListener(mediaListener);
        UserManager.getInstance().removeListener(userListener);
        ChatManager.getInstance().removeListener(chatListener);
        ConnectManager.getInstance().disconnect();
    }
}
