package com.torvalin.wordsearch;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdRevenueListener;

    class Home$5 implements MaxAdRevenueListener {
        public final Home home;

        public Home$5(Home home) {
            this.home = home;
        }

        /**
         * Each paid banner impression is forwarded with the false flag and the Banner label.
         */
        @Override
        public void onAdRevenuePaid(MaxAd ad) {
            AdRevenueTracker.trackRevenue(home.context, ad, false, "Banner");
        }
    }
