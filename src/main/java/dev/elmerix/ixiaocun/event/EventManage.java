/*
 * Posts app events on the default EventBus. ExitEvent goes sticky, so subscribers that register
 * later still receive the last one; the other two events reach only current subscribers.
 */
package dev.elmerix.ixiaocun.event;

import org.greenrobot.eventbus.EventBus;

public class EventManage {

    public static void sendExitEvent(ExitEvent event){
        EventBus.getDefault().postSticky(event);
    }

    public static void sendAddToCartEvent(EventAddToCart event){
        EventBus.getDefault().post(event);
    }

    public static void sendNeedToMainEvent(NeedToMainEvent event){
        EventBus.getDefault().post(event);
    }
}
