/*
 * Holds the app's shared values as constants: a server base address, integer codes for
 * authorization states and discount types, string tokens for payment channels, events, broadcasts
 * and message types, and full endpoint addresses. The host is chosen by build flavor, BASE_URL
 * adds the scheme or takes a system-property override, and each endpoint appends a path to
 * BASE_URL during class initialization. Some endpoints hold %1$s placeholders for String.format.
 * Others end in a slash, a colon or an equals sign so that an id or value can be concatenated on.
 */
package dev.elmerix.ixiaocun.base;

import dev.elmerix.ixiaocun.BuildConfig;

/**
 * Constants set straight from literals, such as the state codes and channel names, are
 * compile-time constants that javac copies into every class using them, so changing one needs
 * those classes rebuilt. Everything built from BASE_URL is not a compile-time constant, because
 * BASE_URL comes from a method call, and it is computed once when this class is first initialized.
 */
public class Constant {
    //isDebug
    public final static boolean DEBUGMODE = false;

    public static final String COMMON_URL_BASE = "";

    public static final String BASE_URL_DEVELOP = "c.api.shop-dev.example";

    public final static String BASE_URL_PRODUCT = "c.api.shop-prod.example";
    public static final String BASE_URL_TEST = "c.api.shop-test.example";

    /**
     * The host depends only on whether BuildConfig.FLAVOR equals flavors_release, compared
     * case-sensitively: that flavor takes BASE_URL_PRODUCT and every other flavor takes
     * BASE_URL_TEST, each prefixed with COMMON_URL_BASE. BASE_URL, built next, reads its override
     * property in the static initializer, so the property must be set before anything touches this
     * class; setting it later leaves BASE_URL and every endpoint string unchanged.
     */
    public static final String BASE_URL_BASE = COMMON_URL_BASE + (BuildConfig.FLAVOR.equals("flavors_release") ? BASE_URL_PRODUCT : BASE_URL_TEST);

    /**
     * The host constants carry no scheme, so it is added here once and every endpoint below
     * inherits https. The system property ixiaocun.base_url (e.g. http://127.0.0.1:8080) points
     * the app at another server, such as the stand-in in stubs/server.
     */
    public static final String BASE_URL = System.getProperty("ixiaocun.base_url", "https" + "://" + BASE_URL_BASE);

    //认证状态
    public static final int AUTHED_CANCEL = -1;
    /**
     * The authorization states are consecutive ints from -1 (AUTHED_CANCEL) up to 5, with
     * AUTHED_NO at 0. A range test such as state >= AUTHED_HOLDER therefore covers four states,
     * holder through server, and renumbering any of them changes what such comparisons accept.
     */
    public static final int AUTHED_NO = 0;
    public static final int AUTHED_ING = 1;
    public static final int AUTHED_HOLDER = 2;
    public static final int AUTHED_PS = 3;
    public static final int AUTHED_SHOPER = 4;
    public static final int AUTHED_SERVER = 5;

    //支付渠道
    public static final String CHANNEL_ALIPAY = "alipay";
    /**
     * Channel values are short lower-case tokens rather than spelled-out names; CHANNEL_WECHAT,
     * for instance, is wx, so code matching on a channel has to use these exact strings.
     */
    public static final String CHANNEL_BFB = "bfb";
    public static final String CHANNEL_JDPAY_WAP = "jdpay_wap";
    public static final String CHANNEL_QPAY = "qpay";
    public static final String CHANNEL_UPACP = "upacp";
    public static final String CHANNEL_WECHAT = "wx";

    //事件
    public static final String EVENT_NATIVE_BIND_UMENG = "Native_bind_umeng";
    public static final String EVENT_NATIVE_ORDER_REFRESH = "Native_order_refresh";
    public static final String EVENT_REFRESH_ORDER = "event_refresh_order";
    public static final String EVENT_REQUERYHTTP = "event_requery_http";
    public static final String EVENT_SHOPPING_CART_REMOVE = "event_shopping_cart_remove";

