/*
 * Frames and parses the TLV packets sent over the signal link: one type byte, a four-byte
 * little-endian length, then the body. writeTCPTlv nests a two-byte little-endian body length
 * inside the value. sendPackage hands finished frames to SignalJNI by server id.
 */
package tv.buka.sdk.manager;

import android.util.Log;

import tv.buka.sdk.jni.signal.SignalJNI;

/**
 * TCP包管理器
 */
public class PackageManager {

    private static final String TAG = "PackageManager";

    private static class LazyHolder {
        private static final PackageManager INSTANCE = new PackageManager();
    }

    public static final PackageManager getInstance() {
        return LazyHolder.INSTANCE;
    }

    /**
     * 发送字节数据
     *
     * @param mServerId
     * @param bytes
     */
    public void sendPackage(int mServerId, byte[] bytes) {
        Log.d(TAG, "sendPackage:" + mServerId);
        SignalJNI.getInstance().SendMsg(bytes, bytes.length, mServerId);
    }

    /**
     * 为BodyBuffer写入TLV头
     *
     * @param tag_id
     * @param json_body
     */
    public byte[] writeTlv(char tag_id, String json_body) {
        // The length is counted in encoded bytes (platform default charset), not characters. For
        // the body "{}" the frame is tag, 2, 0, 0, 0, then the two body bytes: seven bytes in all.
        byte[] header = new byte[5];
        int bodyLength = json_body.getBytes().length;
        header[0] = (byte) (tag_id & 0xFF);
        byte[] dataLength = intToByte(bodyLength);
        for (int i = 0; i < dataLength.length; i++) {
            header[i + 1] = dataLength[i];
        }
        return appendBytes(header, json_body.getBytes());
    }

    /**
     * 为BodyBuffer写入TLV头
     *
     * @param tag_id
     * @param json_body
     */
    public byte[] writeTCPTlv(char tag_id, String json_body) {
        // Builds five zeroed header bytes, the short body length and the body, then fills in the
        // header. For the body "{}" that is 5 + 2 + 2 = 9 bytes, and the length field is 9 - 5 =
        // 4, giving tag, 4, 0, 0, 0, 2, 0, then the body. The short cast keeps only the low 16
        // bits of the byte count.
        byte[] header = new byte[5];
        byte[] length_json_body = shortToByte((short) json_body.getBytes().length);
        byte[] result = appendBytes(appendBytes(header, length_json_body), json_body.getBytes());
        int bodyLength = result.length - 5;
        result[0] = (byte) (tag_id & 0xFF);
        byte[] dataLength = intToByte(bodyLength);
        for (int i = 0; i < dataLength.length; i++) {
            result[i + 1] = dataLength[i];
        }
        return result;
    }

    public tv.buka.sdk.entity.block.Package readTlv(byte[] bytes) {
        char type = byteToChar(subBytes(bytes, 0, 1));
        int length = byteToInt(subBytes(bytes, 1, 4));
        // Rejects a negative length or one that runs past the end of the array; bytes after the
        // declared length are ignored.
        if (bytes.length < 5 || length < 0 || length > bytes.length - 5) {
            throw new IllegalArgumentException("Invalid TLV length: " + length);
        }
        byte[] json_bytes = subBytes(bytes, 5, length);
        tv.buka.sdk.entity.block.Package block = new tv.buka.sdk.entity.block.Package();
        block.setLength(length);
        block.setJson(new String(json_bytes));
        block.setType(type);
        return block;
    }

    /**
     * BYTE转CHAR
     *
     * @param bytes
     * @return
     */
    public char byteToChar(byte[] bytes) {
        return (char) (bytes[0] & 0xFF);
    }

    /**
     * BYTE转SHORT
     *
     * @param bytes
     * @return
     */
    public short byteToShort(byte[] bytes) {
        short s0 = (short) (bytes[0] & 0xFF);
        short s1 = (short) (bytes[1] & 0xFF);
        s1 <<= 8;
        return (short) (s0 | s1);
    }

    /**
     * BYTE转INT
     *
     * @param bytes
     * @return
     */
    public int byteToInt(byte[] bytes) {
        int ret = 0;
        for (int i = 0; i < bytes.length; i++) {
            // Little-endian: byte i fills bits 8*i upward, so 4, 0, 0, 0 gives 4 and 0, 1, 0, 0
            // gives 256.
            ret += (bytes[i] & 0xFF) << (i * 8);
        }
        return ret;
    }

    public String byteToString(byte[] bytes) {
        return new String(bytes);
    }

    /**
     * SHORT转BYTE
     *
     * @param value
     * @return
     */
    public byte[] shortToByte(short value) {
        byte[] b = new byte[2];
        b[0] = (byte) (value & 0xff);
        b[1] = (byte) ((value & 0xff00) >> 8);
        return b;
    }

    /**
     * INT转BYTE
     *
     * @param i
     * @return
     */
    private byte[] intToByte(int i) {
        byte[] buf = new byte[4];
        buf[0] = (byte) (i & 0xff);
        buf[1] = (byte) ((i & 0xff00) >> 8);
        buf[2] = (byte) ((i & 0xff0000) >> 16);
        // The signed shift of the top byte is harmless because the byte cast keeps only the low
        // eight bits.
        buf[3] = (byte) ((i & 0xff000000) >> 24);
        return buf;
    }

    private byte[] appendBytes(byte[] bytes1, byte[] bytes2) {
        byte[] buff = new byte[bytes1.length + bytes2.length];
        int n = 0;
        for (int i = 0; i < bytes1.length; i++) {
            buff[n] = bytes1[i];
            n++;
        }
        // Copies exactly bytes2.length bytes after the first array.
        for (int i = 0; i < buff.length - bytes1.length; i++) {
            buff[n] = bytes2[i];
            n++;
        }
        return buff;
    }

    /**
     * Throws ArrayIndexOutOfBoundsException when off + len runs past the end of the source.
     */
    public byte[] subBytes(byte[] bytes, int off, int len) {
        byte[] buff = new byte[len];
        for (int i = 0; i < buff.length; i++) {
            buff[i] = bytes[off + i];
        }
        return buff;
    }

}
