/*
 * Product detail reply whose result is a single ProductDetailEntity rather than a wrapper holding
 * a list; toString embeds that entity's own text.
 */
package dev.elmerix.ixiaocun.entity.response;

import dev.elmerix.ixiaocun.entity.ProductDetailEntity;
import dev.elmerix.ixiaocun.http.response.BaseResponse;

public class ProductDetailResponse extends BaseResponse {

    public ProductDetailEntity result;

    public ProductDetailEntity getResult() {
        return result;
    }

    @Override
    public String toString() {
        return "ProductDetailResponse{" +
                "result=" + result +
                '}';
    }
}
