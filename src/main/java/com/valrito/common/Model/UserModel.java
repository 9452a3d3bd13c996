/*
 * Logs a user in by posting JSON credentials through VolleyApi. A 200 response whose status is
 * true is stored in Realm, with the login URL as primary key; any other outcome calls the fail
 * listener with null. The user, token, id and login checks each query the first stored
 * UserResponse on every call, and they return null, "", 0 or false when none exists. getUserModel
 * returns a shared instance built with the no-argument constructor, which leaves api and
 * loadFailListener null; loginAction needs an instance built with the listener constructor.
 */
package com.valrito.common.Model;

import android.content.Context;
import android.widget.Toast;

import com.valrito.common.HttpCallBack.LoadFailListener;
import com.valrito.common.api.VolleyApi;
import com.valrito.common.entity.student.UserEntity;
import com.valrito.common.entity.student.UserResponse;
import com.valrito.common.realmImp.RealmHelper;
import com.valrito.common.realmImp.RealmService;
import com.valrito.common.util.ConfigLoader;
import com.valrito.common.util.KKDialog;
import com.valrito.common.util.LogUtil;
import com.valrito.common.util.MconfigUtils;
import com.valrito.common.util.NetworkUtil;

import org.json.JSONObject;

public class UserModel {

    /**
     * Called with null on any failed login after a request was sent.
     */
    private LoadFailListener loadFailListener;
    private VolleyApi api;

    public UserModel(LoadFailListener loadFailListener) {
        api = new VolleyApi(false);
        this.loadFailListener = loadFailListener;
    }

    public UserModel() {

    }

    /**
     * 单例模式获取UserModel对象
     *
     * @return
     */
    private static volatile UserModel userModel = null;

    /**
     * Double-checked creation: the volatile field and the second null check inside the lock stop
     * two threads from each building an instance. The lock is held on ConfigLoader.class.
     */
    public static UserModel getUserModel() {
        if (userModel == null) {
            synchronized (ConfigLoader.class) {
                if (userModel == null) {
                    userModel = new UserModel();
                }
            }
        }
        return userModel;
    }

    /**
     * 登录操作
     *
     * @param context
     * @param username
     * @param password
     * @param tenant_id
     */
    public void loginAction(final Context context, String username, String password, int tenant_id) {
        // With no network, only a toast is shown; no request is made and the fail listener is not
        // called.
        if (NetworkUtil.isNetworkAvailable(context)) {
            KKDialog.getInstance().showProgressBar(context, KKDialog.IS_LOADING);
            final String url = MconfigUtils.LOGIN_URL;
            JSONObject jsonObject = new JSONObject();
            // For user "u", password "p" and tenant 3, the body is
            // {"loginKey":"u","password":"p","cid":"mobile","tenantId":3}. A JSONException is
            // swallowed, so the body holds only the keys put before it.
            try {
                jsonObject.put("loginKey", username);
                jsonObject.put("password", password);
                jsonObject.put("cid", "mobile");
                jsonObject.put("tenantId", tenant_id);
            } catch (Exception e) {

            }
            api.postRequestData(url, UserResponse.class, jsonObject.toString(), new VolleyApi.CallBackListener() {
                @Override
                public void callBack(Object object, int statusCode) {
                    if (statusCode == 200) {
                        UserResponse userResponse = (UserResponse) object;
                        LogUtil.e("user :" + userResponse.toString());
                        if (userResponse.getStatus()) {
                            // Every successful login uses the same fixed URL as its key.
                            userResponse.setPrimaryKey(url);
                            RealmHelper.getInstance().createOrUpdateDbFromObj(userResponse, UserResponse.class.getName(), "ACT_CREATE", "SOURCE_NET");
                        } else {
                            // 返回数据获取失败的结果
                            loadFailListener.loadFail(null);
                        }
                    } else {
                        // 返回数据获取失败的结果
                        loadFailListener.loadFail(null);
                    }
                }
            });
        } else {
            Toast.makeText(context, "已断开网络，请检查您的网络连接状态", Toast.LENGTH_LONG).show();
        }
    }

    public UserEntity getUserEntity(){
        // findFirst gives null when no UserResponse is stored, and that becomes a null UserEntity.
        UserResponse userResponse = RealmService.configRealm().where(UserResponse.class).findFirst();
        UserEntity userEntity = null;
        if (userResponse != null) {
            userEntity = userResponse.getData();
        }
        return userEntity;
    }

    public String getUserToken() {
        // Calls getUserEntity twice, so Realm is queried twice per call.
        return getUserEntity() != null ? getUserEntity().getAccess_token() : "";
    }

    public int getUserId() {
        return getUserEntity() != null ? getUserEntity().getId() : 0;
    }

    public boolean isAlreadLogin() {
        return getUserEntity() != null;
    }

    /**
     * 清除用户所有相关信息
     */
    public void cleanUserInfo() {
        // Removes every stored UserResponse, after which the getters return null, "", 0 and false.
        RealmHelper.getInstance().deleteDb(UserResponse.class);
    }
}
