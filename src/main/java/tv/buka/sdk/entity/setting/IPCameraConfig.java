package tv.buka.sdk.entity.setting;

/**
 * IP摄像头: the RTSP address of a network camera and the flag and name handed to the engine with it.
 */
public class IPCameraConfig {
    private int flag;
    private String flagName;
    private String url;

    public int getFlag() {
        return flag;
    }

    public String getFlagName() {
        return flagName;
    }

    public String getUrl() {
        return url;
    }

    /**
     * A camera without an address can't be captured.
     */
    public boolean check() {
        // Null and empty addresses both fail; the form of the address is not checked.
        return url != null && url.length() > 0;
    }
}
