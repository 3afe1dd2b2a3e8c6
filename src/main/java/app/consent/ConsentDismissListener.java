/*
 * Handles the consent form being closed. If the form reports an error, it writes the code and
 * message to the log, sets the screen's consentFailed flag and calls initializeAds. It then sends
 * a "UMP Failed" analytics event carrying the error text and the session's "newuser" value. After
 * that, whether or not there was an error, it calls initializeAds again if the screen's consent
 * information allows ad requests.
 */
package app.consent;

import android.util.Log;

import com.amplitude.api.Amplitude;
import com.teldavo.citapp.CITScreen;
import com.teldavo.screennavigation.CITCoreActivity;
import com.google.android.ump.ConsentForm;
import com.google.android.ump.FormError;

import org.json.JSONException;
import org.json.JSONObject;

public final class ConsentDismissListener implements
    ConsentForm.OnConsentFormDismissedListener {
  public final CITScreen screen;

  @Override
  public void onConsentFormDismissed(final FormError formError) {
    if (formError != null) {
      Log.w("TAG", String.format("%s: %s", formError.getErrorCode(), formError.getMessage()));
      screen.consentFailed = Boolean.TRUE;
      screen.initializeAds();
      JSONObject properties = new JSONObject();
      try {
        properties.put("Error", String.format("%s: %s", formError.getErrorCode(), formError.getMessage()))
            .put("NewUser", String.valueOf(CITCoreActivity.getSessionValue(screen.context, "newuser")));
      } catch (JSONException jsonException) {
        System.err.println("Invalid JSON");
        jsonException.printStackTrace();
      }
      Amplitude.getInstance().logEvent("UMP Failed", properties);
    }
    // This check also runs after the error branch, so a single dismissal can reach initializeAds
    // twice.
    if (screen.consentInformation.canRequestAds()) {
      screen.initializeAds();
    }
  }

  public ConsentDismissListener(CITScreen screen) {
    this.screen = screen;
  }
}
