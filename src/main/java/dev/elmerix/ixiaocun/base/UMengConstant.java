/*
 * Pairs Java field names with event identifier strings grouped by screen: home selection, activity
 * list, activity detail, forum, life and the personal page. The class holds only static final
 * String fields, with no methods or state. In every field except ACT_HOME_TOPIC_ITEM_CLICK, the
 * value is the field name in lower case. The string value, not the field name, is what a caller
 * passes along, so two fields must not share a value.
 */
package dev.elmerix.ixiaocun.base;

/**
 * 定义友盟统计声明常量
 */

public class UMengConstant {

    //首页统计
    //1.选型首页（selection：home）

    //1.1入口管理
    public static final String SELECTION_HOME_BANNER_CLICK = "selection_home_banner_click";//banner推荐位点击
    /**
     * Covers tapping a deadline group item on the home selection screen, kept apart from the home
     * banner tap above.
     */
    public static final String SELECTION_HOME_GROUP_CLICK = "selection_home_group_click";//截团商品点击
    /**
     * This is the only field whose value does not match its name: the name starts with ACT_, but
     * the value starts with selection_home.
     */
    public static final String ACT_HOME_TOPIC_ITEM_CLICK = "selection_home_topic_item_click";//话题点击


    //1.2截团
    public static final String SELECTION_GROUPINFO_PRODUCT_CLICK = "selection_groupinfo_product_click";//截团详情里商品点击
    /**
     * Differs from SELECTION_GROUPINFO_PRODUCT_CLICK only in grouplist versus groupinfo, so both
     * strings must stay distinct.
     */
    public static final String SELECTION_GROUPLIST_GROUP_CLICK = "selection_grouplist_group_click";//截团列表页商品点击


    //2.活动（act：home）
    //2.1入口管理
    public static final String ACT_HOME_FOCUS_CLICK = "act_home_focus_click";//活动通知点击
    /**
     * Covers tapping a row in the activity list, distinct from the enter, comment, like and user
     * taps inside it that follow.
     */
    public static final String ACT_HOME_ACTLIST_CLICK = "act_home_actlist_click";//活动列表点击
    public static final String ACT_HOME_ACTLIST_ENTER_CLICK = "act_home_actlist_enter_click";//报名按钮点击
    public static final String ACT_HOME_ACTLIST_COMMENT_CLICK = "act_home_actlist_comment_click";//评论按钮点击
    public static final String ACT_HOME_ACTLIST_LIKE_CLICK = "act_home_actlist_like_click";//点赞按钮点击
    public static final String ACT_HOME_ACTLIST_USER_CLICK = "act_home_actlist_user_click";//活动列表用户头像点击
    public static final String ACT_HOME_RELEASE_CLICK = "act_home_release_click";//“我要发布”点击
    public static final String ACT_HOME_MY_ENTER_CLICK = "act_home_my_enter_click";//“我参与的”
    public static final String ACT_HOME_MY_RELATIVE_CLICK = "act_home_my_relative_click";//“与我相关的”点击
    public static final String ACT_HOME_MY_PUBLISH_CLICK = "act_home_my_publish_click";//“我发布的”点击
    /**
     * The last home-screen event, for the notification icon that opens the activity message list.
     */
    public static final String ACT_HOME_ACTMSG_CLICK = "act_home_actmsg_click";//【通知图标点击】活动消息列表

