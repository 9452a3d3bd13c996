/*
 * Holds a camera device number, 0 by default; check() accepts every value.
 */
package tv.buka.sdk.entity.setting;

/**
 * 摄像头
 */
public class CameraConfig {

    private int deviceId = 0;

    public int getDeviceId() {
        return deviceId;
    }

    /**
     * 设置摄像头
     *
     * @param deviceId 摄像头编号
     */
    public void setDeviceId(int deviceId) {
        this.deviceId = deviceId;
    }

    public boolean check() {
        return true;
    }
}
