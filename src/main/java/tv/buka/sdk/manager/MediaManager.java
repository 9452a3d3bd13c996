/*
 * Runs one media session reached through getInstance: it publishes a local-camera or IP-camera
 * stream, plays remote streams and keeps the room's stream list for registered listeners. Each
 * publish or play call first asks the server for a pair of media ids. In the response callback it
 * tries each entry of SpeedJNI.servers in order and starts the engine stream on the first one
 * whose return_value is not -1. It then records the view and engine status in maps keyed by
 * Stream, plus the StreamBlock for publishes. The stop, change and capture methods look streams up
 * in those maps, so they act only on streams that a successful start put there. The constructor
 * creates the engine, sets its user id and builds the 8000 Hz mono 16-bit AudioTrack that the
 * engine's PCM callback writes into.
 */
package tv.buka.sdk.manager;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.util.Log;
import android.view.SurfaceView;

import com.solvono.SolvoNo;
import com.solvono.IAveObserver;
import com.solvono.StreamStatus;
import com.solvono.VideoCodecInst;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ArrayBlockingQueue;

import org.json.JSONArray;
import org.json.JSONException;

import tv.buka.sdk.BukaSDK;
import tv.buka.sdk.config.Type;
import tv.buka.sdk.config.Url;
import tv.buka.sdk.entity.Stream;
import tv.buka.sdk.entity.block.StreamBlock;
import tv.buka.sdk.entity.setting.CameraConfig;
import tv.buka.sdk.entity.setting.IPCameraConfig;
import tv.buka.sdk.entity.setting.MediaConfig;
import tv.buka.sdk.jni.entity.Server;
import tv.buka.sdk.jni.speed.SpeedJNI;
import tv.buka.sdk.listener.MediaListener;
import tv.buka.sdk.listener.NetWorkListener;
import tv.buka.sdk.listener.StreamListener;
import tv.buka.sdk.options.AudioCodecType;
import tv.buka.sdk.options.VideoCodecType;
import tv.buka.sdk.utils.HttpUtils;
import tv.buka.sdk.utils.ResponseUtils;

/**
 * 媒体管理
 * 
 * 单例（懒汉式）
 */
