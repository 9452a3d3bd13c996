/*
 * Collects encoding settings (frame size, four bitrates, frame rate, audio and video codec) with
 * defaults. check() reports whether the current combination holds together.
 */
package tv.buka.sdk.entity.setting;

import tv.buka.sdk.options.AudioCodecType;
import tv.buka.sdk.options.VideoCodecType;

/**
 * 媒体配置
 * 主要用于
 * 1、设置分辨率
 * 2、音频、视频比特率
 * 3、音频编码
 * 4、视频编码
 */
public class MediaConfig {

    /**
     * The defaults pass check(): min 80 ≤ start 100 ≤ max 300, and target 300 ≤ max 300.
     */
    private int width = 352;
    private int height = 288;
    private int startBitrate = 100;
    private int targetBitrate = 300;
    private int maxBitrate = 300;
    private int minBitrate = 80;
    private int maxFramerate = 12;
    private AudioCodecType audioCodecType = AudioCodecType.AudioCodecTypeOPUS;
    private VideoCodecType videoCodecType = VideoCodecType.VideoCodecTypeMC264;

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getStartBitrate() {
        return startBitrate;
    }

    public void setStartBitrate(int startBitrate) {
        this.startBitrate = startBitrate;
    }

    public int getTargetBitrate() {
        return targetBitrate;
    }

    public void setTargetBitrate(int targetBitrate) {
        this.targetBitrate = targetBitrate;
    }

    public int getMaxBitrate() {
        return maxBitrate;
    }

    public void setMaxBitrate(int maxBitrate) {
        this.maxBitrate = maxBitrate;
    }

    public int getMinBitrate() {
        return minBitrate;
    }

    public void setMinBitrate(int minBitrate) {
        this.minBitrate = minBitrate;
    }

    public int getMaxFramerate() {
        return maxFramerate;
    }

    public void setMaxFramerate(int maxFramerate) {
        this.maxFramerate = maxFramerate;
    }

    public AudioCodecType getAudioCodecType() {
        return audioCodecType;
    }

    public void setAudioCodecType(AudioCodecType audioCodecType) {
        this.audioCodecType = audioCodecType;
    }

    public VideoCodecType getVideoCodecType() {
        return videoCodecType;
    }

    public void setVideoCodecType(VideoCodecType videoCodecType) {
        this.videoCodecType = videoCodecType;
    }

    /**
     * Returns false on the first rule that fails, checking positive size and bitrates, then
     * non-null codecs, then the ordering of the bitrates; maxFramerate is not checked.
     */
    public boolean check() {
        if (width <= 0)
            return false;
        if (height <= 0)
            return false;
        if (audioCodecType == null)
            return false;
        if (videoCodecType == null)
            return false;
        if (maxBitrate <= 0)
            return false;
        if (targetBitrate <= 0)
            return false;
        if (startBitrate <= 0)
            return false;
        if (minBitrate <= 0)
            return false;
        // Max is the upper bound for all the other bitrates, so setting maxBitrate to 200 while
        // target stays 300 fails here.
        if (minBitrate > maxBitrate || targetBitrate > maxBitrate || startBitrate > maxBitrate)
            return false;
        // Min is the lower bound for start and target; for example, min 120 with the default start
        // 100 fails here, even though target 300 would pass.
        if (targetBitrate < minBitrate || startBitrate < minBitrate)
            return false;
        return true;
    }
}
