// Part of the AppLovin MAX stand-in (com.applovin.mediation.ads): the ad that a load "serves",
// with a small revenue per impression.
package com.applovin.mediation.ads;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;

/**
 * Unlike real MAX ads, revenue, network name and precision here are fixed values.
 */
final class ServedAd implements MaxAd {
    static final double REVENUE = 0.002;

    private final String adUnitId;
    private final MaxAdFormat format;

    ServedAd(String adUnitId, MaxAdFormat format) {
        this.adUnitId = adUnitId;
        this.format = format;
    }

    @Override
    public double getRevenue() {
        return REVENUE;
    }

    @Override
    public String getNetworkName() {
        return "AppLovin";
    }

    @Override
    public String getAdUnitId() {
        return adUnitId;
    }

    @Override
    public MaxAdFormat getFormat() {
        return format;
    }

    @Override
    public String getRevenuePrecision() {
        return "estimated";
    }
}
