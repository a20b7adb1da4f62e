/*
 * Receives a total unread count; getUnRead sends 0 when the lookup fails.
 */
package dev.elmerix.ixiaocun.util.rongchat;

/**
 * 融云未读消息数回调
 */
public interface RongChatUnReadListener {
    void receiveUnReadCount(int unRead);
}
