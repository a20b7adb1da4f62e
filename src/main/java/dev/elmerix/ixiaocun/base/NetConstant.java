/*
 * Declares integer identifier codes as public static final int fields, most written as hexadecimal
 * literals and three as plain decimals. The class has no methods or state; callers compare these
 * values to tell one request or result from another. Because every field is a compile-time
 * constant, Java copies the value into each class that reads it, so changing a number takes effect
 * only after those classes are recompiled. The values also qualify as switch case labels, which is
 * why any two fields that share a value cannot both label cases in one switch.
 */
package dev.elmerix.ixiaocun.base;

/**
 * Holds only static constants, so there is no need to create an instance.
 */
public class NetConstant {
    //substitution
    public final static int TOLOGIN = 0X001;//1:返回登录

    //life
    public final static int TRIBLE_SHOP = 0X002;//2:会员店铺
    public final static int TRIBLE_LIST = 0X003;//3:会员店类目列表


    //user
    public final static int USER_USERINFO = 0X004;//4:登录后
    public final static int USER_USERINFOS = 0X005;//5:登录后获取用户信息
    //life
    public final static int LIFE_FEED = 0X006;//6:服务列表
    public final static int LIFE_BANNER = 0X007;//7:服务banner列表

    //trible
    public final static int TRIBLE_BANNER = 0X008;//8:会员店Banner列表
    public final static int TRIBLE_FEED = 0X009;//9: 周边服务

    //登录
    public final static int SNDSMS = 0X010;
    public final static int LOGIN_SIGNIN = 0X011;

    /**
     * Leading zeros do not change a hex value, so 0X0012 is 18, the same as 0X012 would be.
     */
    public final static int GET_ADDRESS = 0X0012;
    public final static int GET_ADDRESS_LIST = 0X0013;
    public final static int IMG_UPLOAD_KEY = 0X0014;
    public final static int IMG_UPLOAD_TOKEN = 0X0015;
    public final static int POST_JOINCOMM = 0X0016;
    public final static int COMIMIT_USERINFO = 0X0017;//上传全部用户信息
    public final static int GET_TOKEN = 0X0018;
    public final static int GET_USERINFO = 0X0019;
    /**
     * Declaration order is not numeric order, so 0X0026 (38) comes before 0X0025 (37). Check a new
     * code against the whole class, not just the lines around it.
     */
    public final static int GET_LIFE_PHONE = 0X0026;

    public final static int GET_TRIBLE_PHONE = 0X0025;
    public final static int GET_MY_FEATURE = 0X0023;
    public final static int LIFE_MESSAGE = 0X0024;//消息列表
    public final static int IM_TOKEN = 0X0022;
    public final static int AUTH_INFO = 0X0027;
    public final static int AUTH_INFO2 = 0X0028;

    public final static int COMMIT_AUTH = 0X0020;
    public final static int GET_AUTH_LIST = 0X0021;
    public final static int CHECK_VERSION = 0X0030;
    public final static int GET_USERINFO_COMM = 0X0034;
    public final static int FORUM_DETAIL = 0X0035;

    /**
     * 0X0002 is 2, the same value as TRIBLE_SHOP, and COMMIT_DETAIL_TO_DETAIL's 0X0003 equals
     * TRIBLE_LIST. A receiver that compares values cannot tell these pairs apart, and each pair
     * cannot share one switch.
     */
    public final static int COMMIT_DETAIL_TO_COMMENT = 0X0002;//评论--回复
    public final static int COMMIT_DETAIL_TO_DETAIL = 0X0003;
    public final static int FORUM_DETAIL_COMMENT = 0X0036;
    public final static int FORUM_COMMENT_COMMENT = 0X0037;
    public final static int FORUM_COMMENT_FOLLOW = 0X0038;


    public final static int USER_PSINFOS = 0X0032;
    public final static int COMMIT_COMMENT_COMMENT = 0X0039;

    public final static int LIFE_MESSAGE_READ = 0X0033;
    public final static int COMMIT_DETAIL_COMMENT = 0X0040;
    public final static int COMMIT_DETAIL_FOLLOW = 0X0041;
    public final static int COMMIT_DETAIL_REPORT = 0X0042;

