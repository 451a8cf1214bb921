package com.midavia.weatherapps;

/**
 * Ids of the data-binding variables and properties (the data-binding compiler would generate it).
 */
public class BR {
    public static final int _all = 0;
    public static final int editor = 1;
    public static final int presenter = 2;
    public static final int viewModel = 3;
}
