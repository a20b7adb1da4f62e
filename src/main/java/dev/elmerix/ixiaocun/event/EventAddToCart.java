/*
 * Event object carrying one int position, posted through EventManage.sendAddToCartEvent.
 */
package dev.elmerix.ixiaocun.event;

/**
 * 添加商品到购物车事件
 */

public class EventAddToCart {
    public int position;

    public EventAddToCart(int position) {
        this.position = position;
    }
}