    public final static int ORDER_LIST = 0X0043;
    public final static int COMMIT_EXPRESS_TYPE = 0X0031;
    public final static int GET_ORDER_NUM = 0X0046;
    public final static int UPDATE_ORDER = 0X0044;
    //获取包裹数
    public final static int GET_PKGNUM = 0X0045;
    //获取支持的快递列表
    public final static int GET_EXPRESS_LIST = 0X0047;
    public final static int UPLOAD_ACTIVITY_TITLEPIC = 0X0049;
    /**
     * Unlike its neighbours, 41 is written in decimal. That equals 0x29, which no other field
     * uses, and it differs from COMMIT_DETAIL_FOLLOW's 0X0041, which is 65.
     */
    public final static int GET_EXPRESS_DETAIL = 41;
    public final static int CHOOSE_ACTIVITY_TITLEPIC = 0X0048;


    public final static int COMMIT_ACTIVITY = 0X0055;
    public final static int ACTIVITY_LIST = 0X0056;

    public final static int ACTIVITY_MEMBER = 0X0067;
    public final static int CHOOSE_DELIVER = 0X0054;

    public final static int GET_ADDRESS_LIST_MINE = 0X0058;
    public final static int GET_ACTIVITY_DETAIL = 0X0057;

    public final static int CHOOSE_ACTIVITY_USERPHOTO = 0X0052;
    public final static int UPLOAD_ACTIVITY_USERPHOTO = 0X0053;
    public final static int CHOOSE_ACTIVITY_REMARKPIC = 0X0050;
    public final static int UPLOAD_ACTIVITY_REMARKPIC = 0X0051;

    public final static int COMMIT_ACTIVITY_ORDER = 0X0064;
    public final static int DEL_ACTIVITY = 0X0065;
    public final static int GET_ACTIVITY_ORDER = 0X0060;
    public final static int GET_ACTIVITY_LIST = 0X0061;

    public final static int GET_PAY_REQUEST = 0X0063;

    public final static int CHOOSE_PAYTYPE = 0X0062;
    public final static int CHOOSE_PICS = 0X0069;
    //二维码扫描
    public final static int OPEN_SCAN = 0X0068;

    public final static int CANCEL_ACTIVIOTY = 0X0066;

    public final static int GET_ACTIVITY_COMMENTS = 0X0085;
    //提交回复信息
    public final static int POST_ACTIVITY_MSG = 0X0084;
    //查看点赞过的人
    public final static int ACTIVITY_LIKE_LIST = 0X0086;
    //发表点赞
    public final static int ACTIVITY_LIKE = 0X0083;
    //删除评论
    public final static int DEL_ACTIVITY_COMMENT = 0X0087;
    public final static int ACTIVITY_COMMENT_MESSAGE = 0X0088;
    public final static int GET_SELLER_INFO = 0X0082;
    public final static int EDIT_SELLER_INFO = 0X0081;
    /**
     * 4096 is decimal and equals 0x1000, well above the largest hex code in the class, 0X0137
     * (311).
     */
    public final static int REFRESH_TOKEN = 4096;

    /**
     * 72 is decimal and equals 0x48, the same value as CHOOSE_ACTIVITY_TITLEPIC's 0X0048, so
     * comparing values alone cannot tell these two apart.
     */
    public final static int RONG_OFFLINE_BY_OTHER_CLIENT = 72;
    public final static int CLIPING_SUCCESS = 0X0070;
    public final static int CLIPING_RETURN = 0X0071;

    //用户头像裁切
    public final static int CLIP_ACTIVITY_USERPHOTO = 0X0080;
    public final static int CANCEL_ACTIVITY = 0X0073;
    public final static int ENTER_ACTIVIOTY = 0X0074;
    public final static int GET_HINTPAGE = 0X0075;
    //查询订单支付状态
    public final static int GET_PAY_STATUS = 0X0077;
    //获取生活服务购物车商品总数
    public final static int GET_LIFE_CARTNUM = 0X0076;

    public final static int CLIP_ACTIVITY_TITLEPIC = 0X0072;
    public final static int CLIP_ACTIVITY_REMARKPIC = 0X0078;

    public final static int DEL_ACTIVITY_MSG = 0X0079;
    public final static int CHECK_ACTIVITY_COMM = 0X0089;

