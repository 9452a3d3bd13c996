/*
 * Parses a received message carrying a session id on top of BaseBlock's common fields. session_id
 * stays null when the key is missing or the JSON is malformed.
 */
package tv.buka.sdk.entity.block;

import org.json.JSONException;
import org.json.JSONObject;

public class SessionBlock extends BaseBlock{

    private final String KEY_SESSION_ID="session_id";

    private String mSessionId;

    public SessionBlock(String json) {
        // The same string is parsed twice, once in BaseBlock and once here, so a malformed input
        // is logged twice.
        super(json);
        try {
            JSONObject object = new JSONObject(json);
            if(object.has(KEY_SESSION_ID)){
                setSessionId(object.getString(KEY_SESSION_ID));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public String getSessionId() {
        return mSessionId;
    }

    public void setSessionId(String sessionId) {
        this.mSessionId = sessionId;
    }
}
