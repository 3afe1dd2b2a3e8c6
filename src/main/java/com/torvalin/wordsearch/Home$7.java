package com.torvalin.wordsearch;

    class Home$7 implements Runnable {
        public final Home home;

        public Home$7(Home home) {
            this.home = home;
        }

        /**
         * Stops any animation running on the RATING view.
         */
        @Override
        public void run() {
            home.homeView.findViewById(R.id.RATING).clearAnimation();
        }
    }
