/*
 * Holds the two shared lists that link RealmHelper writes to observers: registrations of package
 * name, action and source with a RealmObserver, and pending events queued by each write. It also
 * supplies the action and source constants and the Realm configuration. RealmService's listener
 * matches the two lists against each other and consumes the events that match.
 */
package com.valrito.common.realmImp;

import com.valrito.ContextUtil;

import io.realm.RealmConfiguration;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class RealmUtil {

    //维护一个观察者集合，到时候回调，在中间人回调中使用逻辑
    public static List<OpertionRealmInfo> observerList = new ArrayList<>();
    //维护一个准备触发OPERATION对象集
    public static List<EventInfo> eventInfoList = new ArrayList<>();

    public static void addObserverHashMap(String packageName, String action, String source, RealmObserver observer) {
        EventInfo eventInfo = new EventInfo();
        eventInfo.setPackageName(packageName);
        eventInfo.setAction(action);
        eventInfo.setSource(source);
        OpertionRealmInfo opertionRealmInfo = new OpertionRealmInfo();
        opertionRealmInfo.setEventInfo(eventInfo);
        opertionRealmInfo.setObserver(observer);
        observerList.add(opertionRealmInfo);

    }

    /**
     * Removes every registration held by this observer, whatever its event, comparing with equals.
     */
    public static void removeObserver(RealmObserver observer) {
        Iterator<OpertionRealmInfo> iter = observerList.iterator();
        while (iter.hasNext()) {
            OpertionRealmInfo liObserver = iter.next();
            if ((liObserver.getObserver()).equals(observer)) {
                iter.remove();
            }

        }
    }

    public static void addEventHashMap(String packageName, String action, String source) {
        EventInfo eventInfo = new EventInfo();
        eventInfo.setPackageName(packageName);
        eventInfo.setAction(action);
        eventInfo.setSource(source);
        eventInfoList.add(eventInfo);
    }


    public final static String ACT_CREATE = "ACT_CREATE";
    public final static String ACT_UPDATE = "ACT_UPDATE";
    public final static String ACT_DELETE = "ACT_DELETE";
    public final static String ACT_READ = "ACT_READ";
    public final static String SOURCE_NET = "SOURCE_NET";
    public final static String SOURCE_UI = "SOURCE_UI";

    /**
     * Builds a new configuration on each call from the application context; when the stored schema
     * differs from the model, the file is deleted rather than migrated, and its data is lost.
     */
    public static RealmConfiguration getRealmConfig() {
        RealmConfiguration realmConfig = new RealmConfiguration.Builder(ContextUtil.getAppContext())
                .deleteRealmIfMigrationNeeded()
                .build();
        return realmConfig;
    }


}
