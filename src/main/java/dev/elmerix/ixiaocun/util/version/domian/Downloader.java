/*
 * Each call to download marks the file as running and starts one RangeThread per range; the
 * threads run on their own and no thread waits for another. A thread resumes at its start plus its
 * stored progress, writes into the shared file at its own offset, and saves progress and reports
 * each chunk before it checks the pause flag. The threads share the handler, the DAO and the state
 * entry keyed by the file name taken from the url.
 */
package dev.elmerix.ixiaocun.util.version.domian;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import dev.elmerix.ixiaocun.util.CommonUtils;
import dev.elmerix.ixiaocun.util.version.ServiceHandler;
import dev.elmerix.ixiaocun.util.version.db.DownLoadAppDao;
import dev.elmerix.ixiaocun.util.version.db.DownLoadAppDaoImpl;

import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

/**
 * Downloads the ranges of one file, one thread per DownloadAppInfo, into
 * savePath + CommonUtils.getLocalApkName. Each chunk written is reported to the handler as
 * ServiceHandler.LOAD_DOWNLOAD with arg1 = bytes, and stored so a later run resumes; a failure
 * is reported as ServiceHandler.ERROR_DOWNLOAD. A thread stops when ListState.state marks the
 * file as paused (2).
 */
public class Downloader {

    private final Context context;
    private final Handler handler;
    private final String savePath;
    private final DownLoadAppDao dao;

    public Downloader(Context context, Handler handler, String savePath) {
        this.context = context;
        this.handler = handler;
        this.savePath = savePath;
        // One DAO per Downloader, shared by all its threads, whose synchronized methods make the
        // progress writes take turns.
        this.dao = new DownLoadAppDaoImpl(context);
    }

    public void download(List<DownloadAppInfo> infos) {
        if (infos == null || infos.isEmpty()) {
            return;
        }
        // Only the first range's url sets the state, so a batch is expected to hold the ranges of
        // one url.
        String url = infos.get(0).getUrl();
        // Setting 1 overwrites a paused 2, so a new call resumes a paused file.
        ListState.state.put(fileName(url), 1);
        for (DownloadAppInfo info : infos) {
            new RangeThread(info).start();
        }
    }

    private static String fileName(String url) {
        return url.substring(url.lastIndexOf('/') + 1);
    }

    private boolean isPaused(String url) {
        Integer state = ListState.state.get(fileName(url));
        // No entry counts as running.
        return state != null && state == 2;
    }

    private class RangeThread extends Thread {
        private final DownloadAppInfo info;

        RangeThread(DownloadAppInfo info) {
            this.info = info;
        }

        @Override
        public void run() {
            String url = info.getUrl();
            int done = info.getCompeleteSize();
            // With startPos 1000, endPos 1999 and 300 done, from is 1300 and the request asks for
            // bytes=1300-1999.
            int from = info.getStartPos() + done;
            // The range is already complete; the thread ends without sending any message.
            if (from > info.getEndPos()) {
                return;
            }
            HttpURLConnection conn = null;
            RandomAccessFile file = null;
            InputStream is = null;
            try {
                conn = (HttpURLConnection) new URL(url).openConnection();
                conn.setConnectTimeout(5 * 1000);
                conn.setRequestMethod("GET");
                conn.setRequestProperty("Range", "bytes=" + from + "-" + info.getEndPos());
                // A server that ignores the range sends the whole file, which is right only from 0.
                if (from > 0 && conn.getResponseCode() != HttpURLConnection.HTTP_PARTIAL) {
                    // Resuming into a full body would write the file's start at offset from, so
                    // the thread reports an error instead.
                    handler.sendEmptyMessage(ServiceHandler.ERROR_DOWNLOAD);
                    return;
                }
                // All threads open the same path; seeking to from keeps each one inside its own
                // range, and "rwd" writes each chunk to storage before returning.
                file = new RandomAccessFile(savePath + CommonUtils.getLocalApkName(context), "rwd");
                file.seek(from);
                is = conn.getInputStream();
                byte[] buffer = new byte[4096];
                int length;
                while ((length = is.read(buffer)) != -1) {
                    file.write(buffer, 0, length);
                    done += length;
                    // Progress is saved before the chunk is reported or a pause checked, so a
                    // later run starts right after the last byte written.
                    dao.updateInfos(info.getThreadId(), done, url);
                    Message msg = handler.obtainMessage(ServiceHandler.LOAD_DOWNLOAD);
                    // arg1 is the size of this chunk, not the running total, so the receiver must
                    // add the chunks up.
                    msg.arg1 = length;
                    handler.sendMessage(msg);
                    // A pause is seen only between chunks, after the current one is written and
                    // saved.
                    if (isPaused(url)) {
                        return;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Any failure, connect, read or write, ends the thread with one ERROR_DOWNLOAD;
                // the progress saved so far stays.
                handler.sendEmptyMessage(ServiceHandler.ERROR_DOWNLOAD);
            } finally {
                // Stream and file are closed on every exit, including pause and the range check
                // above.
                try {
                    if (is != null) {
                        is.close();
                    }
                    if (file != null) {
                        file.close();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (conn != null) {
                    conn.disconnect();
                }
            }
        }
    }
}
