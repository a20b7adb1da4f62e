/*
 * Reply to saving the chosen store: result holds only a forumcode string, readable through
 * getForumcode and with no setter.
 */
package dev.elmerix.ixiaocun.entity.response;

import dev.elmerix.ixiaocun.http.response.BaseResponse;

public class SaveStoreWithUserResponse extends BaseResponse {

    public class Result {
        /**
         * toString prints this value in quotes, so f1 shows as forumcode='f1' and null as
         * forumcode='null'.
         */
        String forumcode;

        @Override
        public String toString() {
            return "Result{" +
                    "forumcode='" + forumcode + '\'' +
                    '}';
        }

        public String getForumcode() {
            return forumcode;
        }
    }

    public Result result;

    public Result getResult() {
        return result;
    }

    @Override
    public String toString() {
        return "SaveStoreWithUserResponse{" +
                "result=" + result +
                '}';
    }
}
