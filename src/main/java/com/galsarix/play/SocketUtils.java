/*
 * Lazily created singleton that holds one socket.io client. init builds a socket for the given URL
 * unless the current one is connected, and does not connect it.
 */
package com.galsarix.play;

import io.socket.client.IO;
import io.socket.client.Socket;

/*
*
*创建socket
*
*
* */
public class SocketUtils {
    private static SocketUtils socketUtils;
    public Socket mSocket;
    public static SocketUtils getInstance() {
        if (null == socketUtils) {
            socketUtils = new SocketUtils();
        }
        return socketUtils;
    }

    public void init(String url) {
        if(mSocket!=null&&mSocket.connected()){
         return;
        }
        try {
            mSocket = IO.socket(url);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
