/*
 * Holds one post picture's URL; the detail screen appends a size suffix to it.
 */
package dev.elmerix.ixiaocun.moudle.forum.domain;

/**
 * 帖子图片
 */
public class Pic {
    private String url;

    public String getUrl() {
        return url;
    }
}
