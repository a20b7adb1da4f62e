/*
 * Extends ShopGroupEntity with a description and a flat list of ProductitemEntity items, built
 * from JSON by objectFromData through Gson and NBSGsonInstrumentation.fromJson, which map JSON
 * keys onto the field names.
 */
package dev.elmerix.ixiaocun.moudle.shop.domain;

import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import dev.elmerix.ixiaocun.moudle.order.domain.item.ProductitemEntity;

import java.util.List;

@NBSInstrumented
public class ShopGroupSelf extends ShopGroupEntity {

    private String desc;
    private List<ProductitemEntity> productitem;

    /**
     * Builds a new instance on each call; JSON keys absent from str leave desc and productitem
     * null.
     */
    public static ShopGroupSelf objectFromData(String str) {
        Gson gson = new Gson();
        return !(gson instanceof Gson) ? gson.fromJson(str, ShopGroupSelf.class) : NBSGsonInstrumentation.fromJson((Gson) gson, str, ShopGroupSelf.class);
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setProductitem(List<ProductitemEntity> productitem) {
        this.productitem = productitem;
    }

    public String getDesc() {
        return desc;
    }

    public List<ProductitemEntity> getProductitem() {
        return productitem;
    }

}
