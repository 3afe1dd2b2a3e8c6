/*
 * Drives AdRevenueTracker.trackRevenue with fake interstitial ads of fixed revenue and checks what
 * it writes to its SharedPreferences file and what it logs to Amplitude. Totals and thresholds are
 * kept as the raw bits of a double in long entries, so stored reads them back the same way. The
 * second test is one sequence: each step depends on the total built up by the calls before it, so
 * the steps can't be reordered.
 */
package com.torvalin.wordsearch;

import static org.junit.Assert.*;

import android.content.Context;
import android.content.SharedPreferences;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdRevenueTrackerTest {
    final Context context = RuntimeEnvironment.getApplication();
    final SharedPreferences prefs = context.getSharedPreferences("AdRevenueTracker", Context.MODE_PRIVATE);

    @Test
    public void unpaidImpressionIsIgnored() {
        // An impression with zero revenue must leave the tracker's preference file with no entries
        // at all.
        AdRevenueTracker.trackRevenue(context, ad(0), true, "Home");
        assertTrue(prefs.getAll().isEmpty());
    }

    @Test
    public void totalThresholdsAndMilestonesAddUpAcrossImpressions() throws Exception {
        AmplitudeEvents.start(context);
        AdRevenueTracker.trackRevenue(context, ad(0.004), false, "Home");
        JSONObject paid = AmplitudeEvents.next("Paisa").getJSONObject("event_properties");
        assertEquals(0.004, paid.getDouble("Paisa"), 1e-9);
        assertEquals("Home", paid.getString("adSource"));
        assertFalse(prefs.contains("threshold_half_cent"));

        // 0.004 + 0.002 = 0.006 passes the first half-cent step, so the next half-cent threshold
        // is stored as 0.010, while the cent threshold is still unset.
        AdRevenueTracker.trackRevenue(context, ad(0.002), false, "Home");
        assertEquals(0.010, stored("threshold_half_cent", 0), 1e-9);
        assertFalse(prefs.contains("threshold"));

        // The total is now 0.011, which passes 0.010 and the first cent. The half-cent threshold
        // becomes 0.015, the cent threshold 0.02, and one crossing event carries the total.
        AdRevenueTracker.trackRevenue(context, ad(0.005), true, "Entry");
        assertEquals(0.011, stored("cumulativeRevenue", -1), 1e-9);
        assertEquals(0.015, stored("threshold_half_cent", 0), 1e-9);
        assertEquals(0.02, stored("threshold", 0), 1e-9);
        assertEquals(0.011, AmplitudeEvents.next("PaisaThresholdCrossed")
                .getJSONObject("event_properties").getDouble("CumulativeRevenue"), 1e-9);
        assertTrue(prefs.getBoolean("revenue_1_tracked", false));

        // With the total at 0.056, revenue_5 is flagged but revenue_10 is not, and the cent
        // threshold moves one step to 0.03.
        AdRevenueTracker.trackRevenue(context, ad(0.045), false, "Home");
        assertTrue(prefs.getBoolean("revenue_5_tracked", false));
        assertFalse(prefs.contains("revenue_10_tracked"));
        assertEquals(0.03, stored("threshold", 0), 1e-9);
    }

    double stored(String key, double missing) {
        // The missing default is encoded with doubleToLongBits too, so an absent key decodes back
        // to exactly that default.
        return Double.longBitsToDouble(prefs.getLong(key, Double.doubleToLongBits(missing)));
    }

    static MaxAd ad(double revenue) {
        return new MaxAd() {
            public double getRevenue() { return revenue; }
            public String getNetworkName() { return "AppLovin"; }
            public String getAdUnitId() { return "unit"; }
            public MaxAdFormat getFormat() { return MaxAdFormat.INTERSTITIAL; }
            public String getRevenuePrecision() { return "exact"; }
        };
    }
}
