package tv.buka.sdk.options;

/**
 * Audio codecs: the flag goes into a stream's audio_codec_code, the code is the engine's codec index.
 */
public enum AudioCodecType {
    /**
     * Flag and code differ: streams carry flag 1, the engine is given index 0.
     */
    AudioCodecTypeOPUS(1, 0);

    private final int flag;
    private final int code;

    AudioCodecType(int flag, int code) {
        this.flag = flag;
        this.code = code;
    }

    public int getFlag() {
        return flag;
    }

    public int getCode() {
        return code;
    }

    /** Null for a flag no codec has. */
    public static AudioCodecType getTypeByFlag(int flag) {
        // Linear scan over the values; with one codec, only flag 1 matches.
        for (AudioCodecType type : values()) {
            if (type.flag == flag) return type;
        }
        return null;
    }
}
