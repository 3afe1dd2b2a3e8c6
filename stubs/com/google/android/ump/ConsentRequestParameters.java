// Stand-in for Google UMP's com.google.android.ump.ConsentRequestParameters (not served on Maven
// Central): the parameters of a consent info update.
package com.google.android.ump;

public final class ConsentRequestParameters {

    private ConsentRequestParameters() {
    }

    /**
     * This Builder has no setters, unlike UMP's.
     */
    public static final class Builder {
        public ConsentRequestParameters build() {
            return new ConsentRequestParameters();
        }
    }
}
