package io.realm;

/**
 * Stand-in for pre-1.0 Realm's RealmChangeListener: told on the main thread after each commit.
 */
public interface RealmChangeListener {
    void onChange();
}
