package com.midavia.weatherapps.utils;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * Country rules of the onboarding.
 */
public class Utilities {
    /** The European Economic Area: the EU members, Iceland, Liechtenstein and Norway. */
    private static final Set<String> EEA_COUNTRIES = new HashSet<>(Arrays.asList(
            "AT", "BE", "BG", "HR", "CY", "CZ", "DK", "EE", "FI", "FR", "DE", "GR", "HU", "IE", "IT", "LV",
            "LT", "LU", "MT", "NL", "PL", "PT", "RO", "SK", "SI", "ES", "SE", "IS", "LI", "NO"));

    /** Countries whose users skip the onboarding page and go to the widget config. */
    private static final Set<String> EXCLUDED_COUNTRIES = new HashSet<>(Arrays.asList("CN", "RU", "KR"));

    public static boolean isEeaCountry(String countryCode) {
        return countryCode != null && EEA_COUNTRIES.contains(countryCode.toUpperCase());
    }

    public static boolean isExcludedCountry(String countryCode) {
        return countryCode != null && EXCLUDED_COUNTRIES.contains(countryCode.toUpperCase());
    }
}
