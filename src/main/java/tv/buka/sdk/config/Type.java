/*
 * Single-character message type codes. The TLV writer takes one of these as the type, as ChatBlock
 * does with CHAT and RpcBlock does with RPC. S2C_USER_CHANGE and USER_CHANGE share the value 5.
 */
package tv.buka.sdk.config;

public class Type {
    public static final char C2S_SUBSCRIBE = 1;
    public static final char S2C_SUBSCRIBE = 2;
    public static final char S2C_USER_OUT = 3;
    public static final char S2C_USER_NUM = 4;
    public static final char S2C_USER_CHANGE = 5;
    public static final char USER_CHANGE = 5;


    //用户
    public static final char USER_IN = 0x12;

    //聊天
    public static final char CHAT = 0x11;

    //rpc
    public static final char RPC = 0x13;

    public static final char STREAM_CREATE = 0x14;
    public static final char STREAM_DESTROYED = 0x15;
}