public class MediaManager extends Manager<MediaListener> implements
		NetWorkListener {

	private final String TAG = MediaManager.class.getSimpleName();

	/**
	 * Tags sent with the create-stream and delete-stream reports. Both reports come back to this
	 * class's own GB_requestDidSuccess and GB_requestDidFailed, and neither of those branches on
	 * the tag.
	 */
	private final int TAG_REQUEST_CREATE = 1;
	private final int TAG_REQUEST_DESTROYED = 2;

	// 推流
	private Map<Stream, SurfaceView> mPublishStreamSurface;
	// 推流状态
	private Map<Stream, StreamStatus> mPublishStreamStatus;
	// 媒体块
	private Map<Stream, StreamBlock> mPublishStreamBlock;

	// 播放
	private Map<Stream, Object> mPlayStreamSurface;
	/**
	 * Engine status for each played stream. Its play_video_type records which halves are being
	 * received: 1 is audio only, 2 is video only and 3 is both. startPlay merges a second half
	 * into an existing entry instead of adding a new one.
	 */
	private Map<Stream, StreamStatus> mPlayStreamStatus;

	/**
	 * Callback passed to every engine start call in this class. setAveObserverListener replaces it
	 * for later start calls.
	 */
	private IAveObserver mListener;

	// Stream集合
	private ArrayList<Stream> mStreamList;

	// 单例(懒汉模式)
	public static final MediaManager getInstance() {
		// LazyHolder is initialised on the first call, so the constructor's engine setup and audio
		// track creation happen then. The JVM's class initialisation runs that construction once.
		return LazyHolder.INSTANCE;
	}

	private static class LazyHolder {
		private static final MediaManager INSTANCE = new MediaManager();
	}

	/**
	 * Marker stored in mPlayStreamSurface when startPlay is given no view, so a stream played
	 * without a view still has an entry and counts in isPlay(). getPlaySurfaceView turns it back
	 * into null, and the instanceof SurfaceView checks skip it.
	 */
	private class Null {
	}

	/**
	 * The engine is set up in this order: register with the SDK context, create it, then set the
	 * user id. The user id is read from UserManager at construction time.
	 */
	public MediaManager() {
		mStreamList = new ArrayList<Stream>();
		mPublishStreamSurface = new HashMap<Stream, SurfaceView>();
		mPublishStreamStatus = new HashMap<Stream, StreamStatus>();
		mPublishStreamBlock = new HashMap<Stream, StreamBlock>();
		mPlayStreamSurface = new HashMap<Stream, Object>();
		mPlayStreamStatus = new HashMap<Stream, StreamStatus>();

		// 引擎回调
		mListener = new IAveObserver() {

			@Override
			public void OnRTSPPCM(byte[] data, int len) {
				// Decoded PCM from the engine goes straight to the AudioTrack built in
				// AveAudioPlay. PlayAudio returns -2 and drops the data while that track is null.
				PlayAudio(data, len);
			}

			@Override
			public void OnAvePublishDisconnetEvent(int streamId, long vid,
					long aid) {
				// Only the vid and aid are forwarded. Listeners get the matching Stream from
				// mStreamList, or null if no listed stream has both ids.
				onPublishDisconnet(vid, aid);
			}

			@Override
			public void OnAvePlayDisconnetEvent(int streamId, long vid,
					long aid) {
				// The engine's streamId argument is not used; the stream is matched by vid and aid
				// as for publish disconnects.
				onPlayDisconnet(vid, aid);
			}

			// These three callbacks are empty, so RTSP disconnects, time-outs and local PCM are
			// not passed on to listeners.
			@Override
			public void OnAveRTSPDisconnetEvent(int streamId, int code) {
			}

			@Override
			public void OnTimeOut() {
			}

			@Override
			public void OutAveLocalPcm(byte[] data, int len) {
			}
		};

		// 申请通话配置
		SolvoNo.getInstance().register(BukaSDK.getInstance().getContext());
		SolvoNo.getInstance().AveCreate();
		// The user id is passed to the engine as the string that StringBuilder.append produces
		// from it.
		SolvoNo.getInstance().AveSetUserId(
				new StringBuilder().append(
						UserManager.getInstance().getUserId()).toString());

		// Speakerphone is switched on and the playback track is prepared for 8000 Hz, one channel
		// and 16-bit samples. This matches PlayAudio counting two bytes per sample.
		AudioManager audioManager = ((AudioManager) BukaSDK.getInstance()
				.getContext().getSystemService(Context.AUDIO_SERVICE));

		audioManager.setSpeakerphoneOn(true);
		AveAudioPlay(8000, 1, 16);
	}

	/**
	 * True when at least one stream is in the publish map. The no-argument stopPublish and
	 * changeLocalCamera act only when exactly one is.
	 */
	public boolean isPublish() {
		return mPublishStreamSurface.size() > 0;
	}

	public boolean isPublish(Stream stream) {
		// The lookup uses Stream's own equality through the HashMap, not isSameStream's vid and
		// aid comparison, so pass the Stream object that onStreamPublishSuccess delivered.
		return mPublishStreamSurface.containsKey(stream);
	}

	/**
	 * IP摄像头推流
	 * 
	 * @param surfaceView
	 * @param liveCameraConfig
	 * @param previewCameraConfig
	 * @param mediaConfig
	 * @param contentType
	 * @param streamListener
	 */
	public void startPublishWithIPCamera(final SurfaceView surfaceView,
			final IPCameraConfig liveCameraConfig,
			final IPCameraConfig previewCameraConfig,
			final MediaConfig mediaConfig, final int contentType,
			final StreamListener streamListener) {

		synchronized (this) {
			// Both camera configs must be non-null and pass check(). Otherwise the method only
			// logs and returns, and streamListener gets no callback at all.
			if (liveCameraConfig == null || !liveCameraConfig.check()) {
				Log.e(TAG, "摄像头参数错误");
				return;
			}
			if (previewCameraConfig == null || !previewCameraConfig.check()) {
				Log.e(TAG, "摄像头参数错误");
				return;
			}

			// A null mediaConfig is replaced by a default MediaConfig, which must still pass
			// check().
			final MediaConfig _mediaConfig = mediaConfig == null ? new MediaConfig()
					: mediaConfig;
			if (_mediaConfig != null && !_mediaConfig.check()) {
				Log.e(TAG, "媒体配置错误");
				return;
			}

			// On this path only one publish may exist. An existing entry logs and returns without
			// calling streamListener.
			if (isPublish()) {
				Log.e(TAG, "已经在发布");
				return;
			}

			NetWorkListener listener = new NetWorkListener() {

				@Override
				public void GB_requestDidSuccess(String response, int tag) {
					// The response array is read as aid at index 0 and vid at index 1. A missing
					// or non-numeric entry logs and returns without any streamListener callback.
					long vid;
					long aid;
					if (ResponseUtils.isSuccessStr(response)) {

						JSONArray data = ResponseUtils
								.getJSONArrayData(response);
						try {
							aid = data.getLong(0);
							vid = data.getLong(1);
						} catch (JSONException e) {
							Log.e(TAG, e.getMessage());
							return;
						}

						// Only an array of exactly two ids goes on; any other length falls through
						// to onStreamPublishError. Servers are tried in list order, and an empty
						// server list also ends in the error callback.
						if (data.length() == 2) {

							for (int i = 0; i < SpeedJNI.servers.size(); i++) {

								// The block collects session, user, size, bitrate, framerate,
								// codec flags, content type, the chosen server's ip and the
								// current time. It becomes both the Stream key (through bean())
								// and the TLV body of the create report.
								Server server = SpeedJNI.servers.get(i);

								// 拼装媒体块
								final StreamBlock block = new StreamBlock(
										ConnectManager.getInstance()
												.getSessionId(), UserManager
												.getInstance().getUserId(),
										UserManager.getInstance().getLoginId(),
										UserManager.getInstance().getRole(),
										UserManager.getInstance()
												.getUserNickname(), vid, aid,
										_mediaConfig.getWidth(), _mediaConfig
												.getHeight(), _mediaConfig
												.getStartBitrate(),
										_mediaConfig.getMaxBitrate(),
										_mediaConfig.getMinBitrate(),
										_mediaConfig.getTargetBitrate(),
										_mediaConfig.getMaxFramerate(),_mediaConfig.getAudioCodecType().getFlag(),
										 _mediaConfig.getVideoCodecType()
										.getFlag(),contentType, 3,
										server.getIp(), System
												.currentTimeMillis());

								// 开始推流
								StreamStatus status = SolvoNo
										.getInstance()
										.AveStartPublishStream(
												3,
												aid,
												vid,
												2,
												_mediaConfig.getVideoCodecType()
														.getCode(),
												_mediaConfig.getAudioCodecType()
														.getCode(),
												_mediaConfig.getMaxBitrate(),
												_mediaConfig.getWidth(),
												_mediaConfig.getHeight(),
												server.getIp(),
												server.getPublishPort(),
												mListener);

								// Set before the result check so that stopPublish releases the
								// fake camera instead of stopping a device capture.
								status.isIpCamera = true;
								// A return_value of -1 is treated as failure on this server. The
								// half-started stream is stopped with the same ids and the loop
								// moves to the next server.
								if (status.return_value == -1) {
									SolvoNo.getInstance().AveStopPublishStream(
											status.publish_stream_id,
											3, aid, vid);
									continue;
								}

								// The Stream key is built only after a start that did not fail, so
								// failed servers leave nothing in the maps.
								Stream stream = block.bean();


								// There is no local device here. A fake camera of the configured
								// width and height is allocated and linked to the publish stream,
								// and its id is kept in capture_id so stopPublish can release it.
								status.capture_id = SolvoNo.getInstance().AveAllocateFakeCamera(_mediaConfig.getWidth(), _mediaConfig.getHeight());
								
								SolvoNo.getInstance().AveConnectFakeCamere(status.capture_id, status.publish_stream_id);
								SolvoNo.getInstance().AveYUVResolution(status.publish_stream_id, _mediaConfig.getWidth(), _mediaConfig.getHeight());
								// 设置视频传输编码
								SolvoNo.getInstance().AveSetVideoSendCodec(status.publish_stream_id, _mediaConfig.getVideoCodecType().getCode(), streamToVideoCodecInst(stream));

								// 设置音频传输编码
								SolvoNo.getInstance()
										.AveSetAudioSendCodec(
												status.publish_stream_id,
												_mediaConfig
														.getAudioCodecType()
														.getCode());

								// 开始预览
								SolvoNo.getInstance().AveStartPreviewFakeVideo(
										status.publish_stream_id, status.capture_id,
										surfaceView);
								
								// 开始传输音频数据
								SolvoNo.getInstance().AveStartAudioSend(
										status.publish_stream_id);
								// 开始传输视频数据
								SolvoNo.getInstance().AveStartVideoSend(
										status.publish_stream_id);
								// The local-camera path sets a recording device at this point;
								// this path calls AveStartFakeAudio instead. The RTSP capture that
								// follows takes the flag and flag name from the live config and
								// passes the preview URL before the live URL.
								SolvoNo.getInstance().AveStartFakeAudio(
										status.publish_stream_id, true);

								// 开始采集ip_camera
								SolvoNo.getInstance().AveStartRTSPCapture(
										status.publish_stream_id,
										liveCameraConfig.getFlag(),
										liveCameraConfig.getFlagName(),
										previewCameraConfig.getUrl(),
										liveCameraConfig.getUrl(), 0);
								// 开始发送数据
								SolvoNo.getInstance().AveStartUDPLive(
										3, (int) vid,
										(int) aid);

								// 向服务器上报创建流
								HttpUtils.startPostAsyncRequest(
										Url.getInstance().createStream(
												ConnectManager.getInstance()
														.getRoomId(),
												ConnectManager.getInstance()
														.getSessionId(),
												getStreamId(vid, aid)),
										block.tlv(Type.STREAM_CREATE),
										TAG_REQUEST_CREATE, MediaManager.this);

								// The three maps are filled together only after all engine calls
								// and the create report. stopPublish removes all three, and the
								// change and capture methods read the status entry.
								mPublishStreamSurface.put(stream, surfaceView);
								mPublishStreamStatus.put(stream, status);
								mPublishStreamBlock.put(stream, block);

								streamListener.onStreamPublishSuccess(stream,
										surfaceView);
								return;
							}
						}
					}
					// Reached when the response is not a success, when the array length is not
					// two, or when every server failed.
					streamListener.onStreamPublishError(surfaceView);
				}

				@Override
				public void GB_requestDidFailed(int tag) {
					// A failed id request reports an error with the same view that was passed in.
					streamListener.onStreamPublishError(surfaceView);
				}
			};

			// 获取媒体数据
			HttpUtils.startGetAsyncRequest(
					Url.getInstance().stream(2), 0,
					listener);

		}
	}

	/**
	 * 本地摄像头推流
	 * 
	 * @param surfaceView
	 * @param cameraConfig
	 */
	public void startPublishWithLocalCamera(final SurfaceView surfaceView,
			final CameraConfig cameraConfig,final int contentType,
			final StreamListener streamListener) {
		// Passes a null MediaConfig, which the full overload replaces with a default.
		startPublishWithLocalCamera(surfaceView, cameraConfig, null,contentType,
				streamListener);
	}

	/**
	 * 本地摄像头推流
	 * 
	 * @param surfaceView
	 * @param cameraConfig
	 */
	public void startPublishWithLocalCamera(final SurfaceView surfaceView,
			final CameraConfig cameraConfig, final MediaConfig mediaConfig,final int contentType,
			final StreamListener streamListener) {

		// Autofocus defaults to 0.
		startPublishWithLocalCamera(surfaceView, cameraConfig, mediaConfig,contentType, 0,
				streamListener);
	}

	/**
	 * 本地摄像头推流
	 * 
	 * @param surfaceView
	 * @param cameraConfig
	 * @param autofocus
	 *            设置是否自动聚焦
	 */
	public void startPublishWithLocalCamera(final SurfaceView surfaceView,
			final CameraConfig cameraConfig, final MediaConfig mediaConfig,final int contentType,
			final int autofocus, final StreamListener streamListener) {

		synchronized (this) {
			Log.e(TAG, "autofocus:" + autofocus);
			// The check rejects a null or failing config and any device id greater than
			// numberOfCaptureDevices(). For example, device id 3 with two devices is rejected
			// because 2 < 3.
			if (cameraConfig == null || !cameraConfig.check() ||numberOfCaptureDevices() < cameraConfig.getDeviceId()) {
				Log.e(TAG, "摄像头参数错误");
				return;
			}

			// As on the IP-camera path, a null config becomes a default MediaConfig that must
			// still pass check().
			final MediaConfig _mediaConfig = mediaConfig == null ? new MediaConfig()
					: mediaConfig;
			if (_mediaConfig != null && !_mediaConfig.check()) {
				Log.e(TAG, "媒体配置错误");
				return;
			}

			if (isPublish()) {
				Log.e(TAG, "已经在发布");
			}

			NetWorkListener listener = new NetWorkListener() {

				@Override
				public void GB_requestDidSuccess(String response, int tag) {
					// The id parsing, length check and server loop are the same as on the
					// IP-camera path. Only the capture and audio setup below differ.
					long vid;
					long aid;

					if (ResponseUtils.isSuccessStr(response)) {

						JSONArray data = ResponseUtils
								.getJSONArrayData(response);
						try {
							aid = data.getLong(0);
							vid = data.getLong(1);
						} catch (JSONException e) {
							Log.e(TAG, e.getMessage());
							return;
						}

						if (data.length() == 2) {

							for (int i = 0; i < SpeedJNI.servers.size(); i++) {
								Server server = SpeedJNI.servers.get(i);

								// 拼装媒体块
								final StreamBlock block = new StreamBlock(
										ConnectManager.getInstance()
												.getSessionId(), UserManager
												.getInstance().getUserId(),
										UserManager.getInstance().getLoginId(),
										UserManager.getInstance().getRole(),
										UserManager.getInstance()
												.getUserNickname(), vid, aid,
										_mediaConfig.getWidth(), _mediaConfig
												.getHeight(), _mediaConfig
												.getStartBitrate(),
										_mediaConfig.getMaxBitrate(),
										_mediaConfig.getMinBitrate(),
										_mediaConfig.getTargetBitrate(),
										_mediaConfig.getMaxFramerate(),
										 _mediaConfig.getAudioCodecType().getFlag(),
												 _mediaConfig.getVideoCodecType()
												.getFlag(),contentType, 3,
										server.getIp(), System
												.currentTimeMillis());

								// 开始推流
								StreamStatus status = SolvoNo
										.getInstance()
										.AveStartPublishStream(
												3,
												aid,
												vid,
												2,
												_mediaConfig.getVideoCodecType()
														.getCode(),
												_mediaConfig.getAudioCodecType()
														.getCode(),
												_mediaConfig.getMaxBitrate(),
												_mediaConfig.getWidth(),
												_mediaConfig.getHeight(),
												server.getIp(),
												server.getPublishPort(),
												mListener);

				
								// Device id and autofocus are saved in the status so that
								// startCapture can restart capture with the same camera settings.
								status.auto_focus = autofocus;
								status.device_id = cameraConfig.getDeviceId();

								if (status.return_value == -1) {
									SolvoNo.getInstance().AveStopPublishStream(
											status.publish_stream_id,
											3, aid, vid);
									continue;
								}

								// From here the order is recording device, video codec, capture,
								// video send, audio codec, audio send, UDP live and then the
								// create report. The capture_id returned by AveStartVideoCapture
								// is what stopPublish, changePublishSurfaceView and stopCapture
								// pass back later.
								Stream stream = block.bean();

								SolvoNo.getInstance().AveSetRecordingDevice(
										0, 2);

								// 设置视频传输编码
								SolvoNo.getInstance()
										.AveSetVideoSendCodec(
												status.publish_stream_id,
												_mediaConfig
														.getVideoCodecType()
														.getCode(),
												streamToVideoCodecInst(stream));

								// 开始采集
								status.capture_id = SolvoNo.getInstance()
										.AveStartVideoCapture(
												status.publish_stream_id,
												cameraConfig.getDeviceId(),
												surfaceView, autofocus);

								// 开始传输视频数据
								SolvoNo.getInstance().AveStartVideoSend(
										status.publish_stream_id);

								// 设置音频传输编码
								SolvoNo.getInstance()
										.AveSetAudioSendCodec(
												status.publish_stream_id,
												_mediaConfig
														.getAudioCodecType()
														.getCode());
								// 开始传输音频数据
								SolvoNo.getInstance().AveStartAudioSend(
										status.publish_stream_id);

								// 开始发送数据
								SolvoNo.getInstance().AveStartUDPLive(
										3, (int) vid,
										(int) aid);

								// 向服务器上报创建流
								HttpUtils.startPostAsyncRequest(
										Url.getInstance().createStream(
												ConnectManager.getInstance()
														.getRoomId(),
												ConnectManager.getInstance()
														.getSessionId(),
												getStreamId(vid, aid)),
										block.tlv(Type.STREAM_CREATE),
										TAG_REQUEST_CREATE, MediaManager.this);

								// As on the IP-camera path, the maps are filled only after the
								// engine calls succeed, and the method returns so no further
								// server is tried.
								mPublishStreamSurface.put(stream, surfaceView);
								mPublishStreamStatus.put(stream, status);
								mPublishStreamBlock.put(stream, block);

								streamListener.onStreamPublishSuccess(stream,
										surfaceView);
								return;
							}
						}
					}
					// The error callback fires for an unsuccessful response, an array length other
					// than two, or when all servers failed.
					streamListener.onStreamPublishError(surfaceView);
				}

				@Override
				public void GB_requestDidFailed(int tag) {
					streamListener.onStreamPublishError(surfaceView);
				}
			};

			// 获取媒体数据
			HttpUtils.startGetAsyncRequest(
					Url.getInstance().stream(2), 0,
					listener);

		}
	}

	/**
	 * 停止发布视频
	 */
	public SurfaceView stopPublish() {
		// Acts only when exactly one stream is published. With none or several it returns null and
		// stops nothing.
		if (mPublishStreamSurface.size() == 1) {
			Stream stream = mPublishStreamSurface.entrySet().iterator().next()
					.getKey();
			return stopPublish(stream);
		}
		return null;
	}

	/**
	 * 停止发布视频
	 */
	public SurfaceView stopPublish(final Stream stream) {
		synchronized (this) {
			// A stream not in the publish map returns null without any engine call.
			if (!isPublish(stream)) {
				return null;
			}
			// All three entries are removed first. The removed status and block then drive the
			// engine teardown and the delete report.
			SurfaceView surfaceView = mPublishStreamSurface.remove(stream);
			StreamStatus status = mPublishStreamStatus.remove(stream);
			StreamBlock block = mPublishStreamBlock.remove(stream);
			// 停止视频传输
			SolvoNo.getInstance().AveStopVideoSend(status.publish_stream_id);
			// 停止音频传输
			SolvoNo.getInstance().AveStopAudioSend(status.publish_stream_id);

			// isIpCamera chooses how capture_id is given back: release of the fake camera, or a
			// stop of the device capture, matching how it was obtained.
			if (status.isIpCamera) {
				SolvoNo.getInstance().AveReleaseFakeCamera(status.capture_id);
			} else {
				// 停止采集
				SolvoNo.getInstance().AveStopVideoCapture(
						status.publish_stream_id, status.capture_id);
			}

			// 停止发布
			SolvoNo.getInstance().AveStopPublishStream(
					status.publish_stream_id, stream.getVideoType(),
					stream.getVid(), stream.getAid());
			// Teardown reads video type, vid and aid from the Stream itself. UDP live is stopped
			// with the ids narrowed to int, as they were when it was started.
			SolvoNo.getInstance().AveStopUDPLive(stream.getVideoType(),
					(int) stream.getVid(), (int) stream.getAid());

			// 向服务器上报删除流
			HttpUtils.startPostAsyncRequest(
					Url.getInstance().deleteStream(
							ConnectManager.getInstance().getRoomId(),
							ConnectManager.getInstance().getSessionId(),
							getStreamId(stream.getVid(), stream.getAid())),
					block.tlv('\u0014'), TAG_REQUEST_DESTROYED,
					this);
			// Returns the view that was used so the caller can detach or reuse it.
			return surfaceView;
		}
	}

	/**
	 * 修改本地视频
	 * 
	 * @param surfaceView
	 */
	public SurfaceView changeLocalCamera(SurfaceView surfaceView,
										 CameraConfig cameraConfig) {
		// As with stopPublish(), this acts only when exactly one stream is published.
		if (mPublishStreamSurface.size() == 1) {
			Stream stream = mPublishStreamSurface.entrySet().iterator().next()
					.getKey();
			return changeLocalCamera(surfaceView, cameraConfig, stream);
		}
		return null;
	}

	/**
	 * 修改本地视频
	 * 
	 * @param surfaceView
	 * @param cameraConfig
	 * @param stream
	 */
	public SurfaceView changeLocalCamera(SurfaceView surfaceView,
			CameraConfig cameraConfig, Stream stream) {
		return changeLocalCamera(surfaceView, cameraConfig, stream, 0);
	}

	public SurfaceView changeLocalCamera(SurfaceView surfaceView,
			CameraConfig cameraConfig, Stream stream, int auto_focus) {
		// Swaps the camera of a published stream. The old capture is stopped and a new one is
		// started on the given view. capture_id, device_id and auto_focus are updated so that a
		// later startCapture reuses them. Streams that are not published return null.
		if (isPublish(stream)) {
			StreamStatus status = mPublishStreamStatus.get(stream);
			// 停止采集
			SolvoNo.getInstance().AveStopVideoCapture(status.publish_stream_id,status.capture_id);
			// The previous view is returned so the caller can remove it.
			SurfaceView view = mPublishStreamSurface.get(stream);
			mPublishStreamSurface.put(stream, surfaceView);

			// 开始采集
			status.capture_id = SolvoNo.getInstance().AveStartVideoCapture(
					status.publish_stream_id, cameraConfig.getDeviceId(),
					surfaceView, auto_focus);
			
			status.device_id = cameraConfig.getDeviceId();
			status.auto_focus=auto_focus;
			return view;
		}
		return null;
	}

	/**
	 * 创建SurfaceView
	 * 
	 * @return
	 */
	public SurfaceView createSurfaceView(Context context) {
		return new SurfaceView(context);
	}

	/**
	 * 是否在播放直播
	 * 
	 * @return
	 */
	public boolean isPlay() {
		// True if any stream has an entry in the play surface map, including entries that hold the
		// Null marker.
		return mPlayStreamSurface.size() > 0;
	}

	/**
	 * 是否在播放直播
	 * 
	 * @return
	 */
	public boolean isPlay(Stream stream) {
		// Checks whether the half this stream asks for is already received. Status type 3 covers
		// every stream, type 2 covers video-only and full streams, and type 1 covers audio-only
		// and full streams. Example: status type 1 with a stream of type 2 gives false, so
		// startPlay goes on to add video.
		if (!mPlayStreamStatus.containsKey(stream)) {
			return false;
		}
		StreamStatus status = mPlayStreamStatus.get(stream);
		if (status.play_video_type == 3) {// 完全接收
			return true;
		} else if (status.play_video_type == 2) {
			if (stream.getVideoType() == 2 || stream.getVideoType() == 3) {
				return true;
			}
		} else if (status.play_video_type == 1) {
			if (stream.getVideoType() == 1 || stream.getVideoType() == 3) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 开始视频直播
	 * 
	 * @param surfaceView
	 * @param stream
	 */
	public void startPlay(final SurfaceView surfaceView, final Stream stream,
			final StreamListener streamListener) {

		// A stream whose requested half is already received is rejected with onStreamPlayError
		// before any request is sent.
		if (isPlay(stream)) {
			streamListener.onStreamPlayError(surfaceView);
			return;
		}
		

		// The shared AudioTrack is started only when nothing is being played yet; later streams do
		// not start it again.
		if(mPlayStreamStatus.size()==0){
			AveAudioStartPlay();
		}
		
		NetWorkListener listener = new NetWorkListener() {

			@Override
			public void GB_requestDidSuccess(String response, int tag) {
				// Unlike the publish paths, the ids are read as int, with the video id at index 0
				// and the audio id at index 1.
				int videoId;
				int audioId;

				if (ResponseUtils.isSuccessStr(response)) {

					JSONArray data = ResponseUtils.getJSONArrayData(response);

					try {
						videoId = data.getInt(0);
						audioId = data.getInt(1);
					} catch (JSONException e) {
						Log.e(TAG, e.getMessage());
						return;
					}

					if (data.length() == 2) {

						for (int i = 0; i < SpeedJNI.servers.size(); i++) {

							Server server = SpeedJNI.servers.get(i);

							
							// An existing status means the other half of the same stream is
							// already playing. In that case no new engine stream is started: the
							// missing id is merged in and play_video_type becomes 3.
							StreamStatus status = mPlayStreamStatus.get(stream);
							
							if(status==null){
								
								// Type 3 starts with both ids and both codecs. Type 2 passes zeros
								// for the audio fields, and type 1 passes zeros for the video
								// fields and size. play_vid and play_aid hold the ids that
								// stopPlay later passes to AveStopPlayStream.
								if(stream.getVideoType() == 3){
									
									status = SolvoNo
											.getInstance()
											.AveStartPlayStream(
													stream.getVideoType(),
													videoId,
													audioId,
													stream.getVid(),
													stream.getAid(),
													2,
													VideoCodecType.getTypeByFlag(
															stream.getVideoCodecCode())
															.getCode(),
													stream.getMaxBitrate(),
													stream.getWidth(),
													stream.getHeight(),
													AudioCodecType.getTypeByFlag(
															stream.getAudioCodecCode())
															.getCode(),
													server.getIp(),
													server.getPlayPort(),
													mListener);
									
									status.play_aid=audioId;
									status.play_vid=videoId;
								}
								if(stream.getVideoType()==2){
									
									status = SolvoNo
											.getInstance()
											.AveStartPlayStream(
													stream.getVideoType(),
													videoId,
													0,
													stream.getVid(),
													0,
													2,
													VideoCodecType.getTypeByFlag(
															stream.getVideoCodecCode())
															.getCode(),
													stream.getMaxBitrate(),
													stream.getWidth(),
													stream.getHeight(),
													0,
													server.getIp(),
													server.getPlayPort(),
													mListener);
									
									status.play_aid=0;
									status.play_vid=videoId;
								}
								if(stream.getVideoType()==1){
									
									status = SolvoNo
											.getInstance()
											.AveStartPlayStream(
													stream.getVideoType(),
													0,
													audioId,
													0,
													stream.getAid(),
													2,
													0,
													0,
													0,
													0,
													AudioCodecType.getTypeByFlag(
															stream.getAudioCodecCode())
															.getCode(),
													server.getIp(),
													server.getPlayPort(),
													mListener);
									status.play_vid=0;
									status.play_aid=audioId;
								}
								
								// Records which halves this new engine stream carries, so isPlay
								// and stopPlay can tell them apart.
								status.play_video_type=stream.getVideoType();
								
							}else{
								if(stream.getVideoType() == 1){
									status.play_aid=audioId;
								}
								if(stream.getVideoType() == 2){
									status.play_vid=videoId;
								}
								status.play_video_type=3;
								
							}

							// A return_value of -1 is treated as failure: the play stream is
							// stopped and the next server is tried.
							if (status.return_value == -1) {
								SolvoNo.getInstance().AveStopPlayStream(
										status.play_stream_id,
										stream.getVideoType(), videoId, audioId);
								continue;
							}

							// Video is set up for types 2 and 3: receive codec from the stream's
							// own fields, then the renderer on the given view, then receiving.
							if(stream.getVideoType() == 2 || stream.getVideoType() == 3 ){
							// 设置视频接收编码
								SolvoNo.getInstance().AveSetVideoReceiveCodec(
										status.play_stream_id,
										VideoCodecType.getTypeByFlag(
												stream.getVideoCodecCode())
												.getCode(),
										streamToVideoCodecInst(stream));
	
							// 开始接受视频数据
							SolvoNo.getInstance().AveStartRendererVideo(
									status.play_stream_id, surfaceView);
							SolvoNo.getInstance().AveStartVideoReceive(
									status.play_stream_id);
							
							}
							
							// Audio for types 1 and 3 sets playout device 0, then starts both
							// receiving and playout on the play stream.
							if(stream.getVideoType() == 1 || stream.getVideoType() == 3 ){
								
								SolvoNo.getInstance().AveSetPlayoutDevice(0);
								
								// 开始接收音频数据
                               SolvoNo.getInstance().AveStartAudioReceive(status.play_stream_id);
                               SolvoNo.getInstance().AveStartAudioPlayout(status.play_stream_id);
                               
							}

							// A null view is stored as the Null marker so the stream still has an
							// entry for isPlay() and the stop paths.
							mPlayStreamSurface.put(stream, surfaceView == null ? new Null()
									: surfaceView);
							mPlayStreamStatus.put(stream, status);

							streamListener.onStreamPlaySuccess(stream,
									surfaceView);
							return;
						}
					}

				}

				// Reached when the response is not a success, when the array length is not two, or
				// when no server succeeded.
				streamListener.onStreamPlayError(surfaceView);

			}

			// A failed request reports a play error, like the publish paths.
			@Override
			public void GB_requestDidFailed(int tag) {
				streamListener.onStreamPlayError(surfaceView);
			}
		};

		// 获取媒体数据
		HttpUtils.startGetAsyncRequest(
				Url.getInstance().stream(2), 0, listener);

	}

	/**
	 * changePublishSurfaceView
	 * 
	 * @param stream
	 * @param surfaceView
	 */
	public void changePublishSurfaceView(final Stream stream,
			SurfaceView surfaceView) {
		// Autofocus defaults to 0.
		changePublishSurfaceView(stream, surfaceView, 0);
	}

	public void changePublishSurfaceView(final Stream stream,
			SurfaceView surfaceView, int auto_focus) {
		// Moves the local preview of a published stream to another view by stopping and restarting
		// the preview on the same capture_id. Streams that are not published are ignored.
		StreamStatus status = mPublishStreamStatus.get(stream);
		if (isPublish(stream)) {
			// 开始预览
			SolvoNo.getInstance().AveStopPreviewVideo(status.publish_stream_id,
					status.capture_id);
			SolvoNo.getInstance().AveStartPreviewVideo(
					status.publish_stream_id, status.capture_id, surfaceView,
					auto_focus);
			mPublishStreamSurface.put(stream, surfaceView);
		}
	}

	/**
	 * changePlaySurfaceView
	 * 
	 * @param surfaceView
	 * @param stream
	 */
	public void changePlaySurfaceView(SurfaceView surfaceView, Stream stream) {
		// Only streams whose half is playing and whose stored value is a real SurfaceView are
		// moved. Entries holding the Null marker are left unchanged.
		if (isPlay(stream)) {

			StreamStatus status = mPlayStreamStatus.get(stream);
			Object v_surfaceView= mPlayStreamSurface.get(stream);
			if(v_surfaceView instanceof SurfaceView){
				SurfaceView surface = (SurfaceView) v_surfaceView;
				// The renderer is moved by stopping it on the old view and starting it on the new
				// one. Receiving is then started again on the same play stream.
				SolvoNo.getInstance().AveStopRendererVideo(
						status.play_stream_id, surface);
				SolvoNo.getInstance().AveStartRendererVideo(
						status.play_stream_id, surfaceView);
				// 开始接受视频数据
				SolvoNo.getInstance().AveStartVideoReceive(
						status.play_stream_id);
				mPlayStreamSurface.put(stream, surfaceView);
			}
		}
	}

	/**
	 * stopCapture
	 * 
	 * @param stream
	 */
	public void stopCapture(Stream stream) {
		Log.e(TAG, "stopCapture");
		// Stops only the camera capture of a published stream; sending and the map entries stay in
		// place, and startCapture restarts the capture. The stream must be in the publish map, or
		// the status here is null.
		StreamStatus status = mPublishStreamStatus.get(stream);
		SolvoNo.getInstance().AveStopVideoCapture(status.publish_stream_id,
				status.capture_id);
	}

	/**
	 * startCapture
	 * 
	 * @param stream
	 * @param surfaceView
	 */
	public void startCapture(Stream stream, SurfaceView surfaceView) {
		Log.e(TAG, "startCapture");
		StreamStatus status = mPublishStreamStatus.get(stream);
		// Restarts capture with the device_id and auto_focus saved at start or by
		// changeLocalCamera, and stores the new capture_id and view.
		status.capture_id = SolvoNo.getInstance().AveStartVideoCapture(
				status.publish_stream_id, status.device_id, surfaceView,
				status.auto_focus);
		mPublishStreamSurface.put(stream, surfaceView);
	}

	/**
	 * 停止视频直播
	 * 
	 * @param stream
	 */
	public SurfaceView stopPlay(Stream stream) {
		synchronized (this) {
			if (!isPlay(stream)) {
				return null;
			}
			StreamStatus status = mPlayStreamStatus.get(stream);
			// A type 1 or type 2 stop takes away only that half. The engine stream is stopped only
			// if nothing else is still being received. Type 1 removes the surface entry only when
			// the engine stream stops.
			if(stream.getVideoType() == 1){
				
				// An audio-only stop involves no view, so this branch always returns null.
				SolvoNo.getInstance().AveStopAudioReceive(status.play_stream_id);
				SolvoNo.getInstance().AveStopAudioPlayout(status.play_stream_id);
				
				if(status.play_video_type==1){//只接受音频
					SolvoNo.getInstance().AveStopPlayStream(status.play_stream_id,
							stream.getVideoType(), status.play_vid,
							status.play_aid);
					mPlayStreamStatus.remove(stream);
					mPlayStreamSurface.remove(stream);
				}else if(status.play_video_type==3){//以前收全了，减一个接收音频
					status.play_video_type=2;
				}
				return null;
			}else if(stream.getVideoType() == 2){
				
				// For type 2 the view entry is removed even when audio keeps playing on the same
				// engine stream.
				Object o = mPlayStreamSurface.remove(stream);
				// 无渲染视图时存放的是Null
				SurfaceView surfaceView = o instanceof SurfaceView ? (SurfaceView) o : null;
				SolvoNo.getInstance().AveStopRendererVideo(status.play_stream_id,
						surfaceView);

				// 停止接受视频数据
				SolvoNo.getInstance().AveStopVideoReceive(
						status.play_stream_id);
				
				if(status.play_video_type==2){//只接受视频
					SolvoNo.getInstance().AveStopPlayStream(status.play_stream_id,
							stream.getVideoType(), status.play_vid,
							status.play_aid);
					mPlayStreamStatus.remove(stream);
				}else if(status.play_video_type==3){//以前收全了，减一个接收视频
					status.play_video_type=1;
				}
				
				// Returns the removed view, or null when the Null marker was stored.
				return surfaceView;
			}else if(stream.getVideoType() == 3){
				
				// A full stream tears down audio, video and the engine stream, and removes both
				// map entries.
				SolvoNo.getInstance().AveStopAudioReceive(status.play_stream_id);
				SolvoNo.getInstance().AveStopAudioPlayout(status.play_stream_id);
				
				Object o = mPlayStreamSurface.remove(stream);
				SurfaceView surfaceView = o instanceof SurfaceView ? (SurfaceView) o : null;
				SolvoNo.getInstance().AveStopRendererVideo(status.play_stream_id,
						surfaceView);
				SolvoNo.getInstance().AveStopVideoReceive(
						status.play_stream_id);
				
				SolvoNo.getInstance().AveStopPlayStream(status.play_stream_id,
						stream.getVideoType(), status.play_vid,
						status.play_aid);
				
				mPlayStreamStatus.remove(stream);
				return surfaceView;
			}

			// Video types other than 1, 2 and 3 change nothing and return null.
			return null;
		}
	}

	/**
	 * 停止视频直播
	 */
	public SurfaceView stopPlay() {
		// Acts only when exactly one stream has a play entry.
		if (mPlayStreamSurface.size() == 1) {
			Stream stream = mPlayStreamSurface.entrySet().iterator().next()
					.getKey();
			return stopPlay(stream);
		}

		return null;
	}

	/**
	 * 返回Stream集合
	 * 
	 * @return
	 */
	public List<Stream> getStreamList() {
		// The live list is returned rather than a copy, so callers see later additions and
		// removals.
		return mStreamList;
	}

	/**
	 * 添加Stream
	 * 
	 * @param block
	 */
	public void onStreamCreated(StreamBlock block) {

		// Duplicates are detected with isSameStream on vid and aid. An existing entry is kept and
		// reported again instead of adding a second one. Listeners get onStreamChanged first, then
		// onStreamCreated with the stored Stream, even when nothing was added.
		Stream streamAdded = null;
		boolean add = true;
		for (int i = 0; i < mStreamList.size(); i++) {
			if (isSameStream(block.bean(), mStreamList.get(i))) {
				streamAdded = mStreamList.get(i);
				add = false;
				break;
			}
		}
		if (add) {
			streamAdded = block.bean();
			mStreamList.add(streamAdded);
		}

		for (int i = 0; i < mListenerList.size(); i++) {
			mListenerList.get(i).onStreamChanged();
		}

		for (int i = 0; i < mListenerList.size(); i++) {
			mListenerList.get(i).onStreamCreated(streamAdded);
		}

	}

	/**
	 * 删除Stream
	 * 
	 * @param block
	 */
	public void onStreamDestroyed(StreamBlock block) {

		// Removes the first entry with the same vid and aid. onStreamChanged fires only when
		// something was removed, but onStreamDestroyed fires every time, with null when nothing
		// matched.
		Stream streamRemove = null;
		boolean remove = false;
		for (int i = 0; i < mStreamList.size(); i++) {
			if (isSameStream(block.bean(), mStreamList.get(i))) {
				streamRemove = mStreamList.remove(i);
				remove = true;
				break;
			}
		}

		if (remove) {
			for (int i = 0; i < mListenerList.size(); i++) {
				mListenerList.get(i).onStreamChanged();
			}
		}

		for (int i = 0; i < mListenerList.size(); i++) {
			mListenerList.get(i).onStreamDestroyed(streamRemove);
		}
	}
	
	public void onPlayDisconnet(long vid,long aid) {

		// Searches the listed streams for both ids. Listeners receive null when no listed stream
		// matches.
		Stream stream=null;
		for (int i = 0; i < mStreamList.size(); i++) {
			if (mStreamList.get(i).getAid()==aid&&mStreamList.get(i).getVid()==vid) {
				stream=mStreamList.get(i);
				break;
			}
		}


		for (int i = 0; i < mListenerList.size(); i++) {
			mListenerList.get(i).onPlayDisconnet(stream);
		}
	}
	
	public void onPublishDisconnet(long vid,long aid) {

		// Same lookup as onPlayDisconnet, reported through onPublishDisconnet.
		Stream stream=null;
		for (int i = 0; i < mStreamList.size(); i++) {
			if (mStreamList.get(i).getAid()==aid&&mStreamList.get(i).getVid()==vid) {
				stream=mStreamList.get(i);
				break;
			}
		}


		for (int i = 0; i < mListenerList.size(); i++) {
			mListenerList.get(i).onPublishDisconnet(stream);
		}
	}

	/**
	 * 当前Stream集合变化
	 */
	public void onStreamChanged() {

		for (int i = 0; i < mListenerList.size(); i++) {
			mListenerList.get(i).onStreamChanged();
		}
	}

	/**
	 * 清空Stream集合
	 */
	public void clearStreamList() {

		// Clears only the room list. The publish and play maps and the engine streams are
		// untouched.
		mStreamList.clear();
		for (int i = 0; i < mListenerList.size(); i++) {
			mListenerList.get(i).onStreamChanged();
		}
	}

	/**
	 * 获取摄像头数量
	 * 
	 * @return
	 */
	public int numberOfCaptureDevices() {

		// The local-camera start uses this count as the upper bound for the device id.
		return SolvoNo.getInstance().AveNumberOfCaptureDevices();
	}

	/**
	 * 设置输入静音
	 * 
	 * @param muted
	 */
	public void setInputMuted(boolean muted) {

		// Applies the mute flag to the engine stream of every entry in the play map; publish
		// streams are not touched. When nothing is playing it does nothing.
		if (isPlay()) {
			for (Map.Entry<Stream, Object> entry : mPlayStreamSurface.entrySet()) {
				Stream stream = entry.getKey();
				StreamStatus status = mPlayStreamStatus.get(stream);
				SolvoNo.getInstance().AveSetInputMute(status.play_stream_id,
						muted);
			}
		}
	}

	/**
	 * 设置听筒开关状态
	 */
	public void setLoudspeakerStatus(boolean enable, Context context) {

		SolvoNo.getInstance().AveSetLoudspeakerStatus(enable);
	}

	/**
	 * 设置音量大小
	 */
	public void setSpeakerVolume(int volume, Context context) {

		SolvoNo.getInstance().AveSetSpeakerVolume(volume);
	}
	
	public void enableYUVToMix(Stream stream, boolean enable,Context context) {
		// This reads play_stream_id from a play status, and it throws if the stream is not
		// playing.
		SolvoNo.getInstance().AveEnableYUVToMix(mPlayStreamStatus.get(stream).play_stream_id,enable);
    } 
	/**
	 * 判断两个Stream对象是否相等
	 * 
	 * @param stream1
	 * @param stream2
	 * @return
	 */
	public boolean isSameStream(Stream stream1, Stream stream2) {

		// Two nulls count as the same. Otherwise only vid and aid are compared, so streams that
		// differ in size or codec still match.
		if (stream1 == null && stream2 == null) {
			return true;
		}

		else if (stream1 == null || stream2 == null) {
			return false;
		}

		else {
			if (stream1.getAid() == stream2.getAid()
					&& stream1.getVid() == stream2.getVid()) {
				return true;
			}
		}

		return false;
	}

	/**
	 * 获取播放的SurfaceView
	 * 
	 * @param stream
	 * @return
	 */
	public SurfaceView getPlaySurfaceView(Stream stream) {

		// Returns null both for the Null marker and for a stream with no entry, because casting a
		// null value gives null.
		Object object = mPlayStreamSurface.get(stream);
		if (object instanceof Null) {
			return null;
		} else {
			return (SurfaceView) object;
		}
	}

	/**
	 * Stream转换VideoCodecInst
	 * 
	 * @param stream
	 * @return
	 */
	private VideoCodecInst streamToVideoCodecInst(Stream stream) {

		// Copies size, bitrates and framerate from the Stream. plName is the name of the codec
		// type whose flag matches the stream's video codec code.
		VideoCodecInst videoCodecInst = new VideoCodecInst();
		videoCodecInst.width = stream.getWidth();
		videoCodecInst.height = stream.getHeight();
		videoCodecInst.maxBitrate = stream.getMaxBitrate();
		videoCodecInst.minBitrate = stream.getMinBitrate();
		videoCodecInst.targetBitrate = stream.getTargetBitrate();
		videoCodecInst.startBitrate = stream.getStartBitrate();
		videoCodecInst.plName = VideoCodecType.getTypeByFlag(
				stream.getVideoCodecCode()).getName();
		videoCodecInst.maxFramerate = stream.getMaxFramerate();
		return videoCodecInst;
	}

	/**
	 * 获取streamId
	 * 
	 * @param vid
	 * @param aid
	 * @return
	 */
	private String getStreamId(long vid, long aid) {
		// Joins vid and aid with an underscore; for example, vid 12 and aid 34 give "12_34".
		return new StringBuilder().append(vid).append("_").append(aid)
				.toString();
	}

	// NetWorkListener接口

	@Override
	public void GB_requestDidSuccess(String response, int tag) {
		ResponseUtils.isSuccessStr(response);
	}

	@Override
	public void GB_requestDidFailed(int tag) {

	}

	/**
	 * 系统进入非激活状态（处理程序进入后台，App关闭等）
	 */
	public void applicationWillResignActive() {
		// Going to the background stops only the renderers of played streams that carry video and
		// have a real view. Receiving goes on, and the map keeps the old views.
		if (isPlay()) {
			StreamStatus streamStatus;
			Object object;
			Set<Stream> keys = mPlayStreamSurface.keySet();
			for (Stream stream : keys) {
				object = mPlayStreamSurface.get(stream);
				// A null value is treated like the Null marker, so no renderer call is made for
				// it.
				if (object == null) {
					object = new Null();
				}
				streamStatus = mPlayStreamStatus.get(stream);
				if (object instanceof SurfaceView && (stream.getVideoType() == 2 || stream.getVideoType() == 3)) {
					SolvoNo.getInstance().AveStopRendererVideo(
							streamStatus.play_stream_id, (SurfaceView) object);
				}
			}
		}
	}

	/**
	 * 系统进入激活状态（处理程序进入前台，App打开等）
	 */
	public void applicationDidBecomeActive(StreamListener streamListener) {

		// On return each such stream gets a fresh SurfaceView built from the SDK context. It is
		// handed to streamListener, stored in the map, and rendering restarts on it. Replacing the
		// value of an existing key is not a structural change, so calling put while iterating
		// keySet does not break the loop.
		if (isPlay()) {
			StreamStatus streamStatus;
			Object object;
			Set<Stream> keys = mPlayStreamSurface.keySet();
			for (Stream stream : keys) {
				object = mPlayStreamSurface.get(stream);
				if (object == null) {
					object = new Null();
				}
				streamStatus = mPlayStreamStatus.get(stream);
				if (object instanceof SurfaceView
						&& (stream.getVideoType() == 2 || stream.getVideoType() == 3)) {
					SurfaceView surfaceView = createSurfaceView(BukaSDK
							.getInstance().getContext());
					streamListener.onStreamPlaySuccess(stream, surfaceView);
					mPlayStreamSurface.put(stream, surfaceView);
					SolvoNo.getInstance().AveStartRendererVideo(
							streamStatus.play_stream_id, surfaceView);
				}
			}
		}
	}
	
	
	public void setAveObserverListener(IAveObserver callback) {
		// Streams started after this call get the given callback instead of the built-in one that
		// feeds PlayAudio and the disconnect events.
		this.mListener = callback;
	}
	

    private AudioTrack _trackplayer = null;
    private int _samplesPerSec;
    private int _channels;
    private int _bitsPerSample;
    private int _bufsize;
    private int _mPlayOffset;
    private byte[] _data;
    private int _minbufsize;
    private boolean m_run;
    /**
     * Queue that AudioPlay's thread drains. AveAudioPlay creates it with capacity 5000 and fair
     * ordering.
     */
    private ArrayBlockingQueue<byte[]> streamDatain;
    
    private int _bufferedPlaySamples = 0;     // Number of samples buffered in the track
    private int _playPosition = 0;            // Samples played since start of playback
    
    public void AveAudioPlay(int samplesPerSec, int channels, int bitsPerSample)
    {
        // Saves the format, resets the offsets and sets m_run, which keeps AudioPlay's loop
        // running.
        _samplesPerSec = samplesPerSec;
        _channels = channels;
        _bitsPerSample = bitsPerSample;
        _minbufsize = 0;
        _mPlayOffset = 0;
        m_run = true;
        // The channel count and sample width choose the encoding. Any other combination leaves
        // _trackplayer unchanged, and PlayAudio returns -2 while it is null.
        if(_channels == 1)
        {
	        switch(_bitsPerSample)
	        {
	          case 8:
	        	_bufsize = AudioTrack.getMinBufferSize(samplesPerSec, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_8BIT);
	            _trackplayer =new AudioTrack(AudioManager.STREAM_VOICE_CALL, samplesPerSec, 
            			AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_8BIT, 
            			_bufsize, AudioTrack.MODE_STREAM);
		        _minbufsize = _bufsize;
	            break;
	          case 16:
	        	_bufsize = AudioTrack.getMinBufferSize(samplesPerSec, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT);
                _trackplayer =new AudioTrack(AudioManager.STREAM_VOICE_CALL, samplesPerSec, 
                		AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT, 
                		_bufsize, AudioTrack.MODE_STREAM);
		        _minbufsize = _bufsize;
        		_bufsize = AudioTrack.getMinBufferSize(8000, AudioFormat.CHANNEL_CONFIGURATION_MONO, AudioFormat.ENCODING_PCM_16BIT);
                _trackplayer =new AudioTrack(AudioManager.STREAM_MUSIC, 8000, 
                AudioFormat.CHANNEL_CONFIGURATION_MONO, AudioFormat.ENCODING_PCM_16BIT, 
                		_bufsize, AudioTrack.MODE_STREAM);

	            break;
	        }
        	// _data is sized to the minimum buffer. It has zero length when the sample width
        	// matched no case.
        	_data = new byte[_minbufsize];
        }
        else if(_channels==2)
        {
	        switch(_bitsPerSample)
	        {
	          case 8:
	        	_bufsize = AudioTrack.getMinBufferSize(samplesPerSec, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_8BIT);
                _trackplayer =new AudioTrack(AudioManager.STREAM_VOICE_CALL, samplesPerSec, 
                		AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT, 
                		_bufsize, AudioTrack.MODE_STREAM);
		        _minbufsize = _bufsize;
	            break;
	          case 16:
	        	_bufsize = AudioTrack.getMinBufferSize(samplesPerSec, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT);
                _trackplayer =new AudioTrack(AudioManager.STREAM_VOICE_CALL, samplesPerSec, 
                		AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT, 
                		_bufsize, AudioTrack.MODE_STREAM);
		        _minbufsize = _bufsize;
	            break;
	        }
        	_data = new byte[_minbufsize];
        }
        
        // AudioPlay waits until more than 3000 of these 5000 slots are filled before it writes.
        streamDatain = new ArrayBlockingQueue<byte[]>(5000,true);
    }
    
    private byte[] _tempBufPlay;
    private boolean _doPlayInit = true;
    int tt=0;
    public int PlayAudio(byte[] buf,int len)
    {
        if (_trackplayer == null) {
			return -2;
        }
        
        // Raises the calling thread to urgent-audio priority on the first call only. That thread
        // is whichever one delivers OnRTSPPCM, and a failure to set the priority is ignored.
        if (_doPlayInit)
        {
            // Set priority, only start once
            {
                try
                {
                    android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_URGENT_AUDIO); 
                }
                catch (Exception ex)
                {
                    
                }
            }

            _doPlayInit = false;
        }

        _tempBufPlay = buf;
        
        // In streaming mode write returns the number of bytes the track accepted.
        int res = _trackplayer.write(_tempBufPlay, 0, len);

        // Bytes are halved to count 16-bit mono samples; writing 320 bytes adds 160.
        _bufferedPlaySamples += res >> 1;

        // The playback head counts frames played since play(). Subtracting its advance since the
        // last call leaves the samples still queued. Example: 160 written and the head moves from
        // 1000 to 1080, so 80 samples stay counted.
        int  playPos = _trackplayer.getPlaybackHeadPosition();

        // If the head has moved backwards, the reference is reset to 0 before the advance is
        // computed.
        if (playPos < _playPosition)  // wrap around
        {
        	_playPosition = 0;
        }
        _bufferedPlaySamples -= (playPos - _playPosition);
        _playPosition = playPos;

        // A short write returns -1, although the samples it did write were already counted above.
        if (!(res==len))
        {
            return -1;
        }

        return(_bufferedPlaySamples);
    }
    
    public void AveAudioStartPlay() {
        // Written data is heard only after play(). startPlay calls this when the first stream
        // starts playing.
        if( _trackplayer != null){
			_trackplayer.play();
		}
    }
        
    public void AveAudioPausePlay(){
		if (_trackplayer != null){
			_trackplayer.pause();
		}
    }

    /**
     * Writes bytes straight to the track, without the sample counting that PlayAudio does.
     */
    public void AveAudioWrite(byte[] audioData, int sizeInBytes){
        if(null != _trackplayer){
			_trackplayer.write(audioData,0, sizeInBytes);
        }

    }   
        
    public void AveAudioStopPlay(){
		if (_trackplayer != null){
			// stop() halts playback, and the track can be started again afterwards.
			// AveAudioDestroy instead releases it and sets the field to null, after which these
			// methods do nothing.
			_trackplayer.stop();
        }
    }

    public void AveAudioDestroy(){
		if (_trackplayer != null){
	        _trackplayer.release();  
	        _trackplayer = null;  
        }
    }
    
    public void AudioPlay(){
    	
    	// Starts a thread that plays buffers from streamDatain while m_run is true.
    	new Thread(new Runnable() {
    		
            @Override
            public void run() {
                	
            	boolean is_ok = false;
            	AveAudioStartPlay();
            	while(m_run){
            		
            		try {
            			int temp = streamDatain.size();
            			// 缓存超过3000帧才开始写入，直到取空
            			if(streamDatain.size()>3000){
            				is_ok =true;
            			}
            			
            			if(streamDatain.size()<1){
            				is_ok =false;
            			}
            			
            			// Writing starts once more than 3000 buffers are queued and goes on until
            			// the queue is empty, then waits until it is past 3000 again. take() runs
            			// only when the queue was just seen non-empty.
            			if(is_ok){
            				byte[] data=streamDatain.take();
            				// Zero-length buffers are skipped.
            				if(data.length>0){
            					_trackplayer.write(data, 0, data.length);
            				}
            			}
            			
            			Log.v("qh", "11111111111111"+Integer.toString(temp));
            		} catch (InterruptedException e) {
            			e.printStackTrace();
            		}
            		
            	}
                // After the loop ends, the track is stopped from this thread.
                AveAudioStopPlay();  
            }

		}).start();
    	
    }	
        
}
