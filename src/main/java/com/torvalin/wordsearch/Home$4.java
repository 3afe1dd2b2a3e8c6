package com.torvalin.wordsearch;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.renmetra.lib.utils.common.ConfigTags;

import java.util.Locale;

    /**
     * Banner ad listener: shows the banner once an ad loads and re-applies the session language
     * when an ad is displayed.
     */
    class Home$4 implements MaxAdViewAdListener {
        public final Home home;


        public Home$4(Home home) {
            this.home = home;
        }

        @Override
        public void onAdLoaded(@NonNull MaxAd maxAd) {
            Log.d("Locale", "Banner Loaded");
            // The banner stays hidden until an ad has loaded.
            home.adView.setVisibility(View.VISIBLE);
            home.adView.startAutoRefresh(); // Resume refresh
        }


        @Override
        public void onAdDisplayFailed(@NonNull MaxAd maxAd, @NonNull MaxError maxError) {

        }

        @Override
        public void onAdClicked(@NonNull MaxAd maxAd) {

        }

        @Override
        public void onAdHidden(@NonNull MaxAd maxAd) {

        }

        @Override
        public void onAdLoadFailed(@NonNull String p0, @NonNull MaxError p1) {
        }

        @Override
        public void onAdDisplayed(@NonNull MaxAd maxAd) {
            // Only the first two characters of the locale string are compared, so en_US counts as
            // en. A shorter string would make substring throw.
            Log.d("Locale", String.valueOf(home.getResources().getConfiguration().locale).substring(0, 2));
            // Runs only when the activity is attached and the session language differs, ignoring
            // case.
            if (!home.getStringValueFromType(ConfigTags.SOURCE_TYPE.SESSION, "language").equalsIgnoreCase(String.valueOf(home.getResources().getConfiguration().locale).substring(0, 2)) && home.getActivity() != null) {
                Context context;
                context = home.getActivity();
                // Apply the session language to the activity resources
                Locale locale = new Locale(home.getStringValueFromType(ConfigTags.SOURCE_TYPE.SESSION, "language").toLowerCase());
                // Changes the process default locale as well as the activity resources. Views
                // already inflated keep their current text.
                Locale.setDefault(locale);
                Resources resources = context.getResources();
                Configuration configuration = resources.getConfiguration();
                configuration.setLocale(locale);
                resources.updateConfiguration(configuration, resources.getDisplayMetrics());
            }
        }

        @Override
        public void onAdExpanded(@NonNull MaxAd maxAd) {

        }

        @Override
        public void onAdCollapsed(@NonNull MaxAd maxAd) {

        }
    }
