// Stand-in for AppLovin MAX's com.applovin.mediation.MaxAd: one served ad.
package com.applovin.mediation;

public interface MaxAd {
    double getRevenue();

    String getNetworkName();

    String getAdUnitId();

    MaxAdFormat getFormat();

    String getRevenuePrecision();
}
