package com.lormetia.frontback.common.utils;

import java.util.Locale;

public final class LocaleUtils {

    private LocaleUtils() {
    }

    /**
     * The language sent to the back end: the ISO 639 code, with the country for Chinese and
     * Portuguese, whose variants differ ("zh-TW", "pt-BR"). A null locale gives "en".
     */
    public static String getLanguage(Locale locale) {
        if (locale == null) {
            return "en";
        }
        String language = locale.getLanguage();
        String country = locale.getCountry();
        if (("zh".equals(language) || "pt".equals(language)) && country != null && !country.isEmpty()) {
            return language + "-" + country;
        }
        return language;
    }
}