    //消息广播
    public static final String EVE_READMESSAGE = "com.elmerix.ixiaocun.eve_readmessage";
    /**
     * Only EVE_READMESSAGE, EVE_RONG_READMESSAGE and RECEIVE_PUSH_MSG carry the package-style
     * prefix; the other broadcast names are bare words.
     */
    public static final String EVE_RECEIVEMESSAGE = "receivemsg";
    /**
     * Holds the same action string as EVE_READMESSAGE, so any match on that string accepts both,
     * and the two cannot be told apart by action alone.
     */
    public static final String EVE_RONG_READMESSAGE = "com.elmerix.ixiaocun.eve_readmessage";
    public static final String EVE_RONG_RECEIVEMESSAGE = "receive_rong_msg";
    public static final String EVE_SENDMESSAGE = "sendmsg";
    public static final String EVE_SENDMSGSUCCESS = "sendmsgsuccess";
    public static final String RECEIVE_PUSH_MSG = "com.elmerix.ixiaocun.receive_push_msg";

    //图片尺寸后缀
    public static final String IMG_PRE = "";
    /**
     * As suffixes, IMG_MID turns a name pic into pic-middle and IMG_SMALL turns it into pic-small.
     */
    public static final String IMG_MID = "-middle";
    public static final String IMG_SMALL = "-small";

    //消息类型
    public static final String TYPE_MSG_BOOKING = "booking";
    /**
     * Unlike the other message types, which are words, this one is the digit string 5. Because it
     * is a String, comparing it with the int 5 never matches.
     */
    public static final String TYPE_MSG_EXPRESS = "5";
    public static final String TYPE_MSG_LOGOUT = "logout";
    public static final String TYPE_MSG_MODIFYPARAM = "modifyparam";
    public static final String TYPE_MSG_ORDER = "order";
    public static final String TYPE_MSG_PREFERRED = "preferred";

    //各种数据类型
    public static final String MALE = "male";      //男
    public static final String FEMALE = "female";  //女

    public static final int TYPE_NO_DISCOUNT = 0;
    public static final int TYPE_DISCOUNT = 1;
    public static final int TYPE_GOODS_BOOKING = 12;   //团购属于预定类型

    //刷新Token
    public static final String REFRESH_TOKEN = BASE_URL + "/oauth/token?client_id=YOUR_CLIENT_ID&client_secret=YOUR_CLIENT_SECRET&grant_type=refresh_token&refresh_token=";

    //圈子分类
    public static final String FORUM_LIST = BASE_URL + "/v1/forum/:%1$s/posts";    //根据圈子分类获取当前分类下的圈子列表 1$s :id
    //首页部落列表
    public static final String TRIBLE_SHOP_LIST = BASE_URL + "/v1/shop";         //部落列表
    //圈子详情
    public static final String FORUM_DETAIL = BASE_URL + "/v1/forum/post/";       //圈子详情 拼接圈子id
    /**
     * Holds exactly the same path as FORUM_DETAIL, so appending post id 9 to either gives BASE_URL
     * followed by /v1/forum/post/9.
     */
    public static final String FORUM_DETAIL_COMMENT = BASE_URL + "/v1/forum/post/";   //圈子详情评论评论    拼接圈子id
    /**
     * Ends in a slash, so a comment id is concatenated straight on; id 15 gives
     * /v1/forum/post/comment/15 after BASE_URL.
     */
    public static final String FORUM_COMMENT_COMMENT = BASE_URL + "/v1/forum/post/comment/";   //评论的评论    拼接评论id
    /**
     * String.format(FORUM_COMMENT_FOLLOW, "42") swaps %1$s for 42 and keeps the colon, giving
     * BASE_URL followed by /v1/forum/post/comment/:42/likes. Plain concatenation would leave the
     * placeholder inside the address.
     */
    public static final String FORUM_COMMENT_FOLLOW = BASE_URL + "/v1/forum/post/comment/:%1$s/likes";   //评论点赞    拼接
    //圈子评论
    public static final String COMMIT_DETAIL_COMMENT = BASE_URL + "/v1/forum/post/:%1$s/comment";   //圈子评论    拼接圈子id
    /**
     * This path lies under /v1/forum/comment/, not the /v1/forum/post/comment/ prefix used by
     * FORUM_COMMENT_COMMENT, so the two are not interchangeable.
     */
    public static final String COMMIT_COMMENT_COMMENT = BASE_URL + "/v1/forum/comment/:%1$s/comment";   //圈子评论评论    拼接评论id
    public static final String COMMIT_DETAIL_FOLLOW = BASE_URL + "/v1/forum/comment/:%1$s/like";   //评论点赞    拼接评论id,点赞取消点赞都是这个api，先判断后提交
    public static final String COMMIT_DETAIL_REPORT = BASE_URL + "/v1/forum/report";   //举报
    //部落我的列表
    public static final String TRIBLE_MY_LIST = BASE_URL + "/v1/hordes";         //部落列表
    //我的接口
    public static final String ME_USERINFO = BASE_URL + "/v1/c/u/detail";        //我的请求
    //其他人的用户信息
    public static final String ME_USERINFO_COMM = BASE_URL + "/v1/user/";        //其他人的用户信息 拼接id
    //首页生活feeds流
    public static final String LIFE_FEEDS = BASE_URL + "/v1/life/home/item";          //生活首页流
    //首页部落feeds流
    public static final String TRIBLE_FEEDS = BASE_URL + "/v1/feeds/community/";         //部落首页流,拼接社群id

