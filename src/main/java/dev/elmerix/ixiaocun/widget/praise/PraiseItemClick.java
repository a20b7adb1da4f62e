/*
 * Callback that receives the span's object and position on tap.
 */
package dev.elmerix.ixiaocun.widget.praise;

public interface PraiseItemClick {
    void onItemClick(Object object, int position);
}
