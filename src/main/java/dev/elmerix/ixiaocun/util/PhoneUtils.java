package dev.elmerix.ixiaocun.util;

import android.text.TextUtils;

/**
 * Phone number checks.
 */
public class PhoneUtils {

    /** A mainland mobile number: 11 digits starting with 1 and 3 to 9. */
    public static boolean isMobileNO(String mobiles) {
        return !TextUtils.isEmpty(mobiles) && mobiles.matches("1[3-9]\\d{9}");
    }

    /** A mobile number or a fixed line such as 010-12345678 or 12345678. */
    public static boolean isMobileNum(String number) {
        return isMobileNO(number) || (!TextUtils.isEmpty(number) && number.matches("(0\\d{2,3}-?)?\\d{7,8}"));
    }
}