    //生活广告页面
    public static final String BANNER_FOCUS = BASE_URL + "/v1/life/home/focus";        //生活首页banner

    //短信验证码api
    public static final String SEMDSMS = BASE_URL + "/auth2/services/sendsms";

    //登陆api
    public static final String LOGIN_SIGNIN = BASE_URL + "/v1/c/u/account/sign";

    //微信登陆后调用
    public static final String GET_ADDRESS = BASE_URL + "/v1/support/service/location";
    public static final String GET_ADDRESS_LIST = BASE_URL + "/v1/support/service/areas";
    public static final String POST_JOINCOMM = BASE_URL + "/account/service/joincomm";

    public static final String COMIMIT_USERINFO = BASE_URL + "/v1/user";          //上传用户信息
    /**
     * Shares the /oauth/token path with REFRESH_TOKEN but has no query string. REFRESH_TOKEN ends
     * in refresh_token=, so the token value is concatenated on as its last parameter.
     */
    public static final String GET_TOKEN = BASE_URL + "/oauth/token";             //获取token
    public static final String COMMIT_AUTH = BASE_URL + "/v1/user/service/authorize/";    //提交授权信息
    public static final String GET_AUTH_LIST = BASE_URL + "/right/";    //获取权限列表
    /**
     * Already carries the query ?type=ry, so any further parameter has to be joined with & rather
     * than ?.
     */
    public static final String IM_TOKEN = BASE_URL + "/v1/im/token?type=ry";    //获取tokenIm

    public static final String LIFE_MESSAGE = BASE_URL + "/v1/c/msg/list";    //生活消息
    public static final String GET_MY_FEATURE = BASE_URL + "/v1/user/features/";    //我的接口部落生活
    public static final String GET_MY_FEATURE_MENU = BASE_URL + "/v1/user/menus";    //获取菜单项
    /**
     * Holds the same path as TRIBLE_FEEDS and likewise ends in a slash, so a community id is
     * appended to it.
     */
    public static final String GET_TRIBLE_PHONE = BASE_URL + "/v1/feeds/community/";    //获取个人部落手机号
    public static final String GET_LIFE_PHONE = BASE_URL + "/v1/c/s/contact/info";    //获取个人生活手机号

    /**
     * Ends in a slash so that a value can be appended, whereas AUTH_INFO2 is a complete path.
     */
    public static final String AUTH_INFO = BASE_URL + "/v1/user/authorize/";    //获取用户详情的三个地址
    public static final String AUTH_INFO2 = BASE_URL + "/v1/user/info/phone";    //获取用户详情的三个地址

    public static final String GET_EXPRESS_DETAIL = BASE_URL + "/v1/c/msg/express/detail";      //物流信息详情
    /**
     * COMMIT_EXPRESS_TYPE and GET_IM_PSINFOS also end in a slash, so the value they take is
     * concatenated on as the last path segment.
     */
    public static final String COMMIT_EXPRESS_TYPE = BASE_URL + "/v1/msg/express/";               //修改消息类型

