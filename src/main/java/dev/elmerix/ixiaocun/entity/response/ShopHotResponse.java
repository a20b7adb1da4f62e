/*
 * Reply type shared by getShopHot and getRecommendProduct in Api: result.topic lists ShopHotEntity
 * items, so a change here affects both calls.
 */
package dev.elmerix.ixiaocun.entity.response;

import dev.elmerix.ixiaocun.entity.ShopHotEntity;
import dev.elmerix.ixiaocun.http.response.BaseResponse;

import java.util.ArrayList;

public class ShopHotResponse extends BaseResponse {

    public class Result {
        /**
         * getTopic returns this list itself, so changes a caller makes are visible through the
         * response.
         */
        ArrayList<ShopHotEntity> topic;

        @Override
        public String toString() {
            return "Result{" +
                    "topic=" + topic +
                    '}';
        }

        public ArrayList<ShopHotEntity> getTopic() {
            return topic;
        }
    }

    public Result result;

    public Result getResult() {
        return result;
    }

    @Override
    public String toString() {
        return "ShopHotResponse{" +
                "result=" + result +
                '}';
    }
}
