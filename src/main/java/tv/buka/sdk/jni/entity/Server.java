/*
 * Carries one server's IP and its general, play, publish and speed ports, with accessors and a
 * Parcelable form. writeToParcel and the private Parcel constructor must keep the same field
 * order: the string first, then the four ints. Parcel values are read back by position. CREATOR is
 * the hook Android uses to rebuild a Server from a Parcel or to allocate an array of them.
 */
package tv.buka.sdk.jni.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One server of a server list (IP, Port, PlayPort, PublishPort, C2S); handed to the native signal and
 * speed libraries, and back from the speed test in a Bundle, so it is Parcelable.
 */
public class Server implements Parcelable {
    private String ip;
    private int port;
    private int playPort;
    private int publishPort;
    private int speedPort;

    public Server() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them. Adding or moving a field in
     * only one of the two places shifts every later int into the wrong field.
     */
    private Server(Parcel in) {
        ip = in.readString();
        port = in.readInt();
        playPort = in.readInt();
        publishPort = in.readInt();
        speedPort = in.readInt();
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public int getPlayPort() {
        return playPort;
    }

    public void setPlayPort(int playPort) {
        this.playPort = playPort;
    }

    public int getPublishPort() {
        return publishPort;
    }

    public void setPublishPort(int publishPort) {
        this.publishPort = publishPort;
    }

    public void setSpeedPort(int speedPort) {
        this.speedPort = speedPort;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(ip);
        dest.writeInt(port);
        dest.writeInt(playPort);
        dest.writeInt(publishPort);
        dest.writeInt(speedPort);
    }

    public static final Creator<Server> CREATOR = new Creator<Server>() {
        @Override
        public Server createFromParcel(Parcel in) {
            return new Server(in);
        }

        @Override
        public Server[] newArray(int size) {
            return new Server[size];
        }
    };
}