    public static final String GET_IM_USERINFOS = BASE_URL + "/v1/im/userinfos";      //获取用户信息列表
    public static final String GET_IM_PSINFOS = BASE_URL + "/v1/im/service/";         //生成客服

    public static final String LIFE_MESSAGE_READ = BASE_URL + "/v1/c/msg/read";         //读取消息

    public static final String APP_UPDATE = BASE_URL + "/v1/app/ver";                    //更新

    //订单api
    public static final String ORDER_LIST = BASE_URL + "/v1/orders/show/consumer/list?storecode=%1$s&statuscode=%2$s";     //查询订单列表
    /**
     * ORDER_LIST2, ORDER_LIST_2, ORDER_ALL_LIST and ORDER_LIST_UNPAY are fixed paths. ORDER_LIST,
     * by contrast, needs two format arguments: String.format(ORDER_LIST, "s1", "0") fills in
     * storecode=s1 and statuscode=0.
     */
    public static final String ORDER_LIST2 = BASE_URL + "/v1/bazar/order/list/status/consumer/show";
    public static final String ORDER_LIST_2 = BASE_URL + "/v1/c/o/show/list";
    public static final String ORDER_ALL_LIST = BASE_URL + "/v1/c/o/show/list2";
    public static final String ORDER_LIST_UNPAY = BASE_URL + "/v1/c/o/show/listunpay";
    /**
     * String.format with order id 88 gives BASE_URL followed by /v1/bazar/order/:88, with the
     * colon kept.
     */
    public static final String UPDATE_ORDER = BASE_URL + "/v1/bazar/order/:%1$s";                                      //更新订单
    public static final String GET_ORDER_NUM = BASE_URL + "/v1/orders/consumer/recentordernum?storecode=%1$s";         //近期订单数
    /**
     * Ends in storecode= and has no placeholder, so the store code is concatenated on directly.
     */
    public static final String GET_PKGNUM = BASE_URL + "/v1/package/ep/user/total?storecode=";         //快递个数
    /**
     * Format first to put the id after the colon, then append the code, so that a % inside the
     * code is never read as a format directive. Id 3 with code c7 gives
     * /v1/package/ep/user/:3?code=c7.
     */
    public static final String GET_EXPRESS_LIST = BASE_URL + "/v1/package/ep/user/:%1$s?code=";         //快递列表

    //活动相关
    //提交活动
    public static final String COMMIT_ACTIVITY = BASE_URL + "/v1/activity/content/posttoverify";

    //获取活动列表
    public static final String ACTIVITY_LIST = BASE_URL + "/v1/activity/underway/list";

    //查询活动详情
    public static final String GET_ACTIVITY_DETAIL = BASE_URL + "/v1/activity/info/query";

    //查询自己的活动列表
    public static final String GET_ACTIVITY_LIST_MINE = BASE_URL + "/v1/activity/seller/foundings";

    //查询已参与的活动列表
    public static final String GET_ACTIVITY_LIST = BASE_URL + "/v1/activity/list/consumer";

    //获取活动消息列表
    public static final String GET_ACTIVITY_MSG_LIST = BASE_URL + "/v1/activity/msg/list";

    //获取活动Banner
    public static final String GET_ACTIVITY_BANNER = BASE_URL + "/v1/activity/home/focus";

    //获取活动订单信息
    public static final String GET_ACTIVITY_ORDER = BASE_URL + "/v1/activity/order/query";

    //创建活动订单信息
    public static final String COMMIT_ACTIVITY_ORDER = BASE_URL + "/v1/activity/order/create";

    //删除活动
    public static final String DEL_ACTIVITY = BASE_URL + "/v1/activity/delete";

    //获取支付代码
    public static final String GET_PAY_REQUEST = BASE_URL + "/v1/pay/request/:";

    //获取支付状态
    public static final String GET_PAY_STATUS = BASE_URL + "/v1/pay/query/:";

    //更新活动订单信息
    public static final String UPDATE_ACTIVITY = BASE_URL + "/v1/activity/order/update";

    //活动成员
    public static final String ACTIVITY_MEMBER = BASE_URL + "/v1/activity/member";

    //取消活动订单
    public static final String CANCEL_ACTIVITY = BASE_URL + "/v1/activity/cancel";

