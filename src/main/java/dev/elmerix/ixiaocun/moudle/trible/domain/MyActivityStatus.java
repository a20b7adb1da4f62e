package dev.elmerix.ixiaocun.moudle.trible.domain;

/**
 * Tabs of my created activities (ActivityContentActivity): name is the label, type the key sent
 * to the server, value the tab's number.
 */
public enum MyActivityStatus {
    ALL("全部", "all", 0),
    CLOSED("已结束", "closed", 1),
    OPENING("进行中", "opening", 2);

    public final int value;
    private final String name;
    private final String type;

    MyActivityStatus(String name, String type, int value) {
        this.name = name;
        this.type = type;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    /**
     * The type of the tab with that value, or null.
     */
    public String getType(int value) {
        for (MyActivityStatus status : values()) {
            if (status.value == value) {
                return status.type;
            }
        }
        return null;
    }
}
