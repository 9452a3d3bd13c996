/*
 * Loading the native library in the static initializer makes it available before any native method
 * on the class can be called. If loading fails, class initialization fails. getInstance lazily
 * creates the single object. Most calls pass plain IDs, surfaces and codec objects. The stream
 * start calls also take an IAveObserver for later events and return a StreamStatus rather than an
 * int.
 */
package com.solvono;

import android.content.Context;
import android.view.SurfaceView;

/**
 * Singleton Java front end to the native "solvono-android" library; every Ave* method is
 * implemented in native code and most report their result as an int.
 */
public class SolvoNo {
    private static final String TAG = "SolvoNo";
    /**
     * Created on first request; only getInstance reads or writes it.
     */
    private static SolvoNo mSolvoNo = null;

    private SolvoNo() {

    }

    /**
     * Static synchronized locks the class, so concurrent first calls still create exactly one
     * instance.
     */
    public synchronized static SolvoNo getInstance() {
        if (mSolvoNo == null) {
            mSolvoNo = new SolvoNo();
        }
        return mSolvoNo;
    }

    static {
        // Throws UnsatisfiedLinkError when the library cannot be found, which fails initialization
        // of this class.
        System.loadLibrary("solvono-android");
    }

    /**
     * Not referenced by any method here; reordering constants changes each ordinal() value.
     */
    public enum EcModes {
        UNCHANGED, DEFAULT, CONFERENCE, AEC, AECM,
    };

    public enum AgcModes {
        UNCHANGED, DEFAULT, ADAPTIVE_ANALOG, ADAPTIVE_DIGITAL, FIXED_DIGITAL
    };

    public enum NsModes {
        UNCHANGED, DEFAULT, CONFERENCE, LOW_SUPPRESSION, MODERATE_SUPPRESSION, HIGH_SUPPRESSION, VERY_HIGH_SUPPRESSION,
    };

    public enum AecmModes {
        QUIET_EARPIECE_OR_HEADSET, EARPIECE, LOUD_EARPIECE, SPEAKERPHONE, LOUD_SPEAKERPHONE,
    };

    public native int AveCreate();

    public native int AveCreateEx();

    public native int AveDestroy();

    //设置loginid
    public native int AveSetUserId(String id);

    public native int AveRePublish(int session, long userid, long devid, String streamid, int type);

    public native int AveRePlay(int session, long userid, long devid, String streamid, int type);

    //设置播放采集音量大小
    public native int AveSetSpeakerVolume(int volume);

    public native String AveGetVersion();

    public native void register(Context context);

    public native void unRegister();

    public native int AveConnectFakeCamere(int device_id, int channel);

    public native int AveAllocateFakeCamera(int func, int device_id);

    public native int AveReleaseFakeCamera(int device_id);

    public native int AveStartFakeAudio(int f, boolean b);

    public native int AveStopFakeAudio(int f);

    public native int AveGetNumOfPlayoutDevices();

    public native int AveGetNumOfRecordingDevices();

    /**
     * Java strings are immutable, so the name and guid arguments can only carry data in; the
     * result comes back as the int.
     */
    public native int AveGetPlayoutDeviceName(int index, String strNameUTF8, String strGuidUTF8);

    public native int AveGetRecordingDeviceName(int index, String strNameUTF8,
                                                String strGuidUTF8);

    public native int AveSetPlayoutDevice(int index);

    public native int AveSetRecordingDevice(int index, int recordingChannel);

    /**
     * Returns an AudioCodecInst object built on the native side instead of a status int.
     */
    public native AudioCodecInst AveGetAudioCodec(int index);

    public native int AveGetAudioNumOfCodecs();

    public native int AveSetAudioSendCodec(int channel, int index);

    public native AudioCodecInst AveGetAudioSendCodec(int channel);

    public native CameraDesc AveGetCaptureDevice(int index);

    public native int AveSetRotateCapturedFrames(int captureId, int roration);

    public native int AveAllocateCaptureDevice(CameraDesc devdesc);

    public native int AveConnectCaptureDevice(int device_id, int channel);