    //获取提示页
    public static final String GET_HINTPAGE = BASE_URL + "/v1/activity/support/hintpage";

    //获取消息详情
    public static final String GET_MSG_DETAIL = BASE_URL + "/v1/activity/msg/content";

    //获取购物车商品数量
    public static final String GET_LIFE_CARTNUM = BASE_URL + "/v1/bazar/cart/query";

    //删除消息
    public static final String DEL_ACTIVITY_MSG = BASE_URL + "/v1/activity/msg/delete";

    //编辑商家信息
    public static final String EDIT_SELLER_INFO = BASE_URL + "/v1/activity/seller/post";

    //获取商家信息
    public static final String GET_SELLER_INFO = BASE_URL + "/v1/activity/seller/query";

    //活动点赞
    public static final String ACTIVITY_LIKE = BASE_URL + "/v1/activity/like";

    //活动评论
    public static final String POST_ACTIVITY_MSG = BASE_URL + "/v1/activity/comment/create";

    //获取活动评论列表
    public static final String GET_ACTIVITY_COMMENTS = BASE_URL + "/v1/activity/comments";

    //获取活动点赞列表
    public static final String ACTIVITY_LIKE_LIST = BASE_URL + "/v1/activity/likes";

    //删除活动评论
    public static final String DEL_ACTIVITY_COMMENT = BASE_URL + "/v1/activity/comment/delete";

    //活动评论消息列表
    public static final String ACTIVITY_COMMENT_MESSAGE = BASE_URL + "/v1/activity/msg/myrelate";

    //检测是否需要登记个人信息评价
    public static final String CHECK_ACTIVITY_COMM = BASE_URL + "/v1/activity/comm/check";

    //商家备注信息
    public static final String GET_SELLER_REMARK_INFO = BASE_URL + "/v1/activity/seller/warn";

    //B 端检测是否需要登记个人信息评价
    public static final String CHECK_SHOP_WITH_COMM = BASE_URL + "/v1/bazar/comm/check";

    //寄件详情
    public static final String GET_SENDEXPRESS_List =  BASE_URL + "/v1/c/express/send/list";
    public static final String GET_SENDEXPRESS_DETAIL =  BASE_URL + "/v1/c/express/send/trace";


    //商品信息相关
    /////////////////////////////////////////////////////////  C端商品相关接口    ////////////////////////////////////////////
    public static final String LIFE_BANNER =            BASE_URL + "/v1/c/l/h/banner";                   //banner
    /**
     * None of the endpoints from here to the end of the class contains a placeholder, a query
     * string or a trailing separator, so each is used exactly as written.
     */
    public static final String LIFE_GROUP =             BASE_URL + "/v1/c/l/h/group";                    //商品二级分类
    public static final String LIFE_TOPIC =             BASE_URL + "/v1/c/l/h/topic2";                    //商品首页商品
    public static final String SHOP_GROUP =             BASE_URL + "/v1/c/p/g/items";                    //组合商品列表
    public static final String SHOP_GROUP_DETAIL =      BASE_URL + "/v1/c/p/g/p/detail";                //组合商品详情
    public static final String SHOP_PRODUCT_DETAIL =    BASE_URL + "/v1/c/p/detail";                        //普通商品详情
    public static final String SHOP_PRODUCT_SKU =       BASE_URL + "/v1/c/p/spec/items";                        //普通商品sku
    /**
     * SHOP_CART_INFO and GET_LIFE_CARTNUM both carry a cart-count comment but point at different
     * paths, /v1/c/p/s/cart/query and /v1/bazar/cart/query.
     */
    public static final String SHOP_CART_INFO =   BASE_URL + "/v1/c/p/s/cart/query";                               //购物车商品数量

    public static final String CART_PRODUCT_ITEM =      BASE_URL + "/v1/c/p/s/cart/items2";                  //购物车商品列表
    public static final String CART_PRODUCT_ADD =       BASE_URL + "/v1/c/p/s/cart/add2";                   //购物车增加商品
    public static final String CART_PRODUCT_REMOVE =    BASE_URL + "/v1/c/p/s/cart/remove";                   //购物车删除商品
    public static final String CART_PRODUCT_REVISE =    BASE_URL + "/v1/c/p/s/cart/revise";                   //购物车修改商品
    public static final String CART_PRODUCT_CLEAR =     BASE_URL + "/v1/c/p/s/cart/clear";                   //购物车清空商品

