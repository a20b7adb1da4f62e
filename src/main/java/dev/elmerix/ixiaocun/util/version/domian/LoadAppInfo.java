package dev.elmerix.ixiaocun.util.version.domian;

import java.io.Serializable;

/**
 * Size and progress of a download, sent to listeners in the "loadInfo" extra.
 */
public class LoadAppInfo implements Serializable {
    public int fileSize;
    private int complete;
    private String url;

    public LoadAppInfo(int fileSize, int complete, String url) {
        this.fileSize = fileSize;
        this.complete = complete;
        this.url = url;
    }

    public int getFileSize() {
        return fileSize;
    }

    public int getComplete() {
        return complete;
    }
}
