// Stand-in for AppLovin MAX's com.applovin.mediation.ads.MaxAdView (a banner of an ad service,
// not rebuilt here): a plain view that can sit in a layout; a load is served on the main thread,
// shown and paid, calling the listeners the code set.
package com.applovin.mediation.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxAdViewAdListener;

public class MaxAdView extends FrameLayout {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private MaxAdViewAdListener listener;
    private MaxAdRevenueListener revenueListener;

    public MaxAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setListener(MaxAdViewAdListener listener) {
        this.listener = listener;
    }

    public void setRevenueListener(MaxAdRevenueListener revenueListener) {
        this.revenueListener = revenueListener;
    }

    /**
     * Unlike MAX, which fetches a banner over the network and may report onAdLoadFailed, this stub
     * always loads, displays and pays one banner on the next main-looper turn.
     */
    public void loadAd() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                ServedAd ad = new ServedAd("", MaxAdFormat.BANNER);
                if (listener != null) {
                    listener.onAdLoaded(ad);
                    listener.onAdDisplayed(ad);
                }
                if (revenueListener != null) {
                    revenueListener.onAdRevenuePaid(ad);
                }
            }
        });
    }

    // The stand-in serves one banner per load, so there is nothing to refresh.
    public void startAutoRefresh() {
    }
}
