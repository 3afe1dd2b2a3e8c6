package com.torvalin.wordsearch;

import android.content.Intent;
import android.view.View;

    class Home$14 implements View.OnClickListener {
        public final Home home;

        public Home$14(Home home) {
            this.home = home;
        }

        @Override
        public void onClick(View v) {
            // Shares the app text plus a store link through a chooser. The share is counted once
            // the chooser opens, whether or not anything is sent.
            Intent sendIntent = new Intent(Intent.ACTION_SEND);
            sendIntent.setType("text/plain");
            sendIntent.putExtra(Intent.EXTRA_TEXT,
                    home.context.getResources().getString(R.string.share_app_2) +
                            "\n" + "via- https://play.google.com/store/apps/details?id=com.torvalin.wordsearch");
            Intent shareIntent = Intent.createChooser(sendIntent, home.context.getResources().getString(R.string.share_score_intent_title));
            home.context.startActivity(shareIntent);
            home.incrementUserProperty("Share");

        }
    }
