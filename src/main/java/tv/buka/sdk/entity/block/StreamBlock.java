/*
 * Carries one media stream's description on top of the user fields of UserBlock. The values come
 * from a JSON body or from arguments, and go back out as JSON, a TLV byte array or a Stream bean.
 * The string constructor lets UserBlock parse the same body for the user fields first, then reads
 * the fifteen stream keys itself. json() likewise extends the parent's object with those keys, so
 * parsing and writing share one set of key names. bean() copies the inherited, user and stream
 * values into a Stream.
 */
package tv.buka.sdk.entity.block;

import org.json.JSONException;
import org.json.JSONObject;

import tv.buka.sdk.entity.Stream;
import tv.buka.sdk.manager.PackageManager;

/**
 * 视频流信息
 * 
 */
public class StreamBlock extends UserBlock{

	private long mAid;
	private long mVid;
	private int mWidth;
	private int mHeight;
	private int mStartBitrate;
	private int mMaxBitrate;
	private int mMinBitrate;
	private int mTargetBitrate;
	private int mMaxFramerate;
	private int mAudioCodecCode;
	private int mVideoCodecCode;
	private int mContentType;
	private int mVideoType;
	private String mIp;
	private long mTimestamp;
	
	/**
	 * These JSON key names are used both when parsing the body and in json(); changing one alters
	 * what is read and what is written alike.
	 */
	private final String KEY_AID = "aid";
	private final String KEY_VID = "vid";
	private final String KEY_WIDTH = "width";
	private final String KEY_HEIGHT = "height";
	private final String KEY_START_BITRATE = "start_bitrate";
	private final String KEY_MAX_BITRATE = "max_bitrate";
	private final String KEY_MIN_BITRATE = "min_bitrate";
	private final String KEY_TARGET_BITRATE = "target_bitrate";
	private final String KEY_MAX_FRAMERATE = "max_framerate";
	private final String KEY_AUDIO_CODEC_CODE = "audio_codec_code";
	private final String KEY_VIDEO_CODEC_CODE = "video_codec_code";
	private final String KEY_CONTENT_TYPE = "content_type";
	private final String KEY_VIDEO_TYPE = "video_type";
	private final String KEY_IP = "ip";
	private final String KEY_TIMESTAMP = "timestamp";
	
