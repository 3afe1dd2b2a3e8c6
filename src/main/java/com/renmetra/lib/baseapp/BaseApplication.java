/*
 * Installs MultiDex before the base context attaches, then on creation loads the font files at the
 * root of the assets folder into a static map shared by the whole process. The rest of the class
 * holds app-wide configuration that screens read and write: the web service base URL, validation
 * and no-network texts, a notification count, the center and left slide panel settings, and auth
 * and loading objects that are created on first access. getSidePanelDetailFromRow turns string
 * settings into a slide panel description and can be called at any time.
 */
package com.renmetra.lib.baseapp;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;

import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import com.cit.livepreviw.WSAuthVO;
import com.teldavo.apicall.utils.IApiConstants;
import com.teldavo.dialog.LoadingVO;
import com.teldavo.model.ThirdPartyVO;
import com.teldavo.navigation.CITActivity;
import com.teldavo.navigation.CITSlidePanelDetails;
import com.teldavo.screennavigation.CITCoreActivity;
import com.teldavo.utils.CITResourceUtils;
import com.renmetra.lib.config.exception.LOGHB;
import com.renmetra.lib.utils.common.CommonUtils;
import com.renmetra.lib.utils.common.ConfigTags;

import java.util.HashMap;
import java.util.Locale;

public class BaseApplication extends MultiDexApplication {

    /**
     * Static, so every part of the process shares one map, keyed by the asset file name (for
     * example "Roboto.ttf"); initFonts is the only code here that adds entries.
     */
    public static HashMap<String, Typeface> fontTypefaces = new HashMap<>();
    public static HashMap<String, Typeface> getMapFontTypeFace() {
        return fontTypefaces;
    }
    /**
     * Public and nullable; getWsAuthVO builds and initializes an instance when this is null, so
     * setting null makes the next get create a fresh one.
     */
    public WSAuthVO wsAuthVO;
    public String webServiceBaseURL = "";
    public CITSlidePanelDetails leftSlidePanelDetails;
    public String centerPanelLayout;

    public String getValidationAlertTitle() {
        return validationAlertTitle;
    }

    public String validationAlertTitle = "";

    public String validationButtonText = "";

    public String getValidationButtonText() {
        return validationButtonText;
    }


    public String noNetworkMessage = "";

    public String getNoNetworkMessage() {
        return noNetworkMessage;
    }
    public int notificationCount = 0;

    public int getNotificationCount() {
        return notificationCount;
    }

    public void setNotificationCount(int notificationCount) {
        this.notificationCount = notificationCount;
    }



    public void setWsAuthVO(WSAuthVO wsAuthVO) {
        this.wsAuthVO = wsAuthVO;
    }

    /**
     * Returns null when the layout name is empty, so callers must handle a missing panel;
     * otherwise the fragment and refined name come from the activity for that layout name.
     */
    public CITSlidePanelDetails getSidePanelDetailFromRow(CITCoreActivity activity,
                                                          boolean isLeftPanel,
                                                          String slidePanelLayoutName,
                                                          String maxWidth,
                                                          String slidePanelAnimation,
                                                          boolean isShadowEnable,
                                                          boolean enableSwipe) {
        CITSlidePanelDetails citSlidePanelDetails = null;
        if (!CITActivity.isEmpty(slidePanelLayoutName)) {
            // Default width; "240" gives 240, while "abc" or "-5" fail isDigitsOnly and keep 160.
            int maxWidthDp = 160;
            try {
                if (!CITActivity.isEmpty(maxWidth) && TextUtils.isDigitsOnly(maxWidth)) {
                    maxWidthDp = Integer.parseInt(maxWidth);
                }
            } catch (NumberFormatException e) {
                // A digits-only value too large for an int, such as "99999999999", passes
                // isDigitsOnly but makes parseInt throw; the error is logged and 160 is kept.
                LOGHB.e("Side Panel MaxWidth ", "" + e.getMessage());
            }
            // 0 for the left panel, 1 for the right panel
            int slidePanelPos = isLeftPanel ? 0 : 1;
            citSlidePanelDetails = new CITSlidePanelDetails(slidePanelPos, activity.getRefineName(slidePanelLayoutName),
                    activity.getFragmentFromLayout(slidePanelLayoutName), maxWidthDp);
            // Matching ignores case because the name is upper-cased with Locale.US, so "slide"
            // selects SLIDE; isContains is checked first because valueOf throws on an unknown
            // name.
            if (!CITActivity.isEmpty(slidePanelAnimation) && ConfigTags.SLIDE_PANEL_ANIMATIONS.isContains(slidePanelAnimation.toUpperCase(Locale.US))) {
                switch (ConfigTags.SLIDE_PANEL_ANIMATIONS.valueOf(slidePanelAnimation.toUpperCase(Locale.US))) {
                    case SLIDE:
                        citSlidePanelDetails.setSideMenuAnimation(2);
                        break;
                    case PARALLAX:
                    case ZOOM_ANIMATION:
                        citSlidePanelDetails.setSideMenuAnimation(3);
                        break;
                    // Any other listed animation leaves the details' own default animation
                    // unchanged.
                    default:
                        break;
                }
            }

            citSlidePanelDetails.setShadowEnable(isShadowEnable);
            if (isShadowEnable) {
                // A result of 0 means no drawable named "shadow" exists; shadow stays enabled but
                // no drawable is attached.
                int shadowDrawableResId = CITResourceUtils.getDrawableResourceIdFromName(this, "shadow");
                if (shadowDrawableResId != 0) {
                    citSlidePanelDetails.setShadowDrawable(activity.getContextCIT().getDrawable(shadowDrawableResId));
                }
            }
            citSlidePanelDetails.setSwipeEnable(enableSwipe);
        }
        return citSlidePanelDetails;
    }


