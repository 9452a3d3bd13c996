/*
 * Notifications about remote streams appearing or ending, publish or play disconnects, and stream
 * list changes.
 */
package tv.buka.sdk.listener;

import tv.buka.sdk.entity.Stream;

public interface MediaListener {
    void onStreamCreated(Stream stream);

    void onStreamDestroyed(Stream stream);

    void onPublishDisconnet(Stream stream);

    void onPlayDisconnet(Stream stream);

    void onStreamChanged();
}
