/*
 * Product list reply for getAllProductOnOne: result.product holds ProductDetailEntity items, and
 * the two toString methods nest so the whole list prints in one string.
 */
package dev.elmerix.ixiaocun.entity.response;

import dev.elmerix.ixiaocun.entity.ProductDetailEntity;
import dev.elmerix.ixiaocun.http.response.BaseResponse;

import java.util.ArrayList;

public class GetAllProductOnOneResponse extends BaseResponse {

    public class Result {
        /**
         * getProduct hands out this list directly, so every caller shares it and can modify it.
         */
        ArrayList<ProductDetailEntity> product;

        @Override
        public String toString() {
            return "Result{" +
                    "product=" + product +
                    '}';
        }

        public ArrayList<ProductDetailEntity> getProduct() {
            return product;
        }
    }

    public Result result;

    public Result getResult() {
        return result;
    }

    @Override
    public String toString() {
        return "GetAllProductOnOneResponse{" +
                "result=" + result +
                '}';
    }
}
