/*
 * Reads the JSON replies from the server. getCode decides success from an error code, and the
 * other helpers return the parsed object, a parsed array, or the Data field. Each helper catches
 * JSONException and returns null, except getCode, which reports it as -100.
 */
package tv.buka.sdk.utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ResponseUtils {

    public static boolean isSuccessStr(String respResult) {
        int errorcode = getCode(respResult);
        if (errorcode == 0) {
            return true;
        }
        return false;
    }

    /**
     * Rules in order: null gives -1, and text starting with [ counts as 0. An object with neither
     * Code nor errorcode is 0; otherwise Code wins over errorcode, so {"Code":2,"errorcode":0}
     * gives 2. Unparsable text, or a code that cannot be read as an int, gives -100.
     */
    public static int getCode(String respResult) {
        int errorcode = -1;

        if (respResult == null) {
            return errorcode;
        }

        if (respResult.startsWith("[")) {
            return 0;
        }

        try {
            JSONObject result = new JSONObject(respResult);
            if (!result.has("Code") && !result.has("errorcode")) {
                errorcode = 0;
            } else {
                if (result.has("Code")) {
                    errorcode = result.getInt("Code");
                } else if (result.has("errorcode")) {
                    errorcode = result.getInt("errorcode");
                }
            }
        } catch (JSONException e) {
            errorcode = -100;
            e.printStackTrace();
        }

        return errorcode;
    }

    public static String getData(String respResult) {
        String data = null;

        try {
            JSONObject result = new JSONObject(respResult);
            if (result.has("Data")) {
                data = result.getString("Data");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return data;
    }

    /**
     * Null when the text is not a JSON object, or when Data is missing or is not an object.
     */
    public static JSONObject getJSONObjectData(String respResult) {
        JSONObject data = null;

        try {
            data = new JSONObject(respResult).getJSONObject("Data");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return data;
    }

    public static JSONObject getJSONObject(String respResult) {
        JSONObject data = null;

        try {
            data = new JSONObject(respResult);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return data;
    }

    public static JSONArray getJSONArray(String respResult) {
        JSONArray data = null;

        try {
            data = new JSONArray(respResult);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return data;
    }

    public static JSONArray getJSONArrayData(String respResult) {
        JSONArray data = null;

        try {
            data = new JSONObject(respResult).getJSONArray("Data");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return data;
    }
}
