package io.realm;

import java.util.ArrayList;

/**
 * Stand-in for pre-1.0 Realm's RealmList: a list field of a model; the objects in it are stored
 * in their own tables when the owner is stored. Gson fills it through its no-argument constructor.
 */
public class RealmList<E extends RealmObject> extends ArrayList<E> {
}
