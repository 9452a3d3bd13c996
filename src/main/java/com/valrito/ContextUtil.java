package com.valrito;

import android.app.Application;
import android.content.Context;

import com.valrito.common.download.DownloadManager;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import org.xutils.x;

/**
 * The application: holds the application context for code that has none, the shared image
 * loader and the download manager, and sets xUtils up.
 */
public class ContextUtil extends Application {

    private static ContextUtil instance;

    public static ImageLoader imageLoader;

    public static DownloadManager downloadManager;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first, so anything started below can already use getContext.
        instance = this;
        x.Ext.init(this);
        imageLoader = ImageLoader.getInstance();
        // The loader is a process-wide singleton, so it is configured only when no configuration
        // is set yet.
        if (!imageLoader.isInited()) {
            imageLoader.init(ImageLoaderConfiguration.createDefault(this));
        }
        // Built after instance is set and xUtils is initialised, because its constructor opens the
        // database with this context.
        downloadManager = new DownloadManager(this);
    }

    public static Context getContext() {
        // Null until the application's onCreate has run.
        return instance;
    }

    public static Context getAppContext() {
        return instance.getApplicationContext();
    }

    /** Options that show the given drawable while an image loads, when it is missing and when it fails. */
    public static DisplayImageOptions getDisplayImageOptions(int drawableRes) {
        // The same drawable covers loading, a missing URI and failure. Images are cached in memory
        // and on disk.
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(drawableRes)
                .showImageForEmptyUri(drawableRes)
                .showImageOnFail(drawableRes)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
    }
}