    public LoadingVO loadingVO;


    public ThirdPartyVO getThirdPartyVO() {
        return ThirdPartyVO.getInstance();
    }

    /**
     * Lazy creation: init runs only once, on the first call that finds the field null.
     */
    public WSAuthVO getWsAuthVO() {
        if (wsAuthVO == null) {
            wsAuthVO = new WSAuthVO();
            wsAuthVO.init();
        }
        return wsAuthVO;
    }

    public String getWebServiceBaseURL() {
        return webServiceBaseURL;
    }

    public void setWebServiceBaseURL(String webServiceBaseURL) {
        this.webServiceBaseURL = webServiceBaseURL;
    }

    public void setCitCoreActivity(CITCoreActivity citCoreActivity) {

    }

    public boolean isLocalizationRequired() {
        return false;
    }

    /**
     * Lazy creation with default values; initLoadingViewConfiguration replaces this object
     * whatever it held before.
     */
    public LoadingVO getLoadingVO() {
        if (loadingVO == null) {
            loadingVO = new LoadingVO();
        }
        return loadingVO;
    }

    public CITSlidePanelDetails getLeftSlidePanelDetails() {
        return leftSlidePanelDetails;
    }

    public CITSlidePanelDetails getRightSlidePanelDetails() {
        return null;
    }

    public void setLeftSlidePanelDetails(CITSlidePanelDetails citSlidePanelDetails) {
        this.leftSlidePanelDetails = citSlidePanelDetails;
    }

    public String getCenterPanelLayoutName() {
        return centerPanelLayout;
    }

    public void setCenterPanelLayout(String centerPanelLayout) {
        this.centerPanelLayout = centerPanelLayout;
    }

    /**
     * A font whose name is already in the map is only logged, so repeated calls do not reload it;
     * a font is cached only when CommonUtils.copyFile returns true.
     */
    public void initFonts() {
        try {
            for (String file : getAssets().list("")) {
                if (file.endsWith(".otf") || file.endsWith(".ttf")) {
                    if (!BaseApplication.getMapFontTypeFace().containsKey(file)) {
                        if (CommonUtils.copyFile(getApplicationContext(), getAssets(), file)) {
                            try {
                                Typeface typeface = Typeface.createFromAsset(getAssets(), file);
                                BaseApplication.getMapFontTypeFace().put(file, typeface);
                            } catch (Exception e) {
                                // A font that fails to load is logged and the loop moves on to the
                                // next file.
                                LOGHB.e("#initFonts", file + " not initialized due to " + e.getMessage());
                            }
                        }
                    } else {
                        LOGHB.i("#initFonts", "" + file);
                    }
                }
            }
        } catch (Exception e) {
            // A failure while listing assets ends the whole scan, leaving the map with whatever
            // was added so far.
            LOGHB.e("#initFonts", e.getMessage());
        }
    }

    /**
     * Always builds a new LoadingVO; the type becomes the string "0", "1" or "2", and a null type
     * throws a NullPointerException at the switch.
     */
    public void initLoadingViewConfiguration(String title, IApiConstants.ProgressBarType type, String background, String foreGroundColor, String barColor) {
        loadingVO = new LoadingVO();
        loadingVO.setLoadingText(title);
        switch (type) {
            case DEFAULT:
                loadingVO.setLoadingType("0");
                break;
            case CUSTOM:
                loadingVO.setLoadingType("1");
                break;
            case NONE:
                loadingVO.setLoadingType("2");
                break;
            default:
                break;
        }
        loadingVO.setBgColor(background);
        loadingVO.setLoadingTextColor(foreGroundColor);
        loadingVO.setActivityColor(barColor);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Runs at process start so the font map is filled before any screen asks for a typeface.
        initFonts();
    }

    @Override
    public final void attachBaseContext(Context base) {
        // Must run before super.attachBaseContext so classes in secondary dex files can be loaded;
        // the method is final so subclasses cannot skip this step.
        MultiDex.install(base);
        super.attachBaseContext(base);

    }



}
