/*
 * Callback passing an int price together with the ProductitemEntity it concerns.
 */
package dev.elmerix.ixiaocun.moudle.shop.impl;

import dev.elmerix.ixiaocun.moudle.order.domain.item.ProductitemEntity;

public interface ChangeCountListener {
    public void onChangeListener(int price, ProductitemEntity productitem);

}
