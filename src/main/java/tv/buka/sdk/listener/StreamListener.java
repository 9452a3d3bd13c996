/*
 * Publish and play outcome callbacks that carry the SurfaceView involved; the error callbacks get
 * no Stream because none was set up.
 */
package tv.buka.sdk.listener;

import android.view.SurfaceView;

import tv.buka.sdk.entity.Stream;

public interface StreamListener {
    void onStreamPublishSuccess(Stream stream, SurfaceView surfaceView);

    void onStreamPublishError(SurfaceView surfaceView);

    void onStreamPlaySuccess(Stream stream, SurfaceView surfaceView);

    void onStreamPlayError(SurfaceView surfaceView);
}
