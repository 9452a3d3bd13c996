package tv.buka.sdk.entity.block;

/**
 * One TLV package as PackageManager.readTlv splits it: type byte, JSON length and JSON text.
 */
public class Package {
    /**
     * Type, length and JSON are set one by one, so mLength is the length as read and need not
     * match mJson.length().
     */
    private char mType;
    private int mLength;
    private String mJson;

    public char getType() {
        return mType;
    }

    public void setType(char type) {
        mType = type;
    }

    public int getLength() {
        return mLength;
    }

    public void setLength(int length) {
        mLength = length;
    }

    public String getJson() {
        return mJson;
    }

    public void setJson(String json) {
        mJson = json;
    }
}
