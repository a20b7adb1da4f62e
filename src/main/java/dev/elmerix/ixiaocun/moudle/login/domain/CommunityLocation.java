/*
 * Groups three SampleLocation values for province, city and region into one object. It is filled
 * either through the three-argument constructor or through the setters, and the empty constructor
 * leaves all three null.
 */
package dev.elmerix.ixiaocun.moudle.login.domain;

public class CommunityLocation {
    private SampleLocation province;

    private SampleLocation city;

    private SampleLocation region;

    public CommunityLocation() {
    }

    /**
     * Stores the given references as they are, with no null checks, so any of the three may stay
     * null.
     */
    public CommunityLocation(SampleLocation province, SampleLocation city, SampleLocation region) {
        this.province = province;
        this.city = city;
        this.region = region;
    }

    public SampleLocation getProvince() {
        return province;
    }

    public void setProvince(SampleLocation province) {
        this.province = province;
    }

    public SampleLocation getCity() {
        return city;
    }

    public void setCity(SampleLocation city) {
        this.city = city;
    }

    public SampleLocation getRegion() {
        return region;
    }

    public void setRegion(SampleLocation region) {
        this.region = region;
    }
}
