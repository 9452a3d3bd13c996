/*
 * Base for a downloadable item. It keeps the URL, the total and downloaded sizes, a file name and
 * a progress field. Subclasses do the transfer, cancellation and local save and delete. Progress
 * and completion are computed from the two sizes.
 */
package com.galsarix.download.model;

public abstract class DownloadNode {
    public String downloadUrl;
    public long fileSize;
    public long downloadSize;
    public String filename;
    public float downloadProgress;

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public String getFilename() {
        return filename;
    }

    public void setDownloadProgress(float downloadProgress) {
        this.downloadProgress = downloadProgress;
    }

    public float getDownloadProgress() {
        if (this.fileSize != 0) {
            // Computed from the sizes and ignores the stored downloadProgress field; e.g. 250 of
            // 1000 gives 0.25.
            return (float) (1.0 * downloadSize / (1.0 * fileSize));
        } else {
            return 0;
        }
    }

    public long getDownloadSize() {
        return downloadSize;
    }

    public long getFileSize() {
        return fileSize;
    }

    public boolean isDownloadOver() {
        // A zero in either size counts as unfinished, so a zero-length file is never reported
        // complete.
        if (0 == getFileSize() || 0 == getDownloadSize())
            return false;
        return getFileSize() <= getDownloadSize();
    }

    public abstract long download(DownloadTask task);

    public abstract void cancel();

    public abstract void saveFileToLocal();

    public abstract void deleteFileFromLocal();

}
