/*
 * Holds display settings for a loading indicator as strings: a type that defaults to "0", a text
 * color that defaults to white ("#FFFFFF"), and background and activity colors that start null.
 */
package com.teldavo.dialog;

public class LoadingVO {
    /**
     * Colors are kept as text such as "#FFFFFF", and nothing in this class parses or checks them.
     */
    public String loadingType = "0", loadingTextColor = "#FFFFFF", bgColor, activityColor;

    public String getActivityColor() {
        return activityColor;
    }

    public String getBgColor() {
        return bgColor;
    }

    public String getLoadingTextColor() {
        return loadingTextColor;
    }

    public String getLoadingType() {
        return loadingType;
    }

    public void setActivityColor(String activityColor) {
        this.activityColor = activityColor;
    }

    public void setBgColor(String bgColor) {
        this.bgColor = bgColor;
    }

    public void setLoadingText(String loadingText) {
    }

    public void setLoadingTextColor(String loadingTextColor) {
        this.loadingTextColor = loadingTextColor;
    }

    public void setLoadingType(String loadingType) {
        this.loadingType = loadingType;
    }

}
