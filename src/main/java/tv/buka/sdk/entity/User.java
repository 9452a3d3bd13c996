/*
 * Holds the identity of a room member as the constructor receives it: SDK and version, device and
 * OS, session, user and login ids, role and nickname. Only four of these have getters. The
 * constructor is the only writer, and Chat and Stream pass their leading values through it.
 */
package tv.buka.sdk.entity;

/**
 * A user of the room as the signal server describes it (UserBlock.bean()).
 */
public class User {
    private Integer mSdk;
    private int mVersionCode;
    private String mDevice;
    private String mOs;
    private String mSessionId;
    private String mUserId;
    private String mLoginId;
    private int mRole;
    private String mUserNickname;

    public User(Integer sdk, int versionCode, String device, String os, String sessionId, String userId,
                String loginId, int role, String userNickname) {
        mSdk = sdk;
        mVersionCode = versionCode;
        mDevice = device;
        mOs = os;
        mSessionId = sessionId;
        mUserId = userId;
        mLoginId = loginId;
        mRole = role;
        mUserNickname = userNickname;
    }

    public String getSessionId() {
        return mSessionId;
    }

    public String getUserId() {
        return mUserId;
    }

    public int getRole() {
        return mRole;
    }

    public String getUserNickname() {
        return mUserNickname;
    }
}
