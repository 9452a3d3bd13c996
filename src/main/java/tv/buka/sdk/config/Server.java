/*
 * Enumerates the server groups named by the services lookup keys, each with a key, a type and, for
 * the first three, a numeric id. Address lists are attached later through setServer and live on
 * the shared enum constants, so every caller sees the same list. Type 1 marks TCP groups.
 * currentServer builds an HTTP base URL from the first entry only, so it needs the list set and
 * non-empty, which isServer checks.
 */
package tv.buka.sdk.config;

import java.util.ArrayList;

public enum Server {

    SESSION(1, "TCPSessionServers",1),
    CHAT(2, "TCPReceiveChatServers",1),
    USER_IN_OUT(3, "TCPReceiveUserServers",1),
    SEND_SESSION("HTTPSendSessionServers",2),
    SEND_CHAT("HTTPSendChatServers",2),
    MEDIA("UDPMediaServers",3),
    STREAM("HTTPStreamIdServers",2);
    private int id;

    private String key;
    private int type;
    private ArrayList<tv.buka.sdk.jni.entity.Server> server;

    Server(int id, String key,int type) {
        setId(id);
        setKey(key);
        setType(type);

    }


    /**
     * Constants built with this constructor keep id at its default of 0.
     */
    Server(String key,int type) {
        setKey(key);
        setType(type);
    }


    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public boolean isServer() {
        return this.server != null && this.server.size() > 0;
    }

    public ArrayList<tv.buka.sdk.jni.entity.Server> getServer() {
        return server;
    }

    public void setServer(ArrayList<tv.buka.sdk.jni.entity.Server> server) {
        this.server = server;
    }

    private void setType(int type) {
        this.type = type;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public boolean isTcpServer(){
        return type == 1;
    }

    public String currentServer(){
        tv.buka.sdk.jni.entity.Server s = getServer().get(0);
        return "http://" + s.getIp() + ":" + s.getPort()+ "/";
    }
}
