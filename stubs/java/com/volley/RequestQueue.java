package com.volley;

import com.android.volley.Cache;
import com.android.volley.Network;

/**
 * Stand-in for the com.volley fork's RequestQueue: the served Volley's queue (made by
 * com.volley.toolbox.Volley); responses are delivered on the main thread.
 */
public class RequestQueue extends com.android.volley.RequestQueue {

    /**
     * One network thread, where Volley's two-argument constructor starts four.
     */
    public RequestQueue(Cache cache, Network network) {
        super(cache, network, 1);
    }
}
