/*
 * Connects a native signalling library to the Java SDK. Java code calls the native methods to
 * start and stop the service, set timeouts and buffer size, create or close a service by type,
 * give it a server list and send TLV-encoded messages. Inbound data comes through the two static
 * callback methods, which wrap their arguments in small holder objects and post them to one
 * Handler on the main looper. That handler decodes message TLVs through PackageManager and routes
 * each type to the matching manager, while connection status goes to ConnectManager. Both the
 * library load and the handler are set up when the class initialises, so the SDK context must
 * already be available by then.
 */
package tv.buka.sdk.jni.signal;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.util.ArrayList;

import tv.buka.sdk.BukaSDK;
import tv.buka.sdk.config.Type;
import tv.buka.sdk.entity.block.ChatBlock;
import tv.buka.sdk.entity.block.NumBlock;
import tv.buka.sdk.entity.block.RpcBlock;
import tv.buka.sdk.entity.block.SessionBlock;
import tv.buka.sdk.entity.block.StreamBlock;
import tv.buka.sdk.entity.block.UserBlock;
import tv.buka.sdk.jni.entity.Server;
import tv.buka.sdk.manager.ChatManager;
import tv.buka.sdk.manager.ConnectManager;
import tv.buka.sdk.manager.MediaManager;
import tv.buka.sdk.manager.PackageManager;
import tv.buka.sdk.manager.RPCManager;
import tv.buka.sdk.manager.UserManager;

public class SignalJNI {
    private static final String TAG = "SignaJNI";

    static {
        // Runs in the static initialiser, ahead of the handler field below, so the library is
        // loaded before any native method can be called; if loading fails, class initialisation
        // fails with an UnsatisfiedLinkError.
        System.loadLibrary("bukasdksignal");
    }
    private final static int TAG_MSG = 1;
    private final static int TAG_STATUS = 2;
    private final static String TAG_CALLBACK_MSG = "msg";
    private final static String TAG_CALLBACK_SIZE = "size";
    private final static String TAG_CALLBACK_STATUS = "status";
    private final static String TAG_CALLBACK_SERVER_TYPE = "type";

    /**
     * Holder-class singleton: the instance is built when getInstance is first called, and JVM
     * class initialisation makes that creation happen once.
     */
    public static final SignalJNI getInstance() {
        return LazyHolder.INSTANCE;
    }

    private static class LazyHolder {
        private static final SignalJNI INSTANCE = new SignalJNI();
    }

    public native int StartService();

    public native int StopService();

    public native int SetConnectOverTime(int time);

    public native int SetKeepAliveTime(int time);

    public native int SetMaxMagBufSize(int size);

    public native int CreateService(int serverType);

    public native int CloseService(int serverType);

    /**
     * Hands the native side the candidate servers for the given service type.
     */
    public native int SetServerList(ArrayList<Server> serverList, int serviceType);

    /**
     * len is passed separately from the array, so the native side is told the byte count
     * explicitly.
     */
    public native int SendMsg(byte[] tlv, int len, int serviceType);