    public final static int GET_ADDRESS_MSG_LIST = 0X0059;

    public final static int SHOP_GROUP = 0X0096;//截团活动
    public final static int SHOP_GROUP_DETAIL = 0X0097;//截团活动详情
    public final static int SHOP_PRODUCT_DETAIL = 0X0098;//商品详情
    public final static int SHOP_PRODUCT_SKU = 0X0099;//商品SKU

    public final static int GET_SELLER_REMARK_INFO = 0X0090;
    public final static int CHECK_SHOP_WITH_COMM = 0X0091;
    //获取物流信息
    public final static int GET_SENDEXPRESS_DETAIL = 0X0093;
    public final static int GET_SENDEXPRESS_List = 0X0092;

    public final static int LIFE_GROUP = 0X0094;//生活页截团活动
    public final static int LIFE_TOPIC = 0X0095;//生活页话题

    /**
     * The cart and order block runs from 0X0100 to 0X0119, which is 256 to 281 in decimal. For
     * example, CART_PRODUCT_CLEAR's 0X0105 is 261.
     */
    public final static int SHOP_CART_INFO = 0X0100;//购物车详情
    public final static int CART_PRODUCT_ADD = 0X0101;//购物车加商品
    public final static int CART_PRODUCT_ITEM = 0X0102;//商品项增减
    public final static int CART_PRODUCT_REMOVE = 0X0103;//删除商品
    public final static int CART_PRODUCT_REVISE = 0X0104;//修改商品
    public final static int CART_PRODUCT_CLEAR = 0X0105;//清空购物车
    public final static int CREATE_PRODUCT_ORDER = 0X0106;//创建商品订单
    public final static int GET_ORDER_DELIVERYTIME = 0X0107;//获取订单配送时间
    public final static int UPDATE_ORDER_TIME = 0X0108;//修改订单配送时间

    public final static int PAY_CHANNEL = 0X0109;
    public final static int PAY_REQUEST = 0X0110;//发起支付
    public final static int PAY_STATUS = 0X0111;//查询支付结果

    public final static int GROUP_SELF_DETAIL = 0X0112;
    public final static int GROUP_PACKET_DETAIL = 0X0113;

    public final static int CHOOSE_CONTACT = 0X0114;
    public final static int ORDER_DETAIL = 0X0115;

    public final static int UPDATE_ORDER_STATE = 0X0116;
    public final static int EDIT_USER_ADDR = 0X0117;

    public final static int INPUT = 0X0118;
    public final static int EDIT_USER_ORDER_REMARK = 0X0119;
    /**
     * 0X0137 (311) is the largest hex value here, even though it is declared before 0X0120 to
     * 0X0136.
     */
    public final static int ORDER_ALL_LIST = 0X0137;
    public final static int PRODUCT_SERVER_CONTENT = 0X0120;
    public final static int EDIT_USER_ORDER_DELIVERY = 0X0121;
    public final static int SUGEST_SIGN = 0X0122;//抱怨单

    public final static int STORE_CITY_LIST = 0X0123;



    public final static int STORES_FOR_CITY =0X0124;//门店列表

    public final static int SAVE_STORE_INFO = 0X0125;//保存联系人姓名电话城市第一步
    public final static int CHECK_USER_AUTH = 0X0126;//第二步
    public final static int ADD_ADDRESS = 0X0128;


    public final static int ADDRESS_LIST = 0X0127;

    public final static int QUERRY_CITYS_FOR_STORE = 0X0129;//主体菜单第一步
    public final static int QUERRY_COMMUNTY_FOR_COUNTY = 0X0130;//主体菜单第二步
    public final static int SAVE_STORE_INFO2 = 0X0132;//主体菜单第三步
    public final static int VIP_CONTENT = 0X0133;//品质生活
    public final static int SHOP_CONTENT = 0X0134;//生活管家内容
    /**
     * 0X0131 (305) fills the gap between 0X0130 and 0X0132, which are declared above it.
     */
    public final static int DEL_ADDRESS = 0X0131; //删除地址
    public final static int ORDER_DETAIL_UNPAY = 0X0135; //订单未支付详情
    public final static int GET_AREA_BY_STORE = 0X0136;//根据门店变更地址



}
