/*
 * Pairs an EventInfo filter of package name, action and source with the RealmObserver that
 * RealmService's change listener calls when a pending event matches that filter.
 */
package com.valrito.common.realmImp;

/**
 * 数据库操作相关类
 *
 */

public class OpertionRealmInfo {


    private EventInfo eventInfo;
    private RealmObserver observer;

    public RealmObserver getObserver() {
        return observer;
    }

    public void setObserver(RealmObserver observer) {
        this.observer = observer;
    }

    public EventInfo getEventInfo() {
        return eventInfo;
    }

    public void setEventInfo(EventInfo eventInfo) {
        this.eventInfo = eventInfo;
    }
}
