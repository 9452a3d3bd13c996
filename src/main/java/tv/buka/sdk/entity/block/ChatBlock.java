/*
 * Chat message payload built on UserBlock. One constructor fills it for sending, the other parses
 * a received JSON string. tlv() turns json() into text and wraps it through PackageManager with
 * the CHAT type code. getBean() copies every field, inherited ones included, into a Chat object.
 */
package tv.buka.sdk.entity.block;

import org.json.JSONException;
import org.json.JSONObject;

import tv.buka.sdk.config.Type;
import tv.buka.sdk.entity.Chat;
import tv.buka.sdk.manager.PackageManager;

public class ChatBlock extends UserBlock {


    private final String KEY_RECEIVER_ID="receiver_id";
    private  final String KEY_SEND_ID="send_id";
    private final String KEY_TIMESTAMP="timestamp";
    private final String KEY_MESSAGE="message";

    private String mSendId ;
    private String mReceiverId;
    private String mMessage;
    private long mTimestamp ;



    public ChatBlock(String sessionId,String userId,String loginId,int role,String userNickname,String sendId,String receiverId,String message){
        super(sessionId,userId,loginId,role,userNickname);

        setSendId(sendId);
        setReceiverId(receiverId);
        setMessage(message);

        // Stored in whole seconds, not milliseconds: for example, 1700000000123 ms becomes
        // 1700000000.
        setTimestamp(System.currentTimeMillis()/1000);
    }

    /**
     * receiver_id is optional, but send_id, timestamp and message are required. If one is missing,
     * getString or getLong throws, the catch only logs it, and the fields read after it stay
     * unset; for example, a missing send_id also leaves timestamp at 0 and message null.
     */
    public ChatBlock(String json){
        super(json);
        try {
            JSONObject object = new JSONObject(json);
            if(object.has(KEY_RECEIVER_ID)){
                setReceiverId(object.getString(KEY_RECEIVER_ID));
            }
            setSendId(object.getString(KEY_SEND_ID));
            setTimestamp(object.getLong(KEY_TIMESTAMP));
            setMessage(object.getString(KEY_MESSAGE));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }



    public Chat getBean(){
        return new Chat(getSdk(),
                getVersion_code(),
                getDevice(),
                getOs(),
                getSessionId(),
                getUserId(),
                getLoginId(),
                getRole(),
                getUserNickname(),
                getSendId(),
                getReceiverId(),
                getMessage(),
                getTimestamp());
    }

    public byte[] tlv() {
        return PackageManager.getInstance().writeTlv(Type.CHAT,json().toString());
    }

    /**
     * Adds the chat fields to the parent JSON. receiver_id is written only when set, which matches
     * the optional read in the JSON constructor. A null message is dropped by org.json's put, so
     * parsing that output back would fail on message.
     */
    @Override
    protected JSONObject json() {
        JSONObject object = super.json();
        try {
            object.put(KEY_MESSAGE,getMessage());

            if(getReceiverId()!=null) object.put(KEY_RECEIVER_ID,getReceiverId());
            object.put(KEY_SEND_ID,getSendId());
            object.put(KEY_TIMESTAMP,getTimestamp());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object;
    }




    public String getSendId() {
        return mSendId;
    }

    public void setSendId(String sendId) {
        this.mSendId = sendId;
    }

    public String getReceiverId() {
        return mReceiverId;
    }

    public void setReceiverId(String receiverId) {
        this.mReceiverId = receiverId;
    }

    public String getMessage() {
        return mMessage;
    }

    public void setMessage(String message) {
        this.mMessage = message;
    }

    public long getTimestamp() {
        return mTimestamp;
    }

    public void setTimestamp(long timestamp) {
        this.mTimestamp = timestamp;
    }
}
