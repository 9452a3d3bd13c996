package com.galsarix.live;

import android.content.Context;

import com.galsarix.network.NetworkUtils;

import tv.buka.sdk.BukaSDK;
import tv.buka.sdk.listener.ConnectListener;
import tv.buka.sdk.manager.ConnectManager;

/**
 * Joins a live room through the Buka SDK: sets the SDK up with the organisation's cipher, logs the user
 * into the room and tells the caller once every signal link of the room is connected.
 */
public class LoginRoomUtil {
    /** The organisation the live rooms belong to on the Buka servers. */
    static final String ORGANIZATION_CIPHER = "campus-live";

    /**
     * Kept static so the next login can remove the previous listener, which means only the latest
     * room's onConnected reaches a callback.
     */
    private static ConnectListener connectListener;

    public interface LoginRoomCallBack {
        void loginCallBack(String type);

        void netError();
    }

    public static void loginRoomRoleWith3(Context context, final String roomId, String loginId, String userName,
                                          String token, int role, final LoginRoomCallBack callBack) {
        // init runs before the network check, so the SDK is set up even when the login stops at
        // netError.
        BukaSDK.getInstance().init(ORGANIZATION_CIPHER, context.getApplicationContext());
        if (!NetworkUtils.checkedNetwork(context)) {
            callBack.netError();
            return;
        }
        ConnectManager.getInstance().removeListener(connectListener);
        connectListener = new ConnectListener() {
            @Override
            public void onConnected() {
                // The callback receives the room id.
                callBack.loginCallBack(roomId);
            }

            @Override
            public void onDisconnected() {
            }
        };
        ConnectManager.getInstance().addListener(connectListener);
        // The caller hears of success through onConnected, not when connect returns.
        ConnectManager.getInstance().connect(roomId, loginId, token, userName, role);
    }
}
