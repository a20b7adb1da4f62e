/*
 * Stores and reads app settings in SharedPreferences. The constants name the entries, saveToSP
 * writes one typed value, and the getters read it back. When the key is absent, the getters return
 * "", 0, 0f or false. Overloads without a file argument use the file "iXiaoCun", and those with
 * one use the named file, so a value must be read from the same file it was written to. CleanData
 * empties only "iXiaoCun".
 */
package dev.elmerix.ixiaocun.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 配置文件的存取工具类
 *
 */

public class SPUtil {

    //个人信息
    public static final String USER_INFO = "userinfo";
    /**
     * USERNAME and IM_NICKNAME share the key "im_nickname", so either constant reads and writes
     * the same entry.
     */
    public static final String USERNAME = "im_nickname";
    /**
     * Spelled differently from IM_AVATAR ("im_avatar"), so these two constants address separate
     * entries.
     */
    public static final String USERAVART = "im_avart";
    /**
     * Same key as IM_USERID on the next line, so both constants refer to one entry.
     */
    public static final String USERID = "im_userid";
    public static final String IM_USERID = "im_userid";
    public static final String IM_AVATAR = "im_avatar";
    public static final String IM_TOKEN = "im_token";
    public static final String IM_NICKNAME = "im_nickname";
    public static final String CL_AUID = "CL_auid";//auid
    public static final String CL_ACCESS_TOKEN = "CL_access_token";
    public static final String CL_REFRESH_TOKEN = "CL_refresh_token";
    /**
     * SP_PHONENUMBER and PHONE_NUM both resolve to the single "phonenumber" entry.
     */
    public static final String SP_PHONENUMBER = "phonenumber";
    public static final String PHONE_NUM = "phonenumber";
    public static final String PWD = "password";
    /**
     * Same key as CL_COMM_NAME, so both constants refer to one entry.
     */
    public static final String COMMUNITY = "cl_comm_name";
    public static final String CL_EXPIRES_IN = "CL_expires_in";
    public static final String HAS_FOLLOW_COMMUNITY = "has_follow_community";
    public static final String CL_GENDER = "CL_gender";
    public static final String CL_COMM_NAME = "cl_comm_name";
    public static final String CL_COMM_FULLNAME = "cl_comm_fullname";
    public static final String CL_ME_RIGHTS = "CL_me_rights";
    public static final String CL_ME_AUTHFLAG = "authFlag";
    public static final String CL_SIGNATURE = "CL_signature";
    public static final String CL_FORUM_CODE = "CL_forum_code";//论坛的code
    public static final String TRIBLE_PHONE = "trible_phone";
    public static final String REGIST_JPUSH_TAGS = "regist_jpush_tags";
    public static final String REGIST_JPUSH_ALIAS = "regist_jpush_alias";
    public static final String USER_TYPE = "user_type";

    public static final String USER_LEAVEL = "user_leavel";  //当前登录用户等级

    //选择的区县信息
    public static final String CITY_CODE = "city_code";
    public static final String CITY_NAME = "city_name";
    public static final String PROCICE_CITY_AREA = "procice_city_area";
    public static final String DISTRICT_CODE = "district_code";
    public static final String DISTRICT_NAME = "district_name";
    public static final String PROCICE_CODE = "procice_code";
    public static final String PROCICE_NAME = "procice_name";
    public static final String COMM_FLAG = "comm_flag";
    public static final String COMM_ADDRESS = "comm_address";
    public static final String COMM_BUILD = "comm_build";//默认社区填写楼
    public static final String COMM_UNIT = "comm_unit";//默认社区填写楼单元
    public static final String COMM_ROOM = "comm_room";//默认社区填写楼单元号

    //卖家信息
    public static final String SELL_INFO_STATE = "seller_info_state";
    public static final String STORE_PHONE = "store_phone";
    public static final String STORE_ADDRESS = "store_address";
    public static final String STORE_NAME = "store_name";
    public static final String STORE_CODE = "store_code";

    //消息中心
    public static final String FORUM_NEW = "forum_had_new";
    public static final String LIFE_NEW_MSG = "life_new_msg";

    //二手市场
    public static final String LIFE_IMTAGRGIT = "life_imtagrgit";
    public static final String LIFE_MESSAGE_COUNT = "life_message_count";
    public static final String LIFE_PHONE = "life_phone";

    //活动
    public static final String ACTIVITY_COMMENT_TIME = "activity_comment_time";//评论时间
    public static final String ACTIVITY_COMMENT_COUNT = "activity_comment_count";//评论数量
    public static final String ACTIVITY_ME_NEW = "activity_me_new";


    public static final String DEFAULT_ADDRESS = "default_address";
    public static final String DEFAULT_NAME = "default_name";
    public static final String DEFAULT_PHONE = "default_phone";

