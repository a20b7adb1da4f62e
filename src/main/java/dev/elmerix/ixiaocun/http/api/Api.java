/*
 * Builds each backend request and hands it to the Retrofit interface ApiSpec. Every call puts its
 * arguments into a JSON body, logs that body under the OkHttp tag, turns it into text and sends it
 * as the content form field through apiSpec(). The Observable that comes back is then composed
 * with trans(); both helpers come from ApiBase. changeCartProductRevise is the one method that
 * builds its body as a map serialized with Gson, and sendFeedBack is the one that sends a second
 * form field. Callers get the shared object through instance() and subscribe to what each method
 * returns.
 */
package dev.elmerix.ixiaocun.http.api;

import android.util.Log;

import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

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
import dev.elmerix.ixiaocun.moudle.shop.cart.domain.ProductDeleteBean;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;

@NBSInstrumented
public class Api extends ApiBase{
    /**
     * Created on the first instance() call and reused by all later calls.
     */
    private static Api api;

    /**
     * 获取单例
     * @return
     */
    public static Api instance(){
        // Plain null check: the first caller creates the object, and every later call returns that
        // same one.
        if(api == null){
            api = new Api();
        }
        return api;
    }

    /**
     * 一级分组
     * @return
     */
    public Observable<GetGroupOneResponse> getOneGroup(){
        // An empty JSONObject still goes out, so content holds {} and this request carries no
        // parameters.
        JSONObject json = new JSONObject();
        // Logged before sending; the next line runs the same conversion again to build the content
        // field, so the log shows exactly what is sent.
        Log.d("OkHttp","getOneGroup 参数="+NBSJSONObjectInstrumentation.toString(json));
        return apiSpec().getOneGroup(NBSJSONObjectInstrumentation.toString(json)).compose(trans());
    }

