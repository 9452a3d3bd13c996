package com.umeng.update;

/** Part of the Umeng update stand-in (see UmengUpdateAgent): hears the result of an update check. */
public interface UmengUpdateListener {
    void onUpdateReturned(int updateStatus, UpdateResponse updateInfo);
}
