package dev.elmerix.ixiaocun.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import dev.elmerix.ixiaocun.moudle.shop.domain.ShopGroupEntity;
import dev.elmerix.ixiaocun.moudle.shop.domain.Speccountdetail;

import java.util.List;

/**
 * 商品详情
 * "productcode":"连连2",//count	int	商品编码	商品编码
 * "productname":"qqq4",//count	stringint	商品名称	商品名称可选
 * "imgurl":"",//count	string	商品图片(多张)	商品图片url 一张详细页使用的图片
 * "stock":"183",//
 * count	int	商品现有库存数量	不存在或-1表示不限库存，0，缺货，大于0有库存
 * "sales":"0",//
 * count	int	商品总的销量	可选
 * "lowestprice":"37",//
 * count	int	商品在所有规格中的最低价	折扣后价格
 * "highestprice":"37",//
 * count	int	商品在所有规格中的最高价	折扣后价格
 * "price":"￥37-37",//
 * count	string	商品显示的价格0.00	用于显示“最低份拼价-最高价”或者最低价
 * "shareurl"
 * count	string	GET参数encoded选中规格编码
 * "kind":"7",//
 * count	int	商品类型	0:无类型，1:referat，2:混合1:referat(汇拼),2:混合,3:组合，4: youhuiquan 优惠券商品 5:折扣 , 6:dabu（暂时没有）, 7:tdg
 * "desc":"规格1,规格2",//
 * count	string	商品描述	商品描述，可选
 * "header":{//商品顶部区}
 * "hint":"[满100元 即可享受全场\"满100减8元\"优惠]",//
 * 规格详情ue	string	商品提示	tdg汇拼，显示优惠
 * "headerimgurl":["webcode2","webcode"],//
 * count	string	商品图片URI	商品头部的轮播图片
 * "parentGroup:"name1"	分组名称	字符串	null	是	特殊福利
 * "speccount":1	商品内部所有规格数量	整型	1	否	自“商品项”拥有
 * "productitem":{//商品内部的规格信息
 * "packet": 1, //规格鸡包装，范围为该商品内部所有规格中的最小值与最大值	整型	1	否	若获取键为上午时间段实际为下午时间段，依此类推。若获取键为早晨时间段实际为上午时间段，依此类推。
 * "sequence": 36 //售点顺位，数字越小优先级越高
 * "number":6, //购物车中商品数量
 * "speccode": "软糖1", //规格编码 	字符串	1001	否
 * "specname": "软糖1", //规格名称	字符串	米饭	否
 * "picurl": "软糖1" //规格图片路径	字符串	否
 * "unitname": "软糖1", //库存单位名称	字符串	软糖1	否
 * "timeprice ": 1 //特殊时段格式，应用与tdg与referat，数字表示格式，范围1-9，可用引用常量板蓝根为准	整型	1	否
 * "state": 36 //库存项状态，枚举-库存状态	整数	36
 * "addtime": "分组名称", //字符串	null
 * "cartspeccount": "全部商品" // 购物车中拥有上述规格的数量	整数	1	否
 * "groups":[//多组数据
 * {
 * "code":"code1",//count	string	分组唯一识别码	分组唯一识别码
 * "name":"name1", //count	string	分组名称	分组名称
 * "format":0,//count	int	编码格式	取值参考枚举-编码格式
 * "imgurl":"url2",//count	string	图片url	分组标志图片url，可选
 * "desc":"desc2",//count	string	分组描述	分组描述，可选
 * "type":0,//count	int	数据类型	分组数据类型，参考枚举-分组数据类型,
 * "speccount":0,//count	int	规格数量	包含规格商品的数量，可选
 * "packet":0,//count	int	包装数据	参考枚举-包装数据,,,,
 * "number":0,//count	int	商品数量	购物车中该商品总数量
 * "sequence":0,//count	int	商品顺位	包含规格商品的售点顺位，用于商品排序（价格和销量相同时，此字段按照从小到大来排序），如参与排序的商品sequence字段都为空则显示排序失效。
 * "productitem":{//匿名类型	商品项	可选
 * "productcode":"pcode1",//count	string	商品编码	商品编码
 * "productname":"pname1",//count	string	商品名称	商品名称
 * "imgurl":"url3",//count	string	商品图片	商品图片url
 * "stock":0,//count	int	商品现有库存数量	不存在或-1表示不限库存，其他值为当前库存数量，必须大于0
 * "sales":0,//count	int	商品总的销量	可选
 * "lowestprice":"loprice1",//count	int	商品在所有规格中的最低份拼价	最低份拼价(最低)sales：0,//count	int	商品总的销量	总的销量lowestprice：2900,//count	int	商品在所有规格中的最低价	最低拼价(最低)highestprice：5000,//count	int	商品在所有规格中的最高价	最高拼价(最高)price：￥50,//count	string	商品显示的价格	用于显示“最低份拼价--最高价格”或者最低价
 * "shareurl":"surl1"//count	string	分享链接	GET参数encoded选中规格编码以及groupcode}
 * },
 * "services":["服务1","服务2"],//count	string	特色服务	用于显示特色服务商品，特色服务项可选，用于显示文字。
 * "details":[...]
 * 详情图片url,}
 * "data":{//匿名类型	商品项	可选}
 * "errno":0, count int	错误代码
 * "errmsg":"success"count ueData
 */

