/*
 * Hosts the Realm change listener that turns queued write events into observer callbacks.
 * configRealm opens the Realm with RealmUtil's configuration and attaches the listener;
 * RealmHelper calls it when it first gets its Realm. On each change, the listener compares every
 * pending event in RealmUtil.eventInfoList with every registration in observerList by package
 * name, source and action. It calls each match, then drops the matched events so they fire only
 * once, while unmatched events stay queued.
 */
package com.valrito.common.realmImp;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import io.realm.Realm;
import io.realm.RealmChangeListener;

import java.util.ArrayList;

/**
 * RealmService 是数据库操作相关的service
 *
 */

public class RealmService extends Service {
    private static Realm realm;
    //监听realm数据库变化的回调
    private static RealmChangeListener listener = new RealmChangeListener() {
        @Override
        public void onChange() {
            synchronized (RealmService.class) {
                ArrayList<EventInfo> list = new ArrayList<>();
                for (EventInfo eventInfo : RealmUtil.eventInfoList) {
                    for (OpertionRealmInfo opertionRealmInfo : RealmUtil.observerList) {
                        EventInfo liEventInfo = opertionRealmInfo.getEventInfo();
                        if (eventInfo.getPackageName().equals(liEventInfo.getPackageName())
                                && eventInfo.getSource().equals(liEventInfo.getSource())
                                && eventInfo.getAction().equals(liEventInfo.getAction())) {
                            opertionRealmInfo.getObserver().onChange();
                            // An event that matches several observers is added once per match;
                            // removeAll still drops each of its copies.
                            list.add(eventInfo);
                        }
                    }
                }
                if (!list.isEmpty()) {
                    RealmUtil.eventInfoList.removeAll(list);
                }
            }

        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        // Returns null, so this service cannot be bound.
        return null;
    }

    @Override
    public void onCreate() {
        Log.d("jack", "reamlService create");
        super.onCreate();
    }

    public static Realm configRealm() {
        realm = Realm.getInstance(RealmUtil.getRealmConfig());
        realm.addChangeListener(listener);
        return realm;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d("jack", "reamlService onStartCommand");
        return super.onStartCommand(intent, flags, startId);
    }


}
