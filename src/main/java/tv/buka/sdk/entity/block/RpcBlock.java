/*
 * RPC message payload on UserBlock, following the same pattern as ChatBlock but with an int type
 * code, an optional message and an optional execute timestamp. The sending constructor stamps the
 * current time in seconds, and the JSON constructor parses a received message. tlv() wraps json()
 * with Type.RPC through PackageManager, and getBean() copies every field into an Rpc object.
 */
package tv.buka.sdk.entity.block;

import org.json.JSONException;
import org.json.JSONObject;

import tv.buka.sdk.config.Type;
import tv.buka.sdk.entity.Rpc;
import tv.buka.sdk.manager.PackageManager;

public class RpcBlock extends UserBlock {

    private final String KEY_RECEIVER_ID="receiver_id";
    private final String KEY_SEND_ID="send_id";
    private final String KEY_TIMESTAMP="timestamp";
    private final String KEY_MESSAGE="message";
    private final String KEY_EXECUTE_TIMESTAMP = "execute_timestamp";
    private final String KEY_TYPE = "type";

    private String mSendId ;
    private String mReceiverId;
    private String mMessage;
    private int mType ;
    private long mTimestamp ;
    /**
     * Boxed so an absent execute time stays null and is left out of the JSON, while mTimestamp
     * defaults to 0.
     */
    private Long mExecuteTimestamp;




    public RpcBlock(String sessionId, String userId, String loginId, int role,String userNickname,String sendId,String receiverId,String message,int type,Long executeTimestamp){
        super(sessionId,userId,loginId,role,userNickname);

        setSendId(sendId);
        setReceiverId(receiverId);
        setMessage(message);
        // Whole seconds since the epoch, for example 1700000000123 ms becomes 1700000000. This is
        // the creation time; executeTimestamp is passed in separately and may be null.
        setTimestamp(System.currentTimeMillis()/1000);
        setExecuteTimestamp(executeTimestamp);
        setType(type);
    }

    /**
     * receiver_id, message and execute_timestamp are optional, but send_id, timestamp and type are
     * required. Fields are read in order, so the first missing required key stops parsing after
     * the catch logs it: a missing timestamp leaves message null, type 0 and the execute timestamp
     * null.
     */
    public RpcBlock(String json){
        super(json);
        try {
            JSONObject object = new JSONObject(json);
            if(object.has(KEY_RECEIVER_ID)){
                setReceiverId(object.getString(KEY_RECEIVER_ID));
            }
            setSendId(object.getString(KEY_SEND_ID));
            setTimestamp(object.getLong(KEY_TIMESTAMP));
            if(object.has(KEY_MESSAGE)) setMessage(object.getString(KEY_MESSAGE));
            setType(object.getInt(KEY_TYPE));
            if(object.has(KEY_EXECUTE_TIMESTAMP)) setExecuteTimestamp(object.getLong(KEY_EXECUTE_TIMESTAMP));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }



    public Rpc getBean(){
        return new Rpc(getSdk(),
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
                getType(),
                getExecuteTimestamp(),
                getTimestamp()
        );
    }

    public byte[] tlv() {
        return PackageManager.getInstance().writeTlv(Type.RPC,json().toString());
    }

    /**
     * A null message, receiver or execute timestamp is skipped, so the JSON constructor's has()
     * checks treat them as absent. type is always written, as 0 if never set.
     */
    @Override
    public JSONObject json() {
        JSONObject object = super.json();
        try {
            if(getMessage() != null) object.put(KEY_MESSAGE,getMessage());

            if(getReceiverId()!=null) object.put(KEY_RECEIVER_ID,getReceiverId());
            object.put(KEY_SEND_ID,getSendId());
            object.put(KEY_TIMESTAMP,getTimestamp());
            object.put(KEY_TYPE,getType());

            if(getExecuteTimestamp()!=null){object.put(KEY_EXECUTE_TIMESTAMP,getExecuteTimestamp());}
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

    public Long getExecuteTimestamp() {
        return mExecuteTimestamp;
    }

    public void setExecuteTimestamp(Long executeTimestamp) {
        this.mExecuteTimestamp = executeTimestamp;
    }

    public int getType() {
        return mType;
    }

    public void setType(int type) {
        this.mType = type;
    }
}
