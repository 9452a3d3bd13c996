package tv.buka.sdk.options;

/**
 * Video codecs: the flag goes into a stream's video_codec_code, the code is the engine's codec index
 * and the name its payload name.
 */
public enum VideoCodecType {
    /**
     * Streams carry flag 1; index 0 and the payload name "H264" are what the engine is given.
     */
    VideoCodecTypeMC264(1, 0, "H264");

    private final int flag;
    private final int code;
    private final String name;

    VideoCodecType(int flag, int code, String name) {
        this.flag = flag;
        this.code = code;
        this.name = name;
    }

    public int getFlag() {
        return flag;
    }

    public int getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    /** Null for a flag no codec has. */
    public static VideoCodecType getTypeByFlag(int flag) {
        // Callers must handle null for any flag but 1.
        for (VideoCodecType type : values()) {
            if (type.flag == flag) return type;
        }
        return null;
    }
}