    public native int AveReleaseCaptureDevice(int device_id);

    public native int AveNumberOfCaptureDevices();

    public native int AveStartCapture(int device_id);

    /**
     * The surface is typed Object, so the compiler checks nothing about what is passed.
     */
    public native int AveStartPreviewFakeVideo(int device_id, int channel,
                                               Object surface);

    public native int AveStartVideoCapture(int device_id, int channel,
                                           Object surface, int connen);

    public native int AveStartRendererVideo(int channel, Object surface);

    /**
     * Same as AveStartRendererVideo but also takes the SurfaceView itself.
     */
    public native int AveStartRendererVideoEx(int channel, Object surface, SurfaceView video_call_item);

    public native int AveStopRendererVideo(int channel, Object surface);

    //预览摄像头
    public native int AveStartPreviewVideo(int device_id, int channel,
                                           Object surface, int connect);

    public native int AveConnectVideoStream(int channel, int captureid);

    public native int AveStopPreviewVideo(int device_id, int channel);

    public native int AveStopVideoCapture(int device_id, int channel);


    public native int AveStartPreviewVideoEx(int device_id, int channel, Object local_surface, Object remove_surface);


    /**
     * Several results come back together in a StreamStatus; cb is kept for events such as
     * disconnects, PCM delivery and timeouts.
     */
    public native StreamStatus AveStartPlayStream(int play_video, long userid, long devid, long index, long index2, int recordType, int auidoSwitch,
                                                  int codecId, int width, int height, int fps, String token, int net_work, IAveObserver cb);

    public native int AveStopPlayStream(int play_video, int stream_id, long userid, long devid);


    /**
     * Publishing also returns a StreamStatus and takes an IAveObserver, mirroring
     * AveStartPlayStream.
     */
    public native StreamStatus AveStartPublishStream(int userid, long roomID, long streamID,
                                                     int videoType, int audioType, int width, int height, int fps, int rotation, String url, int vth, IAveObserver cb);

    public native int AveStopPublishStream(int publish_id, int userid, long roomID, long streamID);

    /**
     * Returns the state directly as a boolean, unlike most calls here.
     */
    public native boolean AveGetLoudspeakerStatus();

    public native int AveSetLoudspeakerStatus(boolean enable);

    public native int AveStartAudioSend(int channel);

    public native int AveStopAudioSend(int channel);

    public native int AveStartAudioPlayout(int channel);

    public native int AveStopAudioPlayout(int channel);

    public native int AveStartAudioReceive(int channel);

    public native int AveStopAudioReceive(int channel);

    public native int AveStartVideoSend(int channel);

    public native int AveStopVideoSend(int channel);

    public native int AveStartVideoReceive(int channel);

    public native int AveStopVideoReceive(int channel);

    public native int AveSetInputMute(int channel, boolean enable);

    public native int AveGetVideoNumberOfCodecs();

    public native VideoCodecInst AveGetVideoCodec(int index);

    /**
     * The codec is passed both by index and as a full VideoCodecInst.
     */
    public native int AveSetVideoSendCodec(int channel, int index, VideoCodecInst codec);

    public native int AveSetVideoReceiveCodec(int channelId, int index,
                                              VideoCodecInst codec);

    public native int AveYUVResolution(int videoflag, int width, int height);

    public native int AveEnableYUVToMix(int channel, boolean enable);

    public native int AveEnableRemotePCMToMix(int channel, boolean enable);

    /**
     * Returns a String instead of an int status.
     */
    public native String AveStartUDPRecord(int userid, int roomID, int streamID);

    public native int AveStopUDPRecord(int userID, int roomID, int streamID);

    public native int AveStartUDPLive(int userID, int roomID, int streamID);

    public native int AveStopUDPLive(int userID, int roomID, int streamID);

    /**
     * Credentials and URL go to native code as plain Java strings.
     */
    public native int AveStartRTSPCapture(int action, int device_id, String url,String username, String password, int transport);

    public native int AveStopRTSPCapture(int device_id);

}
