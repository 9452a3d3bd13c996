/*
 * Login request payload. Because no explicit super call is made, the no-argument BaseBlock
 * constructor runs first and fills device, os, sdk and version code. The constructor then stores
 * the credentials, room and profile values, and json() returns everything as one JSON string.
 */
package tv.buka.sdk.entity.block;

import org.json.JSONException;
import org.json.JSONObject;

import tv.buka.sdk.config.Debug;

public class LoginBlock extends BaseBlock {

    /**
     * An instance field, so it reads Debug.debugSanHao each time a LoginBlock is built. When that
     * flag is true the key is organization_id, otherwise organization_cipher.
     */
    private final String KEY_ORGANIZATION_CIPHER =  Debug.debugSanHao ? "organization_id" : "organization_cipher";
    private final String KEY_USER_NAME ="user_name";
    private final String KEY_USER_PWD="user_pwd";
    private final String KEY_ROOM_ID="room_id";
    private final String KEY_USER_ROLE="user_role";
    private final String KEY_USER_NICKNAME="user_nickname";
    private final String KEY_SERVER_GROUP_TAG = "server_group_tag";

    private String organizationCipher;
    private String userName;
    private String userPwd;
    private String roomId;
    private Integer userRole ;
    private String userNickname;
    private String serverGroupTag;


    /**
     * Relies on the implicit BaseBlock() call, so BukaSDK.init must have supplied a context before
     * this runs.
     */
    public LoginBlock(String organizationCipher, String userName, String userPwd, String roomId, String userNickname,Integer userRole,String serverGroupTag){
        setOrganizationCipher(organizationCipher);
        setUserName(userName);
        setUserPwd(userPwd);
        setRoomId(roomId);
        setUserNickname(userNickname);
        setUserRole(userRole);
        setServerGroupTag(serverGroupTag);
    }




    /**
     * Returns a String rather than a JSONObject, unlike the json() methods of the message blocks.
     * org.json's put removes a key whose value is null, so a null name, password, room, role or
     * nickname is left out. server_group_tag is also guarded explicitly, so it is omitted whenever
     * no tag was given.
     */
    public String json() {
        JSONObject object = super.baseJson();
        try {
            object.put(KEY_ORGANIZATION_CIPHER,getOrganizationCipher());

            object.put(KEY_USER_NAME,getUserName());
            object.put(KEY_USER_PWD,getUserPwd());
            object.put(KEY_ROOM_ID,getRoomId());
            object.put(KEY_USER_ROLE,getUserRole());
            object.put(KEY_USER_NICKNAME,getUserNickname());

            if(getServerGroupTag()!=null){
                object.put(KEY_SERVER_GROUP_TAG,getServerGroupTag());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object.toString();
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserPwd() {
        return userPwd;
    }

    public void setUserPwd(String userPwd) {
        this.userPwd = userPwd;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public String getUserNickname() {
        return userNickname;
    }

    public void setUserNickname(String userNickname) {
        this.userNickname = userNickname;
    }

    public Integer getUserRole() {
        return userRole;
    }

    public void setUserRole(Integer userRole) {
        this.userRole = userRole;
    }

    public String getOrganizationCipher() {
        return organizationCipher;
    }

    public void setOrganizationCipher(String organizationCipher) {
        this.organizationCipher = organizationCipher;
    }

    public String getServerGroupTag() {
        return serverGroupTag;
    }

    public void setServerGroupTag(String serverGroupTag) {
        this.serverGroupTag = serverGroupTag;
    }
}
