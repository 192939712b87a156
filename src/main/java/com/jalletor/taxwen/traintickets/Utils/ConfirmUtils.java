package com.jalletor.taxwen.traintickets.Utils;

/**
 * Input checks.
 */
public class ConfirmUtils {

    /**
     * Mainland mobile number: 11 digits, 1 then 3-9 then 9 more digits.
     */
    public static boolean isMobileNO(String mobiles) {
        return mobiles != null && mobiles.matches("1[3-9]\\d{9}");
    }
}