    //购物车实时缓存
    public static final String CART_NUM = "cart_num";
    public static final String CART_CODE = "cart_code";
    public static final String ADDRESS_NUM = "address_num";

    /*保存数据到Sp*/
    public static void saveToSP(Context context, String key, Object object) {
        // Each call opens the preferences afresh and commits synchronously on the calling thread
        // before returning.
        SharedPreferences spf = context.getSharedPreferences("iXiaoCun", Context.MODE_PRIVATE);

        // The runtime type of object chooses the putter. A null, a Double or any other type
        // matches no branch, so nothing is written and no error is raised.
        if (object instanceof String) {
            spf.edit().putString(key, (String) object).commit();
        } else if (object instanceof Boolean) {
            spf.edit().putBoolean(key, (Boolean) object).commit();
        } else if (object instanceof Float) {
            spf.edit().putFloat(key, (Float) object).commit();
        } else if (object instanceof Integer) {
            spf.edit().putInt(key, (Integer) object).commit();
        } else if (object instanceof Long) {
            spf.edit().putLong(key, (Long) object).commit();
        }

    }

    /*取数据形式返回：String*/
    public static String getString(Context context, String key) {
        SharedPreferences sp_state = context.getSharedPreferences("iXiaoCun", Context.MODE_PRIVATE);
        // A missing key returns "", so callers cannot tell an absent entry from a stored empty
        // string.
        return sp_state.getString(key, "");
    }

    /*取数据形式返回：int*/
    public static int getInt(Context context, String key) {
        SharedPreferences sp_state = context.getSharedPreferences("iXiaoCun", Context.MODE_PRIVATE);
        // SharedPreferences does not convert between types: if the key holds, say, a String,
        // getInt throws ClassCastException. A missing key yields 0.
        return sp_state.getInt(key, 0);
    }

    //获取Float
    public static float getFloat(Context context, String key) {
        SharedPreferences sp_state = context.getSharedPreferences("iXiaoCun", Context.MODE_PRIVATE);
        // A value saved as an Integer cannot be read here; it must have been saved as a Float, or
        // this throws ClassCastException.
        return sp_state.getFloat(key, 0);
    }

    //获取double类型
    public static float getDouble(Context context, String key) {
        SharedPreferences sp_state = context.getSharedPreferences("iXiaoCun", Context.MODE_PRIVATE);
        // Reads the float entry under the key. saveToSP stores no double, so the value must have
        // been saved as a Float.
        return sp_state.getFloat(key, 0);
    }

    /*取数据形式返回：boolean*/
    public static boolean getBoolean(Context context, String key) {
        SharedPreferences sp_state = context.getSharedPreferences("iXiaoCun", Context.MODE_PRIVATE);
        return sp_state.getBoolean(key, false);
    }

    public static boolean getBoolean(String config, Context context, String key) {
        SharedPreferences sp_state = context.getSharedPreferences("iXiaoCun", Context.MODE_PRIVATE);
        return sp_state.getBoolean(key, false);
    }

    /*==========================================================================================================*/
    /*取数据形式返回：String*/
    public static String getString(Context context, String file, String key) {
        // Works like the two-argument getString but reads the named file. Data written by saveToSP
        // lives in "iXiaoCun", so pass that name to read it here.
        SharedPreferences sp_state = context.getSharedPreferences(file, Context.MODE_PRIVATE);
        return sp_state.getString(key, "");
    }

    /*取数据形式返回：int*/
    public static int getInt(Context context, String file, String key) {
        SharedPreferences sp_state = context.getSharedPreferences(file, Context.MODE_PRIVATE);
        return sp_state.getInt(key, 0);
    }

    //获取Float
    public static float getFloat(Context context, String file, String key) {
        SharedPreferences sp_state = context.getSharedPreferences(file, Context.MODE_PRIVATE);
        return sp_state.getFloat(key, 0);
    }

    //获取double类型
    public static float getDouble(Context context, String file, String key) {
        SharedPreferences sp_state = context.getSharedPreferences(file, Context.MODE_PRIVATE);
        return sp_state.getFloat(key, 0);
    }

    /*取数据形式返回：boolean*/
    public static boolean getBoolean(Context context, String file, String key) {
        SharedPreferences sp_state = context.getSharedPreferences(file, Context.MODE_PRIVATE);
        return sp_state.getBoolean(key, false);
    }

    public static boolean getBoolean(String config, Context context, String file, String key) {
        SharedPreferences sp_state = context.getSharedPreferences(file, Context.MODE_PRIVATE);
        return sp_state.getBoolean(key, false);
    }

    /**
     * 清除偏好设置所有数据
     */
    public static void CleanData(Context context) {
        SharedPreferences pref = context.getSharedPreferences("iXiaoCun", Context.MODE_PRIVATE);
        // Removes every key in "iXiaoCun", including tokens, address and cart entries, and leaves
        // other preference files untouched. commit writes synchronously.
        pref.edit().clear().commit();
    }

}
