// Stand-in for Google UMP's com.google.android.ump.UserMessagingPlatform (not served on Maven
// Central; no network): a consent info update succeeds on the main thread and is kept in the
// app's preferences, after which ads may be requested; the consent form is "dismissed" without
// error.
package com.google.android.ump;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

public final class UserMessagingPlatform {

    private UserMessagingPlatform() {
    }

    public static ConsentInformation getConsentInformation(Context context) {
        return new StoredConsentInformation(context.getApplicationContext()
                .getSharedPreferences("ump_stand_in", Context.MODE_PRIVATE));
    }

    /**
     * No form is ever shown here; the listener gets null on the main thread, as UMP gives when no
     * form is required.
     */
    public static void loadAndShowConsentFormIfRequired(Activity activity,
                                                        final ConsentForm.OnConsentFormDismissedListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onConsentFormDismissed(null);
            }
        });
    }

    private static final class StoredConsentInformation implements ConsentInformation {
        private final SharedPreferences prefs;

        StoredConsentInformation(SharedPreferences prefs) {
            this.prefs = prefs;
        }

        @Override
        public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters params,
                                             final OnConsentInfoUpdateSuccessListener successListener,
                                             OnConsentInfoUpdateFailureListener failureListener) {
            // This always succeeds without any request and ignores activity and params, unlike
            // UMP, which fetches consent info and may call the failure listener.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    prefs.edit().putBoolean("updated", true).apply();
                    successListener.onConsentInfoUpdateSuccess();
                }
            });
        }

        @Override
        public boolean canRequestAds() {
            // This is true after any update, unlike UMP, where the answer depends on consent
            // status.
            return prefs.getBoolean("updated", false);
        }
    }
}
