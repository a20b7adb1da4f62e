/*
 * Reply of the guest login call: result carries an auid, a numeric type, and forum and store
 * codes, each with a getter and a setter, and toString prints them all.
 */
package dev.elmerix.ixiaocun.entity.response;

import dev.elmerix.ixiaocun.http.response.BaseResponse;

/**
 * 用户登录信息返回类
 */

public class LoginByGuestResponse extends BaseResponse {
    /**
     * Unlike the other Result wrappers in these replies, every field here has a setter, so the
     * values can be changed after the reply is read.
     */
    public class Result {
        String auid;
        int type;
        String forumcode;
        String storecode;

        @Override
        public String toString() {
            // String fields print in single quotes and type does not; for auid a1, type 2 and a
            // null storecode the text contains auid='a1', type=2 and storecode='null'.
            return "Result{" +
                    "auid='" + auid + '\'' +
                    ", type=" + type +
                    ", forumcode='" + forumcode + '\'' +
                    ", storecode='" + storecode + '\'' +
                    '}';
        }

        public String getAuid() {
            return auid;
        }

        public void setAuid(String auid) {
            this.auid = auid;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getForumcode() {
            return forumcode;
        }

        public void setForumcode(String forumcode) {
            this.forumcode = forumcode;
        }

        public String getStorecode() {
            return storecode;
        }

        public void setStorecode(String storecode) {
            this.storecode = storecode;
        }
    }

    public Result result;

    public Result getResult() {
        return result;
    }

    @Override
    public String toString() {
        return "LoginByGuestResponse{" +
                "result=" + result +
                '}';
    }
}
