/*
 * Lazily creates one shared ThirdPartyVO on first request; the synchronized getter keeps
 * concurrent first calls from creating two instances.
 */
package com.teldavo.model;

/**
 * The app-wide third-party settings holder: one instance per process.
 */
public class ThirdPartyVO {
    public static ThirdPartyVO instance;

    public static synchronized ThirdPartyVO getInstance() {
        if (instance == null) {
            instance = new ThirdPartyVO();
        }
        return instance;
    }
}
