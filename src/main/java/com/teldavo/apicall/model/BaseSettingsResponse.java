package com.teldavo.apicall.model;

/**
 * Base of the framework's settings responses.
 */
public class BaseSettingsResponse {
}