    public static final String CREATE_PRODUCT_ORDER =   BASE_URL + "/v1/c/o/create3";                   //创建订单
    public static final String GET_ORDER_DELIVERYTIME =   BASE_URL + "/v1/c/o/deliverytime/items2";                   //获取时间日期
    public static final String UPDATE_ORDER_TIME =   BASE_URL + "/v1/c/o/deliverytime/revise";                   //修改时间日期

    public static final String PAY_CHANNEL =   BASE_URL + "/v1/c/pay/pingxx/channel";                           //获取支付渠道
    /**
     * These take nothing appended, unlike GET_PAY_REQUEST and GET_PAY_STATUS, which end in a colon
     * that an id follows.
     */
    public static final String PAY_REQUEST =   BASE_URL + "/v1/c/pay/pingxx/request";                           //获取ping++支付订单
    public static final String PAY_STATUS =   BASE_URL + "/v1/c/pay/pingxx/result";                             //支付状态

    public static final String GROUP_SELF_DETAIL = BASE_URL + "/v1/c/p/g/i/o/detail";                             //团购/自提详情
    public static final String GROUP_PACKET_DETAIL = BASE_URL + "/v1/c/p/g/i/s/detail";                             //卡包/其他详情

    public static final String ORDER_DETAIL =   BASE_URL + "/v1/c/o/detail2";                             //订单详情

    public static final String UPDATE_ORDER_STATE =   BASE_URL + "/v1/c/o/operate";                             //更新订单状态

    public static final String EDIT_USER_ADDR =   BASE_URL + "/v1/c/o/deliveryaddress/revise";     //修改用户收货地址
    public static final String EDIT_USER_ORDER_REMARK =   BASE_URL + "/v1/c/o/revise";             //用户订单备注

    public static final String EDIT_USER_ORDER_DELIVERY =   BASE_URL + "/v1/c/o/address/revise";     //修改用户配送地址

    public static final String PRODUCT_SERVER_CONTENT =   BASE_URL + "/v1/c/p/service/desc";        //商品服务内容

    public static final String GUEST_SIGN =   BASE_URL + "/v1/c/u/guest/sign";              //游客登录

    /////////////////////////////////////////////////////////  注册登录相关接口    ////////////////////////////////////////////
    public static final String STORE_CITY_LIST =               BASE_URL + "/v1/c/u/store/gps";                   //根据地理位置获取周边门店并排序
    public static final String STORES_FOR_CITY =               BASE_URL + "/v1/c/u/store/city";                   //根据城市获取门店
    public static final String SAVE_STORE_INFO =               BASE_URL + "/v1/c/u/store/save";         //将门店和地址保存
    public static final String ADDRESS_LIST =               BASE_URL + "/v1/c/u/address/list";         //地址列表
    public static final String QUERRY_CITYS_FOR_STORE =               BASE_URL + "/v1/c/u/county/store";         //拼接goodid获取
    public static final String QUERRY_COMMUNTY_FOR_COUNTY =               BASE_URL + "/v1/c/u/community/county";         //拼接countryid获取
    public static final String ADD_ADDRESS =               BASE_URL + "/v1/c/u/address/add";         //添加地址
    public static final String UPDATE_ADDRESS =               BASE_URL + "/v1/c/u/address/modify";         //修改地址
    public static final String DEL_ADDRESS =               BASE_URL + "/v1/c/u/address/delete";         //删除地址

    public static final String VIP_CONTENT =               BASE_URL + "/v1/c/u/member/detail";         //vip详情
    public static final String SHOP_CONTENT =               BASE_URL + "/v1/c/p/g/p/all";         //商铺折扣
    public static final String GET_AREA_BY_STORE =               BASE_URL + "/v1/c/s/comms";         //商铺小区
    /**
     * A separate path from ORDER_DETAIL, which ends in detail2, so unpaid orders are looked up at
     * a different address.
     */
    public static final String ORDER_DETAIL_UNPAY =             BASE_URL + "/v1/c/o/unpaydetail";         //待支付

}
