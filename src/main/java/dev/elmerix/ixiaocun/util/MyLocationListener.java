/*
 * Callback that receives Baidu location updates as BDLocation objects.
 */
package dev.elmerix.ixiaocun.util;

import com.baidu.location.BDLocation;

public interface MyLocationListener {
    void onLocationChanged(BDLocation location);
}
