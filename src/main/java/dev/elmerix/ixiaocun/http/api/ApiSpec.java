/*
 * Declares the backend endpoints as a Retrofit interface that Api calls through apiSpec(). Each
 * method is an HTTP POST with a form-urlencoded body whose content field carries the JSON text
 * built in Api; sendFeedBack alone adds an operator field. The paths start with a slash, so
 * Retrofit resolves them from the root of the base URL's host instead of appending them to any
 * path in the base URL. Each method returns an RxJava 1 Observable of its reply type, so the
 * Retrofit instance behind it needs an RxJava call adapter and a converter that can build these
 * reply classes.
 */
package dev.elmerix.ixiaocun.http.api;

import dev.elmerix.ixiaocun.entity.response.BannerResponse;
import dev.elmerix.ixiaocun.entity.response.ChangeCartProductReviseResponse;
import dev.elmerix.ixiaocun.entity.response.GetAllProductOnOneResponse;
import dev.elmerix.ixiaocun.entity.response.GetGroupOneResponse;
import dev.elmerix.ixiaocun.entity.response.GetGroupTwoResponse;
import dev.elmerix.ixiaocun.entity.response.GetUserInfoResponse;
import dev.elmerix.ixiaocun.entity.response.LoginByGuestResponse;
import dev.elmerix.ixiaocun.entity.response.ProductDetailResponse;
import dev.elmerix.ixiaocun.entity.response.SaveStoreWithUserResponse;
import dev.elmerix.ixiaocun.entity.response.ShopHotResponse;
import dev.elmerix.ixiaocun.http.response.BaseResponse;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

public interface ApiSpec {
    /**
     * 一级分组
     * @param content
     * @return
     */
    @FormUrlEncoded
    @POST("/v1/c/p/g/stair")
    Observable<GetGroupOneResponse> getOneGroup(@Field("content") String content);

    /**
     * 二级分组
     * @param content
     * @return
     */
    @FormUrlEncoded
    @POST("/v1/c/p/g/stair/items")
    Observable<GetGroupTwoResponse> getTwoGroup(@Field("content") String content);

    /**
     * 首页轮播图接口
     * @param content
     * @return
     */
    @FormUrlEncoded
    @POST(value = "/v1/c/l/h/banner")
    Observable<BannerResponse> getBanners(@Field("content") String content);

    /**
     * 热卖商品
     * @param content
     * @return
     */
    @FormUrlEncoded
    @POST(value = "/v1/c/l/h/topic2")
    Observable<ShopHotResponse> getShopHot(@Field("content") String content);

    /**
     * 获取商品详情
     * @param content
     * @return
     */
    @FormUrlEncoded
    @POST("/v1/c/p/detail")
    Observable<ProductDetailResponse> getProductDetail(@Field("content") String content);

    /**
     * 获取所有商品（一级分组）
     * @param content
     * @return
     */
    @FormUrlEncoded
    @POST("/v1/c/p/g/p/all2")
    Observable<GetAllProductOnOneResponse> getAllProductOnOne(@Field("content") String content);

    /**
     * 获取用户详情
     * @param content
     * @return
     */
    @FormUrlEncoded
    @POST("/v1/c/u/detail")
    Observable<GetUserInfoResponse> getUserDetail(@Field("content") String content);

    /**
     * 游客登录接口
     * @param content
     * @return
     */
    @FormUrlEncoded
    @POST("/v1/c/u/guest/sign")
    Observable<LoginByGuestResponse> loginByGuest(@Field("content") String content);

    /**
     * 保存选择的门店信息
     * @param content
     * @return
     */
    @FormUrlEncoded
    @POST("/v1/c/u/store/save")
    Observable<SaveStoreWithUserResponse> saveStoreInfoWithUser(@Field("content") String content);

    /**
     * 添加到购物车
     * @param content
     * @return
     */
    @FormUrlEncoded
    @POST("/v1/c/p/s/cart/add2")
    Observable<BaseResponse> addToBuyCar(@Field("content") String content);

    /**
     * 清理临时订单
     * @param content
     * @return
     */
    @FormUrlEncoded
    @POST("/v1/c/o/temp/clean")
    Observable<BaseResponse> cleanTemporaryOrder(@Field("content") String content);

    /**
     * 获取推荐商品
     * @param content
     * @return
     */
    @FormUrlEncoded
    @POST("/v1/c/recommend/list")
    Observable<ShopHotResponse> getRecommendProduct(@Field("content") String content);

    /**
     * 修改购物车商品
     * @param content
     * @return
     */
    @FormUrlEncoded
    @POST("/v1/c/p/s/cart/revise")
    Observable<ChangeCartProductReviseResponse> changeCartProductRevise(@Field("content") String content);

    /**
     * 意见反馈
     * @param content
     * @param operator
     * @return
     */
    @FormUrlEncoded
    @POST("/v1/support/service/feedback")
    Observable<BaseResponse> sendFeedBack(@Field("content") String content, @Field("operator") String operator);
}