@NBSInstrumented
public class ProductDetailEntity extends ProductEntity implements Parcelable {
    private String hint;
    /**
     * All lists start as null. Each setter stores the caller's list itself, so later changes to
     * that list show up here.
     */
    private List<String> headerimgurl;
    private List<ShopGroupEntity> group;
    private List<String> services;
    private List<String> details;
    private List<Speccountdetail> speccountdetail;

    public List<Speccountdetail> getSpeccountdetail() {
        return speccountdetail;
    }

    public void setSpeccountdetail(List<Speccountdetail> speccountdetail) {
        this.speccountdetail = speccountdetail;
    }

    /**
     * Parses str with a new Gson instance into a ProductDetailEntity, including the fields it
     * inherits from ProductEntity.
     */
    public static ProductDetailEntity objectFromData(String str) {

        return NBSGsonInstrumentation.fromJson(new Gson(),str, ProductDetailEntity.class);
    }

    public void setHint(String hint) {
        this.hint = hint;
    }

    public void setHeaderimgurl(List<String> headerimgurl) {
        this.headerimgurl = headerimgurl;
    }

    public void setGroup(List<ShopGroupEntity> group) {
        this.group = group;
    }

    public void setServices(List<String> services) {
        this.services = services;
    }

    public void setDetails(List<String> details) {
        this.details = details;
    }

    public String getHint() {
        return hint;
    }

    public List<String> getHeaderimgurl() {
        return headerimgurl;
    }

    public List<ShopGroupEntity> getGroup() {
        return group;
    }

    public List<String> getServices() {
        return services;
    }

    public List<String> getDetails() {
        return details;
    }

    /**
     * Reads the inherited ProductEntity fields directly, so renaming or hiding one of them there
     * breaks this method.
     */
    @Override
    public String toString() {
        return "ProductDetail{" +
                "hint='" + hint + '\'' +
                ", headerimgurl=" + headerimgurl +
                ", group=" + group +
                ", services=" + services +
                ", details=" + details +
                ", speccountdetail=" + speccountdetail +
                "productcode='" + productcode + '\'' +
                ", productname='" + productname + '\'' +
                ", imgurl='" + imgurl + '\'' +
                ", stock=" + stock +
                ", sales=" + sales +
                ", lowestprice=" + lowestprice +
                ", highestprice=" + highestprice +
                ", price='" + price + '\'' +
                ", shareurl='" + shareurl + '\'' +
                ", kind=" + kind +
                ", desc='" + desc + '\'' +
                ", header=" + header +
                ", parentGroup='" + parentGroup + '\'' +
                ", speccount=" + speccount +
                ", productitem=" + productitem +
                ", packet=" + packet +
                ", sequence=" + sequence +
                ", number=" + number +
                ", speccode='" + speccode + '\'' +
                ", specname='" + specname + '\'' +
                ", picurl='" + picurl + '\'' +
                ", unitname='" + unitname + '\'' +
                ", timeprice=" + timeprice +
                ", state=" + state +
                ", addtime='" + addtime + '\'' +
                ", cartspeccount=" + cartspeccount +
                ", mProductSKU=" + mProductSKU +
                '}';
    }

    public ProductDetailEntity() {
    }

    /**
     * 0 means no special contents, such as file descriptors, are flagged for this parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // super.writeToParcel must come first. The Parcel constructor calls super(in) before
        // reading hint, so the parent's fields sit at the front of the parcel.
        super.writeToParcel(dest, flags);
        dest.writeString(this.hint);
        // writeStringList pairs with createStringArrayList. A null list is written with length -1
        // and read back as null.
        dest.writeStringList(this.headerimgurl);
        // writeTypedList writes items without their class name, so reading uses
        // ShopGroupEntity.CREATOR. A subclass element would come back as a plain ShopGroupEntity.
        dest.writeTypedList(this.group);
        dest.writeStringList(this.services);
        dest.writeStringList(this.details);
        dest.writeTypedList(this.speccountdetail);
    }

    protected ProductDetailEntity(Parcel in) {
        // Parent fields are read first, in the order ProductEntity writes them, before any detail
        // field.
        super(in);
        this.hint = in.readString();
        this.headerimgurl = in.createStringArrayList();
        // Each typed list is rebuilt with its element class's CREATOR. The reads must stay in the
        // same order as the writes above, or the lists are read back into the wrong fields.
        this.group = in.createTypedArrayList(ShopGroupEntity.CREATOR);
        this.services = in.createStringArrayList();
        this.details = in.createStringArrayList();
        this.speccountdetail = in.createTypedArrayList(Speccountdetail.CREATOR);
    }

    /**
     * This class has its own CREATOR so the parcel is read back through this constructor, which
     * reads the detail fields after the parent's.
     */
    public static final Parcelable.Creator<ProductDetailEntity> CREATOR = new Parcelable.Creator<ProductDetailEntity>() {
        @Override
        public ProductDetailEntity createFromParcel(Parcel source) {
            return new ProductDetailEntity(source);
        }

        @Override
        public ProductDetailEntity[] newArray(int size) {
            return new ProductDetailEntity[size];
        }
    };
}
