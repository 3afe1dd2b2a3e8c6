/*
 * Holds no state yet; init() has an empty body, so calling it has no effect.
 */
package com.cit.livepreviw;

/**
 * Web-service authentication settings; the application makes it lazily and calls init() once.
 */
public class WSAuthVO {

    public void init() {
    }
}
