/*
 * Declares one shared constant: the progress bar type, PROGRESS_HUD.
 */
package com.torvalin.wordsearch;

import com.teldavo.apicall.utils.IApiConstants;

public interface AppConstants {

    IApiConstants.ProgressBarType MY_LOADING_TYPE = IApiConstants.ProgressBarType.PROGRESS_HUD;
}
