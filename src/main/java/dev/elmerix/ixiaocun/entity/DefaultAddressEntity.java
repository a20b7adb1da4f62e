/*
 * Read-only default address made of province, city, county and community names plus numeric county
 * and community codes. It is Serializable so that UserInfo can carry it inside a Parcel through
 * writeValue.
 */
package dev.elmerix.ixiaocun.entity;

import java.io.Serializable;

/**
 * 默认地址接口
 */
public class DefaultAddressEntity implements Serializable {

    /**
     * provincename : 上海市
     * cityname : 上海市
     * countycode : 310115
     * countyname : 浦东新区
     * commcode : 110000002300000000
     * commname : 上海市上海市浦东新区花木街道
     */

    String provincename;
    String cityname;
    long countycode;
    String countyname;
    /**
     * The codes are long because values such as the 18-digit 110000002300000000 in the sample
     * exceed the int limit of 2147483647.
     */
    long commcode;
    String commname;

    @Override
    public String toString() {
        return "DefaultAddressEntity{" +
                "provincename='" + provincename + '\'' +
                ", cityname='" + cityname + '\'' +
                ", countycode=" + countycode +
                ", countyname='" + countyname + '\'' +
                ", commcode=" + commcode +
                ", commname='" + commname + '\'' +
                '}';
    }

    public String getProvincename() {
        return provincename;
    }

    public String getCityname() {
        return cityname;
    }

    public long getCountycode() {
        return countycode;
    }

    public String getCountyname() {
        return countyname;
    }

    public long getCommcode() {
        return commcode;
    }

    public String getCommname() {
        return commname;
    }
}
