/*
 * Parses a received user-count message. BaseBlock reads the common fields, then num_user is read
 * when present. It stays 0 when the key is absent or the JSON fails to parse.
 */
package tv.buka.sdk.entity.block;

import org.json.JSONException;
import org.json.JSONObject;

public class NumBlock extends BaseBlock {

    private final String KEY_NUM_USER="num_user";
    int mNumUser;


    public NumBlock(String json){
        super(json);
        try {
            JSONObject object = new JSONObject(json);
            if (object.has(KEY_NUM_USER)){
                setNumUser(object.getInt(KEY_NUM_USER));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public int getNumUser() {
        return mNumUser;
    }

    public void setNumUser(int numUser) {
        this.mNumUser = numUser;
    }
}
