package dev.elmerix.ixiaocun.util.img;

/**
 * result of the upload-key request: the url that hands out the Qiniu uptoken, the object key
 * the image is stored under, and the domain its public url starts with.
 */
public class ImgUpToken {
    private String uptoken_url;
    private String key;
    private String domain;

    public String getUptoken_url() {
        return uptoken_url;
    }

    public String getKey() {
        return key;
    }

    public String getDomain() {
        return domain;
    }
}
