// Stand-in for AppLovin MAX's com.applovin.mediation.MaxAdRevenueListener: a paid impression.
package com.applovin.mediation;

public interface MaxAdRevenueListener {
    void onAdRevenuePaid(MaxAd ad);
}
