/*
 * Keeps the singleton client's own identity, its login state and the list of users in the current
 * room, and tells registered UserListeners whenever these change. login posts this client's user
 * block over HTTP. The reply arrives in GB_requestDidSuccess, which seeds the user list and
 * MediaManager's stream list, syncs a server clock and reports success or error. Room events
 * delivered from outside arrive through onUserIn, onUserOut, onUserChange and onUserNumChange, and
 * the add paths keep the list unique by user id. The identity setters must be called before login,
 * and ConnectManager must already hold a connected session.
 */
package tv.buka.sdk.manager;

import android.util.Log;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tv.buka.sdk.BukaSDK;
import tv.buka.sdk.config.Debug;
import tv.buka.sdk.config.Type;
import tv.buka.sdk.config.Url;
import tv.buka.sdk.entity.Stream;
import tv.buka.sdk.entity.User;
import tv.buka.sdk.entity.block.NumBlock;
import tv.buka.sdk.entity.block.SessionBlock;
import tv.buka.sdk.entity.block.StreamBlock;
import tv.buka.sdk.entity.block.UserBlock;
import tv.buka.sdk.listener.NetWorkListener;
import tv.buka.sdk.listener.UserListener;
import tv.buka.sdk.utils.HttpUtils;
import tv.buka.sdk.utils.ResponseUtils;

public class UserManager extends Manager<UserListener> implements NetWorkListener {
    private final String TAG = "UserManager";
    /**
     * Request tags passed to HttpUtils and handed back in the listener callbacks, so this one
     * listener can tell the login reply from the user-list reply.
     */
    private final int TAG_REQUEST_LOGIN = 1;
    private final int TAG_REQUEST_SDK_USER_LIST = 2;

    private String mUserId;
    private String mLoginId;
    private int mRole;
    private String mUserNickname;

    //时间戳
    private long mTimestamp;
    /**
     * Device wall-clock millis at the moment mTimestamp was set; getTimestamp adds the time
     * elapsed since then to the server value.
     */
    private long setTimestampTime = 0;

    /**
     * Room members, kept unique by user id on every add path here. getUserList returns this list
     * object itself, so listeners read it directly.
     */
    private ArrayList<User> mUserList = new ArrayList<User>();

    /**
     * Set only by a successful login reply; cleared by logout and onDisconnected.
     */
    private boolean isLogin = false;

    public static final UserManager getInstance() {
        return LazyHolder.INSTANCE;
    }

    /**
     * Holder idiom: the JVM creates INSTANCE on the first getInstance call, and class
     * initialisation makes that creation happen once across threads.
     */
    private static class LazyHolder {
        private static final UserManager INSTANCE = new UserManager();
    }

    private UserManager() {
    }

    /**
     * Returns false without sending anything when no nickname is set, the connection is down or
     * there is no session id. True only means the request was queued; the outcome comes later
     * through GB_requestDidSuccess with TAG_REQUEST_LOGIN, ending in onUserLoginSuccess or
     * onUserLoginError.
     */
    public boolean login() {
        if (!check()) {
            return false;
        }

        String sessionId = ConnectManager.getInstance().getSessionId();
        if (!ConnectManager.getInstance().isConnect() || sessionId == null) {
            return false;
        }

        // The URL carries the room, the session and the organization cipher. The body is this
        // client's user block, encoded with the USER_IN type by tlv.
        HttpUtils.startPostAsyncRequest(Url.getInstance().login(ConnectManager.getInstance().getRoomId(), ConnectManager.getInstance().getSessionId(), BukaSDK.getInstance().getOrganizationCipher()), new UserBlock(ConnectManager.getInstance().getSessionId(), getUserId(), getLoginId(), getRole(), getUserNickname()).tlv(Type.USER_IN), TAG_REQUEST_LOGIN, this);
        return true;
    }

    /**
     * Clears local state only: the user list, with listeners told the count is 0, and
     * MediaManager's stream list. It sends no request and does not disconnect.
     */
    public void logout() {
        UserManager.getInstance().clearUserList();
        MediaManager.getInstance().clearStreamList();
        isLogin = false;
    }

