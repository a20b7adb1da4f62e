package dev.elmerix.ixiaocun.server;

/**
 * A user of the core state (Core.users, keyed by auid). Guests (type 0) come from the guest
 * sign-in of a device; registered users (type 1, as the app's user_type) have a phone. Per-user
 * data of one area (cart, addresses, orders ...) stays in that area's module, keyed by auid.
 */
public final class User {
    public static final int GUEST = 0;
    public static final int REGISTERED = 1;

    public final String auid;
    public int type;
    public String deviceid = "";
    public String phone = "";
    public String nickname = "";
    /** "male" / "female" (Constant.MALE/FEMALE). */
    public String gender = "male";
    /** Avatar image URL ("" = none). */
    public String avatar = "";
    /** Chosen store ("" until chosen) and that store's forum. */
    public String storecode = "";
    public String forumcode = "";
    public int memberlevel;

    public User(String auid, int type) {
        this.auid = auid;
        this.type = type;
    }
}
