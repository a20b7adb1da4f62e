/*
 * Holds a download's name, url, completed size and total size, all set once in the constructor.
 * Only the two sizes can be read back; name and url have no getters.
 */
package dev.elmerix.ixiaocun.util.version.domian;

/**
 * Progress of one download as stored in the database.
 */
public class FileState {
    private String name;
    private String url;
    private int completeSize;
    private int fileSize;

    /**
     * Nothing is checked here, so completeSize may exceed fileSize or be negative, and callers get
     * back exactly what was passed.
     */
    public FileState(String name, String url, int completeSize, int fileSize) {
        this.name = name;
        this.url = url;
        this.completeSize = completeSize;
        this.fileSize = fileSize;
    }

    public int getCompleteSize() {
        return completeSize;
    }

    public int getFileSize() {
        return fileSize;
    }
}
