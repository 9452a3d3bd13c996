/*
 * Notifications for gaining and losing the connection.
 */
package tv.buka.sdk.listener;

public interface ConnectListener {
    void onConnected();

    void onDisconnected();
}
