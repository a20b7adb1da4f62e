package dev.elmerix.ixiaocun.util.version.db;

import dev.elmerix.ixiaocun.util.version.domian.DownloadAppInfo;

import java.util.List;

/**
 * Stored progress of resumable downloads, one row per download thread.
 */
public interface DownLoadAppDao {

    /** True when nothing is stored for url yet, i.e. the download is a new one. */
    boolean isHasInfors(String url);

    void saveInfos(List<DownloadAppInfo> infos);

    List<DownloadAppInfo> getInfos(String url);

    void updateInfos(int threadId, int compeleteSize, String url);

    void delete(String url);

    /** The urls that have stored rows. */
    List<String> url();
}
