package dev.elmerix.ixiaocun.moudle.login.domain;

/**
 * 住址: building, unit and room of the user's home.
 */
public class AuthInfo2 {
    private String building;
    private String unit;
    private String room;

    public String getBuilding() {
        return building;
    }

    public String getUnit() {
        return unit;
    }

    public String getRoom() {
        return room;
    }
}
