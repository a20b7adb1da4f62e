// Stand-in for Baidu location: the location-fix type the app's listener receives; nothing here
// locates anything, so no fix is ever produced.
package com.baidu.location;

public class BDLocation {
}
