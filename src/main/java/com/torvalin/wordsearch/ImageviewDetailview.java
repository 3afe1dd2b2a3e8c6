/*
 * Shows a pager of detail images. onCreateView inflates the layout once and reuses it, detaching
 * it from any old parent, and onScreenLoad then fills the pager control found by its ID. Pager
 * data comes first from a parcelable in the fragment arguments, whose first list entry may carry a
 * nested data list, a start position, a caption resource ID and detail text. A data file named by
 * the pager's own settings then replaces that data when it yields a list.
 */
package com.torvalin.wordsearch;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.teldavo.navigation.CITActivity;
import com.teldavo.screennavigation.CITCoreFragment;
import com.teldavo.screennavigation.PrevPageParcelable;
import com.renmetra.lib.uicontrols.CITControl;
import com.renmetra.lib.uicontrols.HBViewPager;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class ImageviewDetailview extends CITCoreFragment {


    public View rootView;

    public ImageviewDetailview() {
        //Needed
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // getV is read before the super call so that a view kept from an earlier creation is
        // reused instead of inflated again.
        rootView = getV();
        super.onCreateView(inflater, container, savedInstanceState);
        if (null == rootView) {
            rootView = inflater.inflate(R.layout.imageview_detailview, container, false);
            setV(rootView);
        } else {
            // A reused view may still be attached to its previous container, and Android refuses
            // to add a view that already has a parent, so it is removed first.
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (null != parent) {
                parent.removeView(rootView);
            }
        }
        return rootView;
    }

    @Override
    public void onScreenLoad() {
        super.onScreenLoad();
        CITControl pagerControl = findControlByID("pager_hb_imageview_detail");

        if (pagerControl != null) {
            HBViewPager hbViewPager = (HBViewPager) pagerControl.getControlAsObject();

            if (hbViewPager != null) {
                Bundle currentIntent = this.getArguments();
                if (currentIntent != null) {
                    if (currentIntent.containsKey("cit_img_detail_data")) {
                        PrevPageParcelable viewDatas = currentIntent.getParcelable("cit_img_detail_data");
                        // The parcelable's value is cast to a list whose element 0 is read as a
                        // map of settings.
                        ArrayList<Object> currentPageArrayList = (ArrayList<Object>) viewDatas.getObjectValue();
                        LinkedHashMap viewData = (LinkedHashMap) currentPageArrayList.get(0);

                        if (viewData != null) {
                            if (viewData.containsKey("data")) {
                                // When the map holds "data", that nested list replaces the outer
                                // list as what the pager shows; otherwise the outer list itself
                                // goes to setData.
                                currentPageArrayList = (ArrayList<Object>) viewData.get("data");
                                if (viewData.containsKey("##imageview_captionview_id_position##")) {
                                    // The position is parsed from its string form, so an Integer 2
                                    // and the text "2" both select page 2.
                                    hbViewPager.setSelectedPosition(Integer.parseInt(String.valueOf(viewData.get("##imageview_captionview_id_position##"))));
                                    // The caption resource ID is only applied when a position was
                                    // also given and its string form is not empty.
                                    if (viewData.containsKey("##hbCaptionViewResourceId##") && !CITActivity.isEmpty(String.valueOf(viewData.get("##hbCaptionViewResourceId##")))) {
                                        hbViewPager.setHbCaptionViewResourceId(Integer.valueOf(String.valueOf(viewData.get("##hbCaptionViewResourceId##"))));
                                    }
                                }
                                if (viewData.containsKey("hbDetailImageData")) {
                                    hbViewPager.setHbDetailData(String.valueOf(viewData.get("hbDetailImageData")));
                                }
                            }
                        }
                        hbViewPager.setData(currentPageArrayList);
                    }
                }
                // This runs even without arguments, and because setData is called last, a non-null
                // data file result overrides any data set from the arguments.
                if (!TextUtils.isEmpty(hbViewPager.getCommonHbControlDetails().getHbData())) {
                    ArrayList<Object> datafileData = getParametersHandler().getDataFileData(hbViewPager.getCommonHbControlDetails().getHbData(), hbViewPager.getKeyToDataSource());
                    if (datafileData != null)
                        hbViewPager.setData(datafileData);
                }
            }
        }
    }
}
