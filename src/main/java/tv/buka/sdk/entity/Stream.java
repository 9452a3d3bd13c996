/*
 * Describes a media stream as a User, the publisher, plus its audio and video ids, frame size,
 * bitrate bounds, frame rate, codec codes, content type and video type. The first nine constructor
 * values go to User. Most of the rest are stored once and only read back through getters, since
 * the class has no setters.
 */
package tv.buka.sdk.entity;

/**
 * A media stream of the room and its publisher (StreamBlock.bean()); MediaManager keys its maps by
 * the instance.
 */
public class Stream extends User {
    private long mAid;
    private long mVid;
    private int mWidth;
    private int mHeight;
    private int mStartBitrate;
    private int mMaxBitrate;
    private int mMinBitrate;
    private int mTargetBitrate;
    private int mMaxFramerate;
    /**
     * The codec codes hold the flag values. AudioCodecType.getTypeByFlag and
     * VideoCodecType.getTypeByFlag map a flag back to its enum and give null for a flag no codec
     * has.
     */
    private int mAudioCodecCode;
    private int mVideoCodecCode;
    private int mContentType;
    private int mVideoType;

    public Stream(Integer sdk, int versionCode, String device, String os, String sessionId, String userId,
                  String loginId, int role, String userNickname, long aid, long vid, int width, int height,
                  int startBitrate, int maxBitrate, int minBitrate, int targetBitrate, int maxFramerate,
                  int audioCodecCode, int videoCodecCode, int contentType, int videoType, String ip,
                  long timestamp) {
        super(sdk, versionCode, device, os, sessionId, userId, loginId, role, userNickname);
        // Each stream field is copied from its parameter unchanged, with no range checks. So a
        // codec code may carry a flag that no enum constant has.
        mAid = aid;
        mVid = vid;
        mWidth = width;
        mHeight = height;
        mStartBitrate = startBitrate;
        mMaxBitrate = maxBitrate;
        mMinBitrate = minBitrate;
        mTargetBitrate = targetBitrate;
        mMaxFramerate = maxFramerate;
        mAudioCodecCode = audioCodecCode;
        mVideoCodecCode = videoCodecCode;
        mContentType = contentType;
        mVideoType = videoType;
    }

    public long getAid() {
        return mAid;
    }

    public long getVid() {
        return mVid;
    }

    public int getWidth() {
        return mWidth;
    }

    public int getHeight() {
        return mHeight;
    }

    public int getStartBitrate() {
        return mStartBitrate;
    }

    public int getMaxBitrate() {
        return mMaxBitrate;
    }

    public int getMinBitrate() {
        return mMinBitrate;
    }

    public int getTargetBitrate() {
        return mTargetBitrate;
    }

    public int getMaxFramerate() {
        return mMaxFramerate;
    }

    public int getAudioCodecCode() {
        return mAudioCodecCode;
    }

    public int getVideoCodecCode() {
        return mVideoCodecCode;
    }

    /** 3 is a shared screen. */
    public int getContentType() {
        return mContentType;
    }

    /** 1 audio, 2 video, 3 both. */
    public int getVideoType() {
        return mVideoType;
    }
}
