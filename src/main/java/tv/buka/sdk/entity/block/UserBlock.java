/*
 * Holds a user's ids, role, nickname and session id on top of BaseBlock, filled from a JSON body
 * or from arguments. It turns them into JSON, a TLV byte array or a User bean. json() builds on
 * baseJson() and is the method StreamBlock extends.
 */
package tv.buka.sdk.entity.block;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import tv.buka.sdk.entity.User;
import tv.buka.sdk.manager.PackageManager;

public class UserBlock extends BaseBlock{

	private String mUserId;
	private String mLoginId;
	private int mRole;
	private String mUserNickname;
	private String mSessionId;
	
	private final String KEY_USER_ID = "user_id";
	private final String KEY_LOGIN_ID = "login_id";
	private final String KEY_ROLE = "role";
	private final String KEY_USER_NICKNAME = "user_nickname";
	private final String KEY_SESSION_ID = "session_id";
	
	/**
	 * Each user key is optional and is read only if present, so absent keys leave strings null and
	 * role 0. A present key of the wrong type throws and stops the reads after it, in the order
	 * role, user_id, login_id, user_nickname, session_id.
	 */
	public UserBlock(String body) {
		super(body);
		
		try {
			JSONObject jo = new JSONObject(body);
			if (jo.has(KEY_ROLE))
				setRole(jo.getInt(KEY_ROLE));
			if (jo.has(KEY_USER_ID))
				setUserId(jo.getString(KEY_USER_ID));
			if (jo.has(KEY_LOGIN_ID))
				setLoginId(jo.getString(KEY_LOGIN_ID));
			if (jo.has(KEY_USER_NICKNAME))
				setUserNickname(jo.getString(KEY_USER_NICKNAME));
			if (jo.has(KEY_SESSION_ID))
				setSessionId(jo.getString(KEY_SESSION_ID));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// getSessionId() never returns null, so check the field itself
		if(mSessionId == null){
			Log.e("devlog", "session_id is null :::" + body);
		}
	}
	
	/**
	 * With no explicit super call, BaseBlock's no-argument constructor supplies the base values.
	 */
	public UserBlock(String session_id,String userId,String loginId,int role,
			String userNickname){
		setSessionId(session_id);
		setUserId(userId);
		setRole(role);
		setLoginId(loginId);
		setUserNickname(userNickname);
	}
	
	public User bean(){
		return new User(getSdk(), getVersion_code(), 
				getDevice(), getOs(), getSessionId(),
				getUserId(),getLoginId(), getRole(), getUserNickname());
	}
	
	public byte[] tlv(char type) {
		return PackageManager.getInstance().writeTlv(type,json().toString());
	}

	protected JSONObject json() {
		JSONObject jo = super.baseJson();
		try {
			jo.put(KEY_USER_ID, getUserId());
			jo.put(KEY_ROLE, getRole());
			jo.put(KEY_USER_NICKNAME, getUserNickname());
			jo.put(KEY_LOGIN_ID, getLoginId());
			// Going through getSessionId() means this key is always written, as "" when unset,
			// while null user strings are left out by put.
			jo.put(KEY_SESSION_ID, getSessionId());
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jo;
	}

	public String getUserId() {
		return mUserId;
	}

	public void setUserId(String userId) {
		this.mUserId = userId;
	}

	public String getLoginId() {
		return mLoginId;
	}

	public void setLoginId(String loginId) {
		this.mLoginId = loginId;
	}

	public int getRole() {
		return mRole;
	}

	public void setRole(int role) {
		this.mRole = role;
	}

	public String getUserNickname() {
		return mUserNickname;
	}

	public void setUserNickname(String userNickname) {
		this.mUserNickname = userNickname;
	}

	public String getSessionId() {
		// This getter writes "" into the field on the first null read, so later direct reads of
		// the field no longer see null.
		if(mSessionId == null){
            mSessionId = "";
		}
		return mSessionId;
	}

	public void setSessionId(String sessionId) {
		this.mSessionId = sessionId;
	}
}
