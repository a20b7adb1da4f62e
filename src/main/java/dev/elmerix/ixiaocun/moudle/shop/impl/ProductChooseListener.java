/*
 * Callback reporting a choice set or cleared at a position and child position.
 */
package dev.elmerix.ixiaocun.moudle.shop.impl;

public interface ProductChooseListener {
    void onChooseChange(int position, int childposition, boolean isChoose);
}
