/*
 * Describes one group of shop items parsed from JSON: a code, a title, a format number and a list
 * of ShopItemEntity entries. getItemType exposes format so a multi-type list adapter can choose a
 * layout for each group.
 */
package dev.elmerix.ixiaocun.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.List;

@NBSInstrumented
public class ShopHotEntity implements MultiItemEntity {

    public static final int TYPE_ONE = 1;
    public static final int TYPE_TWO = 2;
    public static final int TYPE_THREE = 3;
    public static final int TYPE_FOUR = 4;

    private String code;
    private String title;
    private int format;
    private List<ShopItemEntity> item;

    public static ShopHotEntity objectFromData(String str) {

        Gson gson = new Gson();
        // gson is a freshly built, non-null Gson, so the instanceof test is true and parsing
        // always runs through NBSGsonInstrumentation.fromJson.
        return  !(gson instanceof Gson) ? gson.fromJson(str, ShopHotEntity.class) : NBSGsonInstrumentation.fromJson((Gson) gson, str, ShopHotEntity.class);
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

    @Override
    public int getItemType() {
        return format;
    }
}
