/*
 * Holds the user detail reply, with UserInfo as result directly instead of a nested Result
 * wrapper.
 */
package dev.elmerix.ixiaocun.entity.response;

import dev.elmerix.ixiaocun.base.domain.UserInfo;
import dev.elmerix.ixiaocun.http.response.BaseResponse;

/**
 * 获取用户信息接口返回
 */

public class GetUserInfoResponse extends BaseResponse {
    UserInfo result;

    public UserInfo getResult() {
        return result;
    }
}
