/*
 * Accepts eleven digits that start with 1 followed by 3, 5, 7 or 8; null input throws.
 */
package com.android.jushicloud.base;

public class PhoneValidator {

    public static boolean isValidPhone(String phone) {
        if (phone.equals("")) return false;
        return phone.matches("[1][3578]\\d{9}");
    }

}
