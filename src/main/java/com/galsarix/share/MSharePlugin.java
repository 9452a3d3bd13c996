/*
 * Bridges a Cordova page to ShareSDK for two actions: "login" runs a third-party sign-in and
 * "share" opens ShareActivity. For a login, execute picks a platform name from the JSON argument,
 * and login(String) builds a new LoginApi. LoginApi attaches a listener and asks the platform for
 * the user's profile. The listener forwards only user-info results to a main-looper Handler, whose
 * handleMessage turns the profile into a small map and calls a window function on the plugin's
 * WebView. The callback context is not answered for these actions, so the page learns of a login
 * only through window.loginQqData or window.loginWechatData.
 */
package com.galsarix.share;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.galsarix.share.login.OnLoginListener;
import com.galsarix.share.share.ShareActivity;
import com.google.gson.Gson;
import com.valrito.u.student.R;

import java.util.HashMap;
import java.util.Map;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.CordovaWebView;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MSharePlugin extends CordovaPlugin {

    /**
     * Reference to the plugin itself, so the inner LoginApi can reach the inherited webView when
     * it delivers login data.
     */
    public MSharePlugin instance = this;
    private Context context;
    @Override
    public void initialize(CordovaInterface cordova, CordovaWebView webView) {
        // 初始化sharesdk
        ShareSDK.initSDK(cordova.getActivity());
        // Application context, kept for launching ShareActivity from execute.
        context = cordova.getActivity().getApplication();
        super.initialize(cordova, webView);
    }

    @Override
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
        Log.e("devlog1", "result.action:" + action);
        Log.e("devlog1", "result.args:" + args.toString());

        if (action.equals("login")) {
            Log.e("devlog","loginargs:"+args.toString());
            // The first argument is a JSON string such as {"type":"qq"}. A missing argument or a
            // missing "type" key throws JSONException out of execute. An unknown type starts no
            // login but still returns true.
            JSONObject jsonob = new JSONObject(args.getString(0));
            if (jsonob.getString("type").equals("wechat")) {
                login(Wechat.NAME);
            } else if (jsonob.getString("type").equals("qq")) {
                login(QQ.NAME);
            }
            return true;
        } else if (action.equals("share")) {
            Log.e("devlog","shareargs:"+args.getString(0));
            Intent intent = new Intent(context,ShareActivity.class);
            // Required because the intent is started from the application context rather than from
            // an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The JSON string is passed on unparsed; ShareActivity reads it from the
            // "sharecontent" extra and fills in its own defaults.
            intent.putExtra("sharecontent",args.getString(0));
            context.startActivity(intent);
            return true;
        }
        // Any other action name falls through to the base class.
        return super.execute(action, args, callbackContext);
    }

    /**
     * Runs one login for one platform name: set the platform, then call login. Results are handed
     * to a Handler on the main looper, so handleMessage runs on the main thread, where it shows
     * toasts and calls into the WebView.
     */
    private class LoginApi implements Handler.Callback {

        /**
         * Values for Message.what. arg2 carries the ShareSDK action code, but handleMessage never
         * reads it.
         */
        private static final int MSG_AUTH_CANCEL = 1;
        private static final int MSG_AUTH_ERROR = 2;
        private static final int MSG_AUTH_COMPLETE = 3;
        private Context context;
        private Handler handler;
        private OnLoginListener loginListener;
        private String platform;

        public LoginApi() {
            handler = new Handler(Looper.getMainLooper(), this);
        }

        public void setPlatform(String platform) {
            this.platform = platform;
        }

        public void setOnLoginListener(OnLoginListener loginListener) {
            this.loginListener = loginListener;
        }

        public void login(Context context) {

            // Only the application context is kept, and handleMessage later uses it for toasts.
            this.context = context.getApplicationContext();
            // If setPlatform was not called first, or ShareSDK does not know the name, login
            // returns without any callback to the page.
            if (platform == null) return;
            ShareSDK.initSDK(context);
            Platform plat = ShareSDK.getPlatform(platform);
            if (plat == null) {
                return;
            }
            // Dropping a still-valid authorization makes the user authorize again on every login
            // instead of reusing the stored account.
            if (plat.isAuthValid()) {
                plat.removeAccount(true);
            }
            plat.SSOSetting(false);

            plat.setPlatformActionListener(new PlatformActionListener() {
                public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
                    // Only the user-info action is forwarded; the platform name and the raw
                    // profile map travel together in an Object array.
                    if (action == Platform.ACTION_USER_INFOR) {
                        Message msg = new Message();
                        msg.what = MSG_AUTH_COMPLETE;
                        msg.arg2 = action;
                        msg.obj = new Object[]{platform.getName(), res};
                        handler.sendMessage(msg);
                    }

                }

                public void onError(Platform platform, int action, Throwable t) {
                    if (action == Platform.ACTION_USER_INFOR) {
                        Message msg = new Message();
                        msg.what = MSG_AUTH_ERROR;
                        msg.arg2 = action;
                        msg.obj = t;
                        handler.sendMessage(msg);
                    }
                    t.printStackTrace();
                }

                public void onCancel(Platform platform, int action) {
                    if (action == Platform.ACTION_USER_INFOR) {
                        Message msg = new Message();
                        msg.what = MSG_AUTH_CANCEL;
                        msg.arg2 = action;
                        msg.obj = platform;
                        handler.sendMessage(msg);
                    }
                }
            });
            // Requests the profile of the current user; the listener set above receives the
            // outcome.
            plat.showUser(null);
        }


        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                // A cancelled authorization is dropped silently, so the page receives nothing.
                case MSG_AUTH_CANCEL: {
                    //授权取消
                }
                break;
                case MSG_AUTH_ERROR: {
                    //授权失败
                    Throwable t = (Throwable) msg.obj;
                    String text = "caught error: " + t.getMessage();
                    // Matches on the simple class name. The three named exceptions get a localized
                    // "client unavailable" toast; any other exception shows its raw message.
                    String expName = msg.obj.getClass().getSimpleName();
                    if ("WechatClientNotExistException".equals(expName)
                            || "WechatTimelineNotSupportedException".equals(expName)
                            || "WechatFavoriteNotSupportedException".equals(expName)) {
                        Toast.makeText(context, context.getString(R.string.ssdk_wechat_client_inavailable), Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
                        t.printStackTrace();
                    }

                }
                break;
                case MSG_AUTH_COMPLETE: {
                    //授权成功
                    Object[] datas = (Object[]) msg.obj;
                    // datas[0] is the platform name and datas[1] is the profile map from
                    // onComplete. The user id comes from the platform's stored account data, not
                    // from the map.
                    Platform plat = ShareSDK.getPlatform((String) datas[0]);
                    if (datas[0].equals("QQ")) {
                        HashMap<String, Object> resultMap = null;
                        resultMap = (HashMap<String, Object>) datas[1];
                        try {
                            // If any key read below is missing, getString throws, the catch only
                            // logs, and the page gets no callback.
                            JSONObject jsb = new JSONObject(resultMap);
                            Map loginQqData = new HashMap();
                            loginQqData.put("userId", plat.getDb().getUserId());
                            loginQqData.put("nickName", jsb.getString("nickname"));
                            // Gender text maps to codes: 男 gives "0", 女 gives "1", and any other
                            // value gives "2".
                            if (jsb.getString("gender").equals("男")) {
                                loginQqData.put("gender", "0");
                            } else if (jsb.getString("gender").equals("女")) {
                                loginQqData.put("gender", "1");
                            } else {
                                loginQqData.put("gender", "2");
                            }
                            loginQqData.put("icon", jsb.getString("figureurl_2"));
                            loginQqData.put("type", "QQ");
                            // Gson turns the map into a JSON object literal that is spliced into
                            // the script, for example
                            // window.loginQqData({"type":"QQ","gender":"0",...}).
                            instance.webView.sendJavascript("window.loginQqData(" + new Gson().toJson(loginQqData) + ")");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else if (datas[0].equals("Wechat")) {
                        HashMap<String, Object> resultMap = null;
                        resultMap = (HashMap<String, Object>) datas[1];
                        try {
                            JSONObject jsb = new JSONObject(resultMap);
                            Log.e("devlog", "weichatjiofeifih:" + jsb.toString());
                            Map loginWechatData = new HashMap();
                            loginWechatData.put("userId", plat.getDb().getUserId());
                            // unionid is read only in this branch; the QQ data above has no such
                            // key.
                            loginWechatData.put("unionId", jsb.getString("unionid"));
                            loginWechatData.put("nickName", jsb.getString("nickname"));
                            // getString also returns numeric values as text, so a numeric sex of 1
                            // still matches. 1 gives "0", 2 gives "1", and anything else gives
                            // "2", the same codes as the QQ branch.
                            if (jsb.getString("sex").equals("1")) {
                                loginWechatData.put("gender", "0");
                            } else if (jsb.getString("sex").equals("2")) {
                                loginWechatData.put("gender", "1");
                            } else {
                                loginWechatData.put("gender", "2");
                            }
                            loginWechatData.put("icon", jsb.getString("headimgurl"));
                            loginWechatData.put("type", "WECHAT");
                            instance.webView.sendJavascript("window.loginWechatData(" + new Gson().toJson(loginWechatData) + ")");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                }
                break;
            }
            // The Handler is not subclassed, so returning false leads to no further handling.
            return false;
        }

    }

    /**
     * Each call builds a new LoginApi with its own Handler; the Activity is passed only so login
     * can take its application context.
     */
    private void login(String platformName) {
        LoginApi api = new LoginApi();
        //设置登陆的平台后执行登陆的方法
        api.setPlatform(platformName);
        api.login(cordova.getActivity());
    }
}
