/*
 * Loads a page into a web view once the framework calls initCoreSetup for the screen.
 */
package com.renmetra.lib.uicontrols;

import android.content.Context;
import android.util.AttributeSet;
import android.text.TextUtils;
import android.webkit.WebView;

import com.teldavo.screennavigation.CITCoreActivity;
import com.teldavo.screennavigation.CITCoreFragment;

/**
 * Web control: shows the fragment's "url" argument, or the asset page named by the session value
 * under its app:hbKeyToData.
 */
public class HBWebView extends WebView implements ICommonControlWork {
    public final CommonHbControlDetails details;

    public HBWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        details = new CommonHbControlDetails(this, attrs, 200);
    }

    @Override
    public CommonHbControlDetails getCommonHbControlDetails() {
        return details;
    }

    @Override
    public void initCoreSetup(CITCoreActivity activity, CITCoreFragment fragment) {
        // A fragment without arguments counts as having no url.
        String url = fragment.getArguments() == null ? null : fragment.getArguments().getString("url");
        if (TextUtils.isEmpty(url) && !TextUtils.isEmpty(details.keyToDataSource)) {
            url = "file:///android_asset/" + CITCoreActivity.getSessionValue(activity, details.keyToDataSource) + ".html";
        }
        // With neither a url argument nor app:hbKeyToData, nothing is loaded.
        if (!TextUtils.isEmpty(url)) {
            loadUrl(url);
        }
    }
}
