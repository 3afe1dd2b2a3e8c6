package com.torvalin.wordsearch;

import android.widget.ImageView;

    /**
     * When run, shows the hint_1 drawable in the given image view.
     */
    class Home$3 implements Runnable {
        public final ImageView imageView;

        public Home$3(ImageView imageView) {
            this.imageView = imageView;
        }

        @Override
        public void run() {
            this.imageView.setImageResource(R.drawable.hint_1);
        }
    }
