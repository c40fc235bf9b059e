package com.fenmevel.core.utils;

import android.net.Uri;

/**
 * Phone number checks, masking of real-name data and the domain used as the pay page Referer.
 */
public class StringUtils {

    /**
     * Eleven digits starting with 1.
     */
    public static boolean isPhone(String phone) {
        return phone != null && phone.matches("1\\d{10}");
    }

    /**
     * A mainland mobile number: 1, then 3-9, then nine digits.
     */
    public static boolean isChinaPhone(String phone) {
        return phone != null && phone.matches("1[3-9]\\d{9}");
    }

    /**
     * Keeps the first character: "张三丰" gives "张**".
     */
    public static String maskName(String name) {
        if (name == null || name.length() < 2) {
            return name;
        }
        return name.charAt(0) + repeat('*', name.length() - 1);
    }

    /**
     * Keeps the first and last four characters: "110101199001011234" gives "1101**********1234".
     */
    public static String maskIdCard(String idCard) {
        if (idCard == null || idCard.length() <= 8) {
            return idCard;
        }
        return idCard.substring(0, 4) + repeat('*', idCard.length() - 8) + idCard.substring(idCard.length() - 4);
    }

    /**
     * Scheme and the last two host labels: "https://pay.a.example.com/x" gives "https://example.com".
     * An IP address or one-label host is kept whole; "" when the url has no host.
     */
    public static String extractTopLevelDomain(String url) {
        Uri uri = url == null ? null : Uri.parse(url);
        String host = uri == null ? null : uri.getHost();
        if (host == null || host.isEmpty()) {
            return "";
        }
        String[] labels = host.split("\\.");
        if (labels.length > 2 && !host.matches("[\\d.]+")) {
            host = labels[labels.length - 2] + "." + labels[labels.length - 1];
        }
        return (uri.getScheme() == null ? "http" : uri.getScheme()) + "://" + host;
    }

    private static String repeat(char c, int count) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < count; i++) {
            sb.append(c);
        }
        return sb.toString();
    }
}
