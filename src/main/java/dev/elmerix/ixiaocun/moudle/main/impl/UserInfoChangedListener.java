/*
 * A single no-argument callback: implementers supply onChangeInfo, and callers invoke it to notify
 * them.
 */
package dev.elmerix.ixiaocun.moudle.main.impl;

public interface UserInfoChangedListener {

    void onChangeInfo();
}
