package com.umeng.update;

/** Part of the Umeng update stand-in (see UmengUpdateAgent): a new version found by a check. */
public class UpdateResponse {

    /** The version's name, its note and the address of its apk, as the update server gave them. */
    public final String version, updateLog, path;

    public UpdateResponse(String version, String updateLog, String path) {
        this.version = version;
        this.updateLog = updateLog;
        this.path = path;
    }
}
