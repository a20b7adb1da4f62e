package dev.elmerix.ixiaocun.util.version;

/**
 * 下载应用程序的状态
 */
public enum DownAppStatus
{
    /** 开始下载 */
    STARTDOWN,
    /** 等待下载 */
    WAITDOWN,
    /** 正在下载 */
    DOWNLOADING,
    /** 下载完毕 */
    DOWNDONE,
    /** 下载出现异常 */
    DOWNEXP;
}
