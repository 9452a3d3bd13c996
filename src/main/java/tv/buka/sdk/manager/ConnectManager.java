/*
 * Runs the login-and-connect sequence as a singleton. connect posts the login block over HTTP, and
 * the shared response callback stores the user fields, starts the keep-alive timer, and then does
 * one of three things: it connects at once, applies a supplied server config, or fetches a config.
 * Applying a config fills each Server entry's address list, starts a speed test on the media
 * servers and opens one native signal service per TCP server. Native callbacks then record open
 * links in connectSet and subscribed links in subscribeSet, and listeners hear onConnected when
 * the two counts match. disconnect tears this down and clears the shared state.
 */
package tv.buka.sdk.manager;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tv.buka.sdk.BukaSDK;
import tv.buka.sdk.config.Debug;
import tv.buka.sdk.config.Server;
import tv.buka.sdk.config.Type;
import tv.buka.sdk.config.Url;
import tv.buka.sdk.entity.block.LoginBlock;
import tv.buka.sdk.entity.block.SessionBlock;
import tv.buka.sdk.jni.signal.SignalJNI;
import tv.buka.sdk.jni.speed.SpeedJNI;
import tv.buka.sdk.listener.ConnectListener;
import tv.buka.sdk.listener.NetWorkListener;
import tv.buka.sdk.utils.HttpUtils;
import tv.buka.sdk.utils.ResponseUtils;

public class ConnectManager extends Manager<ConnectListener> implements NetWorkListener {

    /**
     * These request tags let the single success/failure callback pair tell which HTTP call a
     * response belongs to, so each value must stay distinct.
     */
    private final int TAG_REQUEST_SERVER = 1;
    private final int TAG_REQUEST_SDK_USER_LOGIN = 2;
    private final int TAG_REQUEST_SDK_USER_LOGIN_KEEPLIVE = 3;
    private final int TAG_REQUEST_SDK_USER_KEEPLIVE = 4;
    private final int TAG_REQUEST_SDK_USER_UPDATE = 5;
    /**
     * Server config passed to the latest connect call; when it is null, a successful login fetches
     * the server list over HTTP instead.
     */
    private JSONObject config;
    /**
     * Ids of servers whose native link reported status 0; a non-empty set makes connect call
     * disconnect first.
     */
    private Set<Integer> connectSet = new HashSet<Integer>();
    /**
     * Ids of servers that acknowledged the room subscribe; onConnected fires when its size equals
     * connectSet's size.
     */
    private Set<Integer> subscribeSet = new HashSet<Integer>();
    private String mSessionId;
    private String mRoomId;
    private Timer timer = null;
    private Long time;
    private String userSessionKey;
    /**
     * Kept so that a rejected or expired login can be re-posted without the caller's original
     * arguments.
     */
    private LoginBlock loginBlock;


    private static final class LazyHolder {
        private static final ConnectManager INSTANCE = new ConnectManager();
    }

    public static final ConnectManager getInstance() {
        return LazyHolder.INSTANCE;
    }

    private ConnectManager() {
    }

    /**
     * Returns true only when every Server entry's isServer() is true, and in that case a
     * successful login skips fetching or applying a config and connects straight away.
     */
    private boolean checkServer() {
        Server[] servers = Server.values();
        for (int i = 0; i < servers.length; i++) {
            if (servers[i].isServer() == false) {
                return false;
            }
        }
        return true;
    }

    /**
     * Starts the native service and sets its options before any per-server service is created.
     * Only entries whose isTcpServer() is true get a server list and a service, each keyed by the
     * entry's id, and these are the ids that onConnectStatusChange and onConnectSuccess compare
     * against.
     */
    private void connectServer() {
        SignalJNI.getInstance().StartService();
        SignalJNI.getInstance().SetConnectOverTime(2);
        SignalJNI.getInstance().SetMaxMagBufSize(102400);
        SignalJNI.getInstance().SetKeepAliveTime(8);
        Server[] servers = Server.values();
        for (int i = 0; i < servers.length; i++) {
            if (servers[i].isTcpServer()) {
                SignalJNI.getInstance().SetServerList(servers[i].getServer(), servers[i].getId());
                SignalJNI.getInstance().CreateService(servers[i].getId());
            }
        }
    }

    /**
     * @param organization_id 机构号
     * @param loginId         用户的登陆ID
     * @param password        用户的密码
     * @param nick_name       用户昵称
     * @param role            角色类型
     */
    public void connect(String organization_id, String loginId, String password, String nick_name, int role) {
        connect(organization_id, loginId, password, nick_name, role, null, null);
    }

