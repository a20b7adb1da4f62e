/*
 * Reply of the second-level group request: result wraps a list of GroupTwoEntity, reached through
 * getResult().getGroup(), and toString prints the nested list.
 */
package dev.elmerix.ixiaocun.entity.response;

import dev.elmerix.ixiaocun.entity.GroupTwoEntity;
import dev.elmerix.ixiaocun.http.response.BaseResponse;

import java.util.ArrayList;

public class GetGroupTwoResponse extends BaseResponse {
    public class Result {
        /**
         * getGroup returns this list as is, so callers share the same list rather than a copy.
         */
        ArrayList<GroupTwoEntity> group;

        @Override
        public String toString() {
            return "Result{" +
                    "group=" + group +
                    '}';
        }

        public ArrayList<GroupTwoEntity> getGroup() {
            return group;
        }
    }

    public Result result;

    public Result getResult() {
        return result;
    }

    @Override
    public String toString() {
        return "GetSortResponse{" +
                "result=" + result +
                '}';
    }
}
