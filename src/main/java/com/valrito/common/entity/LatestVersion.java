/*
 * Pairs the latest Android version string with its download URL. Both are set only by the
 * constructor, and there are no setters.
 */
package com.valrito.common.entity;

public class LatestVersion {

    private String androidLatestVersion;
    private String androidDownload;

    public LatestVersion(String latestVersion, String downloadURL) {
        androidLatestVersion = latestVersion;
        androidDownload = downloadURL;
    }

    public String getLatestVersion() {
        return androidLatestVersion;
    }

    public String getDownloadURL() {
        return androidDownload;
    }
}
