/*
 * Plain value of one row in the download table: the thread's inclusive byte range and the bytes
 * done. The next byte to fetch is startPos + compeleteSize; with startPos 0, endPos 999 and
 * compeleteSize 400 the thread resumes at 400, and the range is done once that passes 999.
 */
package dev.elmerix.ixiaocun.util.version.domian;

/**
 * One download thread's byte range [startPos, endPos] of url and how much of it is done.
 */
public class DownloadAppInfo {
    private int threadId;
    private int startPos;
    private int endPos;
    private int compeleteSize;
    private String url;

    public DownloadAppInfo(int threadId, int startPos, int endPos, int compeleteSize, String url) {
        this.threadId = threadId;
        this.startPos = startPos;
        this.endPos = endPos;
        this.compeleteSize = compeleteSize;
        this.url = url;
    }

    public int getThreadId() {
        return threadId;
    }

    public int getStartPos() {
        return startPos;
    }

    public int getEndPos() {
        return endPos;
    }

    public int getCompeleteSize() {
        return compeleteSize;
    }

    public String getUrl() {
        return url;
    }
}
