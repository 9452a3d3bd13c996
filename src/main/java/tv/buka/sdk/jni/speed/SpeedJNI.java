/*
 * Runs a native speed test over a list of servers and keeps the result as the original Server
 * objects. speed records each server by IP, then starts the native test with fixed parameters.
 * onFinished posts the returned list to a handler, which replaces each entry with the server
 * stored under the same IP and publishes that list in the static servers field.
 */
package tv.buka.sdk.jni.speed;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import tv.buka.sdk.jni.entity.Server;

public class SpeedJNI {
    static {
        System.loadLibrary("speedclient");
    }

    public static final SpeedJNI getInstance() {
        return LazyHolder.INSTANCE;
    }

    private static class LazyHolder {
        private static final SpeedJNI INSTANCE = new SpeedJNI();
    }

    /**
     * Set only by speedHandler, and stays null until a test has finished.
     */
    public static ArrayList<Server> servers;

    public native int AveSetSpeedServerList(ArrayList<Server> serverList, int udpConn, int udpChecks, int dataSize);

    /**
     * The no-argument Handler constructor binds to the looper of the thread that initialises
     * SpeedJNI, so that thread needs a Looper.
     */
    private static final Handler speedHandler = new Handler() {
        @SuppressWarnings("unchecked")
        @Override
        public void handleMessage(Message msg) {
            ArrayList<Server> data = msg.getData().getParcelableArrayList("data");
            ArrayList<Server> checkedList = new ArrayList<>();
            for (int i = 0; i < data.size(); i++) {
                // An IP that is not in serverMap puts null into the list at that position.
                checkedList.add(serverMap.get(data.get(i).getIp()));
            }
            servers = checkedList;
        }
    };

    public static synchronized void onFinished(ArrayList<Server> serverList) {
        Message msg = Message.obtain();
        Bundle b = new Bundle();
        b.putParcelableArrayList("data", serverList);
        msg.setData(b);
        speedHandler.sendMessage(msg);
    }

    /**
     * Keyed by IP, so when two servers share an IP only the later one is kept.
     */
    private static Map<String, Server> serverMap = new HashMap<>();


    public void speed(ArrayList<Server> serverList) {
        if (serverList != null) {
            serverMap.clear();
            for (int i = 0; i < serverList.size(); i++) {
                serverMap.put(serverList.get(i).getIp(), serverList.get(i));
            }
        } else {
            return;
        }
        // Passed as udpConn=10, udpChecks=5, dataSize=5 for every run.
        AveSetSpeedServerList(serverList, 10, 5, 5);
    }
}
