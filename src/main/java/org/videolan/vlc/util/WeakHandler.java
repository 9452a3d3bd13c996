package org.videolan.vlc.util;

import android.os.Handler;

import java.lang.ref.WeakReference;

/**
 * A Handler that holds its owner weakly, so pending messages don't keep a gone view alive.
 */
public abstract class WeakHandler<T> extends Handler {

    private final WeakReference<T> owner;

    public WeakHandler(T owner) {
        this.owner = new WeakReference<T>(owner);
    }

    public T getOwner() {
        // Null once the owner has been collected, so handlers must check before using it.
        return owner.get();
    }
}
