// Stand-in for the billing service of the premium purchase (the first commit names no billing
// API; this has only what CITScreen calls; no network). It answers unpaid: the purchase flow
// buys nothing, and only a test's own call to markPremiumBought makes premium bought. Answers
// come on the main thread, as a billing client's do.
package com.teldavo.billing;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

public final class BillingStandIn {

    public interface PurchasesListener {
        void onPurchasesAnswered(boolean premiumBought);
    }

    private BillingStandIn() {
    }

    public static void queryPurchases(Context context, PurchasesListener listener) {
        answer(context, listener);
    }

    public static void launchPurchaseFlow(Activity activity, PurchasesListener listener) {
        answer(activity, listener);
    }

    /** For tests only: the store now holds a premium purchase for this app. */
    public static void markPremiumBought(Context context) {
        prefs(context).edit().putBoolean("premium_bought", true).apply();
    }

    private static void answer(Context context, final PurchasesListener listener) {
        final boolean bought = prefs(context).getBoolean("premium_bought", false);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onPurchasesAnswered(bought);
            }
        });
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences("billing_stand_in", Context.MODE_PRIVATE);
    }
}
