package com.midavia.weatherapps.features.base;

/**
 * What every screen contract shares.
 */
public interface BaseView {
}
