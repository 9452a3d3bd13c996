/*
 * User session callbacks: login result, going offline, users joining or leaving, the room count,
 * and general user-list changes.
 */
package tv.buka.sdk.listener;

import tv.buka.sdk.entity.User;

public interface UserListener {
    void onUserLoginSuccess();

    void onUserLoginError();

    void onUserOff();

    void onUserIn(User user);

    void onUserOut(User user);

    void onUserNumChanged(int num);

    void onUserChanged();
}
