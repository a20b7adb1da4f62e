package dev.elmerix.ixiaocun.moudle.shop.domain;

import dev.elmerix.ixiaocun.entity.ProductEntity;

import java.util.List;

/**
 * A group (collection) with its products, as SHOP_GROUP_DETAIL answers: the group's own fields
 * (code, name, format, headerimgurl, shareurl), a description and the product list.
 */
public class ShopGroupDetail extends ShopGroupEntity {

    private String desc;
    private List<ProductEntity> product;

    public String getDesc() {
        return desc;
    }

    public List<ProductEntity> getProduct() {
        return product;
    }
}
