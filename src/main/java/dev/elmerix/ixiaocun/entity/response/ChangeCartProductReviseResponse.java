/*
 * Reply of the cart revise call: result bundles per-product and per-group spec counts together
 * with a CartInfoEntity cart, each reached through its getter.
 */
package dev.elmerix.ixiaocun.entity.response;

import dev.elmerix.ixiaocun.entity.CartInfoEntity;
import dev.elmerix.ixiaocun.http.response.BaseResponse;

import java.util.ArrayList;

public class ChangeCartProductReviseResponse extends BaseResponse {

    public class Result {
        ArrayList<ProductSpecCount> productspeccount;
        ArrayList<GroupSpecCount> groupspeccount;
        CartInfoEntity cart;

        public ArrayList<ProductSpecCount> getProductspeccount() {
            return productspeccount;
        }

        public ArrayList<GroupSpecCount> getGroupspeccount() {
            return groupspeccount;
        }

        public CartInfoEntity getCart() {
            return cart;
        }
    }

    /**
     * ProductSpecCount and GroupSpecCount have package-private fields and no accessors, so code
     * outside this package cannot read their codes or counts directly.
     */
    public class ProductSpecCount {
        long productcode;
        int speccount;
    }

    public class GroupSpecCount {
        long groupcode;
        int speccount;
    }

    public Result result;

    public Result getResult() {
        return result;
    }
}
