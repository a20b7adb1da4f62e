/*
 * Holds a shop topic read from JSON: a code, a title, an integer format and a list of
 * ShopItemEntity items. objectFromData parses a JSON string with a new Gson, routed through
 * NBSGsonInstrumentation.fromJson, and the fields are then read or replaced through the getters
 * and setters.
 */
package dev.elmerix.ixiaocun.moudle.shop.domain;

import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import dev.elmerix.ixiaocun.entity.ShopItemEntity;

import java.util.List;

@NBSInstrumented
public class ShopTopic  {
    private String code;
    private String title;
    /**
     * Stays 0 when the JSON has no format key.
     */
    private int format;
    private List<ShopItemEntity> item;
    public static ShopTopic objectFromData(String str) {
        Gson gson = new Gson();
        return (ShopTopic)(!(gson instanceof Gson) ? gson.fromJson(str, ShopTopic.class) : NBSGsonInstrumentation.fromJson((Gson)gson, str, ShopTopic.class));
    }
    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setFormat(int format) {
        this.format = format;
    }

    public void setItem(List<ShopItemEntity> item) {
        this.item = item;
    }

    public String getTitle() {
        return title;
    }

    public int getFormat() {
        return format;
    }

    public List<ShopItemEntity> getItem() {
        return item;
    }

}
