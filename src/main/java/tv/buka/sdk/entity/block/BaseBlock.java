package tv.buka.sdk.entity.block;

import org.json.JSONException;
import org.json.JSONObject;

import tv.buka.sdk.BukaSDK;
import tv.buka.sdk.config.Config;
import tv.buka.sdk.utils.DeviceUtils;

/**
 * Common fields for every JSON payload: device, os, sdk and version code.
 */
public class BaseBlock {
    private final String KEY_SDK = "sdk";
    private final String KEY_VERSION_CODE = "version_code";
    private final String KEY_DEVICE = "device";
    private final String KEY_OS = "os";

    private String mDevice;
    private String mOs;
    private int mSdk;
    private int mVersionCode;

    /**
     * Fills the fields for an outgoing block from the device and from Config. It needs
     * BukaSDK.init to have set a context first, since that context is passed to getDeviceId.
     */
    public BaseBlock(){
        setDevice(DeviceUtils.getDeviceId(BukaSDK.getInstance().getContext()));
        setOs(DeviceUtils.getOperatingSystem());
        setVersionCode(Config.getInstance().getVersionCode());
        setSdk(Config.getInstance().getSdk());
    }


    /**
     * Parses the common fields from received JSON. Missing keys keep the defaults: null for
     * strings, 0 for ints. A malformed string is only logged, so every field stays at its default
     * and no exception reaches the caller.
     */
    public BaseBlock(String json){
        try {
            JSONObject object = new JSONObject(json);
            if(object.has(KEY_OS)){
                setOs(object.getString(KEY_OS));
            }
            if(object.has(KEY_SDK)){
                setSdk(object.getInt(KEY_SDK));
            }
            if(object.has(KEY_VERSION_CODE)){
                setVersionCode(object.getInt(KEY_VERSION_CODE));
            }
            if(object.has(KEY_DEVICE)){
                setDevice(object.getString(KEY_DEVICE));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Returns the int boxed as an Integer, so the result is never null.
     */
    public Integer getSdk() {
        return mSdk;
    }

    public void setSdk(int sdk) {
        this.mSdk = sdk;
    }

    public int getVersion_code() {
        return mVersionCode;
    }

    public void setVersionCode(int versionCode) {
        this.mVersionCode = versionCode;
    }

    public String getDevice() {
        return mDevice;
    }

    public void setDevice(String device) {
        this.mDevice = device;
    }

    public String getOs() {
        return mOs;
    }

    public void setOs(String os) {
        this.mOs = os;
    }

    /**
     * Subclasses start their own JSON from this object. org.json's put removes the key when the
     * value is null, so a null os or device is simply absent from the output.
     */
    protected JSONObject baseJson(){
        JSONObject object = new JSONObject();
        try {
            object.put(KEY_OS,getOs());
            object.put(KEY_SDK, getSdk());
            object.put(KEY_DEVICE,getDevice());
            object.put(KEY_VERSION_CODE,getVersion_code());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object ;
    }

}
