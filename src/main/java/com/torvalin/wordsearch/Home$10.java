package com.torvalin.wordsearch;

import android.view.View;

    class Home$10 implements View.OnClickListener {
        public Home$10() {
        }

        /**
         * Does nothing when clicked; the view only gets an empty listener.
         */
        @Override
        public void onClick(View v) {
        }
    }