    //3.活动详情（act：info）
    //3.1入口管理
    public static final String ACT_INFO_LIKE_CLICK = "act_info_like_click";//点赞
    /**
     * Covers pressing reply on a comment in activity detail, while submitting comment text is the
     * separate input event below.
     */
    public static final String ACT_INFO_COMMENT_REPLY_CLICK = "act_info_comment_reply_click";//“回复”点击
    public static final String ACT_INFO_COMMENT_INPUT_CLICK = "act_info_comment_input_click";//提交评论
    public static final String ACT_INFO_SELLER_CLICK = "act_info_seller_click";//头像点击
    public static final String ACT_INFO_ASK_CLICK = "act_info_ask_click";//咨询点击
    public static final String ACT_INFO_SHARE_CLICK = "act_info_share_click";//分享点击
    public static final String ACT_INFO_VIEW_ENTEREDLIST_CLICK = "act_info_view_enteredlist_click";//查看报名列表
    public static final String ACT_INFO_REPLY_COMMENT_USER_CLICK = "act_info_reply_comment_user_click";//评论区里用户头像点击
    /**
     * Ends the activity detail group, separating avatar taps in the like area from those in the
     * comment area above.
     */
    public static final String ACT_INFO_REPLY_LIKE_USER_CLICK = "act_info_reply_like_user_click";//回复区点赞用户头像点击

    //4.广场（forum）
    //4.1入口管理
    public static final String FORUM_POST_LIST_DROPDOWN = "forum_post_list_dropdown";//主角列表页点击下拉
    /**
     * Records an upward swipe rather than a tap, and its value keeps the word upglide exactly as
     * written.
     */
    public static final String FORUM_POST_LIST_UPGLIDE = "forum_post_list_upglide";//贴子列表页上滑
    public static final String FORUM_POST_LIST_CLICK = "forum_post_list_click";//贴子列表页点击
    public static final String FORUM_POST_COMMENT_COMMENT = "forum_post_comment_comment";//评论区点击评论
    public static final String FORUM_POST_COMMENT_LIKE = "forum_post_comment_like";//评论区点击点赞按钮
    /**
     * Has no inline label. Its value ends in _submit rather than _click, marking a submitted
     * comment on a forum post detail.
     */
    public static final String FORUM_POST_DETAIL_COMMENT_SUBMIT = "forum_post_detail_comment_submit";

    //生活
    public static final String LIFE_MSG_LIST_CLICK = "life_msg_list_click";//消息列表点击
    /**
     * Pairs with LIFE_MSG_LIST_CLICK above: one records a tap and the other an upward swipe on the
     * same message list.
     */
    public static final String LIFE_MSG_LIST_UPGLIDE = "life_msg_list_upglide";//消息列表页上滑
    public static final String LIFE_MSG_CLICK = "life_msg_click";//点击一条消息
    /**
     * Covers choosing a single shop on the life screen.
     */
    public static final String LIFE_SHOP_LIST_CLICK = "life_shop_list_click";//点击一个店铺


    //个人界面
    public static final String MY_USER_SELLERINFO_CLICK = "my_user_sellerinfo_click";//选择商家信息
    public static final String MY_USER_USERINFO_CLICK = "my_user_userinfo_click";//点击进入个人资料页
    /**
     * Listed in the personal-page group, but its name and value start with act_seller, not
     * my_user.
     */
    public static final String ACT_SELLER_IM_CLICK = "act_seller_im_click";//即时通信
    /**
     * Sits beside the instant-message event: both track ways to contact a seller, here by phone
     * call.
     */
    public static final String ACT_SELLER_PHONE_CLICK = "act_seller_phone_click";//拨打电话DataStats

    /**
     * Has no inline label. Like the three fields after it, the value follows the my_user_ prefix
     * of this group.
     */
    public static final String MY_USER_ORDER_CLICK = "my_user_order_click";
    public static final String MY_USER_EXPRESS_CLICK = "my_user_express_click";

    /**
     * Starts the profile subgroup, whose values all begin with my_user_profile_ and name the
     * nickname, avatar and address fields.
     */
    public static final String MY_USER_PROFILE_NICKNAME_CLICK = "my_user_profile_nickname_click";
    public static final String MY_USER_PROFILE_AVATAR_CLICK = "my_user_profile_avatar_click";
    public static final String MY_USER_PROFILE_ADDRESS_CLICK = "my_user_profile_address_click";
    /**
     * The last constant. Like most of the class, its value is the field name in lower case.
     */
    public static final String MY_USER_NEIGHBOUR_CLICK = "my_user_neighbour_click";
}
