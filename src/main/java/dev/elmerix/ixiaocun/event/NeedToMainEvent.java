package dev.elmerix.ixiaocun.event;

/**
 * 回首页的事件
 */

public class NeedToMainEvent {
}
