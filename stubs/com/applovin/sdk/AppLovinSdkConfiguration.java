// Stand-in for AppLovin MAX's com.applovin.sdk.AppLovinSdkConfiguration: the country comes from
// the device locale, so it is known before initialisation too.
package com.applovin.sdk;

import java.util.Locale;

public final class AppLovinSdkConfiguration {

    public String getCountryCode() {
        return Locale.getDefault().getCountry();
    }
}
