package com.torvalin.wordsearch;

import android.widget.ImageView;

    /**
     * When run, shows the hint_ad drawable in the given image view.
     */
    class Home$2 implements Runnable {
        public final ImageView imageView;

        public Home$2(ImageView imageView) {
            this.imageView = imageView;
        }

        @Override
        public void run() {
            this.imageView.setImageResource(R.drawable.hint_ad);
        }
    }
