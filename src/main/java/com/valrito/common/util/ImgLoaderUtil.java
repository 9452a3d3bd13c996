package com.valrito.common.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The shared pool of background threads for work behind a progress dialog.
 */
public class ImgLoaderUtil {

    /**
     * A cached pool makes threads as needed, with no upper bound, and reuses them while they are
     * idle.
     */
    public static final ExecutorService threadPool = Executors.newCachedThreadPool();
}
