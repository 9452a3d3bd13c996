/*
 * Each service type keeps the server list last given to SetServerList and one socket.
 * CreateService connects to the list's first server on a daemon thread and reports 0 or -1 through
 * SignalStatusCallBack. It then reads frames whose 5-byte head carries a little-endian body length
 * in bytes 1 to 4, and passes each whole frame to SignalMsgCallBack. CloseService removes the
 * socket before closing it, so the reader reports no -1 afterwards.
 */
package standin.shadows;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import tv.buka.sdk.jni.entity.Server;
import tv.buka.sdk.jni.signal.SignalJNI;

/**
 * Stand-in for the Buka SDK's native signal library (bukasdksignal), as a Robolectric shadow of
 * SignalJNI: each service is a TCP link to the first server of its list (the stand-in server's signal
 * side). An open link reports status 0 through SignalStatusCallBack (-1 when it can't be opened or
 * drops), SendMsg writes the TLV as given, and every TLV the server pushes is passed on whole through
 * SignalMsgCallBack.
 */
@Implements(SignalJNI.class)
public class ShadowSignalJNI {
    private static final Map<Integer, ArrayList<Server>> lists = new ConcurrentHashMap<>();
    private static final Map<Integer, Socket> links = new ConcurrentHashMap<>();

    @Implementation
    protected int SetServerList(ArrayList<Server> serverList, int serviceType) {
        lists.put(serviceType, serverList);
        return 0;
    }

    @Implementation
    protected int CreateService(final int serviceType) {
        final Server server = lists.get(serviceType).get(0);
        final Socket socket = new Socket();
        links.put(serviceType, socket);
        Thread reader = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    socket.connect(new InetSocketAddress(server.getIp(), server.getPort()), 2000);
                } catch (IOException e) {
                    SignalJNI.SignalStatusCallBack(serviceType, -1, server.getIp(), server.getPort());
                    return;
                }
                SignalJNI.SignalStatusCallBack(serviceType, 0, server.getIp(), server.getPort());
                try {
                    DataInputStream in = new DataInputStream(socket.getInputStream());
                    while (true) {
                        byte[] head = new byte[5];
                        in.readFully(head);
                        int length = (head[1] & 0xff) | (head[2] & 0xff) << 8 | (head[3] & 0xff) << 16 | (head[4] & 0xff) << 24;
                        byte[] tlv = new byte[5 + length];
                        System.arraycopy(head, 0, tlv, 0, 5);
                        in.readFully(tlv, 5, length);
                        SignalJNI.SignalMsgCallBack(serviceType, tlv, tlv.length, 0);
                    }
                } catch (IOException e) {
                    if (links.get(serviceType) == socket) {
                        SignalJNI.SignalStatusCallBack(serviceType, -1, server.getIp(), server.getPort());
                    }
                }
            }
        }, "signal service " + serviceType);
        reader.setDaemon(true);
        reader.start();
        return 0;
    }

    @Implementation
    protected int CloseService(int serviceType) {
        Socket socket = links.remove(serviceType);
        if (socket == null) return -1;
        try {
            socket.close();
        } catch (IOException e) {
            return -1;
        }
        return 0;
    }

    @Implementation
    protected int StopService() {
        for (Integer serviceType : links.keySet()) {
            CloseService(serviceType);
        }
        return 0;
    }

    @Implementation
    protected int SendMsg(byte[] tlv, int len, int serviceType) {
        Socket socket = links.get(serviceType);
        try {
            OutputStream out = socket.getOutputStream();
            synchronized (socket) {
                out.write(tlv, 0, len);
                out.flush();
            }
            return 0;
        } catch (IOException | RuntimeException e) {
            return -1;
        }
    }
}