    /**
     * @param config          动态接入配置
     */
    public void connect(String organization_id, String loginId, String password, String nick_name, int role, JSONObject config) {
        connect(organization_id, loginId, password, nick_name, role, config, null);
    }

    /**
     * @param extra_params    扩展字段
     */
    public void connect(String organization_id, String loginId, String password, String nick_name, int role, String extra_params) {
        connect(organization_id, loginId, password, nick_name, role, null, extra_params);
    }

    /**
     * A second connect while links are open tears the old session down first. config is
     * overwritten even with null, so an earlier config is never reused. The login block is saved
     * before the request goes out so a retry or a keep-alive re-login can resend it.
     */
    public void connect(String organization_id, String loginId, String password, String nick_name, int role, JSONObject config, String extra_params) {
        if (connectSet.size() > 0) {
            disconnect();
        }
        this.config = config;
        UserManager.getInstance().setLoginId(loginId);
        LoginBlock block = new LoginBlock(BukaSDK.getInstance().getOrganizationCipher(), loginId, password, organization_id, nick_name, role, extra_params);
        setLoginBlock(block);
        HttpUtils.startPostAsyncRequest(Url.getInstance().sdkUserLogin(), block.json(), TAG_REQUEST_SDK_USER_LOGIN, this);
    }

    public void disconnect() {
        // 关闭所有服务器
        Server[] servers = Server.values();
        for (int i = 0; i < servers.length; i++) {
            if (servers[i].isTcpServer()) {
                SignalJNI.getInstance().CloseService(servers[i].getId());
            }
        }
        // Listeners hear onDisconnected only when a link is open at this point.
        if (connectSet.size() > 0) {
            for (int i = 0; i < mListenerList.size(); i++) {
                mListenerList.get(i).onDisconnected();
            }
        }
        // 停止服务
        SignalJNI.getInstance().StopService();
        // 退出登陆
        UserManager.getInstance().logout();
        // 清空订阅状态
        subscribeSet.clear();

        // setSessionId(null) also posts the session update, so the user session key is cleared
        // only afterwards, which lets that request still carry the key.
        connectSet.clear();
        setSessionId(null);
        // Stops the keep-alive timer so no further keeplive requests are scheduled after logout.
        getInstance().stopKeeplive();
        setUserSessionKey(null);
    }

