package io.realm;

/**
 * Stand-in for pre-1.0 Realm's RealmObject: the base of the stored models. An object found through
 * a query is the stored one itself, so setting its fields inside a transaction changes the store.
 */
public abstract class RealmObject {

    /** The Realm that holds this object, or null while it is not stored. */
    transient Realm realm;

    public void removeFromRealm() {
        if (realm == null) {
            throw new IllegalStateException("This object is not stored in a Realm");
        }
        realm.remove(this);
    }
}
