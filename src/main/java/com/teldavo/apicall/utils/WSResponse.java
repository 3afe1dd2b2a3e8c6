/*
 * Holds the outcome of one web-service call as public fields: whether the network was reachable,
 * an error message, a request code, the raw response text, a numeric response code, a list of
 * parsed models of type T and an ordered key-value map. Each field can be written directly or
 * through its setter, and the getters just return the stored value; nothing here validates or
 * derives anything.
 */
package com.teldavo.apicall.utils;

import com.teldavo.apicall.model.BaseSettingsResponse;

import java.util.LinkedHashMap;
import java.util.List;

public class WSResponse<T> {
    public boolean isNetworkAvailable;
    public String errorMessage, requestCode, response;
    public int responseCode;
    public List<T> modelList;
    /**
     * LinkedHashMap keeps entries in insertion order, so iterating this map follows the order in
     * which keys were put.
     */
    public LinkedHashMap<String, Object> responseDataMap;

    public WSResponse() {
    }

    @Override
    public String toString() {
        // Includes the network flag, error, response code, request code and raw body, but leaves
        // out modelList and responseDataMap.
        return "WSResponse{" +
                "isNetworkAvailable=" + isNetworkAvailable +
                ", errorMessage='" + errorMessage + '\'' +
                ", responseCode=" + responseCode +
                ", requestCode=" + requestCode +
                ", response='" + response + '\'' +
                '}';
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public String getRequestCode() {
        return requestCode;
    }

    public String getResponse() {
        return response;
    }

    public int getResponseCode() {
        return responseCode;
    }

    public LinkedHashMap<String, Object> getResponseDataMap() {
        return responseDataMap;
    }

    public void setBaseSettingsResponse(BaseSettingsResponse baseSettingsResponse) {
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public void setModelList(List<T> modelList) {
        this.modelList = modelList;
    }

    public void setNetworkAvailable(boolean isNetworkAvailable) {
        this.isNetworkAvailable = isNetworkAvailable;
    }

    public void setRequestCode(String requestCode) {
        this.requestCode = requestCode;
    }

    public void setResponse(String response) {
        this.response = response;
    }

    public void setResponseCode(int responseCode) {
        this.responseCode = responseCode;
    }

    public void setResponseDataMap(LinkedHashMap<String, Object> responseDataMap) {
        this.responseDataMap = responseDataMap;
    }
}
