// Stand-in for youth Banner 1.x: a click on the banner at the given (0-based) image position.
package com.youth.banner.listener;

public interface OnBannerListener {
    void OnBannerClick(int position);
}
