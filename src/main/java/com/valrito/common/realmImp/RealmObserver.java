/*
 * Callback that RealmService's change listener invokes when a queued event matches its
 * registration.
 */
package com.valrito.common.realmImp;

public interface RealmObserver {

    public void onChange();
}
