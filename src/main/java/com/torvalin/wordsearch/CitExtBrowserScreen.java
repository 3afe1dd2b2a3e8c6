package com.torvalin.wordsearch;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.teldavo.screennavigation.CITCoreFragment;

/**
 * Fragment that keeps its view between onCreateView calls, so the layout is inflated once.
 */
public class CitExtBrowserScreen extends CITCoreFragment {
    //View to cache data
    public View cachedView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Must be read before the super call, which this file's own comment says must stay.
        cachedView = getV();

        //Please do not remove the method below
        super.onCreateView(inflater, container, savedInstanceState);

        //Loading the given layout into the cached view, otherwise will be inflated
        if (cachedView == null) {
            cachedView = inflater.inflate(R.layout.cit_ext_browser_screen, container, false);
            setV(cachedView);
        } else {
            // Do not inflate the layout again.
            // The returned View of onCreateView will be added into the fragment.
            // However it is not allowed to be added twice even if the parent is same.
            // So we must remove cachedView from the parent.
            ViewGroup parent = (ViewGroup) cachedView.getParent();
            // The cached view may still be attached to its old parent from an earlier pass.
            if (parent != null) {
                parent.removeView(cachedView);
            }
        }

        return cachedView;
    }
}
