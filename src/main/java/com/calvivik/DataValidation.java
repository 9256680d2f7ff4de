package com.calvivik;

import java.util.regex.Pattern;

/**
 * Checks of text the user or a product file gives: empty, a mobile number, an e-mail address.
 */
public class DataValidation {
    /**
     * The string is trimmed, then must match whole: "1" and ten more digits. Twelve digits or a
     * leading 0 fail.
     */
    private static final Pattern PHONE = Pattern.compile("^1\\d{10}$");
    /**
     * The domain needs at least one dot: "a@b" fails, "a.b+c@x-y.cn" passes.
     */
    private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");

    /**
     * Null, empty or blank.
     */
    public static boolean isEmpty(String s) {
        return s == null || s.trim().length() == 0;
    }

    /**
     * A mainland mobile number: 11 digits starting with 1.
     */
    public static boolean isPhoneNumber(String s) {
        return s != null && PHONE.matcher(s.trim()).matches();
    }

    public static boolean isEmail(String s) {
        return s != null && EMAIL.matcher(s.trim()).matches();
    }
}
