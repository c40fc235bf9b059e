package com.fenmevel.core.utils;

import android.net.Uri;

/**
 * Phone number checks, masking of names and id cards, and the top-level domain of a URL.
 */
public class StringUtils {

    /** Eleven digits starting with 1. */
    public static boolean isPhone(String phone) {
        return phone != null && phone.matches("1\\d{10}");
    }

    /** A mainland mobile number: 1, then 3 to 9, then nine digits. */
    public static boolean isChinaPhone(String phone) {
        return phone != null && phone.matches("1[3-9]\\d{9}");
    }

    /** Keeps the first character and masks the rest, e.g. "张三丰" becomes "张**". */
    public static String maskName(String name) {
        if (name == null || name.length() < 2) {
            return name;
        }
        return name.charAt(0) + repeat(name.length() - 1);
    }

    /** Keeps the first and last four characters of an id card and masks the middle. */
    public static String maskIdCard(String idCard) {
        if (idCard == null || idCard.length() <= 8) {
            return idCard;
        }
        return idCard.substring(0, 4) + repeat(idCard.length() - 8) + idCard.substring(idCard.length() - 4);
    }

    /** The scheme and the last two labels of the URL's host, e.g. "https://pay.a.example.com/x" gives "https://example.com". */
    public static String extractTopLevelDomain(String url) {
        if (url == null) {
            return "";
        }
        Uri uri = Uri.parse(url);
        String host = uri.getHost();
        if (host == null) {
            return "";
        }
        String[] labels = host.split("\\.");
        if (labels.length > 2 && !host.matches("[\\d.]+")) {
            host = labels[labels.length - 2] + "." + labels[labels.length - 1];
        }
        return uri.getScheme() + "://" + host;
    }

    private static String repeat(int count) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < count; i++) {
            sb.append('*');
        }
        return sb.toString();
    }
}
