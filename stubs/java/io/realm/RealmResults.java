package io.realm;

import java.util.AbstractList;
import java.util.List;

/**
 * Stand-in for pre-1.0 Realm's RealmResults: the objects a query found; clear() removes them from
 * the store as well.
 */
public class RealmResults<E extends RealmObject> extends AbstractList<E> {

    /**
     * A fixed snapshot, unlike Realm's results, which follow later commits.
     */
    private final List<E> found;

    RealmResults(List<E> found) {
        this.found = found;
    }

    @Override
    public E get(int index) {
        return found.get(index);
    }

    @Override
    public int size() {
        return found.size();
    }

    @Override
    public void clear() {
        for (E e : found) {
            e.removeFromRealm();
        }
        found.clear();
    }
}
