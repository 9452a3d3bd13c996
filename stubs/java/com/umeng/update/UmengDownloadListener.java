package com.umeng.update;

/** Part of the Umeng update stand-in (see UmengUpdateAgent): hears the download of a new version. */
public interface UmengDownloadListener {
    void OnDownloadStart();

    void OnDownloadUpdate(int progress);

    void OnDownloadEnd(int result, String file);
}