    /**
     * 二级分组
     * @param storecode
     * @param parentcode
     * @return
     */
    public Observable<GetGroupTwoResponse> getTwoGroup(String storecode, long parentcode){
        JSONObject json = new JSONObject();
        // If a put throws, the trace is only printed and the request still goes out with the keys
        // added before the failure.
        try {
            json.put("storecode",storecode);
            // parentcode is sent as a JSON number and storecode as a string.
            json.put("parentcode",parentcode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.d("OkHttp","getTwoGroup 参数="+NBSJSONObjectInstrumentation.toString(json));
        return apiSpec().getTwoGroup(NBSJSONObjectInstrumentation.toString(json)).compose(trans());
    }

    /**
     * 获取轮播图
     * @return
     */
    public Observable<BannerResponse> getBanners(){
        // Like getOneGroup, this sends {} as content with no parameters.
        JSONObject json = new JSONObject();
        Log.d("OkHttp","getBanners 参数="+NBSJSONObjectInstrumentation.toString(json));
        return apiSpec().getBanners(NBSJSONObjectInstrumentation.toString(json)).compose(trans());
    }

    /**
     * 获取热卖商品
     * @return
     */
    public Observable<ShopHotResponse> getShopHot(){
        JSONObject json = new JSONObject();
        Log.d("OkHttp","getShopHot 参数="+NBSJSONObjectInstrumentation.toString(json));
        return apiSpec().getShopHot(NBSJSONObjectInstrumentation.toString(json)).compose(trans());
    }

    /**
     * 获取商品详情
     * @param productcode
     * @return
     */
    public Observable<ProductDetailResponse> getProductDetail(long productcode){
        JSONObject json = new JSONObject();
        try {
            // productcode travels as a JSON number, so 1001 gives {"productcode":1001}.
            json.put("productcode",productcode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.d("OkHttp","getProductDetail 参数="+NBSJSONObjectInstrumentation.toString(json));
        return apiSpec().getProductDetail(NBSJSONObjectInstrumentation.toString(json)).compose(trans());
    }

    /**
     * 获取所有商品（一级分组）
     * @param groupcode
     * @param start
     * @param pagesize
     * @return
     */
    public Observable<GetAllProductOnOneResponse> getAllProductOnOne(long groupcode, int start, int pagesize){
        JSONObject json = new JSONObject();
        try {
            // A groupcode of 0 leaves the key out entirely. For example, groupcode 0, start 20 and
            // pagesize 10 give a body with only start and pagesize, while groupcode 5 adds
            // groupcode 5.
            if (groupcode != 0){
                json.put("groupcode",groupcode);
            }
            // start and pagesize are sent whatever groupcode is.
            json.put("start",start);
            json.put("pagesize",pagesize);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.d("OkHttp","getAllProductOnOne 参数="+NBSJSONObjectInstrumentation.toString(json));
        return apiSpec().getAllProductOnOne(NBSJSONObjectInstrumentation.toString(json)).compose(trans());
    }

    /**
     * 获取用户详情
     * @return
     */
    public Observable<GetUserInfoResponse> getUserDetail(){
        // Sends {} as content, so no parameter here chooses which user is described.
        JSONObject json = new JSONObject();
        Log.d("OkHttp","getUserDetail 参数="+NBSJSONObjectInstrumentation.toString(json));
        return apiSpec().getUserDetail(NBSJSONObjectInstrumentation.toString(json)).compose(trans());
    }

    /**
     * 登录
     * @param deviceidentifer
     * @return
     */
    public Observable<LoginByGuestResponse> loginByGuest(String deviceidentifer){
        JSONObject json = new JSONObject();
        try {
            // The device identifier passed in is the only login parameter; the reply's result
            // supplies the auid, type and codes.
            json.put("deviceidentifer",deviceidentifer);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.d("OkHttp","loginByGuest 参数="+NBSJSONObjectInstrumentation.toString(json));
        return apiSpec().loginByGuest(NBSJSONObjectInstrumentation.toString(json)).compose(trans());
    }

    /**
     * 保存门店信息
     * @param storecode
     * @return
     */
    public Observable<SaveStoreWithUserResponse> saveStoreInfoWithUser(String storecode){
        JSONObject json = new JSONObject();
        try {
            json.put("storecode",storecode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.d("OkHttp","saveStoreInfoWithUser 参数="+NBSJSONObjectInstrumentation.toString(json));
        return apiSpec().saveStoreInfoWithUser(NBSJSONObjectInstrumentation.toString(json)).compose(trans());
    }

    /**
     * 添加到购物车
     * @param cartcode
     * @param product
     * @return
     */
    public Observable<BaseResponse> addToBuyCar(String cartcode, JSONArray product){
        JSONObject json = new JSONObject();
        try {
            // product is nested as a JSON array value, so the body has the shape
            // {"cartcode":...,"product":[...]}.
            json.put("cartcode",cartcode);
            json.put("product",product);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.d("OkHttp","addToBuyCar 参数="+NBSJSONObjectInstrumentation.toString(json));
        return apiSpec().addToBuyCar(NBSJSONObjectInstrumentation.toString(json)).compose(trans());
    }

    /**
     * 清理临时订单
     * @param ordercode
     * @return
     */
    public Observable<BaseResponse> cleanTemporaryOrder(String ordercode){
        JSONObject json = new JSONObject();
        try {
            json.put("ordercode",ordercode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.d("OkHttp","cleanTemporaryOrder 参数="+NBSJSONObjectInstrumentation.toString(json));
        return apiSpec().cleanTemporaryOrder(NBSJSONObjectInstrumentation.toString(json)).compose(trans());
    }

    /**
     * 获取推荐商品
     * @param storecode
     * @return
     */
    public Observable<ShopHotResponse> getRecommendProduct(String storecode){
        // Reuses ShopHotResponse, so recommended products arrive in result.topic just like the hot
        // list.
        JSONObject json = new JSONObject();
        try {
            json.put("storecode",storecode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.d("OkHttp","getRecommendProduct 参数="+NBSJSONObjectInstrumentation.toString(json));
        return apiSpec().getRecommendProduct(NBSJSONObjectInstrumentation.toString(json)).compose(trans());
    }

    /**
     * 修改购物车商品
     * @param cartcode
     * @param finishEditArrayList
     * @return
     */
    public Observable<ChangeCartProductReviseResponse> changeCartProductRevise(String cartcode, ArrayList<ProductDeleteBean> finishEditArrayList){
        // A HashMap serialized by Gson, not a JSONObject, so the ProductDeleteBean list becomes a
        // JSON array of objects built from their fields under the productitem key.
        HashMap<String, Object> json = new HashMap<>();
        json.put("cartcode",cartcode);
        json.put("productitem",finishEditArrayList);
        // A new Gson is made on every call, and the map is serialized twice: once for the log and
        // once for the request.
        Gson gson=new Gson();
        Log.d("OkHttp","changeCartProductRevise 参数="+NBSGsonInstrumentation.toJson(gson, json));
        return apiSpec().changeCartProductRevise(NBSGsonInstrumentation.toJson(gson, json)).compose(trans());
    }

    /**
     * 意见反馈
     * @param auid
     * @param desc
     * @param pic
     * @param phone
     * @return
     */
    public Observable<BaseResponse> sendFeedBack(String auid, String desc, String pic, String phone){
        JSONObject json = new JSONObject();
        try {
            json.put("auid",auid);
            json.put("desc",desc);
            json.put("pic",pic);
            json.put("phone",phone);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.d("OkHttp","sendFeedBack 参数="+NBSJSONObjectInstrumentation.toString(json));
        // Sent in the operator form field next to content, as the second argument of
        // ApiSpec.sendFeedBack.
        String operate = "create";
        return apiSpec().sendFeedBack(NBSJSONObjectInstrumentation.toString(json),operate).compose(trans());
    }
}
