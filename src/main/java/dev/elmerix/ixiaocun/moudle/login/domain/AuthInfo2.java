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

    public void setBuilding(String building) {
        this.building = building;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getRoom() {
        return room;
    }

    public void setRoom(String room) {
        this.room = room;
    }
}
