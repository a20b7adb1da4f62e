/*
 * String keys under which collections and selected positions are stored. Each is a compile-time
 * constant, so callers inline its value.
 */
package dev.elmerix.ixiaocun.base;

public class KeyConstant {
    //存放集合的key
    public static final String KEY_BANNER_LIST = "key_banner_list";
    public static final String KEY_GROUP_ONE = "key_group_one";
    public static final String KEY_GROUP_ONE_LIST = "key_group_one_list";
    public static final String KEY_GROUP_TWO_LIST = "key_group_two_list";
    public static final String KEY_POSITION = "position";
    public static final String KEY_SELECT_POSITION = "key_select_position";
}
