/*
 * Response body of the banner endpoint: on top of BaseResponse it holds a nested result whose
 * banner list contains BannerEntity items, and toString nests Result's text inside its own.
 */
package dev.elmerix.ixiaocun.entity.response;

import dev.elmerix.ixiaocun.entity.BannerEntity;
import dev.elmerix.ixiaocun.http.response.BaseResponse;

import java.util.ArrayList;

public class BannerResponse extends BaseResponse {

    public class Result {
        /**
         * getBanner returns this list itself, not a copy, so changes a caller makes show up in
         * this object.
         */
        ArrayList<BannerEntity> banner;

        public ArrayList<BannerEntity> getBanner() {
            return banner;
        }

        @Override
        public String toString() {
            return "Result{" +
                    "banner=" + banner +
                    '}';
        }
    }

    public Result result;

    public Result getResult() {
        return result;
    }

    @Override
    public String toString() {
        return "BannerResponse{" +
                "result=" + result +
                '}';
    }
}
