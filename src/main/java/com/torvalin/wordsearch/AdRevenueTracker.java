/*
 * Records one paid ad impression in Amplitude and Firebase Analytics, and keeps a running revenue
 * total on the device. trackRevenue reads the stored total and two moving thresholds, logs events
 * for this impression, then fires extra events when the new total reaches a threshold or a fixed
 * milestone. Every change is staged on one SharedPreferences editor and written at the end, so a
 * call that returns early leaves stored state untouched.
 */
package com.torvalin.wordsearch;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.amplitude.api.Amplitude;
import com.amplitude.api.Identify;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.sdk.AppLovinSdk;
import com.google.firebase.analytics.FirebaseAnalytics;

import org.json.JSONException;
import org.json.JSONObject;

public class AdRevenueTracker {

    public static void trackRevenue(Context context, MaxAd ad, final Boolean sendCountryEvent, String adSource) {
        double revenue = ad.getRevenue();
        // Zero or negative revenue stops here, before any event is logged or any stored value
        // changes.
        if (revenue <= 0) return;

        SharedPreferences prefs = context.getSharedPreferences("AdRevenueTracker", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();

        // SharedPreferences has no double type, so each double is stored as its raw long bits; the
        // first-run defaults are a total of 0 and thresholds of 0.01 and 0.005.
        double cumulativeRevenue = Double.longBitsToDouble(prefs.getLong("cumulativeRevenue", Double.doubleToLongBits(0.0)));
        double AmountThreshhold = Double.longBitsToDouble(prefs.getLong("threshold", Double.doubleToLongBits(0.01)));
        double AmountThreshholdHalfCent = Double.longBitsToDouble(prefs.getLong("threshold_half_cent", Double.doubleToLongBits(0.005)));

        String countryCode = AppLovinSdk.getInstance(context).getConfiguration().getCountryCode();
        String networkName = ad.getNetworkName();
        String adUnitId = ad.getAdUnitId();
        MaxAdFormat adFormat = ad.getFormat();
        String revenuePrecision = ad.getRevenuePrecision();


        // Updates Amplitude user properties: sets the precision, counts one more ad shown and adds
        // this revenue to the user's running sum.
        Identify identify = new Identify().set("revenuePrecision", revenuePrecision).add("AdsShown", 1).add("Paisa", revenue);
        Amplitude.getInstance().identify(identify);

        JSONObject eventProperties = new JSONObject();
        try {
            eventProperties.put("Paisa", revenue);
            eventProperties.put("countryCode", countryCode);
            eventProperties.put("networkName", networkName);
            eventProperties.put("adUnitId", adUnitId);
            eventProperties.put("adFormat", adFormat);
            eventProperties.put("adSource", adSource);
            eventProperties.put("revenuePrecision", revenuePrecision);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        Amplitude.getInstance().logEvent("Paisa", eventProperties);

        if (sendCountryEvent) {
            Bundle bundlecount = new Bundle();

            bundlecount.putString("countryCode", countryCode);
            FirebaseAnalytics.getInstance(context).logEvent("dekha", bundlecount);
        }

        // Firebase Ad Revenue Paid Event
        Bundle firebaseBundle = new Bundle();
        firebaseBundle.putDouble("value", revenue);
        firebaseBundle.putString("currency", "USD");
        FirebaseAnalytics.getInstance(context).logEvent("ad_revenue_paid", firebaseBundle);

        cumulativeRevenue += revenue;

        // Check threshold
        if (cumulativeRevenue >= AmountThreshholdHalfCent) {
            FirebaseAnalytics.getInstance(context).logEvent("firebase2", firebaseBundle);
            editor.putLong("threshold_half_cent", Double.doubleToLongBits(AmountThreshholdHalfCent + 0.005));
        }

        if (cumulativeRevenue >= AmountThreshhold) {
            JSONObject thresholdEventProperties = new JSONObject();
            try {
                thresholdEventProperties.put("CumulativeRevenue", cumulativeRevenue);
                thresholdEventProperties.put("countryCode", countryCode);
                thresholdEventProperties.put("networkName", networkName);
                thresholdEventProperties.put("adUnitId", adUnitId);
                thresholdEventProperties.put("adFormat", adFormat);
                thresholdEventProperties.put("revenuePrecision", revenuePrecision);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            Amplitude.getInstance().logEvent("PaisaThresholdCrossed", thresholdEventProperties);

            // Firebase Threshold Crossed Event
            FirebaseAnalytics.getInstance(context).logEvent("firebase", firebaseBundle);
            editor.putLong("threshold", Double.doubleToLongBits(AmountThreshhold + 0.01));

        }

        // Each milestone fires at most once per install, because its flag key is built from the
        // step in cents: 0.5 gives the key "revenue_50_tracked" and the event "revenue_50cent",
        // and once the flag is set the step is skipped on later calls.
        double[] steps = { 0.01, 0.03, 0.05, 0.1, 0.2, 0.3, 0.5, 0.8, 1, 1.5, 2, 3, 4, 5};
        for (double step : steps) {
            String key = "revenue_" + (int) (step * 100) + "_tracked";
            if (!prefs.getBoolean(key, false) && cumulativeRevenue >= step) {
                String event = "revenue_" + (int) (step * 100) + "cent";
                FirebaseAnalytics.getInstance(context).logEvent(event, firebaseBundle);

                editor.putBoolean(key, true);
            }
        }

        // Save cumulative revenue
        editor.putLong("cumulativeRevenue", Double.doubleToLongBits(cumulativeRevenue));
        // apply writes the total, both thresholds and the milestone flags together in the
        // background.
        editor.apply();
    }
}