    public boolean isLogin() {
        // Needs both the login flag and a live connection, so a dropped connection reads as logged
        // out even before onDisconnected resets the flag.
        return isLogin && ConnectManager.getInstance().isConnect();
    }

    /**
     * Only the nickname is checked, and a null nickname makes login refuse to start.
     */
    private boolean check() {
        boolean isRight = true;

        if (getUserNickname() == null) {
            isRight = false;
        }
        if (!isRight) {
            setUserNickname(null);
        }
        return isRight;
    }

    public List<User> getUserList() {
        return mUserList;
    }

    /**
     * Runs only when Debug.debugUserLogin is on. It asks for the room's user list, and
     * GB_requestDidSuccess merges the reply under TAG_REQUEST_SDK_USER_LIST.
     */
    private void refreshUserList() {
        if (!Debug.debugUserLogin) {
            return;
        }

        JSONObject pd = new JSONObject();
        try {
            pd.put("room_sdk_id", ConnectManager.getInstance().getRoomId());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        HttpUtils.startPostAsyncRequest(Url.getInstance().sdkUserList(), pd.toString(), TAG_REQUEST_SDK_USER_LIST, this);
    }

    /**
     * Listeners get onUserChanged first and then onUserNumChanged(0), once per listener in each
     * loop.
     */
    private void clearUserList() {
        mUserList.clear();

        for (int i = 0; i < mListenerList.size(); i++) {
            mListenerList.get(i).onUserChanged();
        }
        for (int i = 0; i < mListenerList.size(); i++) {
            mListenerList.get(i).onUserNumChanged(0);
        }
    }

    public void onDisconnected() {
        isLogin = false;
        clearUserList();
    }

    /**
     * Removes the first user whose session id matches. If none matches, listeners still get
     * onUserOut with null, followed by onUserChanged. When the leaving session is this client's
     * own, the connection is closed as well.
     */
    public void onUserOut(SessionBlock block) {
        User user = null;
        synchronized (mUserList) {
            for (int i = 0; i < mUserList.size(); i++) {
                if (mUserList.get(i).getSessionId().equals(block.getSessionId())) {
                    user = mUserList.remove(i);
                    break;
                }
            }
            for (int i = 0; i < mListenerList.size(); i++) {
                mListenerList.get(i).onUserOut(user);
                mListenerList.get(i).onUserChanged();
            }
        }

        if (block.getSessionId().equals(ConnectManager.getInstance().getSessionId())) {
            ConnectManager.getInstance().disconnect();
        }
    }

    public void onUserIn(UserBlock block) {
        // A user-in event with this client's user id but a different session id means the same
        // account has joined from another session. Listeners get onUserOff and this client
        // disconnects without adding anyone.
        if (block.getUserId().equals(UserManager.getInstance().getUserId()) && !block.getSessionId().equals(ConnectManager.getInstance().getSessionId())) {
            for (int i = 0; i < mListenerList.size(); i++) {
                mListenerList.get(i).onUserOff();
            }

            ConnectManager.getInstance().disconnect();
            return;
        }

        // A user id already in the list is dropped silently, so a repeated user-in event fires no
        // callbacks.
        boolean inList = false;
        for (User user : mUserList) {
            if (user.getUserId().equals(block.getUserId())) {
                inList = true;
                break;
            }
        }

        if (!inList) {
            User user_ = block.bean();
            mUserList.add(user_);

            for (int i = 0; i < mListenerList.size(); i++) {
                mListenerList.get(i).onUserIn(user_);
                mListenerList.get(i).onUserChanged();
            }
        }
    }

    public void onUserChange(UserBlock block) {
        synchronized (mUserList) {
            for (int i = 0; i < mUserList.size(); i++) {
                User user = mUserList.get(i);
                if (user.getUserId().equals(block.getUserId())) {
                    // Inserting at i and then removing i + 1 swaps the old entry for the new bean
                    // in the same position. With [A, B, C] and B changed, the list becomes [A, B',
                    // B, C] and then [A, B', C].
                    mUserList.add(i, block.bean());
                    mUserList.remove(i + 1);
                    break;
                }
            }

            // Listeners hear onUserChanged even when no user matched the id.
            for (int i = 0; i < mListenerList.size(); i++) {
                mListenerList.get(i).onUserChanged();
            }
        }
    }

    /**
     * Passes the server's count through unchanged; it is not derived from mUserList.
     */
    public void onUserNumChange(NumBlock block) {
        for (int i = 0; i < mListenerList.size(); i++) {
            mListenerList.get(i).onUserNumChanged(block.getNumUser());
        }
    }

    public void onUserLoginError() {
        // Disconnects before listeners are told, so their handlers already see a closed
        // connection.
        ConnectManager.getInstance().disconnect();
        for (int i = 0; i < mListenerList.size(); i++) {
            mListenerList.get(i).onUserLoginError();
        }
    }

    public void onUserLoginSuccess() {
        for (int i = 0; i < mListenerList.size(); i++) {
            mListenerList.get(i).onUserLoginSuccess();
        }
    }

    @Override
    public void GB_requestDidFailed(int tag) {
        if (Debug.debugUserLoginError) {
            Log.e("buka", TAG + "-requestDidFailed:" + tag);
        }

        // Only a failed login is escalated; a failed user-list request is just logged when the
        // debug flag is on.
        if (tag == TAG_REQUEST_LOGIN) {
            onUserLoginError();
        }
    }

    @Override
    public void GB_requestDidSuccess(String response, int tag) {
        // HttpUtils delivers failed requests here too, as a null body. ResponseUtils.getCode turns
        // that into -1, which leads to the error path below.
        if (ResponseUtils.isSuccessStr(response)) {
            if (tag == TAG_REQUEST_SDK_USER_LIST) {
                // The user-list reply is read as a bare JSON array. Each element is parsed as a
                // UserBlock and blank entries are skipped; a bad entry is logged and skipped
                // without stopping the loop.
                JSONArray jSONArray = ResponseUtils.getJSONArray(response);

                boolean needChange = false;
                for (int i = 0; i < jSONArray.length(); i++) {
                    try {
                        String jsonStr = jSONArray.getString(i);
                        if (jsonStr.length() == 0) {
                            continue;
                        }

                        UserBlock block = new UserBlock(jsonStr);
                        boolean inList = false;
                        for (User user : mUserList) {
                            if (user.getUserId().equals(block.getUserId())) {
                                inList = true;
                                break;
                            }
                        }

                        if (!inList) {
                            mUserList.add(block.bean());
                            needChange = true;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                // Listeners are told once per reply, and only when at least one new user was
                // added.
                if (needChange) {
                    for (int i = 0; i < mListenerList.size(); i++) {
                        mListenerList.get(i).onUserChanged();
                    }
                }
            }

            if (tag == TAG_REQUEST_LOGIN) {
                // The flag is raised before the body is parsed.
                isLogin = true;

                JSONObject loginData = ResponseUtils.getJSONObjectData(response);
                try {
                    // A key that is absent or holds JSON null, which org.json prints as the text
                    // null, skips the merge.
                    if (loginData.has("user_list") && loginData.get("user_list") != null && !loginData.get("user_list").toString().equals("null")) {
                        JSONArray jSONArray = loginData.getJSONArray("user_list");

                        boolean needChange = false;
                        for (int i = 0; i < jSONArray.length(); i++) {
                            // Unlike the user-list reply, one bad element here throws out of the
                            // whole try block. Login success is then not reported, and the reply
                            // is treated as a failed login.
                            String jsonStr = jSONArray.getString(i);
                            if (jsonStr.length() == 0) {
                                continue;
                            }

                            UserBlock block = new UserBlock(jsonStr);
                            boolean inList = false;
                            for (User user : mUserList) {
                                if (user.getUserId().equals(block.getUserId())) {
                                    inList = true;
                                    break;
                                }
                            }

                            if (!inList) {
                                mUserList.add(block.bean());
                                needChange = true;
                            }
                        }

                        if (needChange) {
                            for (int i = 0; i < mListenerList.size(); i++) {
                                mListenerList.get(i).onUserChanged();
                            }
                        }
                    }

                    // Asks for the full room list after the login's own list has been merged; it
                    // does nothing unless the debug flag is on.
                    refreshUserList();

                    if (loginData.has("stream_list") && loginData.get("stream_list") != null && !loginData.get("stream_list").toString().equals("null")) {
                        JSONArray jSONArray = loginData.getJSONArray("stream_list");

                        boolean needChange = false;
                        for (int i = 0; i < jSONArray.length(); i++) {
                            String jsonStr = jSONArray.getString(i);
                            if (jsonStr.length() == 0) {
                                continue;
                            }

                            StreamBlock block = new StreamBlock(jsonStr);
                            boolean inList = false;
                            // Streams are matched with MediaManager.isSameStream. New ones are
                            // added straight into MediaManager's list, followed by a single
                            // onStreamChanged.
                            for (Stream stream : MediaManager.getInstance().getStreamList()) {
                                if (MediaManager.getInstance().isSameStream(stream, block.bean())) {
                                    inList = true;
                                    break;
                                }
                            }

                            if (!inList) {
                                MediaManager.getInstance().getStreamList().add(block.bean());
                                needChange = true;
                            }
                        }

                        if (needChange) {
                            MediaManager.getInstance().onStreamChanged();
                        }
                    }

                    if (loginData.has("timestamp")) {
                        String timestampStr = loginData.getString("timestamp");
                        if (timestampStr != null && timestampStr.length() != 0) {
                            // Normalises the value to 13 digits. A shorter one is right-padded
                            // with zeros, so 1234567890 becomes 1234567890000, and a longer one
                            // keeps only its first 13 digits. An empty value falls back to the
                            // device clock, and a missing key leaves the previous timestamp in
                            // place.
                            if (timestampStr.length() <= 12) {
                                while (timestampStr.length() < 13) {
                                    timestampStr = timestampStr + "0";
                                }
                                setTimestamp(Long.valueOf(timestampStr.substring(0, 13)));
                            } else {
                                setTimestamp(Long.valueOf(timestampStr.substring(0, 13)));
                            }
                        } else {
                            setTimestamp(System.currentTimeMillis());
                        }
                    }

                    onUserLoginSuccess();
                    // Returning here skips the error path below; landing in the catch instead
                    // falls through to onUserLoginError.
                    return;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        // Reached for every reply that is not a success, and also after a successful user-list
        // reply, where it only logs.
        if (Debug.debugUserLoginError) {
            Log.e("buka", TAG + "-requestDidSuccess:" + tag + ":::" + response);
        }

        if (tag == TAG_REQUEST_LOGIN) {
            onUserLoginError();
        }
    }

    public String getUserId() {
        return mUserId;
    }

    public void setUserId(String mUserId) {
        this.mUserId = mUserId;
    }

    public String getLoginId() {
        return mLoginId;
    }

    public void setLoginId(String mLoginId) {
        this.mLoginId = mLoginId;
    }

    public int getRole() {
        return mRole;
    }

    public void setRole(int mRole) {
        this.mRole = mRole;
    }

    public String getUserNickname() {
        return mUserNickname;
    }

    public void setUserNickname(String mUserNickname) {
        this.mUserNickname = mUserNickname;
    }

    public long getTimestamp() {
        // Estimates the current server time: if setTimestamp stored 1000000 and 250 ms of device
        // time have passed since, this returns 1000250. Before any set, both fields are 0 and the
        // result is the raw device clock.
        return mTimestamp + (System.currentTimeMillis() - setTimestampTime);
    }

    public void setTimestamp(long mTimestamp) {
        this.mTimestamp = mTimestamp;
        setTimestampTime = System.currentTimeMillis();
    }
}
