package dev.elmerix.ixiaocun.moudle.forum.domain;

import dev.elmerix.ixiaocun.moudle.chat.domain.UserInfo;

/**
 * 帖子、评论的发布者和点赞的人: the user profile of chat.domain.UserInfo (auid, avatar_url,
 * nick_name ...) as the forum's answers carry it.
 */
public class User extends UserInfo {
}
