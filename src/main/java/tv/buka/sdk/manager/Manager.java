/*
 * Holds the listeners for a manager subclass; addListener skips duplicates, so each listener
 * appears only once in the list.
 */
package tv.buka.sdk.manager;

import java.util.ArrayList;

public class Manager<L> {

    protected ArrayList<L> mListenerList = new ArrayList<L>();

    public void addListener(L l) {
        if (!mListenerList.contains(l)) {
            mListenerList.add(l);
        }
    }

    public void removeListener(L l) {
        mListenerList.remove(l);
    }

    public void clearListener() {
        mListenerList.clear();
    }
}
