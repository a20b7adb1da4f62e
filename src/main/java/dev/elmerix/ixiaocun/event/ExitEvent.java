package dev.elmerix.ixiaocun.event;

/**
 * 退出事件，以sticky事件发送
 */

public class ExitEvent {
}