    /**
     * Bound to the main looper, so every manager callback below runs on the UI thread whatever
     * thread posted the message. Building it calls BukaSDK.getInstance().getContext(), so a null
     * context there makes SignalJNI fail to initialise.
     */
    final static Handler handler = new Handler(BukaSDK.getInstance().getContext().getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.obj instanceof MsgCallBack) {
                MsgCallBack msgCallBack = (MsgCallBack) msg.obj;

                // Only the TLV bytes are parsed; size and status from the callback are used just
                // for the log line.
                tv.buka.sdk.entity.block.Package temp = PackageManager.getInstance().readTlv(msgCallBack.getTlv());
                Log.d(TAG, "收到消息:服务ID:" + msgCallBack.getServiceType() + ",包长度:" + msgCallBack.getSize() + ",状态:" + msgCallBack.getStatus() + ",消息号:" + (int) temp.getType() + "::JSON长度:" + temp.getLength() + "::JSON内容:" + temp.getJson());
                /**
                 * Session
                 */
                if (temp.getType() == Type.S2C_SUBSCRIBE) {
                    // A subscribe reply counts as a successful connection for that service type
                    // and carries the session details.
                    ConnectManager.getInstance().onConnectSuccess(msgCallBack.getServiceType(), new SessionBlock(temp.getJson()));
                }
                /**
                 * user_out
                 */
                if (temp.getType() == Type.S2C_USER_OUT) {
                    UserManager.getInstance().onUserOut(new SessionBlock(temp.getJson()));
                }
                /**
                 * user_num_change
                 */
                if (temp.getType() == Type.S2C_USER_NUM) {
                    UserManager.getInstance().onUserNumChange(new NumBlock(temp.getJson()));
                }
                /**
                 * user_change
                 */
                if (temp.getType() == Type.S2C_USER_CHANGE) {
                    UserManager.getInstance().onUserChange(new UserBlock(temp.getJson()));
                }
                /**
                 * chat_recv
                 */
                if (temp.getType() == Type.CHAT) {
                    ChatManager.getInstance().onChat(new ChatBlock(temp.getJson()));
                }
                /**
                 * rpc_recv
                 */
                if (temp.getType() == Type.RPC) {
                    RPCManager.getInstance().onRPC(new RpcBlock(temp.getJson()));
                }
                /**
                 * user_in
                 */
                if (temp.getType() == Type.USER_IN) {
                    UserManager.getInstance().onUserIn(new UserBlock(temp.getJson()));
                }
                /**
                 * stream_created
                 */
                if (temp.getType() == Type.STREAM_CREATE) {
                    MediaManager.getInstance().onStreamCreated(new StreamBlock(temp.getJson()));
                }
                /**
                 * stream_destroyed
                 */
                if (temp.getType() == Type.STREAM_DESTROYED) {
                    MediaManager.getInstance().onStreamDestroyed(new StreamBlock(temp.getJson()));
                }
            }
            // Status updates carry no TLV and go straight to ConnectManager with the service type,
            // status and endpoint.
            if (msg.obj instanceof StatusCallBack) {
                StatusCallBack statusCallBack = (StatusCallBack) msg.obj;
                Log.d(TAG, "StatusCallBack:" + statusCallBack.getServiceType() + "," + statusCallBack.getStatus() + "," + statusCallBack.getIp() + "," + statusCallBack.getPort());
                ConnectManager.getInstance().onConnectStatusChange(statusCallBack.getServiceType(), statusCallBack.getStatus(), statusCallBack.getIp(), statusCallBack.getPort());
            }
        }
    };

    /**
     * Can be called from any thread: it copies the arguments into a MsgCallBack and posts it, and
     * decoding and dispatch happen later on the main looper in the order messages were posted.
     */
    public static void SignalMsgCallBack(int serviceType, byte[] tlv, int size, int status) {
        MsgCallBack msgCallBack = new MsgCallBack();
        msgCallBack.setServiceType(serviceType);
        msgCallBack.setTlv(tlv);
        msgCallBack.setSize(size);
        msgCallBack.setStatus(status);

        Message msg = new Message();
        msg.obj = msgCallBack;

        handler.sendMessage(msg);
    }

    /**
     * Same hand-off as SignalMsgCallBack, but for connection status; the handler tells the two
     * cases apart by the type of msg.obj.
     */
    public static void SignalStatusCallBack(int serviceType, int status, String ip, int port) {
        StatusCallBack statusCallBack = new StatusCallBack();
        statusCallBack.setServiceType(serviceType);
        statusCallBack.setIp(ip);
        statusCallBack.setPort(port);
        statusCallBack.setStatus(status);

        Message msg = new Message();
        msg.obj = statusCallBack;

        handler.sendMessage(msg);
    }


    /**
     * Value holder carried in Message.obj from SignalMsgCallBack to the handler.
     */
    static class MsgCallBack {
        private int serviceType;
        private byte[] tlv;
        private int size;
        private int status;

        public int getServiceType() {
            return serviceType;
        }

        public void setServiceType(int serviceType) {
            this.serviceType = serviceType;
        }

        public int getSize() {
            return size;
        }

        public void setSize(int size) {
            this.size = size;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public byte[] getTlv() {
            return tlv;
        }

        public void setTlv(byte[] tlv) {
            this.tlv = tlv;
        }
    }

    /**
     * Value holder carried in Message.obj from SignalStatusCallBack to the handler.
     */
    static class StatusCallBack {
        private int serviceType;
        private int status;
        private int port;
        private String ip;

        public int getServiceType() {
            return serviceType;
        }

        public void setServiceType(int serviceType) {
            this.serviceType = serviceType;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public int getPort() {
            return port;
        }

        public void setPort(int port) {
            this.port = port;
        }

        public String getIp() {
            return ip;
        }

        public void setIp(String ip) {
            this.ip = ip;
        }
    }
}
