/*
 * Plain mutable record of one download result, filled through setters and read through public
 * fields or the three getters. Nothing is validated and no field is derived from another, so
 * whoever fills it must keep the url, file and uri consistent.
 */
package com.teldavo.utils;

import android.net.Uri;

import java.io.File;

/**
 * The outcome of one FileDownloader run: the source url, the saved file and its uri, the response
 * code (200 on success, -1 on a failed save) and message, and whether the file was already there.
 */
public class DownloadedDetails {
    public String imageurl;
    public File file;
    public Uri imageUri;
    /**
     * Stays 0 until setResponsecode is called.
     */
    public int responsecode;
    /**
     * Defaults to false, so a result that never sets it reads as a new download.
     */
    public boolean fileAlreadyDowloadFlag = false;
    public String responseMessage;

    public void setimageurl(String imageurl) {
        this.imageurl = imageurl;
    }

    public File getFile() {
        return file;
    }

    public void setFile(File file) {
        this.file = file;
    }

    public Uri getImageUri() {
        return imageUri;
    }

    public void setImageUri(Uri imageUri) {
        this.imageUri = imageUri;
    }

    public void setResponsecode(int responsecode) {
        this.responsecode = responsecode;
    }

    public void setFileAlreadyDowloadFlag(boolean fileAlreadyDowloadFlag) {
        this.fileAlreadyDowloadFlag = fileAlreadyDowloadFlag;
    }

    public void setResponseMessage(String responseMessage) {
        this.responseMessage = responseMessage;
    }
}
