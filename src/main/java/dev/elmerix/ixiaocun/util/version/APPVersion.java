package dev.elmerix.ixiaocun.util.version;

/**
 * result of the app update check (Constant.APP_UPDATE): the newest version code, where its apk
 * is, whether the update is forced, and its description.
 */
public class APPVersion {
    private int appcode;
    private String fileurl;
    private boolean force;
    private String desc;

    public int getAppcode() {
        return appcode;
    }

    public String getFileurl() {
        return fileurl;
    }

    public boolean isForce() {
        return force;
    }

    public String getDesc() {
        return desc;
    }
}