	/**
	 * Every stream key is required, because getLong, getInt and getString throw JSONException on a
	 * missing or unconvertible key, and the catch only prints it. Fields are therefore filled in
	 * order up to the first failure: a body without "width" still sets aid and vid, but leaves
	 * width through timestamp at 0 and ip null.
	 */
	public StreamBlock(String body) {
		super(body);
		try {
			JSONObject jo = new JSONObject(body);
			setAid(jo.getLong(KEY_AID));
			setVid(jo.getLong(KEY_VID));
			setWidth(jo.getInt(KEY_WIDTH));
			setHeight(jo.getInt(KEY_HEIGHT));
			setStartBitrate(jo.getInt(KEY_START_BITRATE));
			setMaxBitrate(jo.getInt(KEY_MAX_BITRATE));
			setMinBitrate(jo.getInt(KEY_MIN_BITRATE));
			setTargetBitrate(jo.getInt(KEY_TARGET_BITRATE));
			setMaxFramerate(jo.getInt(KEY_MAX_FRAMERATE));
			setAudioCodecCode(jo.getInt(KEY_AUDIO_CODEC_CODE));
			setVideoCodecCode(jo.getInt(KEY_VIDEO_CODEC_CODE));
			setContentType(jo.getInt(KEY_CONTENT_TYPE));
			setVideoType(jo.getInt(KEY_VIDEO_TYPE));
			setIp(jo.getString(KEY_IP));
			setTimestamp(jo.getLong(KEY_TIMESTAMP));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}
	/**
	 * User identity goes to UserBlock's argument constructor, and every stream value is set
	 * directly, with no parsing and no range checks.
	 */
	public StreamBlock(String sessionId, String userId, String loginId, int role, String userNickName,
			long aid,long vid,int width,int height,int startBitrate,int maxBitrate
			,int minBitrate,int targetBitrate,int maxFramerate,int audioCodecCode,int videoCodecCode,int contentType
			,int videoType,String ip,long timestamp) {
		super(sessionId,userId, loginId,role, userNickName);
		setAid(aid);
		setVid(vid);
		setWidth(width);
		setHeight(height);
		setStartBitrate(startBitrate);
		setMaxBitrate(maxBitrate);
		setMinBitrate(minBitrate);
		setTargetBitrate(targetBitrate);
		setMaxFramerate(maxFramerate);
		setAudioCodecCode(audioCodecCode);
		setVideoCodecCode(videoCodecCode);
		setContentType(contentType);
		setVideoType(videoType);
		setIp(ip);
		setTimestamp(timestamp);
	}
	
	/**
	 * Passes the inherited values first, then the user fields, then the stream fields in the same
	 * order as the setters; session id arrives as "" rather than null because getSessionId()
	 * replaces null.
	 */
	public Stream bean(){
		return new Stream(getSdk(), getVersion_code(), 
				getDevice(), getOs(), getSessionId(), getUserId(), 
				getLoginId(), getRole(), getUserNickname(), 
				getAid(), getVid(), getWidth(), getHeight(), getStartBitrate(), 
				getMaxBitrate(), getMinBitrate(), getTargetBitrate(), 
				getMaxFramerate(), getAudioCodecCode(), getVideoCodecCode(),
				getContentType(), getVideoType(), getIp(), getTimestamp());
	}
	
	@Override
	public byte[] tlv(char type) {
		// json() here resolves to this class's override, so the payload holds the stream keys
		// along with the parent's.
		return PackageManager.getInstance().writeTlv(type,json().toString());
	}
	
	@Override
	protected JSONObject json() {
		// Starts from the parent's object, so the user and base keys are present, and the stream
		// keys below are added to that same object.
		JSONObject jo = super.json();
		try {
			jo.put(KEY_AID, getAid());
			jo.put(KEY_VID, getVid());
			jo.put(KEY_WIDTH, getWidth());
			jo.put(KEY_HEIGHT, getHeight());
			jo.put(KEY_START_BITRATE, getStartBitrate());
			jo.put(KEY_MAX_BITRATE, getMaxBitrate());
			jo.put(KEY_MIN_BITRATE, getMinBitrate());
			jo.put(KEY_TARGET_BITRATE, getTargetBitrate());
			jo.put(KEY_MAX_FRAMERATE, getMaxFramerate());
			jo.put(KEY_AUDIO_CODEC_CODE, getAudioCodecCode());
			jo.put(KEY_VIDEO_CODEC_CODE, getVideoCodecCode());
			jo.put(KEY_CONTENT_TYPE, getContentType());
			jo.put(KEY_VIDEO_TYPE, getVideoType());
			// org.json drops the mapping when the value is null, so a null ip leaves no "ip" key
			// in the output.
			jo.put(KEY_IP, getIp());
			jo.put(KEY_TIMESTAMP, getTimestamp());
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jo;
	}
	
	public long getAid() {
		return mAid;
	}

	public void setAid(long mAid) {
		this.mAid = mAid;
	}

	public long getVid() {
		return mVid;
	}

	public void setVid(long mVid) {
		this.mVid = mVid;
	}

	public int getWidth() {
		return mWidth;
	}

	public void setWidth(int mWidth) {
		this.mWidth = mWidth;
	}

	public int getHeight() {
		return mHeight;
	}

	public void setHeight(int mHeight) {
		this.mHeight = mHeight;
	}
	
	
	/**
	 * This is null when the body had no usable ip key, when parsing stopped before it, or when
	 * null was passed to the constructor.
	 */
	public String getIp() {
		return mIp;
	}

	public long getTimestamp() {
		return mTimestamp;
	}
	
	public void setStartBitrate(int mStartBitrate) {
		this.mStartBitrate = mStartBitrate;
	}

	public void setMaxBitrate(int mMaxBitrate) {
		this.mMaxBitrate = mMaxBitrate;
	}

	public void setMinBitrate(int mMinBitrate) {
		this.mMinBitrate = mMinBitrate;
	}

	public void setTargetBitrate(int mTargetBitrate) {
		this.mTargetBitrate = mTargetBitrate;
	}

	public void setMaxFramerate(int mMaxFramerate) {
		this.mMaxFramerate = mMaxFramerate;
	}

	public void setContentType(int mContentType) {
		this.mContentType = mContentType;
	}

	public void setVideoType(int mVideoType) {
		this.mVideoType = mVideoType;
	}

	public void setIp(String mIp) {
		this.mIp = mIp;
	}

	public void setTimestamp(long mTimestamp) {
		this.mTimestamp = mTimestamp;
	}

	public int getVideoCodecCode() {
		return mVideoCodecCode;
	}

	public void setVideoCodecCode(int mVideoCodecCode) {
		this.mVideoCodecCode = mVideoCodecCode;
	}

	public int getAudioCodecCode() {
		return mAudioCodecCode;
	}

	public void setAudioCodecCode(int mAudioCodecCode) {
		this.mAudioCodecCode = mAudioCodecCode;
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

	public int getContentType() {
		return mContentType;
	}

	public int getVideoType() {
		return mVideoType;
	}
	
}