    /**
     * True from the moment the SESSION server's subscribe is acknowledged until disconnect clears
     * the session id.
     */
    public boolean isConnect() {
        if (getSessionId() != null) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Called once per server when its subscribe is acknowledged. With two links in connectSet, the
     * first acknowledgement leaves the counts at 1 and 2 and nothing fires; the second makes them
     * 2 and 2, and every listener gets onConnected. Only the SESSION server's block supplies the
     * session id and triggers the user login.
     */
    public void onConnectSuccess(int mServerId, SessionBlock block) {
        Log.e("devlog", "onConnectSuccess:" + mServerId + ":::::" + block.getSessionId());
        subscribeSet.add(mServerId);
        if (mServerId == Server.SESSION.getId()) {
            setSessionId(block.getSessionId());
            UserManager.getInstance().login();
        }
        if (subscribeSet.size() == connectSet.size()) {
            for (int i = 0; i < mListenerList.size(); i++) {
                mListenerList.get(i).onConnected();
            }
        }
    }

    /**
     * Status 0 marks the link open and immediately subscribes to the current room with a TCP TLV
     * frame. Status -1 drops the server from both sets and recreates its service so the link is
     * tried again. Any other status is only logged.
     */
    public void onConnectStatusChange(int mServerId, int status, String ip, int port) {
        Log.e("devlog", "onConnectStatusChange:" + mServerId + ":::" + status + ":::" + ip);
        if (status == 0) {
            connectSet.add(mServerId);
            byte[] bytes = PackageManager.getInstance().writeTCPTlv(Type.C2S_SUBSCRIBE, getRoomId());
            PackageManager.getInstance().sendPackage(mServerId, bytes);
        }
        if (status == -1) {
            SignalJNI.getInstance().CloseService(mServerId);
            connectSet.remove(mServerId);
            subscribeSet.remove(mServerId);
            SignalJNI.getInstance().CreateService(mServerId);
        }
    }

    @Override
    public void GB_requestDidFailed(int tag) {
        if (Debug.debugUserLoginError) {
            Log.e("buka", "ConnectManager-requestDidFailed:" + tag);
        }
        if (tag == TAG_REQUEST_SDK_USER_LOGIN) {
            UserManager.getInstance().onUserLoginError();
        }
        if (tag == TAG_REQUEST_SERVER) {
            UserManager.getInstance().onUserLoginError();
        }
    }

    @Override
    public void GB_requestDidSuccess(String response, int tag) {
        // Branches first on the response's success flag, then on the tag.
        if (ResponseUtils.isSuccessStr(response)) {
            // A fetched server list is applied straight away. A keep-alive re-login only refreshes
            // the session key, leaving room, role, nickname and timer unchanged.
            if (tag == TAG_REQUEST_SERVER) {
                executeConnectConfig(ResponseUtils.getJSONObjectData(response));
            } else if (tag == TAG_REQUEST_SDK_USER_LOGIN_KEEPLIVE) {
                JSONObject json = ResponseUtils.getJSONObject(response);
                try {
                    setUserSessionKey(json.getString("user_session_key"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            if (tag == TAG_REQUEST_SDK_USER_LOGIN) {
                JSONObject json = ResponseUtils.getJSONObject(response);

                // Any missing field throws JSONException, which skips every later step, including
                // the connect, and calls nothing on UserManager's error path.
                try {
                    String user_id = json.getString("user_id");
                    String room_id = json.getString("room_id");
                    int user_role = json.getInt("user_role");
                    if (!Debug.debugSanHao) {
                        setUserSessionKey(json.getString("user_session_key"));
                    }
                    String user_nickname = json.getString("user_nickname");
                    setRoomId(room_id);
                    UserManager.getInstance().setRole(user_role);
                    UserManager.getInstance().setUserNickname(user_nickname);
                    UserManager.getInstance().setUserId(user_id);

                    if (!Debug.debugSanHao) {
                        // keeplive_time is passed unchanged to Timer, which reads it as
                        // milliseconds for both the first delay and the period.
                        getInstance().startKeeplive(json.getLong("keeplive_time"));
                    }

                    // Servers are reached in one of three ways: connect at once if every entry
                    // already has a list, apply the caller's config, or fetch a list. The fetch
                    // uses server_group_url when the response has one, and otherwise the default
                    // server URL for the organization cipher.
                    if (checkServer() == false) {
                        if (config != null) {
                            executeConnectConfig(config);
                        } else {
                            String server_group_urls = null;
                            if (json.has("server_group_url")) {
                                server_group_urls = json.getString("server_group_url");
                            }
                            HttpUtils.startGetAsyncRequest(server_group_urls == null ? Url.getInstance().server(BukaSDK.getInstance().getOrganizationCipher()) : server_group_urls, TAG_REQUEST_SERVER, this);
                        }
                    } else {
                        connectServer();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } else {
            if (Debug.debugUserLoginError) {
                Log.e("buka", "ConnectManager-requestDidSuccess:" + tag + ":::" + response);
            }

            // For a rejected keep-alive, code -100 re-posts the saved login under the keep-alive
            // login tag, -101 tears the connection down, and any other code sends another
            // keep-alive at once.
            if (tag == TAG_REQUEST_SDK_USER_KEEPLIVE) {
                if (ResponseUtils.getCode(response) == -100) {
                    keepliveLogin();
                } else if (ResponseUtils.getCode(response) == -101) {
                    disconnect();
                } else {
                    keeplive();
                }
            }
            if (tag == TAG_REQUEST_SDK_USER_LOGIN) {
                // A rejected login with a JSON body, or with a null body, is reported as a login
                // error. A body that is not JSON makes the JSONObject constructor throw, and the
                // login is re-posted instead.
                try {
                    JSONObject json = null;
                    if (response != null) {
                        json = new JSONObject(response);
                    }
                    UserManager.getInstance().onUserLoginError();
                } catch (JSONException e) {
                    HttpUtils.startPostAsyncRequest(Url.getInstance().sdkUserLogin(), loginBlock.json(), TAG_REQUEST_SDK_USER_LOGIN, this);
                }
            }
            // The server list follows the same rule, but the retry always uses the default server
            // URL, never a server_group_url from the login response.
            if (tag == TAG_REQUEST_SERVER) {
                try {
                    JSONObject json = null;
                    if (response != null) {
                        json = new JSONObject(response);
                    }
                    UserManager.getInstance().onUserLoginError();
                } catch (JSONException e) {
                    HttpUtils.startGetAsyncRequest(Url.getInstance().server(BukaSDK.getInstance().getOrganizationCipher()), TAG_REQUEST_SERVER, this);
                }
            }
        }
    }

    /**
     * Every Server entry must have an array under its key, and every item in it must have an IP. A
     * missing one throws and abandons the whole config, so nothing is connected. Port, PlayPort,
     * PublishPort and C2S are optional and stay unset when absent, with C2S stored as the speed
     * port.
     */
    private void executeConnectConfig(JSONObject json) {
        try {
            Server[] servers = Server.values();
            for (int i = 0; i < servers.length; i++) {
                Server server = servers[i];
                JSONArray jsonArray = json.getJSONArray(server.getKey());
                ArrayList<tv.buka.sdk.jni.entity.Server> list = new ArrayList<tv.buka.sdk.jni.entity.Server>();
                for (int j = 0; j < jsonArray.length(); j++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(j);
                    tv.buka.sdk.jni.entity.Server s = new tv.buka.sdk.jni.entity.Server();
                    s.setIp(jsonObject.getString("IP"));

                    if (jsonObject.has("Port")) {
                        s.setPort(jsonObject.getInt("Port"));
                    }
                    if (jsonObject.has("PlayPort")) {
                        s.setPlayPort(jsonObject.getInt("PlayPort"));
                    }
                    if (jsonObject.has("PublishPort")) {
                        s.setPublishPort(jsonObject.getInt("PublishPort"));
                    }
                    if (jsonObject.has("C2S")) {
                        s.setSpeedPort(jsonObject.getInt("C2S"));
                    }
                    list.add(s);
                }
                server.setServer(list);
            }
            // 媒体服务器测速
            SpeedJNI.servers = Server.MEDIA.getServer();
            SpeedJNI.getInstance().speed(SpeedJNI.servers);
            // 连接服务
            connectServer();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public String getRoomId() {
        return mRoomId;
    }

    public void setRoomId(String mRoomId) {
        this.mRoomId = mRoomId;
    }

    public String getSessionId() {
        return mSessionId;
    }

    /**
     * Every change, including the null set by disconnect, is also sent through
     * updateUserSessionId.
     */
    public void setSessionId(String mSessionId) {
        this.mSessionId = mSessionId;
        updateUserSessionId(mSessionId);
    }

    /**
     * Does nothing until connect has stored a login block.
     */
    private void keepliveLogin() {
        if (loginBlock != null) {
            HttpUtils.startPostAsyncRequest(Url.getInstance().sdkUserLogin(), loginBlock.json(), TAG_REQUEST_SDK_USER_LOGIN_KEEPLIVE, this);
        }
    }

    private void updateUserSessionId(String session_id) {
        // Like keeplive, this request is sent only when Debug.debugUserLogin is true. A
        // JSONException while building the body is printed, and the partial body is sent anyway.
        if (Debug.debugUserLogin == false) {
            return;
        }
        JSONObject json = new JSONObject();
        try {
            json.put("user_session_key", userSessionKey);
            json.put("session_id", session_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpUtils.startPostAsyncRequest(Url.getInstance().sdkUserUpdate(), json.toString(), TAG_REQUEST_SDK_USER_UPDATE, this);
    }

    private void keeplive() {
        if (Debug.debugUserLogin == false) {
            return;
        }
        JSONObject json = new JSONObject();
        try {
            json.put("user_session_key", userSessionKey);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpUtils.startPostAsyncRequest(Url.getInstance().sdkUserKeeplive(), json.toString(), TAG_REQUEST_SDK_USER_KEEPLIVE, this);
    }

    /**
     * Replaces any running timer so only one schedule exists. The TimerTask runs on the timer's
     * thread and only posts message 1, so keeplive itself runs on the handler's thread.
     */
    void startKeeplive(long time) {
        if (timer != null) {
            stopKeeplive();
        }
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                Message message = new Message();
                message.what = 1;
                handler.sendMessage(message);
            }
        }, time, time);
    }

    private void stopKeeplive() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * Created with the no-argument constructor, so it uses the Looper of the thread that first
     * calls getInstance, and that thread must have one.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            if (msg.what == 1) {
                keeplive();
            }
            super.handleMessage(msg);
        }
    };

    public void setUserSessionKey(String userSessionKey) {
        this.userSessionKey = userSessionKey;
    }

    public LoginBlock getLoginBlock() {
        return loginBlock;
    }

    public void setLoginBlock(LoginBlock loginBlock) {
        this.loginBlock = loginBlock;
    }
}
