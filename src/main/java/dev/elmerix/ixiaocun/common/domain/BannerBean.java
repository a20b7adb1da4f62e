/*
 * Plain holder for an image URL, an int skip value and a string index, with getters and setters
 * and no logic; BannerEntity.objectFromData fills one from a JSON string through Gson, matching
 * keys to these field names.
 */
package dev.elmerix.ixiaocun.common.domain;

/**
 * splash广告
 */
public class BannerBean {

    /**
     * imgurl : imgurl
     * skip : 0
     * index :
     */

    private String imgurl;
    private int skip;
    private String index;

    public String getImgurl() {
        return imgurl;
    }

    public void setImgurl(String imgurl) {
        this.imgurl = imgurl;
    }

    public int getSkip() {
        return skip;
    }

    public void setSkip(int skip) {
        this.skip = skip;
    }

    public String getIndex() {
        return index;
    }

    public void setIndex(String index) {
        this.index = index;
    }
}
