/*
 * Holds the enum of progress indicator kinds for API calls.
 */
package com.teldavo.apicall.utils;

/**
 * Constants of the framework's API calls.
 */
public interface IApiConstants {

    enum ProgressBarType {
        DEFAULT, CUSTOM, NONE, PROGRESS_HUD
    }
}
